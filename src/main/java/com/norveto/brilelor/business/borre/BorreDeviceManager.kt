package com.norveto.brilelor.business.borre

import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.brilelor.business.ble.listener.PPUserInfoInterface
import com.norveto.brilelor.business.torre.TorreDeviceHelper
import com.norveto.brilelor.business.torre.TorreDeviceManager
import com.norveto.brilelor.business.torre.listener.OnDFUStateListener
import com.norveto.brilelor.vo.BrileLorSendState

class BorreDeviceManager : TorreDeviceManager() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so every caller of getInstance shares one
         * manager, created on first access.
         */
        private val instance1: BorreDeviceManager by lazy { BorreDeviceManager() }

        fun getInstance(): BorreDeviceManager {
            return instance1
        }
    }

    init {
        // Installs the Borre delegate while the object is being built, so the cast in getDelegate
        // holds for every later call.
        initDelegate()
    }

    override fun getDeviceHelper(): TorreDeviceHelper? {
        // Supplies the Borre protocol helper singleton, which the DFU and user-sync methods below
        // use to store their listeners.
        return ProtocalBorreDeviceHelper.getInstance()
    }

    override fun initDelegate() {
        delegate = BorreDelegate.getInstanceBorre()
    }

    // The delegate installed by initDelegate() is always a BorreDelegate
    fun getDelegate(): BorreDelegate {
        return (delegate as BorreDelegate)
    }

    override fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        // The listener goes on the helper before the delegate starts the transfer, so the helper
        // already holds it when DFU events arrive.
        getDeviceHelper()?.torreDFUListener = dfuStateListener
        getDelegate().startDFU(dfuFilePath, dfuStateListener)
    }


    override fun startSmartDFU(
        dfuFilePath: String?,
        firmwareVersion: String?,
        dfuStateListener: OnDFUStateListener?
    ) {
        // As in startDFU, the helper gets the listener before the delegate starts the firmware
        // update.
        getDeviceHelper()?.torreDFUListener = dfuStateListener
        getDelegate().startSmartDFU(dfuFilePath, firmwareVersion, dfuStateListener)
    }

    // Reports success right away without sending a command to the scale
    override fun startMeasure(sendResultCallBack: PPBleSendResultCallBack?) {
        sendResultCallBack?.onResult(BrileLorSendState.PP_SEND_SUCCESS)
    }

    override fun syncUserSevenWeighInfo(userModel: PPUserModel?, userInfoInterface: PPUserInfoInterface?) {
        // The user-info callback is registered on the helper before the seven-weight sync starts.
        getDeviceHelper()?.setUserInfoInterfaceMethod(userInfoInterface)
        getDelegate().syncUserSevenWeightStart(userModel)
    }

    fun getRGBMode(modeChangeInterface: PPTorreDeviceModeChangeInterface) {
        // Forwards to the delegate, which reports the mode through modeChangeInterface.
        getDelegate().getRGBMode(modeChangeInterface)
    }

    fun setCommandTemp(command: Int) {
        getDelegate().commandTemp = command
    }


}
