/*
 * Plays the WeChat app on the phone for tests and the start command: installs it (with the signature
 * the WeChat SDK checks), and answers a sign-in request the way WeChat does, through the app's
 * wxapi.WXEntryActivity, which hands the answer on to the launcher activity.
 */
package com.bridador.sociallogin

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.example.fitapp.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

object WechatApp {
    fun install() {
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(signature))
        })
    }

    /**
     * WeChat's answer to the sign-in request it got: errCode 0 with the code, or an error such as -2 (cancelled).
     * False, and no answer, when the app's last request did not reach WeChat.
     */
    fun answer(controller: ActivityController<out Activity>, errCode: Int, code: String?): Boolean {
        val app = RuntimeEnvironment.getApplication()
        if (shadowOf(app).peekNextStartedActivity()?.component?.packageName != "com.tencent.mm") return false
        shadowOf(app).nextStartedActivity
        val bundle = Bundle()
        SendAuth.Resp().apply { this.errCode = errCode; this.code = code; state = "demoapp" }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp"
            this.bundle = bundle
        })
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).create()
        controller.newIntent(shadowOf(entry.get()).nextStartedActivity)
        return true
    }
}
