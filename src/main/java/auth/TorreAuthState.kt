/*
 * The authorisation under way: the scale it is with and the challenge the scale sent.
 */
package auth

object TorreAuthState {
    class DeviceInfo {
        var mac: String? = null
        var challenge: String = ""
    }

    var deviceInfo = DeviceInfo()
}
