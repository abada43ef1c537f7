/*
 * Listens for status-bar notifications and forwards selected ones to a connected watch, choosing a
 * protocol message for each source app. onNotificationPosted drops everything while the device is
 * disconnected. It then filters on a flag bit and on recently played music titles, lets
 * NotificationSdk handle call reminders, and routes messages either to the V3 path or to a long
 * package-name chain that maps each app to an old protocol id and a v3 event type. Most branches
 * pass the notification to NotificationSdk.analyze and build the outgoing notice in its callback.
 * WhatsApp Business and several Chinese apps instead go through an overload that deduplicates by
 * sort key or post time and delays the send on a main-thread handler, sharing per-package caches,
 * mPredelay and the companion's content strings across calls, so each result depends on earlier
 * notifications.
 */
package ido.watch.notification_plugin

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.text.TextUtils

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

import callback.ExceptionCallback
import callback.NotificationCallback

import ido.watch.notification_plugin.bean.NewMessageInfo

import java.util.ServiceLoader
import com.calvedex.native_channel.NoticeAppUtility as NoticeAppUtil

import app.notification.NotificationInfo

import music.IMusicControl

import app.notify.NotificationSdk

/**
 * A NotificationListenerService that also implements NotificationCallback. Its own
 * onFilterNotificationResult is empty, because every analyze call here passes its own callback
 * object or lambda.
 */
class NotificationService : NotificationListenerService(), NotificationCallback {

    /**
     * Cached SMS package name, filled lazily by the smsPkgName getter. onCreate reads that getter
     * while building its log line, so the field is normally filled as soon as the service is
     * created.
     */
    private var mSmsPkgName: String? = null
    /**
     * Cached phone package name, written only by the phonePkgName getter. The catch-all branch of
     * the V2 dispatch reads it through that getter, so the field is filled before the phone-app
     * exclusion is checked.
     */
    private var mPhonePkgName: String? = null

    /**
     * Maps a cache key (package name, or package name plus group key) to the smallest sort key
     * seen for that group. The debouncing handleNotificationPost uses it to decide whether a
     * grouped notification is the one to forward.
     */
    private val cachedMinSortKey: MutableMap<String, String?> = LinkedHashMap()
    /**
     * Maps a package name to the `when` timestamp of its last forwarded notification. Ungrouped
     * notifications are forwarded only when strictly newer than this value; entries are written
     * for grouped posts too.
     */
    private val cachedNotificationWhen: MutableMap<String, Long> = LinkedHashMap()
    /**
     * Maps a package name to its most recently scheduled send, so a newer non-array notification
     * from the same package can cancel a pending one before it runs.
     */
    private val cachedDelayRunnable: MutableMap<String, Runnable> = LinkedHashMap()
    /**
     * Bound to the main looper, so the delayed sends run on the main thread and their logP calls
     * take the direct path.
     */
    private var mDelayHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Delay in milliseconds for the next scheduled send. It is shared across all packages and
     * overwritten by the grouping logic: 600 for Gmail groups, 1200 for a group key seen for the
     * first time, 300 for ungrouped posts. It becomes 0 after a non-array send runs, and any path
     * that does not set it reuses the last value.
     */
    private var mPredelay: Long = 500
    /**
     * Discovers IMusicControl providers on the classpath. recentHasPlay iterates the loader on
     * every call, and java.util.ServiceLoader caches the providers it has already instantiated.
     */
    private val mLoader: ServiceLoader<IMusicControl> = ServiceLoader.load(IMusicControl::class.java)

    companion object {
        private const val PHONE = "com.android.phone"
        // Posting packages in this list are never forwarded by the catch-all branch of the V2
        // dispatch.
        val PHONE_LIST: List<String> = listOf(PHONE)
        const val IN_CALL_SERVICE = "android.telecom.InCallService"

        // Bit mask tested against Notification.flags in the debouncing overload: any shared bit
        // drops the notification unless it is from Skype. For example, flags 16 (0x10) AND 0x662
        // gives 0 and passes, while flags 2 AND 0x662 gives 2 and is dropped.
        const val NOTIFICATION_FLAG_FILTER: Int = 0x662

        private const val FLAG_AUTOGROUP_SUMMARY = 0x400
        // Global flag that mirrors the listener binding state. onListenerConnected sets it to true
        // and onListenerDisconnected sets it to false; it lives in the companion, so every
        // instance shares it.
        var serviceListenerConnected: Boolean = false

        // Joined text of the last notification that passed the duplicate check. It is compared
        // against content so that a repeat of the same multi-line text is not sent twice.
        private var lastTextContent: String? = null

        // Joined text lines produced by actionWhatsMessage. It is written only when a matching
        // notification carries a non-empty line array; otherwise it keeps its previous value.
        private var content: String? = null
        private val mainHandler = Handler(Looper.getMainLooper())

        // 日志统一在主线程写入
        private fun logP(log: String) {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                val helper = NotificationPluginHelper.getInstance()
                helper.writePlatformLog("NotificationService 通知日志: $log")
            } else {
                mainHandler.post {
                    val helper = NotificationPluginHelper.getInstance()
                    helper.writePlatformLog("NotificationService 通知日志: $log")
                }
            }
        }

        // Returns true when type is 8200 or 8248 and the notification's EXTRA_TEXT_LINES extra is
        // an array. When that array is non-empty it also stores the lines joined with commas in
        // content; for example, lines "hi" and "there" give "hi,there,". Any other type, a missing
        // extra, a non-array value or an exception returns false. 8248 is the v3type that the
        // WhatsApp Business branch passes to the debouncing overload.
        fun actionWhatsMessage(notification: Notification, type: Int): Boolean {
            try {
                // Bundle lookup by key; for a multi-line style notification the value is an array
                // of CharSequence.
                val ms = notification.extras[Notification.EXTRA_TEXT_LINES]
                if ((type == 8200 || type == 8248) && ms != null && ms is Array<*>) {
                    if (ms.isNotEmpty()) {
                        val contentBuffer = StringBuffer()
                        for (i in ms.indices) {
                            // Every entry is followed by a comma, including the last, and a null
                            // entry is appended as the text "null".
                            contentBuffer.append(ms[i]).append(",")
                        }
                        content = contentBuffer.toString()
                        logP("NotificationService: 具体内容:$content")
                    }
                    // Returns true even for an empty array, in which case content still holds the
                    // text from an earlier call.
                    return true
                }
            } catch (e: Exception) {
                // 解析失败按非多行消息处理
            }
            return false
        }


        //判断通知是否打开
        fun isNotificationPermissionOpen(context: Context?): Boolean {
            // context must be non-null; the `!!` throws otherwise.
            val manager = NotificationManagerCompat.from(context!!)
            val nums = manager.importance
            // The permission counts as open whenever the importance is anything other than 0.
            return !(nums == 0)
        }
    }

    /**
     * Returns the cached SMS package or asks the helper for it. If the helper yields null or an
     * empty string, the getter returns "" and asks again on every later call until it gets a
     * non-empty value.
     */
    private val smsPkgName: String
        /**
         * a. 获取短信APP包名:
         */
        get() {
            if (TextUtils.isEmpty(mSmsPkgName)) {
                mSmsPkgName = NotificationPluginHelper.getInstance().getSmsPkgName()
            }

            return mSmsPkgName ?: ""
        }

    /**
     * Turns a classification code into the key that deviceSupportThirdAppV3Notification checks: 1
     * becomes "sms", 2 becomes "email", 12 becomes "calendar". Any other code keeps the package
     * name, so type 0 with package "com.example.chat" returns that package name unchanged.
     */
    private fun getComposePkg(type: Int, pkgName: String): String {
        var composePkg = pkgName
        if (type == 1) {
            composePkg = "sms"
        } else if (type == 2) {
            composePkg = "email"
        } else if (type == 12) {
            composePkg = "calendar"
        }
        return composePkg
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    override fun onCreate() {
        super.onCreate()
        //设置异常消息回调
        initNotificationException()
        NotificationSdk.setLogger { log -> logP(log.toString()) }
        logP(
            ("isServiceRunning  消息通知服务成功 -- onCreate mSmsPkgName=" + smsPkgName + ",mPhonePkgName="
                    + mPhonePkgName)
        )
    }

    override fun onDestroy() {
        logP("isServiceRunning  消息通知服务销毁 -- onDestroy")
        super.onDestroy()
    }

    /**
     * A null intent returns 0 immediately without calling super; a non-null intent gets the
     * default behaviour.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val intent2 = intent ?: return 0
        return super.onStartCommand(intent2, flags, startId)
    }

    /**
     * Logs first, then marks the listener as connected in the shared companion flag before calling
     * super.
     */
    override fun onListenerConnected() {
        logP("isServiceRunning NotificationService: onListenerConnected:")
        serviceListenerConnected = true
        super.onListenerConnected()
    }

    /**
     * Clears the shared connection flag, so code that reads serviceListenerConnected sees the
     * listener as unbound.
     */
    override fun onListenerDisconnected() {
        logP("NotificationService: onListenerDisconnected:")
        serviceListenerConnected = false
        super.onListenerDisconnected()
    }

    /**
     * Left empty on purpose: handleNotification and handleV3NotificationPost each pass their own
     * callback to NotificationSdk.analyze, and the results go there.
     */
    override fun onFilterNotificationResult(notificationInfo: NotificationInfo) {
        // 过滤结果由各调用处传入的回调处理
    }

    private fun isDeviceConnected(): Boolean {
        return NotificationPluginHelper.getInstance().isDeviceConnected()
    }

    /**
     * Reads the smsPkgName getter first, which fills mSmsPkgName, so the `!!` only runs on a
     * non-empty value. The match is a substring test: if the SMS package were "com.android.mms",
     * then "com.android.mms.service" would also count. Otherwise the fixed list in
     * AppPackageConstant decides.
     */
    private fun isSmsApp(pkgName: String): Boolean {
        if (smsPkgName.length > 0 && pkgName.contains(mSmsPkgName!!)) {
            return true
        }
        return AppPackageConstant.smsPkgList.contains(pkgName)
    }

    /**
     * return true if a music app recently played a title containing the given one
     *
     * @param pkgName    the package name of music app
     * @param musicTitle the title of music
     */
    private fun recentHasPlay(pkgName: String, musicTitle: String?): Boolean {
        logP("recentHasPlay")
        if (TextUtils.isEmpty(musicTitle)) {
            return false
        }
        for (player in mLoader) {
            val playMusicName = player.getRecentPlayMusicName(pkgName)
            if (playMusicName.contains(musicTitle ?: "")) {
                return true
            }
        }
        return false
    }

    /**
     * Sends straight to MsgNotificationHelper, with no caching or delay; the debounced runnables
     * and the Matter branch both end here.
     */
    private fun sendText(sbn: StatusBarNotification, notification: Notification, type1: Int, type2: Int) {
        MsgNotificationHelper.formNotificationAndSend2Device(notification, type1, type2, sbn.packageName)
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        NotificationSdk.onRemoved(sbn)
    }

    override fun onNotificationPosted(notification: StatusBarNotification?) {
        // The system may pass null; such calls are ignored.
        val sbn = notification ?: return
        // Nothing is analysed or forwarded while the watch is disconnected, so notifications
        // posted during that time are never sent later.
        if (!isDeviceConnected()) { // 设备未连接
            logP("设备未连接，忽略新消息 onNotificationPosted")
            return
        }

        // Every post reaches the SDK, which counts it for the silent-listener report.
        NotificationSdk.onPosted(sbn)

        val android_notification = sbn.notification
        if (android_notification == null) {
            logP("onNotificationPosted ------->sbn:notification null")
            return
        }

        val pkgName = sbn.packageName
        // tickerText is often absent. It then stays null and reaches recentHasPlay as an empty
        // title, which never matches.
        val tickerText = android_notification.tickerText?.toString()
        logP(
            "pkgName：" + pkgName
                    + "，tickerText：" + tickerText
                    + "，notification：" + android_notification
                    + " packagename:" + sbn.packageName
                    + " postTime:" + sbn.postTime
                    + " " + NotificationPluginHelper.getInstance().callReminderOpen()
                    + "  " + NotificationPluginHelper.getInstance().notificationMasterSwitch()

        )

        // Tests bit value 2 of the flags; for example, flags 0x62 shifted right gives 0x31, whose
        // low bit is 1. Such notifications are dropped unless they come from a QQ package, which
        // falls through to normal handling.
        if ((android_notification.flags shr 1 and 1) == 1) {
            logP("系统垃圾推送过滤")
            if (!AppPackageConstant.qqPkgList.contains(pkgName)) { // qq 特殊处理
                return
            }
        }
        // Notifications whose ticker text matches a track a music app recently played are dropped
        // before both call-reminder and message handling.
        if (recentHasPlay(pkgName, tickerText)) {
            logP("音乐播放器发送的通知，并且是最近播放的音乐，不发送消息提醒到固件端")
            return
        }
        // 1、处理来点提醒
        if (NotificationPluginHelper.getInstance().callReminderOpen()) {
            NotificationSdk.onPosted(sbn)
        }
        // 2、处理消息
        if (NotificationPluginHelper.getInstance().notificationMasterSwitch()) {
            // When the device supports V3 messages, the whole per-package chain below is bypassed
            // in favour of a single capability check keyed by getComposePkg.
            if (NotificationPluginHelper.getInstance().supportV3Message()) {
                handleV3NotificationPost(sbn, android_notification)
            } else {
                handleNotificationPost(sbn, android_notification, pkgName)
            }
        }
    }

    /**
     * Hands the notification to NotificationSdk.analyze and sends what the SDK extracts.
     * oldProtocolId becomes NewMessageInfo.type on the new-notice path, and v3evtType becomes the
     * notice's evtType on the old-notice path. For example, WeChat passes 3 and 8195, and otherApp
     * is true only for this app's own package, the watch app and the catch-all branch.
     */
    private fun handleNotification(
        notification: Notification,
        sbn: StatusBarNotification,
        otherApp: Boolean,
        oldProtocolId: Int,
        v3evtType: Int
    ) {
        logP("handleNotification v3type = $v3evtType,isOther=$otherApp,type=$oldProtocolId")
        val notificationCallback: NotificationCallback = object : NotificationCallback {
            override fun onFilterNotificationResult(notificationInfo: NotificationInfo?) {
                val supportV3 = NotificationPluginHelper.getInstance().supportV3OldNotice()
                logP(
                    "handleNotification notificationInfo=$notificationInfo, supportV3OldNotice = $supportV3"
                )
                // A null analysis result sends nothing.
                val result = notificationInfo ?: return

                // This second music check uses the name the SDK extracted rather than the ticker
                // text, and an empty name never matches.
                if (recentHasPlay(sbn.packageName, result.title ?: "")) {
                    logP("--音乐控制中产生的通知，忽略")
                    return
                }

                // When the device lacks old-notice support in V3, only type, content and name are
                // sent through sendV3NewNotice.
                if (!NotificationPluginHelper.getInstance().supportV3OldNotice()) {
                    val info = NewMessageInfo().apply {
                        this.type = oldProtocolId
                        this.content = result.content
                        this.name = result.title
                    }
                    NotificationPluginHelper.getInstance().sendV3NewNotice(info)
                } else {
                    val pkgName = sbn.packageName
                    // This classification (SMS, then calendar, then email, else 0) is used only to
                    // build the notice; the evtType field is replaced with v3evtType right after.
                    val evtType: Int =
                        when {
                            isSmsApp(pkgName) -> 1

                            NoticeAppUtil.isCalendarApp(pkgName) -> 12

                            NoticeAppUtil.isEmailApp(pkgName) -> 2

                            else -> 0

                        }
                    val v3Notice = MsgNotificationHelper.getV3MessageNotice(
                        notification,
                        pkgName, result.title, result.content, evtType
                    )
                    // The caller's fixed event type wins over the one derived from the package,
                    // and contact and dataText are set from the SDK result whatever
                    // getV3MessageNotice filled in.
                    v3Notice.evtType = v3evtType
                    v3Notice.contact = result.title
                    v3Notice.dataText = result.content
                    NotificationPluginHelper.getInstance().sendV3OldNotice(v3Notice)
                }
            }
        }
        // The analysis result arrives through the callback above, so nothing is sent from this
        // method itself.
        NotificationSdk.analyze(sbn, otherApp, notificationCallback)
    }


    /**
     * Classifies the package in a fixed order (SMS, calendar, email, otherwise 0) and turns the
     * code into the key used for the device capability check. If a package matched both the
     * calendar and email tests it would be treated as calendar. Only when the device allows that
     * key does it run the SDK analysis, always with otherApp set to true, and send the extracted
     * name and content with the same code.
     */
    private fun handleV3NotificationPost(sbn: StatusBarNotification?, notification: Notification?) {
        if (sbn != null && notification != null) {
            val pkgName = sbn.packageName
            val type =
                when {
                    isSmsApp(pkgName) -> 1
                    NoticeAppUtil.isCalendarApp(pkgName) -> {
                        12
                    }

                    NoticeAppUtil.isEmailApp(pkgName) -> {
                        2
                    }

                    else -> 0
                }
            // For example, a package that NoticeAppUtil counts as email gives code 2 and the key
            // "email", while an unclassified chat app is checked under its own package name.
            val deviceType = getComposePkg(type, pkgName)
            if (NotificationPluginHelper.getInstance()
                    .deviceSupportThirdAppV3Notification(deviceType)) {

                logP("handleV3NotificationPost filterNotifications")
                NotificationSdk.analyze(
                    sbn, true
                ) init@{ info ->
                    logP("handleV3NotificationPost notificationInfo=$info")

                    // A null result is turned into an empty title for the music check, which
                    // never matches, so a null result is simply not sent.
                    val title = info?.title ?: ""
                    if (recentHasPlay(pkgName, title)) {
                        logP("音乐控制中产生的通知，忽略")
                        // Leaves only the lambda; the analyze call and the rest of the method are
                        // not affected.
                        return@init

                    } else if (info != null) {
                        MsgNotificationHelper.sendNotification2DeviceV3(
                            notification,
                            pkgName, info.title, info.content, type
                        )
                    }
                }
            } else {
                logP("handleV3NotificationPost, not allow notify：" + sbn.packageName)
            }
        }
    }

    /**
     * 处理消息提醒，按包名分发到各APP的处理
     */
    private fun handleNotificationPost(
        sbn: StatusBarNotification, android_notification: Notification, pkgName: String
    ) {

        // The first matching branch wins, so the order of this chain decides which protocol id an
        // app gets. This app's own notifications are gated on capability 79 but sent with protocol
        // id 82 and event 12367, as an "other" app.
        if (pkgName == packageName) {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    79
                )
            logP(
                "收到自身发出的消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    true,
                    82,
                    12367
                )
            } else {
                return
            }
        } else if (pkgName == "com.tencent.mm") {
            // WeChat notifications go through the SDK analysis with protocol id 3 and event 8195,
            // and only when the device supports capability 3.
            var supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    3
                )
            logP(
                "收到微信消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    3,
                    8195
                )
            }
        } else if (AppPackageConstant.qqPkgList.contains(pkgName)) {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    4
                )
            logP(
                "收到QQ消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    4,
                    8196
                )
            }
        } //facebook
        else if (pkgName == "com.facebook.katana") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    6
                )
            logP(
                "收到FaceBook消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    6,
                    8198
                )
            }
        } else if (pkgName == "com.twitter.android") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    7
                )
            logP(
                "收到Twitter消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    7,
                    8199
                )
            }
        } else if (pkgName == "com.microsoft.teams") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    72
                )
            logP(
                "收到Teams消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    72,
                    8264
                )
            }
        } // 处理手表APP发出的通知
        else if (pkgName == "com.watch.life" && NotificationPluginHelper.getInstance()
                .deviceSupportAppV2Notification(
                    79
                )
        ) {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    79
                )
            logP(
                "收到WatchApp消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    true,
                    79,
                    8271
                )
            }
        } else if (AppPackageConstant.yahooPkgList.contains(pkgName)) {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    34
                )
            logP(
                "收到Yahoo消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    34,
                    8226
                )
            }
        } //outlook
        else if (pkgName == "com.microsoft.office.outlook") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    21
                )
            logP(
                "收到Outlook消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    21,
                    8213
                )
            }
        } //gmail
        else if (pkgName == "com.google.android.gm" && NotificationPluginHelper.getInstance()
                .deviceSupportAppV2Notification(
                    20
                )
        ) {
            var supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    20
                )
            logP(
                "收到GMail消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    20,
                    8212
                )
            }
        } //WhatsApp
        else if (pkgName == "com.whatsapp") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    8
                )
            logP(
                "收到WhatsApp消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    8,
                    8200
                )
            }
        } //领英 Linkedin
        else if (pkgName == "com.linkedin.android") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    11
                )
            logP(
                "收到Linkedin消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    11,
                    8203
                )
            }
        } //instagram
        else if (pkgName == "com.instagram.android") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    10
                )
            logP(
                "收到Instagram消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    10,
                    8202
                )
            }
        } //messenger
        else if (pkgName == "com.facebook.orca") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    9
                )
            logP(
                "收到Messenger消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    9,
                    8201
                )
            }
        } else if (NoticeAppUtil.emailPkgNames.contains(pkgName) || pkgName.contains(
                "email"
            )
        ) { // 处理 email
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    2
                )
            logP(
                "收到Email消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification, sbn, false,
                    2,
                    8194
                )
            }
        } //kakaoTalk
        else if (pkgName == "com.kakao.talk") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    19
                )
            logP(
                "收到KaKaoTalk消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    19,
                    8211
                )
            }
        } //viber
        else if (pkgName == "com.viber.voip") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    18
                )
            logP(
                "收到Viber消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    18,
                    8210
                )
            }
        } //line
        else if (AppPackageConstant.linePkgList.contains(pkgName)) {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    17
                )
            logP(
                "收到Line消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    17,
                    8209
                )
            }
        } //vkontakte
        else if (pkgName == "com.vkontakte.android") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    16
                )
            logP(
                "收到Vkontakte消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    16,
                    8208
                )
            }
        } //skype
        else if (pkgName.contains("com.skype")
            || pkgName.contains("com.skype.insiders")
            || pkgName.contains("com.skype.raider")
        ) {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    13
                )
            logP(
                "收到Skype消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    13,
                    8205
                )
            }
        } //gmail
        else if (pkgName == "com.google.android.gm" || pkgName == "com.google.android.gm.lite") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    20
                )
            logP(
                "收到GMail消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    20,
                    8212
                )
            }
        } //snapchat
        else if (pkgName == "com.snapchat.android") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    22
                )
            logP(
                "收到Snapchat消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    22,
                    8214
                )
            }
        } //calendar
        else if (pkgName.contains("calendar")
            || NoticeAppUtil.calendarPkgNames.contains(pkgName)
        ) {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    12
                )
            logP(
                "收到Calendar消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    12,
                    8204
                )
            }
        } // matter
        else if (NoticeAppUtil.matterPkgNames.contains(
                pkgName
            )
        ) { // 处理 matter
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    63
                )
            logP(
                "收到Matter消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                sendText(
                    sbn,
                    android_notification,
                    63,
                    8255
                )
            }
        } // 处理tumblr
        else if (pkgName == "com.tumblr") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    35
                )
            logP(
                "收到Tumblr消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    35,
                    8227
                )
            }
        } // 处理Youtube
        else if (pkgName == "com.google.android.youtube") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    36
                )
            logP(
                "收到Youtube消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    36,
                    8228
                )
            }
        } //处理Pinterest
        else if (pkgName == "com.pinterest") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    37
                )
            logP(
                "收到Pinterest消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    37,
                    8229
                )
            }
        } //处理Telegram
        else if (pkgName == "org.telegram.messenger") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    23
                )
            logP(
                "收到Telegram消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    23,
                    8215
                )
            }
        } //处理Tiktok
        else if (pkgName == "com.zhiliaoapp.musically" || pkgName == "com.ss.android.ugc.trill") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    38
                )
            logP(
                "收到Tiktok消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    38,
                    8230
                )
            }
        } //sms
        else if (smsPkgName.length > 0 && (pkgName.contains(smsPkgName)
                    || AppPackageConstant.smsPkgList.contains(pkgName))
        ) {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    1
                )
            logP(
                "收到SMS消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotification(
                    android_notification,
                    sbn,
                    false,
                    1,
                    8193
                )
            }
        } // whatsapp business
        else if (pkgName == "com.whatsapp.w4b") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    56
                )

            logP(
                "收到WhatsApp Business消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )

            if (supportNotification) {
                // WhatsApp Business uses the debouncing overload rather than the SDK analysis, and
                // its event type 8248 is what makes actionWhatsMessage read the text-line array.
                handleNotificationPost(sbn, 56, 8248)
            }
        } // 新浪微博
        else if (pkgName == "com.sina.weibo") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    96
                )

            logP(
                "收到新浪微博消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )

            if (supportNotification) {
                // From here to the end of the named apps, each branch sends through the debouncing
                // overload with its own protocol id and event type pair, such as 96 with 8288
                // here.
                handleNotificationPost(sbn, 96, 8288)
            }
        } // 淘宝
        else if (pkgName == "com.taobao.taobao") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    85
                )
            logP(
                "收到淘宝消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotificationPost(sbn, 85, 8277)
            }
        } // 阿里钉钉
        else if (pkgName == "com.alibaba.android.rimet") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    86
                )
            logP(
                "收到钉钉消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotificationPost(sbn, 86, 8278)
            }
        } // 阿里支付宝
        else if (pkgName == "com.eg.android.AlipayGphone") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    87
                )
            logP(
                "收到支付宝消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotificationPost(sbn, 87, 8279)
            }
        } // 今日头条新闻资讯
        else if (pkgName == "com.ss.android.article.news") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    88
                )
            logP(
                "收到今日头条消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotificationPost(sbn, 88, 8280)
            }
        } // 抖音
        else if (pkgName == "com.ss.android.ugc.aweme") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    95
                )
            logP(
                "收到抖音消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotificationPost(sbn, 95, 8287)
            }
        } // 天猫
        else if (pkgName == "com.tmall.wireless") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    89
                )
            logP(
                "收到天猫消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotificationPost(sbn, 89, 8281)
            }
        } // 京东
        else if (pkgName == "com.jingdong.app.mall") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    90
                )
            logP(
                "收到京东消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotificationPost(sbn, 90, 8282)
            }
        } // 拼多多
        else if (pkgName == "com.xunmeng.pinduoduo") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    91
                )
            logP(
                "收到拼多多消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotificationPost(sbn, 91, 8283)
            }
        } // 百度
        else if (pkgName == "com.baidu.searchbox") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    92
                )
            logP(
                "收到百度消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotificationPost(sbn, 92, 8284)
            }
        } // 美团
        else if (pkgName == "com.sankuai.meituan") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    93
                )
            logP(
                "收到美团消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotificationPost(sbn, 93, 8285)
            }
        } // 饿了么
        else if (pkgName == "me.ele") {
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    94
                )
            logP(
                "收到美团消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )
            if (supportNotification) {
                handleNotificationPost(sbn, 94, 8286)
            }
        } // 其他通知
        else if (AppPackageConstant.otherList.contains(pkgName)
            || pkgName.contains("email")
            || pkgName.contains("mail")
            || pkgName.contains("calendar")
            || pkgName.contains("incallui")
            || pkgName == "android"
            || pkgName.contains("com.android.server.telecom")
            || pkgName.contains("com.android.mms")
            || pkgName.contains("com.huawei.contacts")
            || NoticeAppUtil.calendarPkgNames.contains(pkgName)
        ) {
            // 	邮件  日历 及系统类通知不处理
        } else { // 	处理其他APP
            // Catch-all for unlisted apps, using capability 24 and event 8216 with otherApp set to
            // true.
            val supportNotification =
                NotificationPluginHelper.getInstance().deviceSupportAppV2Notification(
                    24
                )

            logP(
                "收到其他消息 flag=" + android_notification.flags
                        + ",supportNotification=" + supportNotification
            )

            // 电话应用的通知不处理
            if (!TextUtils.isEmpty(phonePkgName) && phonePkgName.contains(pkgName)) {
                return
            } else if (PHONE_LIST.contains(pkgName)) {
                return
            } else {
                if (supportNotification) {
                    handleNotification(
                        android_notification,
                        sbn,
                        true,
                        24,
                        8216
                    )
                } else {
                    return
                }
            }
        }
    }


    /**
     * Logs at once if notification access looks closed, then registers a callback with
     * NotificationSdk.reportException. The callback checks the permission again when it fires: if
     * it is closed, nothing is reported; if it is open and an exception is flagged, the helper is
     * told to report it. Any exception thrown while registering is printed and swallowed, so
     * onCreate continues.
     */
    private fun initNotificationException() {
        if (!isNotificationPermissionOpen(applicationContext)) {
            logP("通知栏的权限未开启，")
        }
        try {
            NotificationSdk.reportException(240, true, object : ExceptionCallback {
                override fun onNotificationException(exception: Boolean) {
                    if (!isNotificationPermissionOpen(applicationContext)) {
                        logP("通知栏的权限未开启，不提示")
                        return
                    }
                    if (exception) {
                        logP("通知异常")
                        NotificationPluginHelper.getInstance().notifyPermissionException()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the cached phone package, asking the helper whenever the cache is empty. It gives ""
     * when the helper has nothing, and this is the only place that fills mPhonePkgName.
     */
    val phonePkgName: String
        /**
         * b. 获取打电话APP Contact包名
         */
        get() {
            if (TextUtils.isEmpty(mPhonePkgName)) {
                mPhonePkgName = NotificationPluginHelper.getInstance().getPhonePkgName()
            }
            return mPhonePkgName ?: ""
        }

    /**
     * Deduplicates and delays sends for the apps routed here. After a flag filter, grouped
     * notifications are forwarded only when they carry the smallest sort key cached for their
     * group, and ungrouped ones only when their `when` is newer than the package's last forwarded
     * one. An accepted notification then passes a repeated-text check and a silent-channel check,
     * replaces any pending send for its package and is scheduled after mPredelay milliseconds.
     */
    private fun handleNotificationPost(sbn: StatusBarNotification, type: Int, v3type: Int) {
        var shouldPost = false
        val notification = sbn.notification ?: return

        var isWhatsApp = false
        val packageName = sbn.packageName
        // The first test already covers the WhatsApp Business package, so both WhatsApp variants
        // share this exact-value flag filter.
        if (packageName.contains("com.whatsapp")
            || packageName.contains("com.whatsapp.w4b")
        ) {
            var filterNotifications = false
            // Flags must equal these values exactly: 0, 8, 16 and 98 drop the notification, 640
            // keeps it, and any other value such as 24 also keeps it, because filterNotifications
            // starts false.
            if (notification.flags == 0) {
                logP("NotificationService: whatsapp 打电话出去")
                filterNotifications = true
            } else if (notification.flags == 8) {
                logP("guo lv 0x8")
                filterNotifications = true
            } else if (notification.flags == 16) {
                logP("NotificationService: whatsapp主动挂断电话或者超时挂断")

                filterNotifications = true
            } else if (notification.flags == 98) {
                logP("guo lv 0x8")
                filterNotifications = true
            } else if (notification.flags == 640) {
                logP("NotificationService: whatsapp 收到来电")
                filterNotifications = false
            }
            if (filterNotifications) {
                return
            }
            isWhatsApp = true
        } else {

            // Non-WhatsApp packages are dropped when their flags share any bit with
            // NOTIFICATION_FLAG_FILTER; Skype packages are exempt.
            if (!packageName.contains("com.skype")
                && !packageName.contains("com.skype.insiders")
                && (notification.flags and NOTIFICATION_FLAG_FILTER) != 0
            ) {
                logP("系统无效通知被过滤")
                return
            }
        }

        val groupKey = sbn.groupKey
        var sortKey = sbn.notification.sortKey

        logP("NotificationService: groupKey:$groupKey")
        // Telegram keeps a single cache entry for all its groups because its key stays the bare
        // package name; other apps get one entry per package plus group key.
        var cacheKey = packageName
        if (groupKey != null && groupKey.isNotEmpty()) {
            if (!TextUtils.equals(
                    "org.telegram.messenger",
                    packageName
                )
            ) {
                cacheKey = packageName + groupKey
            }
            logP("NotificationService: cacheKey:$cacheKey")
            try {
                val cacheSortKey = cachedMinSortKey[cacheKey]
                // Gmail posts when the cached sort key sorts after the new one: a cached "c"
                // against a new "a" posts. A null current sort key makes `!!` throw; the catch
                // below logs it, nothing is posted and the cache is left as it was.
                if (TextUtils.equals(
                        "com.google.android.gm",
                        sbn.packageName
                    )
                    || TextUtils.equals(
                        "com.google.android.gm.lite",
                        sbn.packageName
                    )
                ) {
                    if (cacheSortKey != null) {
                        val compare = cacheSortKey.compareTo(sortKey!!)
                        shouldPost = compare > 0
                    } else {
                        shouldPost = true
                    }
                    if (!shouldPost) {
                        // When not posting, the cached key is written back, so the cache keeps its
                        // old value rather than this notification's key.
                        sortKey = cacheSortKey
                    }
                    mPredelay = 600
                } else {
                    // 缓存中保留最小的 sortKey，只有当前通知就是最小值时才发送
                    var minSortKey = cacheSortKey
                    // First notification for this key: it always posts, with the longer 1200 ms
                    // delay. This branch leaves mPredelay at 1200 until another path changes it.
                    if (TextUtils.isEmpty(cacheSortKey) || cacheSortKey == null) {
                        mPredelay = 1200
                        minSortKey = sortKey
                    } else if (TextUtils.isEmpty(sortKey) || sortKey == null || cacheSortKey.compareTo(sortKey) > 0) {
                        minSortKey = sortKey
                    } else if (cacheSortKey.compareTo(sortKey) == 0 && TextUtils.equals(
                            packageName,
                            "org.telegram.messenger"
                        )
                    ) {
                        return
                    }
                    shouldPost = TextUtils.equals(minSortKey, sortKey)
                    sortKey = minSortKey
                }
                // Stores the winning minimum, or for Gmail the new or retained key, under the
                // cache key, so later notifications in the group are compared against it.
                cachedMinSortKey[cacheKey] = sortKey
            } catch (e: Exception) {
                logP("NotificationService: Exception" + e.message)
            }
        } else {
            // Ungrouped posts use a 300 ms delay and a timestamp check instead of sort keys. A
            // notification whose `when` equals the cached value is not newer and is dropped.
            mPredelay = 300
            val lastWhen =
                cachedNotificationWhen[sbn.packageName]
            if (lastWhen == null || sbn.notification.`when` > lastWhen) {
                shouldPost = true
            }
            logP(
                "NotificationService: lastWhen:" + lastWhen
                        + ":shouldpost:" + shouldPost
            )
        }

        if (shouldPost) {
            // For the WhatsApp Business event type this may refresh content from the
            // notification's text lines; for every other caller it returns false and leaves
            // content as it was.
            val iswhatArrayMessage = actionWhatsMessage(notification, v3type)
            logP("NotificationService: shouldPost true:iswhatArrayMessage$iswhatArrayMessage")
            val oldRunnable = cachedDelayRunnable[sbn.packageName]

            // A multi-line message whose joined text equals the last accepted text is dropped;
            // both strings must be non-empty for this check to apply.
            if (iswhatArrayMessage && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(
                    lastTextContent
                ) && content == lastTextContent
            ) {
                logP("NotificationService: guo lv  xiangtong ironing $content")
                return
            }
            if (isWhatsApp && !iswhatArrayMessage) {
                if (notification.channelId == null || notification.channelId.isEmpty()) {

                } else {
                    // For WhatsApp, a non-array notification on this channel is dropped, and a
                    // null or empty channel id goes on to be sent.
                    if ("silent_notifications_3" == notification.channelId) {
                        logP("  silent_notifications_3----------- return------")
                        return
                    }
                }
            }

            // lastTextContent takes whatever content holds, which for a non-array notification is
            // the text left by the last array message.
            lastTextContent = content
            // Only non-array notifications cancel the package's pending send. A multi-line message
            // leaves it queued, so both can run.
            if (oldRunnable != null && !iswhatArrayMessage) {
                logP("NotificationService: remove runnable")
                mDelayHandler.removeCallbacks(oldRunnable)
            }

            val runnable: Runnable = Runnable {
                logP("NotificationService: runnable执行")
                if (!iswhatArrayMessage) {
                    // After a non-array send runs, mPredelay is 0, so a later grouped notification
                    // whose branch does not set the delay is scheduled with no wait.
                    mPredelay = 0
                }

                sendText(sbn, notification, type, v3type)
            }


            logP("NotificationService: mPredelay:$mPredelay")
            // The newest runnable and `when` are cached per package even for grouped
            // notifications, so the next ungrouped check for the package compares against this
            // timestamp.
            mDelayHandler.postDelayed(runnable, mPredelay)
            cachedDelayRunnable[sbn.packageName] = runnable
            cachedNotificationWhen[sbn.packageName] = sbn.notification.`when`
        }
    }
}
