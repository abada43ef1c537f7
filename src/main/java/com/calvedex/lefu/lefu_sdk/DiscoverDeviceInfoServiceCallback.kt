/*
 * Reads the scale's device information service once. When reading completes, the listener detaches
 * and packs the device's version, model and serial fields into a model for the caller.
 */
package com.calvedex.lefu.lefu_sdk

import com.vallelia.fatscale.bluetooth.device.ScaleDevice
import com.vallelia.fatscale.config.ScaleBLEManager
import com.vallelia.fatscale.log.LogTool
import com.calvedex.lefu.lefu_sdk.callback.BaseScaleDeviceInfoCallBackImp
import com.calvedex.lefu_sdk.pigeon_generate.api_lf_manager.LFBluetooth180ADeviceModel

class DiscoverDeviceInfoServiceCallback(val callback: (Result<LFBluetooth180ADeviceModel>) -> Unit) : BaseScaleDeviceInfoCallBackImp() {

    override fun readDeviceInfoComplete(device: ScaleDevice?) {
        super.readDeviceInfoComplete(device)
        ScaleBLEManager.unregisterScaleDeviceInfoCallBack(this)
        LogTool.p("LFScaleHostApiImpl","discoverDeviceInfoService success: $device")
        // A null device still produces a success, with every field null.
        val modelNumber = device?.modelNumber
        val serialNumber = device?.serialNumber
        val softwareVersion = device?.softwareVersion
        val firmwareVersion = device?.firmwareVersion
        val hardwareVersion = device?.hardwareVersion
        // The arguments are positional and put softwareVersion first, before modelNumber. They
        // follow the model's constructor order, not the order of the locals above.
        callback(Result.success(
            LFBluetooth180ADeviceModel(
                softwareVersion,
                modelNumber,
                serialNumber,
                firmwareVersion,
                hardwareVersion
            )
        ))
    }
}
