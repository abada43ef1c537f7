/*
 * Holds three integer group codes; instances carry no state.
 */
package ido.watch.notification_plugin

class NotificationGroup {
    companion object {
        // 基础
        const val BASIC = 2
        // 默认
        const val DEFAULT = 1
        // 第三方
        const val THIRD_PARTY = 3
    }
}
