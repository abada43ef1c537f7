/*
 * WeChat answers the app through its wxapi.WXEntryActivity, which hands the answer on to the
 * launcher activity wrapped in an extra; extract unwraps it, or gives null for any other intent.
 */
package social.utils

import android.content.Intent

object WechatIntentExtractor {
    const val EXTRA_WECHAT_INTENT = "social.wechat_intent"

    fun extract(intent: Intent): Intent? = intent.getParcelableExtra(EXTRA_WECHAT_INTENT)
}
