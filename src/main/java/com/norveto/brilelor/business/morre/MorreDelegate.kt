/*
 * The link to a Morre coffee scale: the nutrition scale's commands (KorreDelegate) under the Morre
 * names; its replies and weighing frames are read by ProtocalMorreDeviceHelper.
 */
package com.norveto.brilelor.business.morre

import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.korre.KorreDelegate

class MorreDelegate : KorreDelegate() {

    companion object {
        private val instance: MorreDelegate by lazy(MorreDelegateFactory)

        fun getInstanceMorre(): MorreDelegate = instance
    }

    override fun initDeviceHelper() {
        setProtocalTorreDeviceHelper(ProtocalMorreDeviceHelper.getInstance())
    }

    fun syncTimeMorre(millis: Long, timeZone: Int, callBack: PPBleSendResultCallBack?) {
        syncTimeKorre(millis, timeZone, callBack)
    }

    fun syncUnitMorre(unitType: PPUnitType, callBack: PPBleSendResultCallBack?) {
        syncUnitKorre(unitType, callBack)
    }
}
