/*
 * Plays Facebook's login screen (FacebookActivity) for tests and the start command: the user signs in, and the
 * screen answers the login request it was started with, with that user's access token for the permissions asked.
 */
package com.bridador.sociallogin

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import org.robolectric.Shadows.shadowOf

object FacebookScreen {
    /** Answers the login screen that [activity] last started for a result; false when that is no Facebook login. */
    fun signIn(activity: Activity, token: String, userId: String): Boolean {
        val screen = shadowOf(activity).peekNextStartedActivityForResult() ?: return false
        val request = screen.intent.getBundleExtra(LoginFragment.REQUEST_KEY)?.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)
            ?: return false
        shadowOf(activity).nextStartedActivityForResult
        val accessToken = AccessToken(token, request.applicationId, userId, request.permissions, null, null, null, null, null, null)
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
            Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken)))
        return true
    }
}
