/*
 * Drives a Morre-type scale by building on the Torre manager, keeping its delegate and device
 * helper but swapping in Morre-specific ones. Most calls follow one path: register a listener on
 * the protocol helper, which receives device replies, then send the command through the delegate.
 * Registering first means a reply that arrives soon after sending still finds its listener. One
 * shared instance serves the whole process and is created on first use.
 */
package com.norveto.brilelor.business.morre

import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPFoodInfoInterface
import com.norveto.brilelor.business.torre.TorreDeviceManager
import com.norveto.brilelor.business.torre.listener.OnDFUStateListener
import com.norveto.brilelor.business.torre.listener.PPCommonInterface
import com.norveto.brilelor.vo.PPKorreFoodInfo
import com.norveto.brilelor.vo.BrileLorSendState

class MorreDeviceManager : TorreDeviceManager() {
    fun getDelegate(): MorreDelegate {
        // The cast only holds because initDelegate stores a MorreDelegate; a subclass that stores
        // another type would make this throw ClassCastException.
        return delegate as MorreDelegate
    }

    init {
        // Runs after the superclass constructor, so delegate is set before any command method can
        // be called.
        initDelegate()
    }

    override fun initDelegate() {
        delegate = MorreDelegate.getInstanceMorre()

    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
         * manager.
         */
        private val instance1 : MorreDeviceManager by lazy {
            MorreDeviceManager()
        }

        fun getInstance(): MorreDeviceManager {
            return instance1
        }

    }

    /**
     * Narrows the base return type so the Morre-only setters below can be reached.
     */
    override fun getDeviceHelper(): ProtocalMorreDeviceHelper? {
        return ProtocalMorreDeviceHelper.getInstance()
    }

    /**
     * 同步时间
     */
    fun syncTimeMorre(callback: (success: Boolean) ->Unit) {
        // The final outcome comes from the helper's reply, and a null result is reported as false.
        getDeviceHelper()?.setCommonInterface(object : PPCommonInterface{
            override fun onResult(isSuccess: Boolean?) {
                callback(isSuccess ?: false )
            }
        } )
        getDelegate().syncTimeMorre(System.currentTimeMillis(), 0,
            object : PPBleSendResultCallBack {
                override fun onResult(sendState: BrileLorSendState?) {
                    // A successful send reports nothing here and waits for the device reply; any
                    // other state, including null, reports false at once.
                    if (sendState != BrileLorSendState.PP_SEND_SUCCESS) {
                        callback(false)
                    }
                }
            })


    }



    /**
     * 单位同步
     */
    fun syncUnitMorre(
        unitType: PPUnitType,
        sendResultCallBack: PPBleSendResultCallBack
    ) {
        getDelegate().syncUnitMorre(unitType, sendResultCallBack)
    }

    fun toZero() {
        getDelegate().toZero()
    }


    override fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        // The listener goes both to the helper, which handles device replies, and to the delegate
        // with the command.
        getDeviceHelper()?.setTorreDFUListener(dfuStateListener)
        getDelegate().startDFU(dfuFilePath, dfuStateListener)
    }

    override fun startSmartDFU(
        dfuFilePath: String?,
        firmwareVersion: String?,
        dfuStateListener: OnDFUStateListener?
    ) {
        getDeviceHelper()?.setTorreDFUListener(dfuStateListener)
        getDelegate().startSmartDFU(dfuFilePath, firmwareVersion,dfuStateListener)
    }

    /**
     * 开始食物管理
     */
    fun startFoodManager() {
        Logger.d("Morre startFoodManager 开始食物管理")
        getDelegate().startFoodManager()
    }

    /**
     * 结束食物管理
     */
    fun endFoodManager() {
        Logger.d("Morre endFoodManager 结束食物管理")
        getDelegate().endFoodManager()
    }


    /**
     * 开始整体上传食物信息
     * @param foodInfo 食物信息
     * @param foodInfoInterface 获取食物信息
     */
    fun syncFoodInfo(foodInfo: PPKorreFoodInfo, foodInfoInterface: PPFoodInfoInterface?) {
        // If the helper is null the listener is never registered, but the command is still sent.
        getDeviceHelper()?.setFoodInfoInterface(foodInfoInterface)
        getDelegate().syncFoodInfoStart(foodInfo)

    }

    /**
     * 开始上传食物营养信息
     * @param foodInfo 食物信息
     * @param foodInfoInterface 获取食物信息
     */
    fun syncFoodNutrient(foodInfo: PPKorreFoodInfo, foodInfoInterface: PPFoodInfoInterface?) {
        getDeviceHelper()?.setFoodInfoInterface(foodInfoInterface)
        getDelegate().syncFoodNutrientStart(foodInfo)

    }

    /**
     * 删除指定食物
     * @param number 食物ID
     */
    fun deleteFood(
        number: Int,
        foodInfoInterface: PPFoodInfoInterface?
    ) {
        getDeviceHelper()?.setFoodInfoInterface(foodInfoInterface)
        // The same food listener routing also serves deletes, so results arrive through
        // foodInfoInterface.
        getDelegate().deleteFood(number)
    }

    /**
     * 删除全部食物
     */
    fun deleteAllFood(foodInfoInterface: PPFoodInfoInterface?) {
        getDeviceHelper()?.setFoodInfoInterface(foodInfoInterface)
        getDelegate().deleteAllFood()
    }


    /**
     * 保存当前食物
     */
    fun currentFoodSave() {
        Logger.d("Morre currentFoodSave 保存当前食物")
        getDelegate().currentFoodSave()
    }

    /**
     * 获取设备保存的食物列表
     */
    fun getFoodList(
         foodInfoInterface: PPFoodInfoInterface?
    ) {
        getDeviceHelper()?.setFoodInfoInterface(foodInfoInterface)
        getDelegate().getFoodListStart()
    }

}
