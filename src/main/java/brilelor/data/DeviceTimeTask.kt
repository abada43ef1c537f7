/*
 * Hands a device time string to the dispatcher's device info listener.
 */
package brilelor.data

internal class DeviceTimeTask(
    private val manager: DataDispatcher,
    private val time: String
) : Runnable {

    override fun run() {
        manager.deviceInfoInterface!!.getDeviceTime(time)
    }
}
