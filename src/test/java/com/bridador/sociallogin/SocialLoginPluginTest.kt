/*
 * Drives SocialLoginPlugin over its method channel from Dart inside a Robolectric MainActivity,
 * for Facebook, Google, Twitter, WeChat and the app-install check. A sign-in that opens a phone
 * screen is called with a 50 ms wait that must see no reply, then the screen is answered through
 * Robolectric shadows, then the late reply is awaited. SignInServices answers the providers' web
 * requests locally and records their paths; it is started before the activity and stopped after
 * each test. Errors come back as code "400" with the provider's message.
 */
package com.bridador.sociallogin

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import com.example.fitapp.Dart
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.vallelia.standrand_project.FlutterApplication
import com.vallelia.standrand_project.MainActivity
import io.flutter.embedding.engine.FlutterEngineCache
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.signin.SignInServices

@RunWith(RobolectricTestRunner::class)
class SocialLoginPluginTest {
    private val channel = "com.bridador.social_login"
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var dart: Dart
    private val activity get() = controller.get()

    @Before
    fun start() {
        // The plugin keeps its channel in a static: bind it afresh to this run's engine.
        val engine = FlutterEngineCache.getInstance().get(FlutterApplication.ENGIN_ID)!!
        engine.plugins.removePlugin(SocialLoginPlugin::class.java)
        engine.plugins.add(SocialLoginPlugin())
        // Sign-in services are reached only on this machine.
        SignInServices.start()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        dart = Dart()
    }

    @After
    fun stop() {
        SignInServices.stop()
    }

    /**
     * Waits up to a second by default; a call that gets no answer in time has kind "none".
     */
    private fun call(method: String, arguments: Any? = null, waitMs: Long = 1000) = dart.invoke(channel, method, arguments, waitMs)

    /**
     * set_config takes a map of settings and answers success with null; config() with no pairs
     * sends an empty map.
     */
    private fun config(vararg pairs: Pair<String, String>) = assertEquals(Dart.Reply("success", null), call("set_config", mapOf(*pairs)))

    private fun error(message: String?) = Dart.Reply("error", listOf("400", message, null))

    /** Calls a sign-in from Dart, which answers only once the phone's sign-in screen has answered. */
    private fun signIn(method: String, arguments: Any? = null, answer: () -> Unit): Dart.Reply? {
        var reply: Dart.Reply? = null
        // A "none" kind here shows the plugin holds its answer until the screen replies; the
        // callback catches the later reply.
        assertEquals("none", dart.invoke(channel, method, arguments, 50) { reply = it }.kind)
        answer()
        // Returns null if nothing answered within five seconds, which fails the caller's assert.
        Dart.waitFor(5000) { reply != null }
        return reply
    }

    /** Answers the activity's last request for a result, as the sign-in screen on the phone would. */
    private fun screenAnswers(resultCode: Int, data: Intent?): Intent {
        // Taking the intent off the queue leaves it empty, which the later assertNull on started
        // screens relies on.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, resultCode, data)
        return request.intent
    }

    @Test
    fun checkAppInstallAsksForTheAppOfTheType() {
        // Type 1 is answered from whether com.tencent.mm is installed; type 2 stays false after
        // that install.
        assertEquals(false, call("check_app_install", 1).value)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        assertEquals(true, call("check_app_install", 1).value)
        assertEquals(false, call("check_app_install", 2).value)
    }

    @Test
    fun callsWithoutConfigOrActivityAnswerErrors() {
        config()
        // With an empty config these logins answer "No user logged", logout_google still succeeds
        // and login_apple is not implemented.
        assertEquals(error("No user logged"), call("login_facebook", listOf("email")))
        assertEquals(error("No user logged"), call("login_wechat"))
        assertEquals(error("No user logged"), call("get_current_user_google"))
        assertEquals(Dart.Reply("success", null), call("logout_google"))
        assertEquals(Dart.Reply("notImplemented", null), call("login_apple"))
        controller.pause().stop().destroy()
        // Once the activity is destroyed, a login answers code 304.
        assertEquals(Dart.Reply("error", listOf("304", "Activity Not Found", null)), call("login_twitter"))
    }

    @Test
    fun facebookLoginStartsFacebookAndReadsTheProfileOfTheToken() {
        config("facebookAppId" to "123", "facebookClientToken" to "ct")
        // Clearing the token first means no user is logged.
        AccessToken.setCurrentAccessToken(null)
        assertEquals(error("No user logged"), call("get_current_user_facebook"))
        var screen: Intent? = null
        // The screen is kept to check that Facebook's own activity was started.
        assertEquals(error("User Canceled"), signIn("login_facebook", listOf("email")) { screen = screenAnswers(Activity.RESULT_CANCELED, null) })
        assertEquals(FacebookActivity::class.java.name, screen!!.component!!.className)

        // The screen answers a token, whose profile Graph gives; a token that grants the permissions then skips the screen.
        SignInServices.facebookAccount("tok", JSONObject("""{"id":"42","name":"Fay","email":"fay@x.y","picture":{"data":{"url":"http://p/1.png"}}}"""))
        // The user map comes from the Graph profile: picture.data.url becomes pictureUrl, and the
        // token is both accessToken and facebook_token.
        val user = mapOf("id" to "42", "email" to "fay@x.y", "name" to "Fay", "pictureUrl" to "http://p/1.png", "accessToken" to "tok",
            "socialTokensMap" to mapOf("facebook_token" to "tok"))
        assertEquals(user, signIn("login_facebook", listOf("email")) { assertTrue(FacebookScreen.signIn(activity, "tok", "42")) }?.value)
        // The same permissions again return the user without opening a screen, as the assertNull
        // after it shows.
        assertEquals(user, call("login_facebook", listOf("email"), 5000).value)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(user, call("get_current_user_facebook", null, 5000).value)
        SignInServices.revoke("tok")
        // After revocation the Graph error message comes back as a 400 error.
        assertEquals(error("Error validating access token: The user has not authorized application."), call("get_current_user_facebook", null, 5000))
        call("logout_facebook")
        // Logging out clears the current Facebook token.
        assertNull(AccessToken.getCurrentAccessToken())
    }

    @Test
    fun googleLoginReadsTheAccountTheSignInAnswers() {
        config("googleClientId" to "gid")
        // Status 0 with an id, email, name and ID token; no photo is given, so pictureUrl is null
        // and the ID token serves as accessToken.
        val account = Intent().putExtra(GoogleSignIn.EXTRA_STATUS, 0).putExtra(GoogleSignIn.EXTRA_ID, "g1")
            .putExtra(GoogleSignIn.EXTRA_EMAIL, "g@x.y").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Gil")
            .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "idt")
        var screen: Intent? = null
        val user = mapOf("id" to "g1", "email" to "g@x.y", "name" to "Gil", "pictureUrl" to null, "accessToken" to "idt",
            "socialTokensMap" to mapOf("google_token" to "idt"))
        assertEquals(user, signIn("login_google") { screen = screenAnswers(Activity.RESULT_OK, account) }?.value)
        // The client id from set_config travels in the sign-in intent.
        assertEquals("gid", screen!!.getStringExtra(GoogleSignInClient.EXTRA_CLIENT_ID))
        assertEquals(user, call("get_current_user_google").value)
        assertEquals(Dart.Reply("success", null), call("logout_google"))
        assertEquals(error("No user logged"), call("get_current_user_google"))

        assertEquals(error("User Canceled"), signIn("login_google") { screenAnswers(Activity.RESULT_CANCELED, null) })
        val failed = Intent().putExtra(GoogleSignIn.EXTRA_STATUS, 12500)
        // A failed status gives "12500: ", the status code followed by an empty message.
        assertEquals(error("12500: "), signIn("login_google") { screenAnswers(Activity.RESULT_OK, failed) })
    }

    @Test
    fun twitterLoginKeepsTheSessionUntilLogout() {
        config("twitterApiKey" to "key", "twitterApiSecret" to "sec")
        val session = Intent().putExtra(TwitterAuthClient.EXTRA_TOKEN, "tt").putExtra(TwitterAuthClient.EXTRA_TOKEN_SECRET, "ts")
            .putExtra(TwitterAuthClient.EXTRA_USER_ID, "7").putExtra(TwitterAuthClient.EXTRA_SCREEN_NAME, "tia")
        var screen: Intent? = null
        // The screen name serves as the name, email is null, and both token and secret go into
        // socialTokensMap.
        val user = mapOf("id" to "7", "email" to null, "name" to "tia", "pictureUrl" to null, "accessToken" to "tt",
            "socialTokensMap" to mapOf("twitter_token" to "tt", "twitter_secret" to "ts"))
        assertEquals(user, signIn("login_twitter") { screen = screenAnswers(Activity.RESULT_OK, session) }?.value)
        assertEquals("key", screen!!.getStringExtra(TwitterAuthClient.EXTRA_CONSUMER_KEY))
        assertEquals(user, call("get_current_user_twitter").value)
        assertEquals(Dart.Reply("success", null), call("logout_twitter"))
        assertEquals(error("No user logged"), call("get_current_user_twitter"))
        // A cancelled Twitter screen gives this message instead of "User Canceled".
        assertEquals(error("Authorization failed, request was canceled."),
            signIn("login_twitter") { screenAnswers(Activity.RESULT_CANCELED, null) })
    }

    @Test
    fun wechatLoginExchangesTheCodeForTheUser() {
        WechatApp.install()
        // The account is registered for the code "CODE"; the access token it issues reads
        // "token-CODE", as the expected user below shows.
        SignInServices.wechatAccount("CODE", JSONObject("""{"nickname":"Wei","country":"CN","openid":"OID","headimgurl":"http://h/1.png","sex":1,"unionid":"UID"}"""))
        config("wechatAppId" to "wxid", "appSecret" to "wsec")
        val user = signIn("login_wechat") { assertTrue(WechatApp.answer(controller, 0, "CODE")) }
        // openid becomes id, email is an empty string, and sex is passed on as the string "1".
        assertEquals(mapOf("id" to "OID", "email" to "", "name" to "Wei", "pictureUrl" to "http://h/1.png", "accessToken" to "token-CODE",
            "socialTokensMap" to mapOf("unionid" to "UID", "sex" to "1", "country" to "CN", "wechat_token" to "token-CODE")), user?.value)
        // Two requests in order: the code is exchanged for a token with app id and secret, then
        // the user is read with that token and openid.
        assertEquals(listOf("/sns/oauth2/access_token?appid=wxid&secret=wsec&code=CODE&grant_type=authorization_code",
            "/sns/userinfo?access_token=token-CODE&openid=OID"), SignInServices.requests.filter { it.startsWith("/sns/") })
    }

    @Test
    fun wechatFailuresAnswerErrorsAndLogToDart() {
        config("wechatAppId" to "wxid", "appSecret" to "wsec")
        // Without the WeChat app the request reaches no one, and nothing answers it.
        assertEquals("none", call("login_wechat", null, 50).kind)
        // No answer is possible, since the request never reached WeChat.
        assertFalse(WechatApp.answer(controller, 0, "CODE"))
        WechatApp.install()
        // errCode -2 from WeChat gives an error reply with its own message.
        assertEquals(error("授权错误"), signIn("login_wechat") { WechatApp.answer(controller, -2, null) })
        // Only "CODE" is known, so the token answer for "NOCODE" has no openid, and the JSON error
        // goes to Dart's log.
        assertEquals(error("错误"), signIn("login_wechat") { WechatApp.answer(controller, 0, "NOCODE") })
        // The log line goes to Dart on the plugin's own channel under print_log.
        assertEquals(listOf("登录日志:获取token失败 No value for openid"), dart.sentOn(channel, "print_log").map { it.value })
    }
}
