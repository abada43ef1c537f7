/*
 * Told whether a scale did what it was asked (true) or not.
 */
package com.norveto.brilelor.business.torre.listener;

public interface PPCommonInterface {
    void onResult(Boolean success);
}
