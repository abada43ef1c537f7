/*
 * Told how the scale took the user requests: list, sync, confirm, delete and the weight history.
 */
package com.norveto.brilelor.business.ble.listener;

import com.dornenex.ppbase.vo.PPUserModel;

import java.util.List;

public interface PPUserInfoInterface {
    void deleteUserInfoSuccess(PPUserModel userModel);

    void deleteUserInfoFail(PPUserModel userModel);

    void getUserListSuccess(List<String> userIds);

    void syncUserInfoSuccess();

    void syncUserInfoFail();

    void confirmCurrentUserInfoSuccess();

    void confirmCurrentUserInfoFail();

    void getUserListByUserModelSuccess(List<PPUserModel> userList);

    void syncUserSevenWeightInfoSuccess();

    void syncUserSevenWeightInfoFail();
}
