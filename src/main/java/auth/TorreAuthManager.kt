/*
 * Reads a Torre scale's authorisation answers (F2 frames starting C1, C3 or C5: type, length,
 * status, data) and tells the listener: C1 answers the key (00 accepted, 02 a token is wanted, with
 * the challenge after the status, else refused), C3 answers the token (00 accepted), C5 is the
 * scale refusing.
 */
package auth

import com.norveto.brilelor.util.ByteUtil

class TorreAuthManager {
    var onAuthListener: TorreAuthCallback? = null

    fun handleAuthResponse(value: ByteArray) {
        val hex = ByteUtil.byteToString(value)
        val status = if (hex.length >= 6) ByteUtil.hexToTen(hex.substring(4, 6)) else -1
        val listener = onAuthListener ?: return
        when (hex.substring(0, 2)) {
            "C1" -> when (status) {
                0 -> listener.onAuthKeyResult(true)
                2 -> {
                    TorreAuthState.deviceInfo.challenge = hex.substring(6)
                    listener.startAuthToken()
                }
                else -> listener.onAuthKeyResult(false)
            }
            "C3" -> listener.onAuthResult(status == 0)
            else -> listener.onAuthResult(false)
        }
    }

    companion object {
        private val instance = TorreAuthManager()

        fun getInstance(): TorreAuthManager = instance
    }
}
