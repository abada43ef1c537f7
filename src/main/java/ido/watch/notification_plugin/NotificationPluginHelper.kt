/*
 * Bridges the Android side of the notification plugin to the Dart side over one method channel
 * named notification_method_channel. Calls from Dart land in onMethodCall. Some store switches,
 * device state and per-app configuration in fields of the shared singleton; others start the
 * notification service, load app lists or send quick replies. Other code reads that state through
 * the public query methods to decide whether a notification should go to the device, and pushes
 * notices outward through the send methods. initChannel must run first: until it sets the channel
 * and context, every outbound call and log line is silently dropped and context-dependent lookups
 * fall back to defaults.
 */
package ido.watch.notification_plugin

import android.app.ActivityManager
import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvedex.native_channel.NoticeAppUtility as NoticeAppUtil
import com.vallelia.ntf.log.LogBack
import com.vallelia.ntf.log.LogManager

import ido.watch.notification_plugin.bean.MessageNotifyState
import ido.watch.notification_plugin.bean.NewMessageInfo
import ido.watch.notification_plugin.bean.NotificationPara
import ido.watch.notification_plugin.bean.V3MessageNotice

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import com.vallelia.ntf.Utils.ContextHolder

/**
 * The class is itself the channel's handler, so initChannel registers this same object and release
 * unregisters it.
 */
class NotificationPluginHelper : MethodChannel.MethodCallHandler {

    companion object {
        /**
         * Single shared instance that holds all channel state; a separately constructed helper
         * would have no channel and would send nothing.
         */
        @JvmField
        val instance = NotificationPluginHelper()

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Set by initChannel and null before that, so every invokeMethod guarded with ?. does nothing
     * until then.
     */
    private var mMethodChannel: MethodChannel? = null
    /**
     * Overall notify state from Dart; deviceSupportThirdAppV3Notification treats 1 and 2 as
     * enabled when an app has no entry of its own.
     */
    private var mAllNotifyState: Int = 0
    private var mNotificationMaterSwitch: Boolean = false
    /**
     * Starts true, so quick reply counts as on until Dart sends quick_reply_switch_state.
     */
    private var mQuickReplyOpen: Boolean = true
    private var mDeviceConnected: Boolean = false

    var mActivity: FlutterFragmentActivity? = null
    private var flutterPluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    /**
     * Taken from the plugin binding in initChannel; the SMS and phone lookups return defaults
     * while it is null.
     */
    var applicationContext: Context? = null

    /**
     * Notifications keyed by message id; nothing fills it: msgReplay looks the id up among the
     * notifications MsgNotificationHelper stored for the watch.
     */
    private val replayMsgNotification = mutableMapOf<Int, Notification>()
    private val mDeviceSupportLanguageCodeList = arrayListOf<Int>()
    /**
     * V3 per-app config keyed by evtType, rebuilt in full on each app_notify_v3_config_state call.
     */
    private val mAppNotifyStateV3ConfigList = mutableMapOf<Int, MessageNotifyState>()
    /**
     * V2 config keyed by event type; an absent key reads as unsupported.
     */
    private val mAppNotifyStateV2ConfigList = mutableMapOf<Int, Boolean>()

    /**
     * bind notification service
     */
    private fun bindNotificationService(context: Context) {
        // Runs only when the listener is not connected. Disabling and then enabling the component
        // makes the system see it anew so it can be bound again. DONT_KILL_APP keeps this process
        // alive across both changes.
        if (!NotificationService.serviceListenerConnected) {
            context.packageManager.setComponentEnabledSetting(ComponentName(context, NotificationService::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            context.packageManager.setComponentEnabledSetting(ComponentName(context, NotificationService::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
        }
    }

    /**
     * query incall service by all apps
     */
    private fun getCallPkgNameByAllApp(manager: PackageManager): String {
        // Scans every app that declares an InCallService and returns the first one flagged
        // FLAG_SYSTEM. If none is a system app, the loop leaves the last scanned package in
        // packageName. If no app declares the service, the default stays. Example: services in
        // apps a and b, neither of them system, gives b.
        val intent = Intent("android.telecom.InCallService")
        val services = manager.queryIntentServices(intent, PackageManager.MATCH_ALL)
        var packageName = "android.incallui"
        for (serviceInfo in services) {
            packageName = serviceInfo.serviceInfo.packageName
            writePlatformLog("电话APP包名 $packageName")
            try {
                val packageInfo = manager.getPackageInfo(packageName, 0)
                if ((packageInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    return packageName
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // An app removed between the query and the lookup is logged and skipped, but its
                // name stays in packageName as the fallback.
                e.printStackTrace()
                writePlatformLog("电话APP包名获取异常 $e")
            }

        }
        return packageName
    }

    /**
     * Picks the first action that carries at least one RemoteInput, the kind that accepts typed
     * text. Returns null when the notification has no actions or none of them takes input.
     */
    private fun getReplyAction(notification: Notification): Notification.Action? {
        if (notification.actions == null) {
            return null
        }
        for (action in notification.actions) {
            if (action != null && action.remoteInputs != null && action.remoteInputs.isNotEmpty()) {
                return action
            }
        }
        return null
    }

    private fun initNotificationUtils(context: Context) {
    }

    /**
     * True only if a running service with NotificationService's class name is listed; with no
     * context it returns false.
     */
    private fun isServiceRunning(): Boolean {
        val context = applicationContext ?: return false
        val myManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningService = myManager.getRunningServices(Integer.MAX_VALUE)
        if (null == runningService || runningService.isEmpty()) {
            return false
        }
        return runningService.any { it.service.className == NotificationService::class.java.name }
    }

    /**
     * Hands SMS replies by id to MsgNotificationHelper and passes its result straight back to
     * Dart.
     */
    private fun messageQuickReply(msgId: Int, replayContent: String): Boolean {
        return MsgNotificationHelper.replyMsg(msgId, replayContent)
    }

    /**
     * Replies to a stored notification through its RemoteInput action. Returns true only after the
     * action intent was sent. An unknown id, empty text, no input action, a null contentIntent or
     * any exception ends in false; for example, a msg_id that is not an Int throws and is caught.
     */
    private fun msgReplay(valueMap: Map<String, Any>): Boolean {
        try {
            val msgId = valueMap["msg_id"] as Int
            val replayContent = valueMap["replay_content"] as String
            val notification = MsgNotificationHelper.sNotificationMap?.get(msgId)
            if (notification == null || replayContent.isEmpty()) {
                writePlatformLog("快捷消息回复 没有找到消息源 valueMap=${valueMap},msgId=${msgId},replayContent=${replayContent}")
                return false
            }
            var contentIntent: PendingIntent? = notification.contentIntent
            val action = getReplyAction(notification)
            if (action != null) {
                // Only the first RemoteInput is filled; its resultKey is where the receiving app
                // looks for the reply text.
                val input = action.remoteInputs!![0]
                val resultKey = input.resultKey
                val bundle = Bundle()
                // The stored contentIntent is only checked for null here; the intent actually sent
                // is the action's own actionIntent.
                if (contentIntent != null) {
                    writePlatformLog("带快捷回复的通知===action.getRemoteInputs() length=" + action.remoteInputs!!.size + "   ResultKey=" + input.resultKey)
                    val intent = Intent()
                    bundle.putString(resultKey, replayContent)
                    // addResultsToIntent attaches the bundle to the fill-in intent under the same
                    // resultKey, which is how the target app reads the text.
                    RemoteInput.addResultsToIntent(arrayOf(RemoteInput
                        .Builder(resultKey).build()), intent, bundle)
                    contentIntent = action.actionIntent
                    // Sends with request code 1001 and merges the fill-in intent into the action's
                    // intent. It needs applicationContext, so before initChannel this throws into
                    // the catch.
                    contentIntent!!.send(applicationContext!!, 1001, intent)
                    return true
                }
            } else {
                writePlatformLog("快捷消息回复，不带快捷回复的通知 valueMap=$valueMap")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            writePlatformLog("快捷消息回复，参数错误 valueMap=$valueMap,error=$e")
        }

        // Every path that did not send reaches this line, including after a caught exception, so a
        // failure logs twice.
        writePlatformLog("快捷消息回复，参数错误 valueMap=$valueMap")
        return false
    }

    private fun queryDefaultPresetApps(): String {
        // Serialises NoticeAppUtil's preset app list to a JSON string for Dart.
        return Gson().toJson(NoticeAppUtil.getDefaultApp())
    }

    /**
     * Flattens each installed app into a map of type, iconFilePath, appName and pkgName so it can
     * cross the channel as plain codec values. A null or empty source yields an empty list.
     */
    private fun readInstalledAppList(): List<Map<String, Any>> {
        val result = mutableListOf<Map<String, Any>>()
        val installedAppList = NoticeAppUtil.getInstalledAppList()
        if (!installedAppList.isNullOrEmpty()) {
            for (appInfoBean in installedAppList) {
                result.add(mapOf("type" to appInfoBean.number, "iconFilePath" to (appInfoBean.iconPath ?: ""),
                    "appName" to (appInfoBean.name ?: ""), "pkgName" to appInfoBean.packageName))
            }
        }
        return result
    }

    /**
     * Starts the service, then forces a rebind if the listener is not connected. Returns false for
     * a null context or when either step throws, for example when the system refuses a background
     * service start.
     */
    private fun startNotificationService(context: Context?): Boolean {
        if (context == null) return false
        try {
            val intent = Intent(context, NotificationService::class.java)
            context.startService(intent)
            bindNotificationService(context)
            writePlatformLog("isServiceRunning 通知服务启动成功")
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            writePlatformLog("isServiceRunning 通知服务启动异常 e:$e")
        }
        return false
    }

    private fun stopNotificationService(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        try {
            val intent = Intent(context, NotificationService::class.java)
            context.stopService(intent)
            writePlatformLog("停止消息通知服务成功")
            return true
        } catch (e: Exception) {
            writePlatformLog("停止消息通知服务异常 e:$e")
        }
        return false
    }

    private fun updateAllNotifyState(allNotifyState: Int) {
        writePlatformLog("客户端更新了消息通知通知总状态 allNotifyState=$allNotifyState")
        this.mAllNotifyState = allNotifyState
    }

    /**
     * Replaces rather than merges: the map is cleared first, so keys missing from the new config
     * become unsupported.
     */
    private fun updateAppNoticeV2ConfigStateList(v2ConfigStateList: Map<Int, Boolean>) {
        writePlatformLog("收到了客户端更新应用通知配置更新 $v2ConfigStateList")
        mAppNotifyStateV2ConfigList.clear()
        if (v2ConfigStateList.isNotEmpty()) {
            mAppNotifyStateV2ConfigList.putAll(v2ConfigStateList)
        }
    }

    /**
     * Parses a JSON array of objects with evtType, notifyState and picFlag into MessageNotifyState
     * entries keyed by evtType. An empty string just clears the table, and a repeated evtType
     * keeps the last entry. Example: [{"evtType":3,"notifyState":1,"picFlag":0}] leaves one entry
     * under 3.
     */
    private fun updateAppNoticeV3ConfigStateList(v3ConfigStatList: String) {
        writePlatformLog("收到了客户端更新应用通知V3配置更新 $v3ConfigStatList")
        mAppNotifyStateV3ConfigList.clear()
        if (v3ConfigStatList.isNotEmpty()) {
            val stateList = Gson().fromJson<List<Map<String, Int>>>(v3ConfigStatList,
                object : TypeToken<List<Map<String, Int>>>() {}.type)
            if (stateList != null && stateList.isNotEmpty()) {
                for (e in stateList) {
                    // All three keys must be present in each object, since each value is cast to
                    // Int and a missing one throws out of this method.
                    val evtType = e["evtType"] as Int
                    mAppNotifyStateV3ConfigList[e["evtType"] as Int] = MessageNotifyState(evtType, e["notifyState"] as Int,
                        e["picFlag"] as Int)
                }
            }
        }
    }

    private fun updateDeviceConnectedState(connected: Boolean): Boolean {
        writePlatformLog("客户端更新了设备状态 connected=$connected")
        mDeviceConnected = connected
        // Always returns true, so Dart's call gets an acknowledgement.
        return true
    }

    private fun updateDeviceLanguageCodeList(languageCodeList: List<Int>) {
        writePlatformLog("收到了客户端刷新设备支持的语言列表 languageCodeList=$languageCodeList")
        // Clears before adding, so the list mirrors the latest call from Dart.
        mDeviceSupportLanguageCodeList.clear()
        if (languageCodeList.isNotEmpty()) {
            mDeviceSupportLanguageCodeList.addAll(languageCodeList)
        }
    }

    private fun updateNotificationMasterSwitch(open: Boolean) {
        writePlatformLog("客户端更新了消息通知总开关 open=$open")
        this.mNotificationMaterSwitch = open
    }

    private fun updateQuickReplySwitchState(quickReply: Boolean) {
        writePlatformLog("客户端更新了快速回复开关状态 quickReply=$quickReply")
        this.mQuickReplyOpen = quickReply
    }

    /**
     * Capability flags set from Dart and read back through supportV3OldNotice and
     * supportV3Message.
     */
    private var mSupportV3OldNotice = false
    private var mSupportV3Message = false
    /**
     * Starts false and is read by callReminderOpen; the call-reminder plugin sets it to the switch Dart reports.
     */
    var mCallReminderOpen = false

    private fun updateSupportV3Message(support: Boolean) {
        writePlatformLog("客户端更新了设备是否支持V3动态消息提醒 support=$support")
        mSupportV3Message = support
    }

    private fun updateSupportV3OldNotice(support: Boolean) {
        writePlatformLog("客户端更新了设备是否支持V3提醒(老的) support=$support")
        mSupportV3OldNotice = support
    }

    /**
     * Adapts the log library's LogBack interface to a Kotlin function, so initChannel can route
     * library logs into writePlatformLog.
     */
    inner class LogBackImpl : LogBack {
        /**
         * Does nothing until it is replaced, so messages printed before the assignment are lost.
         */
        var callback: (String) -> Unit = {

        }

        override fun printLog(msg: String?) {
            // Null messages are dropped.
            if (msg != null) {
                callback(msg)
            }
        }

    }

    /**
     * Maps a package name to its event type through NoticeAppUtil. Used by the V3 check and by
     * Dart's query_app_notification_type.
     */
    fun queryAppNotificationTypeByPkg(packageName: String): Int {
        return NoticeAppUtil.getTypeByPkg(packageName)
    }

    fun callReminderOpen(): Boolean {
        return mCallReminderOpen
    }

    fun deviceSupportAppV2Notification(eventType: Int): Boolean {
        // Unknown event types count as unsupported.
        return mAppNotifyStateV2ConfigList[eventType] ?: false
    }

    /**
     * Decides whether a third-party app's notification is forwarded under V3 rules. The app's own
     * entry wins, and notifyState 1 or 2 means yes. Without an entry, a table of fewer than 100
     * entries falls back to mAllNotifyState in 1..2, and a larger table returns true. Example:
     * notifyState 3 gives false; no entry, 5 entries and mAllNotifyState 2 gives true.
     */
    fun deviceSupportThirdAppV3Notification(pkgName: String): Boolean {
        val evtType = queryAppNotificationTypeByPkg(pkgName)
        val appConfigState = mAppNotifyStateV3ConfigList[evtType]
        writePlatformLog("evtType=$evtType,pgkName=$pkgName,appConfigState=$appConfigState," +
                "mAppNotifyStateV3ConfigList=${mAppNotifyStateV3ConfigList.size}," +
                "mAllNotifyState=$mAllNotifyState")
        if (appConfigState != null) {
            return appConfigState.notifyState == 1 || appConfigState.notifyState == 2
        } else if (mAppNotifyStateV3ConfigList.size < 100) {
            return mAllNotifyState in 1..2
        }
        return true
    }

    /**
     * Returns the live list, not a copy, so later updates show through to anyone holding it.
     */
    fun getDeviceSupportLanguageCodeList(): List<Int> = mDeviceSupportLanguageCodeList

    /**
     * Asks Telephony for the default SMS app; if that throws, it uses whatever activity handles
     * smsto:. A null, empty or missing answer, or no context, gives com.android.mms.
     */
    fun getSmsPkgName(): String {
        val context = applicationContext ?: return "com.android.mms"
        var smsPkgName: String? = "com.android.mms"
        try {
            smsPkgName = android.provider.Telephony.Sms.getDefaultSmsPackage(context)
        } catch (e: Exception) {
            val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
            val telephonyInfo = context.packageManager.resolveActivity(sendIntent, PackageManager.MATCH_DEFAULT_ONLY)
            if (telephonyInfo?.activityInfo != null) {
                smsPkgName = telephonyInfo.activityInfo.packageName
            }
        }
        if (smsPkgName.isNullOrEmpty()) {
            smsPkgName = "com.android.mms"
        }
        return smsPkgName
    }

    /**
     * Resolves the default dialer and accepts it only if the same package also offers an
     * InCallService. A null name, the framework package android, no resolved activity, or a dialer
     * without that service all fall back to getCallPkgNameByAllApp. Without a context it returns
     * an empty string.
     */
    fun getPhonePkgName(): String {
        val context = applicationContext ?: return ""
        val intent = Intent(Intent.ACTION_DIAL)
        val info = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (info?.activityInfo != null) {
            val packageName = info.activityInfo.packageName
            if (packageName == null) {
                return getCallPkgNameByAllApp(context.packageManager)
            } else if ("android" == packageName) {
                return getCallPkgNameByAllApp(context.packageManager)
            } else {
                val serviceIntent = Intent("android.telecom.InCallService")
                serviceIntent.`package` = info.activityInfo.packageName
                val list = context.packageManager.queryIntentServices(serviceIntent, PackageManager.MATCH_ALL)
                return if (list.isNotEmpty()) {
                    info.activityInfo.packageName
                } else {
                    getCallPkgNameByAllApp(context.packageManager)
                }
            }
        }
        return getCallPkgNameByAllApp(context.packageManager)
    }

    /**
     * Must run before anything else uses the helper. The channel is created and the handler
     * registered first, so writePlatformLog already works when LogManager starts sending library
     * logs through it.
     */
    fun initChannel(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        mMethodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "notification_method_channel")
        this.flutterPluginBinding = flutterPluginBinding
        mMethodChannel!!.setMethodCallHandler(this)
        ContextHolder.context = flutterPluginBinding.applicationContext
        applicationContext = flutterPluginBinding.applicationContext
        val logBackImpl = LogBackImpl()
        // Bound reference to this instance's writePlatformLog.
        logBackImpl.callback = ::writePlatformLog
        LogManager.getInstance().setPrinter(logBackImpl)
    }

    fun isDeviceConnected() = mDeviceConnected

    fun notificationMasterSwitch() = mNotificationMaterSwitch

    fun notifyPermissionException() {
        // Tells Dart that notification access is missing. The call is one-way, with no result
        // handler.
        mMethodChannel?.invokeMethod("notification_permission_exception",null)
    }

    /**
     * Dispatches Dart calls by method name, and arguments are cast directly, so a wrong type
     * throws out of the handler. Setter branches update fields and answer true; query and action
     * branches answer through result.
     */
    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        when (methodCall.method) {
            "init_notification_utils" -> {
                result.success(true)
            }
            "update_device_connected_state" -> {
                val connected = methodCall.arguments as Boolean
                result.success(updateDeviceConnectedState(connected))
            }
            "device_support_language_code" -> {
                val languageCodeList = methodCall.arguments as List<Int>
                updateDeviceLanguageCodeList(languageCodeList)
                result.success(true)
            }
            "quick_reply_switch_state" -> {
                val quickReply = methodCall.arguments as Boolean
                updateQuickReplySwitchState(quickReply)
                result.success(true)
            }
            "app_notify_v2_config_state" -> {
                val v2ConfigState = methodCall.arguments as Map<Int, Boolean>
                updateAppNoticeV2ConfigStateList(v2ConfigState)
                result.success(true)
            }
            "app_notify_v3_config_state" -> {
                val v3ConfigStatList = methodCall.arguments as String
                updateAppNoticeV3ConfigStateList(v3ConfigStatList)
                result.success(true)
            }
            "start_notification_service" -> {
                val b = startNotificationService(applicationContext)
                result.success(b)
            }
            "stop_notification_service" -> {
                val b = stopNotificationService(applicationContext)
                result.success(b)
            }
            "read_installed_app_info_list" -> {
                if (applicationContext != null) {
                    // Each call starts a fresh load. The result object is captured by the listener
                    // below and answered once, later, not here.
                    NoticeAppUtil.init(applicationContext!!, true)
                    // answer with the app list once loading has finished
                    NoticeAppUtil.setLoadAppListener(object : LoadAppListener {
                        override fun loadFinish() {
                            NoticeAppUtil.setLoadAppListener(null)
                            result.success(readInstalledAppList())
                        }
                    })
                }
            }
            "query_default_preset_apps" -> {
                result.success(queryDefaultPresetApps())
            }
            "notification_all_notify_state" -> {
                val allNotifyState = methodCall.arguments as Int
                updateAllNotifyState(allNotifyState)
                result.success(true)
            }
            "refresh_app_info_list" -> {
                if (applicationContext != null) {
                    // Reloads the app data but answers true at once, without waiting for the load
                    // to finish.
                    NoticeAppUtil.init(applicationContext!!, true)//初始化
                }
                result.success(true)
            }
            "notification_master_switch_change" -> {
                val open = methodCall.arguments as Boolean
                updateNotificationMasterSwitch(open)
                result.success(true)
            }
            "msg_replay" -> {
                val arguments = methodCall.arguments
                // A non-map argument answers false instead of throwing; msgReplay then reads
                // msg_id and replay_content from the map.
                if (arguments is Map<*, *>) {
                    result.success(msgReplay(arguments as Map<String, Any>))
                } else {
                    result.success(false)
                }
            }
            "msg_quick_reply" -> {
                // Both sms_id and sms_content are required; a missing one throws before any reply
                // is sent.
                val msgId = methodCall.argument<Int>("sms_id")!!
                val replayContent = methodCall.argument<String>("sms_content")!!
                result.success(messageQuickReply(msgId, replayContent))
            }
            "support_v3_message" -> {
                val support = methodCall.arguments as Boolean
                updateSupportV3Message(support)
                result.success(true)
            }
            "support_v3_old_notice" -> {
                val support = methodCall.arguments as Boolean
                updateSupportV3OldNotice(support)
                result.success(true)
            }
            "query_app_notification_type" -> {
                val packageName = methodCall.arguments as String
                val evtType = queryAppNotificationTypeByPkg(packageName)
                result.success(evtType)
            }
        }
    }

    /**
     * Asks Dart for an app's built-in name asynchronously. The callback gets the name on a String
     * result, and an empty string on error, not-implemented or any other result type. If the
     * channel is not set, nothing is sent and the callback never runs.
     */
    fun readSpecialAppNameAndIcon(packageName: String, callback: (name: String) -> Unit) {
        mMethodChannel?.invokeMethod("read_special_app_name", packageName, object : MethodChannel.Result {
            override fun notImplemented() {
                writePlatformLog("读取指定应用的内置名称 客户端未实现")
                callback.invoke("")
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                writePlatformLog(("读取指定应用的内置名称" +
                        " 异常 errorCode=${errorCode},errorMessage=${errorMessage},errorDetails=${errorDetails}"))
                callback.invoke("")
            }

            override fun success(result: Any?) {
                if (result is String) {
                    writePlatformLog("读取指定应用的内置名称 成功 result=${result}")
                    callback.invoke(result)
                } else {
                    writePlatformLog("读取指定应用的内置名称 失败")
                    callback.invoke("")
                }
            }

        })
    }

    fun updateActivity(activityBinding: ActivityPluginBinding?) {
    }

    fun quickReplyOpen(): Boolean {
        return mQuickReplyOpen
    }

    fun sendV3NewNotice(messageInfo: NewMessageInfo) {
        val newV3Notice = mutableMapOf<String, Any>()
        newV3Notice["type"] = messageInfo.type
        // Null or empty text fields become empty strings, since the map holds only non-null
        // values.
        newV3Notice["name"] = if (messageInfo.name.isNullOrEmpty()) "" else messageInfo.name!!
        newV3Notice["number"] = if (messageInfo.number.isNullOrEmpty()) "" else messageInfo.number!!
        newV3Notice["content"] = if (messageInfo.content.isNullOrEmpty()) "" else messageInfo.content!!
        mMethodChannel?.invokeMethod("new_v3_notice", newV3Notice)
    }

    fun sendV3OldNotice(messageNotice: V3MessageNotice) {
        val oldV3Notice = mutableMapOf<String, Any>()
        // Same null-to-empty rule as sendV3NewNotice; the flags and msgID are sent as they are.
        oldV3Notice["evtType"] = messageNotice.evtType
        oldV3Notice["supportAnswering"] = messageNotice.supportAnswering
        oldV3Notice["supportMute"] = messageNotice.supportMute
        oldV3Notice["supportHangUp"] = messageNotice.supportHangUp
        oldV3Notice["contact"] = if (messageNotice.contact.isNullOrEmpty()) "" else messageNotice.contact!!
        oldV3Notice["phoneNumber"] = if (messageNotice.phoneNumber.isNullOrEmpty()) "" else messageNotice.phoneNumber!!
        oldV3Notice["dataText"] = if (messageNotice.dataText.isNullOrEmpty()) "" else messageNotice.dataText!!
        oldV3Notice["msgID"] = messageNotice.msgID
        mMethodChannel?.invokeMethod("old_v3_notice", oldV3Notice)
    }

    /**
     * Packs a V3 notification for Dart. The per-language names go as one JSON string of language
     * and name pairs, with a null name turned into an empty string. Returns true whether or not
     * the channel exists.
     */
    fun sendV3DongMessage(message: NotificationPara, missedCall: Boolean = false): Boolean {
        val newMessage = mutableMapOf<String, Any?>()
        newMessage["evt_type"] = message.evtType
        newMessage["notify_type"] = message.notifyType
        newMessage["msg_id"] = message.msgID
        val mewNames = arrayListOf<Map<String, Any>>()
        for (oItem in message.items) {
            mewNames.add(mapOf("language" to oItem.language, "name" to (oItem.name ?: "")))
        }
        writePlatformLog("oSize=${message.items.size},mewSize=${mewNames.size}")
        newMessage["items"] = Gson().toJson(mewNames)//需要将数据转换为字符串
        newMessage["app_items_len"] = message.appItemsLen
        newMessage["contact"] = if (message.contact.isNullOrEmpty()) "" else message.contact!!
        newMessage["phone_number"] = if (message.phoneNumber.isNullOrEmpty()) "" else message.phoneNumber!!
        newMessage["msg_data"] = if (message.msgData.isNullOrEmpty()) "" else message.msgData!!
        // Defaults to false; callers pass true for missed-call notices.
        newMessage["missed_call"] = missedCall
        mMethodChannel?.invokeMethod("send_v3_dong_notification", newMessage)
        return true
    }

    fun writePlatformLog(message: String) {
        // Every log line goes to Dart with a fixed prefix; without a channel it is dropped.
        mMethodChannel?.invokeMethod("write_platform_log", "通知日志: $message")
    }

    fun supportV3OldNotice() = mSupportV3OldNotice
    fun supportV3Message() = mSupportV3Message

    /**
     * Unregisters the handler so Dart calls stop arriving, but keeps mMethodChannel, so outbound
     * sends and logs still go out afterwards.
     */
    fun release() {
        mActivity = null
        mMethodChannel?.setMethodCallHandler(null)
    }
}
