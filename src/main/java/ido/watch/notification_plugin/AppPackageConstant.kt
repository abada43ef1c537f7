/*
 * Fixed package lists the notification service sorts posts by: SMS apps, QQ, Yahoo Mail and LINE
 * (each sent under its own type), and system packages whose notifications are never forwarded.
 */
package ido.watch.notification_plugin

object AppPackageConstant {
    val smsPkgList = listOf(
        "com.android.mms", "com.google.android.apps.messaging", "com.samsung.android.messaging",
        "com.android.messaging"
    )
    val qqPkgList = listOf("com.tencent.mobileqq", "com.tencent.qqlite")
    val yahooPkgList = listOf("com.yahoo.mobile.client.android.mail")
    val linePkgList = listOf("jp.naver.line.android", "line.android")
    val otherList = listOf(
        "com.android.systemui", "com.android.settings", "com.android.vending", "com.google.android.gms",
        "com.android.providers.downloads"
    )
}
