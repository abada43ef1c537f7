/*
 * Stand-in for Twitter Kit's core (com.twitter.sdk.android:twitter-core, not served): the app's
 * consumer key and secret, the signed-in session kept by the session manager, and the callback
 * types of a sign-in. The sign-in itself is the Twitter app on the phone (see identity.TwitterAuthClient).
 */
package com.twitter.sdk.android.core

import android.content.Context

object Twitter {
    @JvmStatic
    fun initialize(config: TwitterConfig) {
        TwitterCore.getInstance().authConfig = config.twitterAuthConfig
    }
}

class TwitterAuthConfig(val consumerKey: String, val consumerSecret: String)

class TwitterConfig private constructor(val context: Context, val twitterAuthConfig: TwitterAuthConfig?) {
    class Builder(private val context: Context) {
        private var authConfig: TwitterAuthConfig? = null

        fun twitterAuthConfig(authConfig: TwitterAuthConfig) = apply { this.authConfig = authConfig }

        fun build() = TwitterConfig(context.applicationContext, authConfig)
    }
}

class TwitterCore private constructor() {
    var authConfig: TwitterAuthConfig? = null
        internal set
    val sessionManager = SessionManager<TwitterSession>()

    companion object {
        private val instance = TwitterCore()

        @JvmStatic
        fun getInstance() = instance
    }
}

class SessionManager<T> {
    var activeSession: T? = null

    fun clearActiveSession() {
        activeSession = null
    }
}

class TwitterAuthToken(val token: String, val secret: String)

class TwitterSession(val authToken: TwitterAuthToken, val userId: Long, val userName: String)

class Result<T>(@JvmField val data: T)

open class TwitterException(message: String) : RuntimeException(message)

abstract class Callback<T> {
    abstract fun success(result: Result<T>)

    abstract fun failure(exception: TwitterException)
}
