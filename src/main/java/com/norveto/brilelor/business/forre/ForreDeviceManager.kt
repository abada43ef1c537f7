/*
 * Singleton manager for Forre scales that binds the Torre manager flow to the Forre delegate and
 * Forre protocol helper. Both DFU entry points register the listener on the helper first, so
 * frames parsed there can report progress, and then hand the work to the delegate. Starting a
 * measurement sends nothing and reports success at once.
 */
package com.norveto.brilelor.business.forre

import com.norveto.brilelor.business.ble.listener.PPBleSendResultCallBack
import com.norveto.brilelor.business.torre.TorreDeviceHelper
import com.norveto.brilelor.business.torre.TorreDeviceManager
import com.norveto.brilelor.business.torre.listener.OnDFUStateListener
import com.norveto.brilelor.vo.BrileLorSendState

/**
 * 设备管理器
 */
class ForreDeviceManager : TorreDeviceManager() {

    /**
     * Assigns the delegate at construction so getDelegate can be used immediately.
     */
    init {
        initDelegate()
    }

    companion object {
        private val instance1: ForreDeviceManager by lazy { ForreDeviceManager() }

        fun getInstance(): ForreDeviceManager {
            return instance1
        }
    }

    /**
     * The cast holds because initDelegate only ever assigns the Forre singleton.
     */
    fun getDelegate(): ForreDelegate {
        return delegate as ForreDelegate
    }

    override fun getDeviceHelper(): TorreDeviceHelper? {
        return ProtocalForreDeviceHelper.getInstance()
    }

    override fun initDelegate() {
        delegate = ForreDelegate.getInstanceForre()
    }

    /**
     * 开始DFU升级
     * @param dfuFilePath zip升级文件地址
     * @param dfuStateListener 结果回调
     */
    override fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        // Set before the delegate starts, so DFU acknowledgements parsed by the helper already
        // have a listener.
        getDeviceHelper()?.torreDFUListener = dfuStateListener
        getDelegate().startDFU(dfuFilePath, dfuStateListener)
    }

    /**
     * 智能升级
     * @param dfuFilePath zip升级文件地址
     * @param firmwareVersion 当前固件编码
     * @param dfuStateListener 结果回调
     */
    override fun startSmartDFU(dfuFilePath: String?, firmwareVersion: String?, dfuStateListener: OnDFUStateListener?) {
        getDeviceHelper()?.torreDFUListener = dfuStateListener
        getDelegate().startSmartDFU(dfuFilePath, firmwareVersion, dfuStateListener)
    }

    /**
     * 启动称重
     * @param sendResultCallBack 结果回调
     */
    override fun startMeasure(sendResultCallBack: PPBleSendResultCallBack?) {
        // No command is sent. The callback always receives PP_SEND_SUCCESS, and a null callback
        // makes this a no-op.
        sendResultCallBack?.onResult(BrileLorSendState.PP_SEND_SUCCESS)
    }

}
