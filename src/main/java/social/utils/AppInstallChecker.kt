/*
 * Checks whether one of three social apps is installed by mapping a type code to a package name
 * and asking the PackageManager for that package's info.
 */
package social.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object AppInstallChecker {

    /**
     * 查询应用是否安装
     * @param type 1-微信 2-推特 3-FB
     * @param context Context对象
     * @return 是否安装
     */
    fun isAppInstalled(type: Int, context: Context): Boolean {
        val pm: PackageManager = context.packageManager
        val packageName = when (type) {
            1 -> "com.tencent.mm" // 微信包名
            2 -> "com.twitter.android" // 推特包名
            3 -> "com.facebook.katana" // FB包名
            else -> return false
        }

        // getPackageInfo throws when the package is absent, so the catch turns that case into
        // false; an unknown type code has already returned false above.
        return try {
            val packageInfo: PackageInfo? = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            packageInfo != null
        } catch (e: Exception) {
            false
        }
    }
}
