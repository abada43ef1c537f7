/*
 * Adapts the Torre device manager to Dorre devices by supplying a Dorre protocol helper and a
 * Dorre delegate. The user-info edit-state calls pass straight to that delegate, which
 * `getDelegate` casts to `DorreDelegate`.
 */
package com.norveto.brilelor.business.dorre

import com.norveto.brilelor.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.brilelor.business.torre.TorreDeviceHelper
import com.norveto.brilelor.business.torre.TorreDeviceManager

class DorreDeviceManager : TorreDeviceManager() {

    init {
        // Sets the Dorre delegate while the instance is being built, so the edit-state methods
        // find it.
        initDelegate()
    }

    override fun getDeviceHelper(): TorreDeviceHelper? {
        return ProtocalDorreDeviceHelper.getInstance()
    }

    // 当前代理按 DorreDelegate 使用
    fun getDelegate(): DorreDelegate = delegate as DorreDelegate

    /*
    *  设置是否在用户编辑状态
    * */
    fun setUserInfoEditState(isEdit: Boolean, modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        getDelegate().setUserInfoEditState(isEdit, modeChangeInterface)
    }

    /*
       * 获取用户编辑状态
       * */
    fun getUserInfoEditState(modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        getDelegate().getUserInfoEditState(modeChangeInterface)
    }

    companion object {

        /**
         * `by lazy` builds the one shared manager on the first `getInstance` call, synchronized by
         * default.
         */
        private val instance1: DorreDeviceManager by lazy { DorreDeviceManager() }

        fun getInstance() = instance1
    }

    override fun initDelegate() {
        setDelegate(DorreDelegate.getInstanceDorre())
    }

}
