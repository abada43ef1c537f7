/*
 * Provides the Korre scale's control interface as one shared instance, built on TorreDeviceManager
 * with the Korre delegate and protocol helper. Most methods follow one pattern. They first hand
 * the caller's listener to the ProtocalKorreDeviceHelper singleton, then ask KorreDelegate to send
 * the command, so the device's reply is routed to a listener that is already registered. Food
 * list, food user and food history calls all work this way, as do firmware updates. A caller
 * should therefore wait for one request's reply before issuing another of the same kind.
 */
package com.norveto.brilelor.business.korre

import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.brilelor.business.ble.listener.PPFoodInfoInterface
import com.norveto.brilelor.business.ble.listener.PPFoodUserInfoInterface
import com.norveto.brilelor.business.ble.listener.PPUserInfoInterface
import com.norveto.brilelor.business.torre.TorreDeviceManager
import com.norveto.brilelor.business.torre.listener.OnDFUStateListener
import com.norveto.brilelor.business.torre.listener.PPCommonInterface
import com.norveto.brilelor.vo.PPKorreFoodInfo
import com.norveto.brilelor.vo.PPKorreUserModel
import com.norveto.brilelor.vo.BrileLorSendState

class KorreDeviceManager: TorreDeviceManager() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance still
         * build only one manager.
         */
        private val instance1: KorreDeviceManager by lazy { KorreDeviceManager() }

        fun getInstance(): KorreDeviceManager {
            return instance1
        }
    }

    /**
     * Assigns the Korre delegate at construction, which getDelegate's cast relies on.
     */
    init {
        initDelegate()
    }

    override fun getDeviceHelper(): ProtocalKorreDeviceHelper? {
        return ProtocalKorreDeviceHelper.getInstance()
    }

    override fun initDelegate() {
        delegate = KorreDelegate.getInstanceKorre()
    }


    /**
     * The cast throws ClassCastException if delegate has been set to anything other than a
     * KorreDelegate.
     */
    fun getDelegate(): KorreDelegate {
        return delegate as KorreDelegate
    }

    /**
     * Registers the listener on the helper as well as passing it to the delegate, so update state
     * can be reported from either side.
     */
    override fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        getDeviceHelper()?.setTorreDFUListener(dfuStateListener)
        getDelegate().startDFU(dfuFilePath,dfuStateListener)
    }

    override fun startSmartDFU(dfuFilePath: String?, firmwareVersion: String?, dfuStateListener: OnDFUStateListener?) {
        getDeviceHelper()?.setTorreDFUListener(dfuStateListener)
        getDelegate().startSmartDFU(dfuFilePath,firmwareVersion,dfuStateListener)
    }

    /**
     * Success is reported only through the common interface, where a null result becomes false. A
     * send state other than PP_SEND_SUCCESS reports false directly.
     */
    fun syncTimeKorre(callback: (success:Boolean) -> Unit){
        getDeviceHelper()?.setCommonInterface(object : PPCommonInterface {
            override fun onResult(isSuccess: Boolean?) {
                callback.invoke(isSuccess ?: false)
            }
        })
        // The result comes through the common interface; only a failed send is reported here
        getDelegate().syncTimeKorre(System.currentTimeMillis(), 0, object : PPBleSendResultCallBack {
            override fun onResult(sendState: BrileLorSendState?) {
                if (sendState != BrileLorSendState.PP_SEND_SUCCESS) {
                    callback.invoke(false)
                }
            }
        })
    }

    /**
     * Unlike the food and user calls, no helper listener is set, so only the send result comes
     * back.
     */
    fun syncUnitKorre(unitType: PPUnitType, sendResultCallBack: PPBleSendResultCallBack){
        getDelegate().syncUnitKorre(unitType, sendResultCallBack)
    }

    fun toZero(){
        getDelegate().toZero()
    }

    /**
     * The food info listener is shared by listing, syncing and deleting food, so each call
     * replaces the one set before it.
     */
    fun getFoodList(foodInfoInterface: PPFoodInfoInterface?){
        getDeviceHelper()?.setFoodInfoInterface(foodInfoInterface)
        getDelegate().getFoodListStart()
    }
    fun syncFoodInfo(foodInfo: PPKorreFoodInfo, foodInfoInterface: PPFoodInfoInterface?){
        getDeviceHelper()?.setFoodInfoInterface(foodInfoInterface)
        getDelegate().syncFoodInfoStart(foodInfo)
    }
    fun deleteFood(number: Int, foodInfoInterface: PPFoodInfoInterface?){
        getDeviceHelper()?.setFoodInfoInterface(foodInfoInterface)
        getDelegate().deleteFood(number)
    }
    fun deleteAllFood(foodInfoInterface: PPFoodInfoInterface?){
        getDeviceHelper()?.setFoodInfoInterface(foodInfoInterface)
        getDelegate().deleteAllFood()
    }

    fun syncFoodNutrient(foodInfo: PPKorreFoodInfo, foodInfoInterface: PPFoodInfoInterface?){
        getDeviceHelper()?.setFoodInfoInterface(foodInfoInterface)
        getDelegate().syncFoodNutrientStart(foodInfo)
    }
    /**
     * Sends the save request without any callback, so the caller gets no confirmation.
     */
    fun currentFoodSave(){
        Logger.d("Korre currentFoodSave 保存当前食物")
        getDelegate().currentFoodSave()
    }
    /**
     * Food management is opened and closed with separate commands, each reporting only its own
     * send state.
     */
    fun startFoodManager(sendResultCallBack: PPBleSendResultCallBack?){
        Logger.d("Korre startFoodManager 开始食物管理")
        getDelegate().startFoodManager(sendResultCallBack)
    }
    fun endFoodManager(sendResultCallBack: PPBleSendResultCallBack?){
        Logger.d("Korre endFoodManager 结束食物管理")
        getDelegate().endFoodManager(sendResultCallBack)
    }

    fun getFoodUserList(foodUserInfoInterface: PPFoodUserInfoInterface?){
        getDeviceHelper()?.setFoodUserInfoInterface(foodUserInfoInterface)
        getDelegate().getFoodUserListStart()
    }

    /**
     * The user info listener is set the same way by confirming, syncing and deleting food users.
     */
    fun confirmCurrentFoodUser(userModel: PPKorreUserModel, userInfoInterface: PPUserInfoInterface) {
        getDeviceHelper()?.setUserInfoInterfaceMethod(userInfoInterface)
        getDelegate().currentFoodUserinfoStart(userModel)
    }

    fun syncFoodUserInfo(userModel: PPKorreUserModel, userInfoInterface: PPUserInfoInterface) {
        getDeviceHelper()?.setUserInfoInterfaceMethod(userInfoInterface)
        getDelegate().syncFoodUserInfoStart(userModel)
    }
    fun deleteFoodUserInfo(userModel: PPKorreUserModel, userInfoInterface: PPUserInfoInterface) {
        getDeviceHelper()?.setUserInfoInterfaceMethod(userInfoInterface)
        getDelegate().deleteFoodUserInfoStart(userModel)
    }
    /**
     * Even the delete-all call takes a user model, which is forwarded unchanged to the delegate.
     */
    fun deleteAllFoodUserInfo(userModel: PPKorreUserModel, userInfoInterface: PPUserInfoInterface) {
        getDeviceHelper()?.setUserInfoInterfaceMethod(userInfoInterface)
        getDelegate().deleteAllFoodUserInfo(userModel)
    }
    /**
     * The history listener goes to the helper and is also passed to the delegate. Only the user
     * variant accepts null, while the member variant requires a listener.
     */
    fun syncUserFoodHistory(userModel: PPKorreUserModel, foodHistoryDataInterface: PPFoodHistoryDataInterface?){
        getDeviceHelper()?.setFoodHistoryDataInterface(foodHistoryDataInterface)
        getDelegate().syncUserFoodHistoryStart(userModel, foodHistoryDataInterface)
    }
    fun syncMemberFoodHistory(userModel: PPKorreUserModel, foodHistoryDataInterface: PPFoodHistoryDataInterface){
        getDeviceHelper()?.setFoodHistoryDataInterface(foodHistoryDataInterface)
        getDelegate().syncMemberFoodHistoryStart(userModel,foodHistoryDataInterface)
    }
}
