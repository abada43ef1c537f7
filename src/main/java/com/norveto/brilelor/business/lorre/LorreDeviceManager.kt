/*
 * Wraps a Lorre scale connection around the Torre device manager and routes every call to a
 * LorreDelegate singleton, which sends the commands. Each food, history, time and firmware-update
 * call first hands its listener to the shared device helper and only then asks the delegate to
 * send. That order means the reply the helper parses can reach the listener given for that call.
 * The manager itself is one lazily built instance shared by all callers.
 */
package com.norveto.brilelor.business.lorre

import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.brilelor.business.ble.listener.PPFoodInfoInterface
import com.norveto.brilelor.business.torre.TorreDeviceManager
import com.norveto.brilelor.business.torre.listener.OnDFUStateListener
import com.norveto.brilelor.business.torre.listener.PPCommonInterface
import com.norveto.brilelor.vo.PPKorreFoodInfo
import com.norveto.brilelor.vo.PPKorreUserModel
import com.norveto.brilelor.vo.BrileLorSendState

class LorreDeviceManager : TorreDeviceManager() {
    companion object{
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance still
         * produce a single manager.
         */
        private val instance1: LorreDeviceManager by lazy {
            LorreDeviceManager()
        }
        fun getInstance(): LorreDeviceManager {
            return instance1
        }
    }

    /**
     * The delegate is assigned at construction, so it is set before any method below casts it in
     * getDelegate.
     */
    init {
        initDelegate()
    }

    override fun initDelegate() {
        delegate = LorreDelegate.getInstanceLorre()
    }

    override fun getDeviceHelper(): ProtocalLorreDeviceHelper {
        return ProtocalLorreDeviceHelper.getInstance()
    }

    /**
     * The cast holds only while initDelegate stores a LorreDelegate; a subclass that overrides
     * initDelegate with another delegate type would make every method here throw
     * ClassCastException.
     */
    fun getDelegate(): LorreDelegate {
        return delegate as LorreDelegate
    }

    fun startFoodManager(sendResultCallBack: PPBleSendResultCallBack? = null){
        Logger.d("Lorre startFoodManager 开始食物管理")
        getDelegate().startFoodManager(sendResultCallBack)
    }

    fun endFoodManager(sendResultCallBack: PPBleSendResultCallBack? = null){
        Logger.d("Lorre endFoodManager 结束食物管理")
        getDelegate().endFoodManager(sendResultCallBack)
    }

    fun currentFoodSave(){
        Logger.d("Lorre currentFoodSave 保存当前食物")
        getDelegate().currentFoodSave()
    }

    /**
     * If deviceHelper is null, the listener is skipped but the delete command is still sent, so
     * its result goes nowhere.
     */
    fun deleteFood(number: Int, foodInfoInterface: PPFoodInfoInterface?){
        deviceHelper?.setFoodInfoInterface(foodInfoInterface)
        getDelegate().deleteFood(number)
    }

    fun deleteAllFood(foodInfoInterface: PPFoodInfoInterface?){
        deviceHelper?.setFoodInfoInterface(foodInfoInterface)
        getDelegate().deleteAllFood()
    }

    fun getFoodList(foodInfoInterface: PPFoodInfoInterface?){
        deviceHelper?.setFoodInfoInterface(foodInfoInterface)
        getDelegate().getFoodListStart()
    }

    fun syncFoodNutrient(foodInfo: PPKorreFoodInfo, foodInfoInterface: PPFoodInfoInterface?){
        deviceHelper?.setFoodInfoInterface(foodInfoInterface)
        getDelegate().syncFoodNutrientStart(foodInfo)
    }
    fun syncFoodInfo(foodInfo: PPKorreFoodInfo, foodInfoInterface: PPFoodInfoInterface?){
        deviceHelper?.setFoodInfoInterface(foodInfoInterface)
        getDelegate().syncFoodInfoStart(foodInfo)
    }
    /**
     * The listener is both registered on the helper and passed to the delegate, so history results
     * can arrive through either path.
     */
    fun syncMemberFoodHistory(userModel: PPKorreUserModel, foodHistoryDataInterface: PPFoodHistoryDataInterface){
        deviceHelper?.setFoodHistoryDataInterface(foodHistoryDataInterface)
        getDelegate().syncMemberFoodHistoryStart(userModel, foodHistoryDataInterface)
    }
    fun syncUnitLorre(unitType: PPUnitType, sendResultCallBack: PPBleSendResultCallBack){
        getDelegate().syncUnitLorre(unitType,sendResultCallBack)
    }
    /**
     * The callback gets true only when the helper reports success through the common interface; a
     * null result from the scale counts as false.
     */
    fun syncTimeLorre(callback: (success: Boolean) -> Unit){
        deviceHelper?.setCommonInterface(object : PPCommonInterface {
            override fun onResult(isSuccess: Boolean?) {
                val result = isSuccess ?: false
                callback(result)
            }
        })
        // Only a failed send is reported here; success arrives through the common interface
        getDelegate().syncTimeLorre(System.currentTimeMillis(),0, PPBleSendResultCallBack {
            if (it != BrileLorSendState.PP_SEND_SUCCESS){
                callback(false)
            }
        })
    }
    fun toZero(){
        getDelegate().toZero()
    }


    /**
     * As with the food calls, the listener goes to the helper before the update starts, so early
     * progress or failure events already have a receiver.
     */
    override fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        deviceHelper?.setTorreDFUListener(dfuStateListener)
        getDelegate().startDFU(dfuFilePath, dfuStateListener)
    }
    override fun startSmartDFU(
        dfuFilePath: String?,
        firmwareVersion: String?,
        dfuStateListener: OnDFUStateListener?
    ) {
        deviceHelper?.setTorreDFUListener(dfuStateListener)
        getDelegate().startSmartDFU(dfuFilePath, firmwareVersion, dfuStateListener)
    }


}
