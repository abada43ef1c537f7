/*
 * Wraps the Facebook SDK to log a user in and turn their Graph profile into a SocialUser.
 * Construction configures the SDK and registers LoginCallback with LoginManager. A login either
 * reuses the current token or stores the caller's callback in pendingCallback before starting the
 * login UI. The host activity must pass its results to onActivityResult, which routes them through
 * callbackManager into LoginCallback. LoginCallback then fetches the profile and reports to
 * pendingCallback.
 */
package com.bridador.sociallogin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import org.json.JSONObject

class FacebookLoginHandler(
    context: Context,
    socialConfigOwner: SocialConfigOwner
) {
    companion object {
        private const val FIELDS_PARAM_KEY = "fields"
        /**
         * One comma-separated value asks for all three fields in a single request; the picture
         * arrives nested as picture.data.url.
         */
        private const val FIELDS_PARAM_VALUE = "email, name, picture"

        private const val RESPONSE_ID_KEY = "id"
        private const val RESPONSE_EMAIL_KEY = "email"
        private const val RESPONSE_NAME_KEY = "name"
        private const val RESPONSE_PICTURE_KEY = "picture"
        private const val RESPONSE_DATA_KEY = "data"
        private const val RESPONSE_URL_KEY = "url"
    }

    private val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }
    /**
     * Holds one callback at a time, so starting a second login before the first finishes replaces
     * the earlier caller.
     */
    private var pendingCallback: ((SocialUser?, Throwable?) -> Unit)? = null

    private val callback: FacebookCallback<LoginResult> by lazy { LoginCallback(this) }

    init {
        // The non-null assertion makes construction throw when the config has no appId.
        FacebookSdk.setApplicationId(socialConfigOwner.socialConfig.facebookAppId!!)
        FacebookSdk.setClientToken(socialConfigOwner.socialConfig.facebookClientToken)
        // The domain of Facebook's servers, when a setting names another one (Graph is at graph.<domain>).
        System.getProperty("social.facebook.domain")?.let { FacebookSdk.setFacebookDomain(it) }
        FacebookSdk.sdkInitialize(context.applicationContext)
        LoginManager.getInstance().registerCallback(callbackManager, callback)
    }

    /**
     * Only reads the cached current token and never shows login UI; with no token it reports
     * notLoggedIn instead.
     */
    fun getCurrentUserProfile(callback: (SocialUser?, Throwable?) -> Unit) {
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken != null) {
            requestUserProfile(accessToken, callback)
        } else {
            callback(null, SocialLoginError.notLoggedIn())
        }
    }

    fun logInWithReadPermissions(
        activity: Activity,
        permissions: List<String>,
        callback: (SocialUser?, Throwable?) -> Unit
    ) {
        val accessToken = AccessToken.getCurrentAccessToken()
        // Skip the login flow when the current token already grants every requested permission
        if (accessToken != null && accessToken.permissions.containsAll(permissions) == true) {
            requestUserProfile(AccessToken.getCurrentAccessToken()!!, callback)
        } else {
            pendingCallback = callback
            // The outcome comes back later, through onActivityResult, callbackManager and
            // LoginCallback, not from this call.
            LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
        }
    }

    fun logOut() = LoginManager.getInstance().logOut()

    /**
     * Returns false for any other request code, so the host can handle its own results.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return if (CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() == requestCode) {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        } else {
            false
        }
    }

    /**
     * Checks run in order: a Graph error wins, then a present object, else a plain Throwable;
     * exactly one of user or error is non-null.
     */
    private fun requestUserProfile(token: AccessToken, callback: (SocialUser?, Throwable?) -> Unit) {
        val request = GraphRequest.newMeRequest(token) { obj, response ->
            if (response?.error != null) {
                callback(null, response.error?.exception)
            } else if (obj != null) {
                // optString yields an empty string for a missing key, so an email that was not
                // shared becomes "" rather than null.
                val id = obj.optString(RESPONSE_ID_KEY)
                val email = obj.optString(RESPONSE_EMAIL_KEY)
                val name = obj.optString(RESPONSE_NAME_KEY)
                val pictureUrl = getProfilePictureUrl(obj)

                val user = SocialUser(
                    id = id,
                    email = email,
                    name = name,
                    pictureUrl = pictureUrl,
                    accessToken = token.token,
                    socialTokensMap = mapOf("facebook_token" to token.token)
                )
                callback(user, null)
            } else {
                callback(null, Throwable("jsonObject 为空"))
            }
        }

        val parameters = Bundle()
        parameters.putString(FIELDS_PARAM_KEY, FIELDS_PARAM_VALUE)
        request.parameters = parameters

        request.executeAsync()
    }

    /**
     * Returns null when the picture or data object is absent.
     */
    private fun getProfilePictureUrl(jsonObject: JSONObject): String? {
        val pictureObject = jsonObject.optJSONObject(RESPONSE_PICTURE_KEY)
        val dataObject = pictureObject?.optJSONObject(RESPONSE_DATA_KEY)
        return dataObject?.getString(RESPONSE_URL_KEY)
    }

    private class LoginCallback(private val handler: FacebookLoginHandler) : FacebookCallback<LoginResult> {

        override fun onError(error: FacebookException) {
            handler.pendingCallback?.invoke(null, error)
        }

        /**
         * Profile fetch uses the freshly issued token and forwards its result unchanged to the
         * stored caller.
         */
        override fun onSuccess(result: LoginResult) {
            handler.requestUserProfile(result.accessToken) { user, e ->
                handler.pendingCallback?.invoke(user, e)
            }
        }

        /**
         * Cancellation reports both values as null, which is how callers can tell it apart from a
         * failure.
         */
        override fun onCancel() {
            handler.pendingCallback?.invoke(null, null)
        }
    }
}
