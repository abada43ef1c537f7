/*
 * Connects a Flutter method channel to login handlers for Facebook, Google, Twitter and WeChat.
 * Calls arrive in onMethodCall, which checks that an activity is attached, passes the work to the
 * matching handler and routes each callback through handleSocialLoginResponse to send a single
 * channel reply. createHandler builds a handler only when an activity is attached and that
 * provider's key in socialConfig is non-empty, and onDetachedFromActivity drops every handler.
 * Activity results and new intents from the binding are offered to the handlers that take them.
 */
package com.bridador.sociallogin

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import social.utils.AppInstallChecker

class SocialLoginPlugin : FlutterPlugin, ActivityAware, SocialConfigOwner,
    MethodChannel.MethodCallHandler, PluginRegistry.NewIntentListener,
    PluginRegistry.ActivityResultListener{

    /**
     * Set in onAttachedToActivity and onReattachedToActivityForConfigChanges and cleared in
     * onDetachedFromActivity; the handlers and most channel calls depend on it.
     */
    private var activity: Activity? = null
    private var facebookHandler: FacebookLoginHandler? = null
    private var googleHandler: GoogleHandler? = null
    private var twitterHandler: TwitterHandler? = null
    private var wechatHandler: WechatHandler? = null

    /**
     * Each handler gets this instance as its SocialConfigOwner, so handlers can read the current
     * config through it.
     */
    override var socialConfig: SocialConfig = SocialConfig.createDefault()
        private set

    companion object {
        /**
         * Kept in the companion so every plugin instance shares it, and registerWith reuses an
         * existing channel instead of creating another one with the same name.
         */
        private var channel: MethodChannel? = null
    }

    /**
     * Returning true means error "304" has already been sent, so the caller must return at once to
     * avoid a second reply on the same result.
     */
    private fun checkActivityError(result: MethodChannel.Result): Boolean {
        return if (activity == null) {
            result.error("304", "Activity Not Found", null)
            true
        } else {
            false
        }
    }

    /**
     * Each handler is built at most once per attach, and only if its id is non-empty. For example,
     * with an empty twitterApiKey, twitterHandler stays null and the Twitter methods in
     * onMethodCall answer the not-logged-in error. A later set_config that changes an id keeps
     * the handler that
     * already exists.
     */
    private fun createHandler() {
        activity?.apply {
            if (facebookHandler == null && !TextUtils.isEmpty(socialConfig.facebookAppId)) {
                facebookHandler = FacebookLoginHandler(this, this@SocialLoginPlugin)
            }
            if (googleHandler == null && !TextUtils.isEmpty(socialConfig.googleClientId)) {
                googleHandler = GoogleHandler(this@SocialLoginPlugin)
            }
            if (twitterHandler == null && !TextUtils.isEmpty(socialConfig.twitterApiKey)) {
                twitterHandler = TwitterHandler(this, this@SocialLoginPlugin)
            }
            if (wechatHandler == null && !TextUtils.isEmpty(socialConfig.wechatAppId)) {
                wechatHandler = WechatHandler(this, this@SocialLoginPlugin, this@SocialLoginPlugin)
            }
        }
    }

    /**
     * Turns the callback pair into one reply. When both values are null the reply is "User
     * Canceled". When a user is present it wins over an error. An error alone sends its message
     * with code "400". Any exception thrown while replying is swallowed.
     */
    private fun handleSocialLoginResponse(result: MethodChannel.Result,
        user: SocialUser?,
        error: Throwable?
    ) {
        try {
            if (user == null && error == null) {
                result.error("400", "User Canceled", null)
            }else if (user != null) {
                result.success(user.toMap())
            } else if (error != null) {
                result.error("400", error.message, null)
            }
        } catch (ignored: Exception) {
        }
    }

    private fun registerWith(messenger: BinaryMessenger) {
        if (channel == null) {
            channel = MethodChannel(messenger, "com.bridador.social_login")
        }

        channel!!.setMethodCallHandler(this)
    }

    /**
     * Offers the result to Facebook, then Google, then Twitter, and stops at the first one that
     * returns true. A null handler counts as not handled, and any exception also reports the
     * result as not handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return try {
            if (facebookHandler?.onActivityResult(requestCode, resultCode, data) != true
                && googleHandler?.onActivityResult(requestCode, resultCode, data) != true
                && twitterHandler?.onActivityResult(requestCode, resultCode, data) != true
            ) {
                false
            } else {
                true
            }
        } catch (ignored: Exception) {
            false
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        binding.addOnNewIntentListener(this)
        binding.addActivityResultListener(this)
        // The activity must be assigned before createHandler runs, because createHandler builds
        // nothing while activity is null.
        activity = binding.activity
        createHandler()

        Log.i("SocialLoginPlugin","onAttachedToActivity------------------------------")
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        registerWith(binding.binaryMessenger)
    }

    /**
     * The handlers were built around the old activity, so they are discarded here. The next attach
     * rebuilds them from whatever socialConfig is current then.
     */
    override fun onDetachedFromActivity() {
        this.activity = null
        wechatHandler = null
        facebookHandler = null
        googleHandler = null
        twitterHandler = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    /**
     * Clearing the shared channel lets a later onAttachedToEngine create a new channel on that
     * engine's messenger.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "set_config" -> {
                // If the argument is missing or is not a map, the config resets to the default
                // instead of keeping the previous values.
                val newConfig = call.arguments as? Map<*,*>
                this.socialConfig = newConfig?.let { SocialConfig.fromMap(it) } ?: SocialConfig.createDefault()
                createHandler()
                result.success(null)
            }
            "login_facebook" -> {
                if (checkActivityError(result)) return
                facebookHandler?.logInWithReadPermissions(activity!!, call.arguments as List<String>) { user, error ->
                    handleSocialLoginResponse(result, user, error)
                } ?: handleSocialLoginResponse(result, null, SocialLoginError.notLoggedIn())
            }
            "get_current_user_facebook" -> {
                if (checkActivityError(result)) return
                facebookHandler?.getCurrentUserProfile { user, error ->
                    handleSocialLoginResponse(result, user, error)
                } ?: handleSocialLoginResponse(result, null, SocialLoginError.notLoggedIn())
            }
            "logout_facebook" -> {
                if (checkActivityError(result)) return
                facebookHandler?.logOut()
                result.success(null)
            }
            "check_app_install" -> {
                if (checkActivityError(result)) return
                // The Int argument is passed unchanged to AppInstallChecker, and its Boolean
                // result is the reply.
                result.success(AppInstallChecker.isAppInstalled(call.arguments as Int, activity!!.applicationContext))
            }
            "login_google" -> {
                if (checkActivityError(result)) return
                googleHandler?.login(activity!!) { user, error ->
                    handleSocialLoginResponse(result, user, error)
                } ?: handleSocialLoginResponse(result, null, SocialLoginError.notLoggedIn())
            }
            "get_current_user_google" -> {
                if (checkActivityError(result)) return
                // The current user is read directly rather than through a callback; a null user
                // becomes the "No user logged" error.
                googleHandler?.getCurrentUser(activity!!)?.let {
                    result.success(it.toMap())
                } ?: result.error("400", "No user logged", null)
            }
            "logout_google" -> {
                if (checkActivityError(result)) return
                googleHandler?.logOut(activity!!) {
                    result.success(null)
                } ?: result.success(null)
            }
            "login_twitter" -> {
                Log.i("login_twitter","onMethodCall: ")
                if (checkActivityError(result)) return
                twitterHandler?.login(activity!!) { user, error ->
                    handleSocialLoginResponse(result, user, error)
                } ?: handleSocialLoginResponse(result, null, SocialLoginError.notLoggedIn())
            }
            "get_current_user_twitter" -> {
                twitterHandler?.getCurrentUser { user, error ->
                    handleSocialLoginResponse(result, user, error)
                } ?: handleSocialLoginResponse(result, null, SocialLoginError.notLoggedIn())
            }
            "logout_twitter" -> {
                twitterHandler?.logout()
                result.success(null)
            }
            "login_wechat" -> {
                if (checkActivityError(result)) return
                wechatHandler?.login(activity!!) { socialUser, throwable ->
                    handleSocialLoginResponse(result, socialUser, throwable)
                } ?: handleSocialLoginResponse(result, null, SocialLoginError.notLoggedIn())
            }
            else -> result.notImplemented()
        }
    }

    override fun onNewIntent(intent: Intent): Boolean {

        // Only the WeChat handler takes new intents. When it is absent, the intent is reported as
        // not handled.
        return wechatHandler?.onNewIntent(intent) ?: false
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        binding.removeActivityResultListener(this@SocialLoginPlugin)
        binding.removeOnNewIntentListener(this@SocialLoginPlugin)
        binding.addOnNewIntentListener(this@SocialLoginPlugin)
        binding.addActivityResultListener(this@SocialLoginPlugin)
        activity = binding.activity
    }

    /**
     * Sends a log line to the Dart side as a "print_log" call, prefixed with a fixed label. It
     * posts to the UI thread because channel calls must run on the platform thread. It does
     * nothing when the activity or the channel is null.
     */
    fun writeLog(info: String) {
        activity?.let { currentActivity ->
            channel?.let { methodChannel ->
                currentActivity.runOnUiThread {
                    methodChannel.invokeMethod("print_log", "登录日志:$info")
                }
            }
        }
    }

}
