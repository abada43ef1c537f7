/*
 * Starts an authorisation: forgets any earlier challenge, keeping the scale's MAC.
 */
package auth

object TorreAuthRequestHelper {
    fun requestAuth() {
        TorreAuthState.deviceInfo = TorreAuthState.DeviceInfo().apply { mac = TorreAuthState.deviceInfo.mac }
    }
}
