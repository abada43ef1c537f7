/*
 * Stand-in for Twitter Kit's sign-in client (twitter-core, not served). authorize asks the Twitter
 * app on the phone to sign the user in for the configured consumer key; its answer comes back as the
 * activity result with the user's token, secret, id and screen name, which becomes the active session.
 */
package com.twitter.sdk.android.core.identity

import android.app.Activity
import android.content.Intent
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

class TwitterAuthClient {
    val requestCode = 140
    private var callback: Callback<TwitterSession>? = null

    fun authorize(activity: Activity, callback: Callback<TwitterSession>) {
        val config = TwitterCore.getInstance().authConfig
        if (config == null) {
            callback.failure(TwitterException("Twitter is not initialized"))
            return
        }
        this.callback = callback
        activity.startActivityForResult(Intent(ACTION_AUTHORIZE).setPackage("com.twitter.android")
            .putExtra(EXTRA_CONSUMER_KEY, config.consumerKey)
            .putExtra(EXTRA_CONSUMER_SECRET, config.consumerSecret), requestCode)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != this.requestCode) return
        val callback = this.callback ?: return
        this.callback = null
        val token = data?.getStringExtra(EXTRA_TOKEN)
        val secret = data?.getStringExtra(EXTRA_TOKEN_SECRET)
        if (resultCode != Activity.RESULT_OK || token == null || secret == null) {
            callback.failure(TwitterException("Authorization failed, request was canceled."))
            return
        }
        val session = TwitterSession(TwitterAuthToken(token, secret), data.getStringExtra(EXTRA_USER_ID)?.toLongOrNull() ?: 0,
            data.getStringExtra(EXTRA_SCREEN_NAME) ?: "")
        TwitterCore.getInstance().sessionManager.activeSession = session
        callback.success(Result(session))
    }

    companion object {
        const val ACTION_AUTHORIZE = "com.twitter.android.action.AUTHORIZE"
        const val EXTRA_CONSUMER_KEY = "consumer_key"
        const val EXTRA_CONSUMER_SECRET = "consumer_secret"
        const val EXTRA_TOKEN = "token"
        const val EXTRA_TOKEN_SECRET = "token_secret"
        const val EXTRA_USER_ID = "user_id"
        const val EXTRA_SCREEN_NAME = "screen_name"
    }
}
