/*
 * Defines the channel name and method-name strings for a call reminder plugin: incoming, ended and
 * missed call notices to a device, v2 and v3 notification sending, switch-state reads and config
 * updates. It also holds a package-name marker for missed calls and a fixed notification id of
 * -2000 for in-call messages. All members are companion constants, read without creating an
 * instance.
 */
package ido.watch.call_reminder_plugin

class CallReminderConstant {
    companion object {

        /** 设置和方法拦截器名字 */
        const val channelName = "ido_watch_call_reminder_plugin"

        // 未接来电使用的包名
        const val missCallPackageName = "miss_call"

        /** 通话中消息的通知id：-2000 */
        const val inCallMsgId = -2000

        // 来电
        const val receiveCall = "receive_call"

        // 挂电话
        const val refusedCall = "refused_call"

        /**
         * Method key for in-call message replies, the only one here left without a description.
         */
        const val msgInCallReply = "msg_in_call_reply"

        // 写平台日志
        const val writePlatformLog = "write_platform_log"

        // 读取来电提醒开关状态
        const val readCallReminderSwitchState = "read_call_reminder_switch_state"

        // 读取短信开关状态
        const val readSmsSwitchState = "read_sms_switch_state"

        // 读取设备是否支持未接来电
        const val readSupportMissedCall = "read_support_missed_call"

        // notify 设备，来电情况
        const val notifyCallIncome = "notify_call_income"

        // notify 设备，通话结束
        const val notifyEndCall = "notify_end_call"

        // notify 设备，未接电话
        const val notifyMissedCall = "notify_missed_call"

        // 同步配置到原生，设备
        const val resetConfig = "reset_config"

        // 发送通知到设备
        const val sendV2Notice = "send_v2_notice"

        // 发送新的v3 通道的消息
        const val sendV3Notice = "send_v3_notice"

        /**
         * Method key among the v3 send keys; its string differs from send_v3_notice and
         * send_v3_new_message, so each names a separate call.
         */
        const val sendV3DongMessage = "send_v3_dong_message"

        // 发送新的v3(1) 通道的消息
        const val sendV3NewMessage = "send_v3_new_message"

        // 是否支持新的v3通道
        const val supportV3Notice = "support_v3_notice"

        // 是否支持老的v3通道
        const val supportOldV3Notice = "support_old_v3_notice"

        // 未接来电，是否开启
        const val updateMissCallSwitchState = "update_miss_call_switch_state"

        // 未接来电，更改发送事件类型
        const val updateMissCallEventType = "update_miss_call_event_type"

        // 通知总开关
        const val updateNotificationMasterSwitch = "update_notification_master_switch"

        // 设备是否连接上
        const val updateDeviceConnectedState = "update_device_connected"

        // 更新设备支持的语言列表
        const val updateDeviceSupportLanguageCodeList = "update_device_support_language_code_list"
    }
}
