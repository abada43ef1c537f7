/*
 * A signed-in user as every provider reports it; toMap is the map Dart receives.
 */
package com.bridador.sociallogin

data class SocialUser(
    val id: String?,
    val email: String?,
    val name: String?,
    val pictureUrl: String?,
    val accessToken: String?,
    val socialTokensMap: Map<String, Any>
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "id" to id,
        "email" to email,
        "name" to name,
        "pictureUrl" to pictureUrl,
        "accessToken" to accessToken,
        "socialTokensMap" to socialTokensMap
    )
}
