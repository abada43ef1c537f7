/*
 * The activity WeChat opens with its answer (WeChat looks for <package>.wxapi.WXEntryActivity). It
 * hands the answer on to the launcher activity, where the social-login plugin takes it through
 * onNewIntent, and closes.
 */
package com.example.fitapp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import social.utils.WechatIntentExtractor

class WXEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            it.putExtra(WechatIntentExtractor.EXTRA_WECHAT_INTENT, intent)
            startActivity(it)
        }
        finish()
    }
}
