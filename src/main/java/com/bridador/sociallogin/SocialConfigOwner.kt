/*
 * Whoever holds the current SocialConfig; the handlers read it through this at the time they need it.
 */
package com.bridador.sociallogin

interface SocialConfigOwner {
    val socialConfig: SocialConfig
}
