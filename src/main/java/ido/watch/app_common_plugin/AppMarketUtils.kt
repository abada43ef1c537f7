/*
 * Opens this app's details page in an app store, started from the phone's activity: any store
 * that handles market links, Huawei's store, the store of the phone's other Chinese brand, or the
 * first installed store of a list Dart gives. Each call answers true once a store page is started,
 * false without an activity or when the phone has no such store.
 */
package ido.watch.app_common_plugin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build

object AppMarketUtils {

    private const val huaweiStore = "com.huawei.appmarket"

    /** 中国其他手机品牌的定向商店 (brand → store package) */
    private val chinaOtherStores = mapOf(
        "xiaomi" to "com.xiaomi.market",
        "redmi" to "com.xiaomi.market",
        "oppo" to "com.heytap.market",
        "oneplus" to "com.heytap.market",
        "realme" to "com.heytap.market",
        "vivo" to "com.bbk.appstore",
        "honor" to "com.hihonor.appmarket",
        "meizu" to "com.meizu.mstore"
    )

    /** 应用商店 */
    fun gotoMarket(activity: Activity?): Boolean = openStore(activity, null)

    /** 华为手机定向商店 */
    fun goToHuaweiStore(activity: Activity?): Boolean = openStore(activity, huaweiStore)

    /** 中国其他手机定向商店: the store of the phone's brand */
    fun goToChinaOtherStore(activity: Activity?): Boolean {
        val store = chinaOtherStores[Build.BRAND.lowercase()] ?: chinaOtherStores[Build.MANUFACTURER.lowercase()]
        return store != null && openStore(activity, store)
    }

    /** 国产定向商店: the first store of the list that is installed */
    fun goToDesignatedStores(activity: Activity?, stores: List<String>): Boolean =
        stores.any { openStore(activity, it) }

    private fun openStore(activity: Activity?, storePackage: String?): Boolean {
        if (activity == null) {
            return false
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        storePackage?.let { intent.setPackage(it) }
        if (intent.resolveActivity(activity.packageManager) == null) {
            return false
        }
        activity.startActivity(intent)
        return true
    }
}
