/*
 * Drives a WeChat OAuth login from start to finish. login stores the callback and sends an auth
 * request through the WeChat SDK. The host passes returning intents to onNewIntent, and the SDK
 * then reports back through onResp. A successful auth response carries a code, which is exchanged
 * on the IO dispatcher for a token and openid and then for the user profile. The result, or a
 * Throwable, reaches the stored callback on the main dispatcher, and the token fields are kept for
 * later use.
 */
package com.bridador.sociallogin

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import social.utils.JsonFetcher
import social.utils.WechatIntentExtractor

/**
 * Registers itself as the SDK event handler: onNewIntent passes this instance to handleIntent, so
 * auth responses come back to onResp.
 */
class WechatHandler(
    context: Context,
    private val socialConfigOwner: SocialConfigOwner,
    private val plugin: SocialLoginPlugin
) : IWXAPIEventHandler {

    /**
     * Replaced on every login call, so only the most recent caller is notified; if a response
     * arrives before any login, the safe call drops it.
     */
    private var loginCallback: ((SocialUser?, Throwable?) -> Unit)? = null
    private val api: IWXAPI =
        WXAPIFactory.createWXAPI(context, socialConfigOwner.socialConfig.wechatAppId, true)

    /** WeChat's API server, unless a setting names another one. */
    private val apiBase = System.getProperty("social.wechat.api") ?: "https://api.weixin.qq.com"

    private var accessToken: String? = null
    private var openId: String? = null
    /**
     * Starts at 7_200 in init and is overwritten with expires_in after each successful token
     * exchange.
     */
    private var expiresIn = 0
    /**
     * Set in epoch milliseconds once the user-info request returns, even when that request yields
     * null.
     */
    private var refreshTime: Long = 0 // 记录 更新的时间
    init {
        api.let {
            // Registration with the configured appId has to happen before sendReq can reach
            // WeChat.
            it.registerApp(socialConfigOwner.socialConfig.wechatAppId)
            val wxAppInstalled = it.isWXAppInstalled
            expiresIn = 7_200
        }
    }

    private fun sendAuthRequest() {
        // snsapi_userinfo asks for the consent that the userinfo endpoint needs, and state is
        // echoed back in the response.
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "demoapp"
        }
        api.sendReq(req)
    }

    /**
     * Returns null when JsonFetcher yields nothing; fetchSocialUser then gives up without
     * requesting the profile.
     */
    private fun fetchAccessToken(code: String): JSONObject? {
        val url = buildString {
            append("$apiBase/sns/oauth2/access_token?")
            append("appid=${socialConfigOwner.socialConfig.wechatAppId}")
            append("&secret=${socialConfigOwner.socialConfig.appSecret}")
            append("&code=$code")
            append("&grant_type=authorization_code")
        }
        return JsonFetcher.fetchJson(url)
    }

    /**
     * Uses two try levels: the outer one covers the token exchange and parsing, the inner one
     * covers the profile. A missing key makes getString or getInt throw, and either failure is
     * logged and turned into null.
     */
    private suspend fun fetchSocialUser(code: String): SocialUser? {
        return withContext(Dispatchers.IO) { // 切换到IO线程

            try {
                // This return leaves only the withContext block, but the block is the method's
                // result, so the method also returns null.
                val tokenJson = fetchAccessToken(code) ?: return@withContext null
                val openId = tokenJson.getString(OPEN_ID)
                val accessToken = tokenJson.getString(ACCESS_TOKEN)
                val expiresIn = tokenJson.getInt("expires_in")
                try {
                    val userJson = requestUserInfo(accessToken, openId)
                    refreshTime = System.currentTimeMillis()
                    this@WechatHandler.expiresIn = expiresIn
                    if (userJson != null) {
                        val extraMap = mutableMapOf<String, Any>()
                        val nickname = userJson.getString(NICKNAME)
                        val country = userJson.getString(COUNTRY)
                        val openid = userJson.getString(OPEN_ID)
                        val headimgurl = userJson.getString(HEAD_IMG_URL)
                        // sex is read as an int, but it goes into the extras as a string.
                        val sex = userJson.getInt(SEX)
                        val unionid = userJson.getString(UNION_ID)
                        extraMap["unionid"] = unionid
                        extraMap["sex"] = sex.toString()
                        extraMap["country"] = country
                        extraMap["wechat_token"] = accessToken
                        SocialUser(openid, "", nickname, headimgurl, accessToken, extraMap)
                    } else null

                } catch (e: Exception) {
                    plugin.writeLog("获取用户信息失败 ${e.message}")
                    null
                }
            } catch (e: Exception) {
                plugin.writeLog("获取token失败 ${e.message}")
                null
            }
        }

    }

    /**
     *根据token 和openid获取用户信息
     */
    private suspend fun fetchSocialUserByToken(accessToken: String, openId: String) =
        withContext(Dispatchers.IO) { // 切换到IO线程
            val userJson = requestUserInfo(accessToken, openId)
            if (userJson != null) {
                val extraMap = mutableMapOf<String, Any>()
                val nickname = userJson.getString(NICKNAME)
                val country = userJson.getString(COUNTRY)
                val openid = userJson.getString(OPEN_ID)
                val headimgurl = userJson.getString(HEAD_IMG_URL)
                val sex = userJson.getInt(SEX)
                val unionid = userJson.getString(UNION_ID)
                extraMap["unionid"] = unionid
                extraMap["sex"] = sex.toString()
                extraMap["country"] = country
                extraMap["wechat_token"] = accessToken
                SocialUser(openid, "", nickname, headimgurl, accessToken, extraMap)
            } else null
        }


    private fun requestUserInfo(accessToken: String, openId: String): JSONObject? {
        val url =
            "$apiBase/sns/userinfo?access_token=${accessToken}&openid=$openId"
        return JsonFetcher.fetchJson(url)
    }

    private fun handleAuthResponse(resp: SendAuth.Resp) { // 切换到主线程
        // A non-zero errCode, such as a cancel or denial, skips the network entirely and reports
        // errStr, or the fallback text when errStr is null.
        if (resp.errCode == 0) {
            // Network calls suspend off the main thread inside fetchSocialUser, and the coroutine
            // resumes on Main, so the callback always runs on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                val code = resp.code

                val wxUser = fetchSocialUser(code)
                if (wxUser != null) {
                    accessToken = wxUser.accessToken
                    openId = wxUser.id
                    loginCallback?.invoke(wxUser, null)

                } else {
                    // The response here reported success, so errStr is often null and the fallback
                    // message is what gets passed on.
                    loginCallback?.invoke(null, Throwable(resp.errStr ?: "错误"))

                }
            }
        } else {
            loginCallback?.invoke(null, Throwable(resp.errStr ?: "授权错误"))

        }

    }

    private fun notifyLoginResult(user: SocialUser?) {
        loginCallback?.invoke(user, null)
    }

    /**
     * Requests that WeChat sends to the app are ignored.
     */
    override fun onReq(p0: BaseReq) {


    }

    override fun onResp(response: BaseResp?) {
        // Only auth responses are handled; other response types are ignored.
        if (response is SendAuth.Resp) {
            handleAuthResponse(response)
        }
    }

    companion object {
        private const val ACCESS_TOKEN: String = "access_token"
        private const val OPEN_ID: String = "openid"
        private const val NICKNAME: String = "nickname"
        private const val COUNTRY: String = "country"
        private const val HEAD_IMG_URL: String = "headimgurl"
        private const val SEX: String = "sex"
        private const val UNION_ID: String = "unionid"
        private const val TAG = "WechatHandler"
    }
    //region 公开调用

    /**
     * 发起微信授权登录，结果通过 [callback] 返回
     */
    fun login(activity: Activity,callback: (SocialUser?, Throwable?) -> Unit) {
        this.loginCallback = callback
        sendAuthRequest()
    }

    /**
     * 透传微信的Intent 给WXApi 处理
     * @param [intent]
     */
    fun onNewIntent(intent: Intent): Boolean {
        // Stays false when the extractor finds no WeChat intent, so the host knows the intent was
        // not consumed.
        var ret = false
        val actualIntent = WechatIntentExtractor.extract(intent)
        if (actualIntent != null) {
            ret = api.handleIntent(actualIntent, this)
        }
        return ret
    }

    //endregion

}
