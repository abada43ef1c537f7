/*
 * Errors the handlers report instead of a user.
 */
package com.bridador.sociallogin

object SocialLoginError {
    fun notLoggedIn(): Throwable = Throwable("No user logged")
}
