/*
 * Groups the channel name and the method-name strings for common app actions: opening app stores,
 * checking or requesting GPS and Bluetooth, and opening the storage permission and system
 * notification settings pages.
 */
package ido.watch.app_common_plugin

class AppCommonPluginConstants {
    /**
     * As const values in a companion, these are read without an instance and copied into each
     * place that uses them.
     */
    companion object {

        /** 设置和方法拦截器名字 */
        const val channelName = "app_common_plugin"

        /** 华为手机定向商店 */
        const val goToHuaweiStore = "to_huawei_store"

        /** 中国其他手机定向商店 */
        const val goToChinaOtherStore = "to_china_other_store"

        /** 国产定向商店 */
        const val goToDesignatedStores = "go_to_designated_stores"

        /** 应用商店 */
        const val goToAppStore = "to_app_store"
        // 是否开启了GPS 定位服务
        const val isGpsOpen = "gps_opened"
        // 请求打开GPS 定位服务
        const val requestOpenGps = "request_open_gps"

        // 打开或者关闭了蓝牙
        const val bluetoothOpened = "blue_tooth_opened"
        // 打开蓝牙
        const val requestOpenBluetooth = "request_open_blue_tooth"

        /** 跳转存储权限设置 */
        const val storagePermissionPage = "storage_permission_page"

        /// 系统通知页面
        const val systemNotificationPage = "system_notification_page"

        /// 检查系统通知页面通知按钮的状态
        const val checkSystemNotificationSwitchState = "check_system_notification_switch_state"
    }
}
