/*
 * Told how a nutrition scale took the food requests: the list of its foods, a food or its
 * nutrients sent, a food (or all) deleted. Every method does nothing until overridden.
 */
package com.norveto.brilelor.business.ble.listener;

import com.norveto.brilelor.vo.PPKorreFoodInfo;

import java.util.List;

public interface PPFoodInfoInterface {
    default void getFoodListSuccess(List<PPKorreFoodInfo> foodList) {
    }

    default void getFoodListFail() {
    }

    default void syncFoodInfoSuccess() {
    }

    default void syncFoodInfoFail() {
    }

    default void deleteFoodSuccess() {
    }

    default void deleteFoodFail() {
    }
}
