/*
 * Collects string constants: a channel name, command names and cache keys. Each value is compared
 * as an exact string, so renaming a Kotlin constant is harmless but changing its value breaks
 * every match on it. Nothing here is computed; the class only namespaces the values through its
 * companion object.
 */
package ido.watch.notification_plugin

class NotificationPluginConstant {
    companion object {
        /**
         * Name of the channel; every side that opens it must use this exact string.
         */
        const val channelName = "notification_method_channel"
        /**
         * Command strings follow. Kotlin names and values sometimes differ, for example
         * readInstalledAppList is read_installed_app_info_list, so search by the value.
         */
        const val startNotificationService = "start_notification_service"
        const val stopNotificationService = "stop_notification_service"
        const val readInstalledAppList = "read_installed_app_info_list"
        const val refreshAppInfoList = "refresh_app_info_list"
        /**
         * The command name says v3 while the Kotlin name uses V3Dong.
         */
        const val sendV3DongNotification = "send_v3_dong_notification"
        const val updateDeviceConnectedState = "update_device_connected_state"
        const val queryDefaultPresetApps = "query_default_preset_apps"
        const val initNotificationUtils = "init_notification_utils"
        const val readSpecialAppName = "read_special_app_name"
        const val quickReplySwitchState = "quick_reply_switch_state"
        const val notificationMasterSwitchChange = "notification_master_switch_change"
        const val notificationAllNotifyState = "notification_all_notify_state"
        const val notificationPermissionException = "notification_permission_exception"
        const val queryAppNotificationType = "query_app_notification_type"
        // 是否支持旧版v3通知
        const val supportV3OldNotice = "support_v3_old_notice"
        // 应用通知设置id和状态缓存key
        const val appNotifyV2ConfigState = "app_notify_v2_config_state"
        // v3新版通知配置缓存
        const val appNotifyV3ConfigState = "app_notify_v3_config_state"
        // 是否支持v3类型消息
        const val supportV3Message = "support_v3_message"
        // 回复快捷回复消息
        const val msgReplay = "msg_replay"
        // 标记已读快捷回复消息
        const val msgQuickReply = "msg_quick_reply"
        // log储存
        const val writePlatformLog = "write_platform_log"
        // 设备支持语言编号
        const val deviceSupportLanguageCode =  "device_support_language_code"
        // 旧版v3通知
        const val oldV3Notice = "old_v3_notice"
        // 新版v3通知
        const val newV3Notice = "new_v3_notice"
    }
}
