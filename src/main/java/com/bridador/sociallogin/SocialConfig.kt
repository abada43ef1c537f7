/*
 * The sign-in keys Dart hands over with set_config: one id per provider (an empty one leaves that
 * provider without a handler), plus the Facebook client token, the Twitter consumer secret and the
 * WeChat app secret that the handlers need beside them.
 */
package com.bridador.sociallogin

data class SocialConfig(
    val facebookAppId: String? = null,
    val facebookClientToken: String? = null,
    val googleClientId: String? = null,
    val twitterApiKey: String? = null,
    val twitterApiSecret: String? = null,
    val wechatAppId: String? = null,
    val appSecret: String? = null
) {
    companion object {
        fun createDefault() = SocialConfig()

        /** Reads each key under its field's name; a missing or non-text value stays null. */
        fun fromMap(map: Map<*, *>) = SocialConfig(
            facebookAppId = map["facebookAppId"] as? String,
            facebookClientToken = map["facebookClientToken"] as? String,
            googleClientId = map["googleClientId"] as? String,
            twitterApiKey = map["twitterApiKey"] as? String,
            twitterApiSecret = map["twitterApiSecret"] as? String,
            wechatAppId = map["wechatAppId"] as? String,
            appSecret = map["appSecret"] as? String
        )
    }
}
