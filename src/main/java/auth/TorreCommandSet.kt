/*
 * The authorisation frames sent on F2: the key (C0, the scale's MAC) and the token (C2, the
 * challenge the scale sent back in its C1 answer).
 */
package auth

import com.norveto.brilelor.util.ByteUtil

class TorreCommandSet {
    val authKeyCommand: List<String>
        get() = listOf(frame("C0", (TorreAuthState.deviceInfo.mac ?: "").replace(":", "")))

    val authTokenCommand: List<String>
        get() = listOf(frame("C2", TorreAuthState.deviceInfo.challenge))

    private fun frame(command: String, payload: String) = command + ByteUtil.decimal2Hex(payload.length / 2) + payload

    companion object {
        val commands = TorreCommandSet()
    }
}
