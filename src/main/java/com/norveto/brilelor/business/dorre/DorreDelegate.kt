/*
 * The link to a Dorre scale: the Torre family's three channels, read by ProtocalDorreDeviceHelper,
 * and the scale's user edit state on F1. "46 02 01 <state>" tells the scale whether the app is
 * editing its users (01) or done (00), "46 01 02" asks; the scale answers "46 02 <01 set, 02 asked>
 * <state>" (userInfoEditStateCallBack).
 */
package com.norveto.brilelor.business.dorre

import com.norveto.brilelor.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.brilelor.business.torre.TorreDelegate

class DorreDelegate : TorreDelegate() {

    companion object {
        const val F1_USER_EDIT_STATE = "46"
        private val instance: DorreDelegate by lazy { DorreDelegate() }

        fun getInstanceDorre(): DorreDelegate = instance
    }

    override fun initDeviceHelper() {
        setProtocalTorreDeviceHelper(ProtocalDorreDeviceHelper.getInstance())
    }

    fun setUserInfoEditState(isEdit: Boolean, modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        protocalTorreDeviceHelper?.setTorreDeviceModeChangeInterface(modeChangeInterface)
        sendDataToF1(TorreDelegate.frame(F1_USER_EDIT_STATE, "01" + if (isEdit) "01" else "00"))
    }

    fun getUserInfoEditState(modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        protocalTorreDeviceHelper?.setTorreDeviceModeChangeInterface(modeChangeInterface)
        sendDataToF1(TorreDelegate.frame(F1_USER_EDIT_STATE, "02"))
    }
}
