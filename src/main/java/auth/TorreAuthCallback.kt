/*
 * Told of the steps of a Torre scale's authorisation: the key's result, the scale asking for the
 * token, and the token's result.
 */
package auth

interface TorreAuthCallback {
    fun onAuthKeyResult(success: Boolean)

    fun onAuthResult(success: Boolean)

    fun startAuthToken()
}
