/*
 * Bridges phone-call handling on Android and the Flutter side over one MethodChannel named
 * ido_watch_call_reminder_plugin. Flutter pushes device and switch state in through onMethodCall,
 * and native code pushes call events and notices for the watch out through invokeMethod. Rejecting
 * a call runs a chain of fallbacks that stops at the first success. An SMS reply's outcome comes
 * back either through a BroadcastReceiver or, after 30 seconds, through a main-thread timeout
 * Handler; both share sendCallback and clear it after use. initChannel must run first, because
 * every outward message and every step that needs a context depends on what it sets.
 */
package ido.watch.call_reminder_plugin

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.telecom.TelecomManager
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.google.gson.Gson
import ido.watch.notification_plugin.NotificationPluginHelper
import ido.watch.notification_plugin.bean.NotificationPara
import ido.watch.notification_plugin.bean.V3MessageNotice
import ido.watch.call_reminder_plugin.utils.CallManager
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * 通话提醒插件辅助类
 * 管理与Flutter端的数据通信
 */
class CallReminderPluginHelper : MethodChannel.MethodCallHandler {

    /**
     * One eagerly created shared instance, so every caller reads and writes the same set of fields
     * below.
     */
    companion object {
        const val WHAT_INCOMING_CALL_SMS_REPLY = 0x02 // 来电短信回复消息代码
        /**
         * 30 * 1000 ms = 30 s; if no matching send result arrives within that time, the timer
         * reports false to Flutter.
         */
        const val SMS_REPLY_TIMEOUT_MILL = 30 * 1000L // 来信短信回复超时时长
        /**
         * Base broadcast action; reply appends "/<msgID>" so each send gets its own action string,
         * e.g. msgID 7 gives ACTION_SEND_SMS + "/7", which the receiver splits back apart.
         */
        const val ACTION_SEND_SMS = "com.vallelia.life.util.ACTION_SEND_SMS"

        @JvmField
        val instance = CallReminderPluginHelper()
        fun getInstance() = instance
        /**
         * Used by log so channel calls are posted to the main looper whatever thread log is called
         * from.
         */
        val mainHandler = Handler(Looper.getMainLooper())

        const val smsV3NoticeType = 0x00002001    // 短信的提醒类型
        const val smsV2NoticeType = 0x00000001    // 短信的事件类型（旧版）
        const val missedCallV2NoticeType = 0x0000203A  // 未接来电的提醒类型
    }


    // 应用的主Activity
    var mActivity: FlutterFragmentActivity? = null
    // ApplicationContext对象
    var mApplicationContext: Context? = null
    // 设备是否支持V3提醒
    var mSupportV3Notice: Boolean = false
    // 通知总开关是否打开
    var mNotificationSwitchOpen: Boolean = false
    // 设备是否已连接
    private var mDeviceConnected: Boolean = false
    // 设备支持的语言列表
    var mDeviceSupportLanguageCodeList: MutableList<Int> = mutableListOf()

    // 设备支持V3提醒但是是旧方案
    var mSupportOldV3Notice: Boolean = false
    // 本地未接来电开关
    var mMissCallSwitch: Boolean = false
    // 未接来电的蓝牙通知事件类型
    var mMissCallEventType: Int = 592
    // 最近一次来电的电话号码
    var mIncomingCallPhone: String = ""

    // 维护的MethodChannel类
    private var mMethodChannel: MethodChannel? = null

    /**
     * Holds the pending Flutter result of an SMS reply; the timeout handler and the send receiver
     * both read it, and each clears it and sets it to null, so whichever runs second finds nothing
     * to invoke.
     */
    var sendCallback: ((Boolean) -> Unit)? = null

    /**
     * 来电回复计时器
     * 超时后回调发送失败
     */
    private val mSmsReplyTimeoutTimer = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper SMS_REPLY_TIMEOUT_MILL after arming, unless the receiver or a
        // failed send removed the message first; it reports failure and drops the callback.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                WHAT_INCOMING_CALL_SMS_REPLY -> {
                    sendCallback?.invoke(false)
                    sendCallback = null
                }
            }
        }
    }


    /**
     * 发送结果监听
     * */
    private val mSmsSentReceiver = object : BroadcastReceiver() {
        // Handles the sent-status broadcast of a reply; resultCode is the value the SMS stack set
        // on the PendingIntent, and only Activity.RESULT_OK counts as success.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            log("action = $action")
            if (TextUtils.isEmpty(action)) return
            // contains rather than equals, because the registered action carries a "/msgID"
            // suffix.
            if (action!!.contains(ACTION_SEND_SMS)) {
                val actionArr = if (action.contains("/")) action.split("/") else emptyList<String>()
                // An action with exactly one "/" yields the id, e.g. ".../12" gives 12; no slash
                // or more than two parts gives -1, and a non-numeric suffix makes toInt throw.
                val msgId = if (actionArr.size == 2) actionArr[1].toInt() else -1
                val sendResult = resultCode == Activity.RESULT_OK
                log("发送结果：resultCode = $resultCode, replySuccess = $sendResult, msgId = $msgId ${sendCallback == null}")
                // The result is reported to Flutter and the timeout is cancelled for any reply id.
                sendCallback?.invoke(sendResult)
                mSmsReplyTimeoutTimer.removeMessages(WHAT_INCOMING_CALL_SMS_REPLY)
                // Cleared on every matching broadcast, so a later timeout finds no callback to
                // invoke.
                sendCallback = null
            }
        }
    }

    /**
     * 挂断电话（通过获取getITelephony方法）
     */
    private fun endCall(): Boolean {
        // First hang-up strategy: reflectively calls endCall on the object from
        // getTelephonyObject, falling back to endCall2 when that object is null or any step
        // throws; true means the invoke completed without throwing.
        return try {
            val iTelephony = getTelephonyObject(mApplicationContext!!)
            if (iTelephony != null) {
                val telephonyClass: Class<*> = iTelephony.javaClass
                val endCallMethod = telephonyClass.getMethod("endCall")
                endCallMethod.isAccessible = true
                endCallMethod.invoke(iTelephony)
                log("endCall() 拒接电话成功")
                true
            } else {
                endCall2()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            log("endCall() 拒接电话出现异常 e=$e")
            endCall2()
        }
    }

    /**
     * 挂断电话，（通过 telecomManager.endCall() 方法）
     */
    @SuppressLint("MissingPermission")
    private fun endCall2(): Boolean {
        // Second strategy: on API 28+ and only when hasPermission reports ANSWER_PHONE_CALLS, uses
        // TelecomManager.endCall; below API 28, without the permission, or on an exception it
        // falls through to endCall3.
        try {
            // API 28 及以上使用 TelecomManager 挂断
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val telecomManager = mApplicationContext!!.getSystemService(
                    Context.TELECOM_SERVICE
                ) as TelecomManager
                if (hasPermission(
                        mApplicationContext!!,
                        listOf(Manifest.permission.ANSWER_PHONE_CALLS)
                    )
                ) {
                    // The Boolean returned by TelecomManager.endCall is not checked, so true here
                    // means only that the request was issued.
                    telecomManager.endCall()
                    log("endCall2() 拒接电话成功")
                    return true
                }
            }
        } catch (e: Exception) {
            log("endCall2() 拒接电话异常 e=$e")
        }
        return endCall3()
    }

    // 另一个方案：通过 endCallForSubscriber 挂断
    private fun endCall3(): Boolean {
        // Last strategy: with no application context it gives up at once with false.
        val context = mApplicationContext ?: return false
        val iTelephony = getTelephonyObject(context)
        val clazz = iTelephony?.javaClass
        if (clazz == null) {
            log("endCall3() 拒接电话失败 clazz=null")
            return false
        }
        try {
            // Scans subscription ids 0 through 19 with the int overload and returns true at the
            // first id that reports success; if every id returns false the method ends with false.
            val endCallMethod = clazz.getMethod("endCallForSubscriber", Int::class.java)
            endCallMethod.isAccessible = true
            // 依次尝试各个 subId
            (0 until 20).forEach {
                val value = endCallMethod.invoke(iTelephony, it) as Boolean
                if (value) {
                    log("endCall3() 拒接电话成功")
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            log("endCall3() 拒接电话异常 e=$e")
            try {
                // Reached when the int overload is missing or an invoke throws; the same 0–19 scan
                // is retried through an overload declared with a long parameter.
                val endCallMethod = clazz.getMethod("endCallForSubscriber", Long::class.java)
                endCallMethod.isAccessible = true
                // 依次尝试各个 subId
                (0 until 20).forEach {
                    val value = endCallMethod.invoke(iTelephony, it) as Boolean
                    if (value) {
                        log("endCall3() 拒接电话成功-----22222")
                        return true
                    }
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
                log("endCall3() 拒接电话异常-----22222 e=$e")
            }
        }
        return false
    }

    @SuppressLint("SoonBlockedPrivateApi")
    private fun getTelephonyObject(context: Context): Any? {
        return try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val getITelephonyMethod =
                telephonyManager.javaClass.getDeclaredMethod("getITelephony")
            getITelephonyMethod.isAccessible = true
            getITelephonyMethod.invoke(telephonyManager)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * 通过 getITelephony() 返回的 Object 对象，
     * 接听电话
     */
    private fun receiveCall(): Boolean {
        // Answers a ringing call by reflectively invoking answerRingingCall on the
        // getTelephonyObject result; unlike hang-up there is no fallback, so a null object or any
        // exception gives false to Flutter.
        return try {
            val iTelephony: Any? = getTelephonyObject(mApplicationContext!!)
            if (iTelephony != null) {
                val telephonyClass: Class<*> = iTelephony.javaClass
                val endCallMethod = telephonyClass.getMethod("answerRingingCall")
                endCallMethod.isAccessible = true
                endCallMethod.invoke(iTelephony)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 拒绝来电，统一用此方法
     */
    private fun refusedCall(): Boolean {
        // Single entry for rejecting a call: tries CallManager.endCall first and only when it
        // returns false runs the endCall, endCall2, endCall3 chain, returning whatever that chain
        // returns.
        val context = mApplicationContext ?: return false
        val refuse = CallManager.endCall(context)
        if (refuse) {
            log( "CallManager 挂断电话")
        } else {
            return endCall()
        }
        return true
    }

    /**
     * 注册发送消息的回调
     */
    private fun registerMsgReplyResultReceiver(context: Context, action: String) {
        // Unregistering first keeps the one receiver bound only to the newest action; the
        // exception thrown when it was never registered is swallowed so the first reply still
        // proceeds.
        try {
            context.unregisterReceiver(mSmsSentReceiver)
        } catch (ex: Exception) {
            //do noting
        }
        // The filter matches only the action built for the current msgID, so a broadcast carrying
        // a different id is not delivered here.
        context.registerReceiver(
            mSmsSentReceiver, IntentFilter(action),
            Context.RECEIVER_EXPORTED
        )
    }

    /**
     * 回复来电短信
     */
    private fun reply(msgID:Int,phoneNumber: String, autoReplyContents: String): Boolean {
        try {
            // Example: msgID 5 gives ACTION_SEND_SMS + "/5", used both for the receiver filter and
            // for the broadcast Intent below, so the two always match.
            val action = "$ACTION_SEND_SMS/$msgID"
            registerMsgReplyResultReceiver(mApplicationContext!!, action)
            // API 31 and above require a mutability flag on a PendingIntent, so FLAG_IMMUTABLE is
            // used there; older versions use FLAG_ONE_SHOT.
            val flag =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_ONE_SHOT
            val sentIntent =
                PendingIntent.getBroadcast(mApplicationContext!!, msgID, Intent(action), flag)
            log( "reply $autoReplyContents to $phoneNumber")
            // Only a sent intent is supplied, no delivery intent; true here means the message was
            // handed to SmsManager, while the real outcome arrives later at mSmsSentReceiver.
            SmsManager.getDefault().sendTextMessage(phoneNumber, null, autoReplyContents, sentIntent, null)
            return true
        } catch (ex: Exception) {
            ex.printStackTrace()
            log( "reply failed: $ex")
            return false
        }
    }

    /**
     * 回复来电短信
     */
    private fun replyIncomingCallMsg(msgId:Int,replyContent: String, callback: ((Boolean) -> Unit)) {
        // Sends replyContent to the last incoming number and answers callback at most once:
        // immediately false on a missing context, an empty number or a failed permission check,
        // otherwise later through the receiver or the timeout.
        log("reply 开始回复短信 mIncomingCallPhone = $mIncomingCallPhone")
        if (mApplicationContext == null || mIncomingCallPhone.isEmpty()) {
            callback(false)
            log("reply mApplicationContext = $mApplicationContext mIncomingCallPhone = $mIncomingCallPhone")
            return
        }
        if (!checkPermission(
                mApplicationContext!!,
                arrayOf(
                    Manifest.permission.SEND_SMS,
                    Manifest.permission.RECEIVE_SMS
                )
            )
        ) {
            callback(false)
            log("reply 未授权")
            return
        }
        // A reply still pending is answered false. The callback and the timeout are armed before
        // sending, so a fast result broadcast already finds sendCallback set.
        sendCallback?.invoke(false)
        mSmsReplyTimeoutTimer.removeMessages(WHAT_INCOMING_CALL_SMS_REPLY)
        sendCallback = callback
        mSmsReplyTimeoutTimer.sendEmptyMessageDelayed(WHAT_INCOMING_CALL_SMS_REPLY, SMS_REPLY_TIMEOUT_MILL)
        val replySuccess = reply(msgId, mIncomingCallPhone, replyContent)
        log( "replySuccess status => $replySuccess")
        // When the send throws, the timer is cancelled and failure is reported at once, so Flutter
        // is not kept waiting 30 seconds.
        if (!replySuccess) {
            mSmsReplyTimeoutTimer.removeMessages(WHAT_INCOMING_CALL_SMS_REPLY)
            callback(false)
            sendCallback = null
        }
    }


    /**
     * 更新设备连接状态
     * @param connected 是否连接
     */
    private fun updateDeviceConnectedState(connected: Boolean): Boolean {
        mDeviceConnected = connected
        return true
    }

    /**
     * 更新设备支持的语言了列表
     * @param languageCodeList 设备支持的语言code列表
     */
    private fun updateDeviceSupportLanguageCodeList(languageCodeList: List<Int>): Boolean {
        log("开始更新设备支持的语言列表 languageCodeList=$languageCodeList")
        // Replaces the list rather than appending; an empty input leaves it empty, which also
        // removes the default code added in initChannel.
        mDeviceSupportLanguageCodeList.clear()
        if (languageCodeList.isNotEmpty()) mDeviceSupportLanguageCodeList.addAll(languageCodeList)
        return true
    }

    /**
     * 更新未接来电的蓝牙消息事件类型
     * @param eventType 未接来电蓝牙消息事件类型
     */
    private fun updateMissCallEventType(eventType: Int): Boolean {
        log("更新未接来电事件类型 eventType=$eventType")
        mMissCallEventType = eventType
        return true
    }

    /**
     * 更新本地未接来电开关
     * @param open true：本地未接来电提醒
     */
    private fun updateMissCallSwitch(open: Boolean): Boolean {
        log("更新本地未接来电开关 open=$open")
        mMissCallSwitch = open
        return true
    }

    /**
     * 更新是否支持旧的V3提醒
     * @param supportOldNotice true：支持旧的V3提醒
     */
    private fun updateSupportOldNotice(supportOldNotice: Boolean): Boolean {
        log("更新设备是否支持旧的V3提醒 supportOldNotice=$supportOldNotice")
        mSupportOldV3Notice = supportOldNotice
        return true
    }


    /**
     * Called when the engine attaches: creates the channel, routes Flutter calls to onMethodCall
     * and stores the application context used by call control and SMS. It adds 1 to the language
     * list on each call, so repeated attachment appends another 1 until Flutter sends a new list.
     */
    fun initChannel(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        mDeviceSupportLanguageCodeList.add(1)
        mMethodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "ido_watch_call_reminder_plugin")
        mMethodChannel?.setMethodCallHandler(this)
        mApplicationContext = flutterPluginBinding.applicationContext
    }


    /**
     * 写platform日志文件
     */
    fun log(message: String) {
        // Posted to the main looper and sent to Flutter as write_platform_log; before initChannel
        // the channel is null and the message is dropped.
        mainHandler.post {
            mMethodChannel?.invokeMethod("write_platform_log", "通话日志: $message")
        }
    }

    /**
     * 通知消息来电
     */
    fun notifyCallInCome(phoneNum: String, contactName: String) {
        log("来电了 phoneNum=$phoneNum,contactName=$contactName")
        // Stored so a later msg_in_call_reply texts this number; this is the only place it is set,
        // so a reply always goes to the most recent caller.
        mIncomingCallPhone = phoneNum
        val dataList = hashMapOf<String, Any?>(
            "phoneNum" to phoneNum,
            "contactName" to contactName
        )
        mMethodChannel?.invokeMethod("notify_call_income", dataList)
    }

    /**
     * 通知用户已挂断电话
     */
    fun notifyEndCall() {
        log("用户挂断了电话")
        mMethodChannel?.invokeMethod("notify_end_call", null)
    }

    /**
     * 通知漏接来电
     */
    fun notifyMissedCall() {
        log("有漏接来电")
        mMethodChannel?.invokeMethod("notify_missed_call", null)
    }

    /**
     * Dispatches Flutter requests by method name; arguments are cast directly, so a value of the
     * wrong type throws ClassCastException out of the handler, and a name not listed receives no
     * result.
     */
    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        log("onMethodCall method=${methodCall.method}")
        when (methodCall.method) {
            "update_device_support_language_code_list" -> {
                val languageCodeList = (methodCall.arguments as List<*>).map { it as Int }
                updateDeviceSupportLanguageCodeList(languageCodeList)
                result.success(true)
            }
            "update_miss_call_event_type" -> {
                val missCallEventType = methodCall.arguments as Int
                updateMissCallEventType(missCallEventType)
                result.success(true)
            }
            "update_miss_call_switch_state" -> {
                val missCallSwitchOpen = methodCall.arguments as Boolean
                updateMissCallSwitch(missCallSwitchOpen)
                result.success(true)
            }
            "support_old_v3_notice" -> {
                val supportOldV3Notice = methodCall.arguments as Boolean
                updateSupportOldNotice(supportOldV3Notice)
                result.success(true)
            }
            "msg_in_call_reply" -> {
                // sms_id is read as a Number so either an int or a long from Dart is accepted;
                // both keys are required, and a missing one throws here.
                val msgID = methodCall.argument<Number>("sms_id")!!.toInt()
                val msgContent = methodCall.argument<String>("sms_content")!!
                // result is answered asynchronously from the callback, after the sent broadcast or
                // the 30 s timeout, or at once on an early failure.
                replyIncomingCallMsg(msgID,msgContent) {
                    result.success(it)
                }
            }
            "receive_call" -> {
                result.success(receiveCall())
            }
            "refused_call" -> {
                result.success(refusedCall())
            }
            "update_device_connected" -> {
                result.success(updateDeviceConnectedState(methodCall.arguments as Boolean))
            }
            "support_v3_notice" -> {
                mSupportV3Notice = methodCall.arguments as Boolean
                result.success(true)
            }
            "update_notification_master_switch" -> {
                mNotificationSwitchOpen = methodCall.arguments as Boolean
                result.success(true)
            }
            "send_v3_new_message" -> {
            }
            "reset_config" -> {
                DeviceAssistController.getInstance().initConfig()
                result.success(true)
            }
        }
    }

    /**
     * 读取来电提醒开关状态
     */
    fun readCallReminderSwitchState(open: ((Boolean) -> Unit)) {
        // Asks Flutter for the call reminder switch; a non-Boolean reply, an error or a missing
        // handler all become false, so once the channel exists open receives one value per
        // request.
        mMethodChannel?.invokeMethod(
            "read_call_reminder_switch_state",
            null,
            object : MethodChannel.Result {
                override fun success(result: Any?) {
                    log("readCallReminderSwitchState 读取来电提醒开关状态 result=$result")
                    // The notification listener hands posts to the notification SDK while it is on.
                    NotificationPluginHelper.instance.mCallReminderOpen = result == true
                    if (result is Boolean) {
                        open.invoke(result)
                    } else {
                        open.invoke(false)
                    }
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    log("readCallReminderSwitchState 读取来电提醒开关状态 异常 errorCode=$errorCode,errorMessage=$errorMessage,errorDetails=$errorDetails")
                    open.invoke(false)
                }

                override fun notImplemented() {
                    log("readCallReminderSwitchState 读取来电提醒开关状态 客户端未实现")
                    open.invoke(false)
                }
            }
        )
    }

    /**
     * 查询是否开启了短信通知开关
     */
    fun readSmsSwitchState(open: ((Boolean) -> Unit)) {
        // Same reply mapping as readCallReminderSwitchState: non-Boolean, error and
        // not-implemented all become false.
        mMethodChannel?.invokeMethod(
            "read_sms_switch_state", null,
            object : MethodChannel.Result {
                override fun success(result: Any?) {
                    log("readSmsSwitchState 查询是否开启了短信通知开关 result=$result")
                    if (result is Boolean) {
                        open.invoke(result)
                    } else {
                        open.invoke(false)
                    }
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    log("readSmsSwitchState 查询是否开启了短信通知开关 异常 errorCode=$errorCode,errorMessage=$errorMessage,errorDetails=$errorDetails")
                    open.invoke(false)
                }

                override fun notImplemented() {
                    log("readSmsSwitchState 查询是否开启了短信通知开关 客户端未实现")
                    open.invoke(false)
                }
            }
        )
    }

    /**
     * 读取设备是否支持来电漏接提醒
     */
    fun readSupportMissedCall(support: ((Boolean) -> Unit)) {
        // Same mapping again; any reply other than a Boolean reports no support.
        mMethodChannel?.invokeMethod(
            "read_support_missed_call", null,
            object : MethodChannel.Result {
                override fun success(result: Any?) {
                    log("读取设备是否支持来电漏接提醒 result=$result")
                    if (result is Boolean) {
                        support.invoke(result)
                    } else {
                        support.invoke(false)
                    }
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    log("读取设备是否支持来电漏接提醒异常 errorCode=$errorCode,errorMessage=$errorMessage,errorDetails=$errorDetails")
                    support.invoke(false)
                }

                override fun notImplemented() {
                    log("读取设备是否支持来电漏接提醒 客户端不支持")
                    support.invoke(false)
                }
            }
        )
    }

    /**
     * 释放mMethodChannel资源
     */
    fun release() {
        // Detaches the handler, unregisters the SMS result receiver and drops the context and
        // activity but keeps mMethodChannel, so outward invokeMethod calls still reach the old
        // channel, while steps that need the context return false.
        mMethodChannel?.setMethodCallHandler(null)
        try {
            mApplicationContext?.unregisterReceiver(mSmsSentReceiver)
        } catch (ex: Exception) {
            //do noting
        }
        mApplicationContext = null
        mActivity = null
    }

    /**
     * 发送通知到设备 V3提醒
     * */
    fun sendNotification2Device(
        type: Int,
        v3Type: Int,
        contact: String,
        phoneNumber: String,
        body: String
    ) {
        // V3-capable devices get a send_v3_notice map built from a V3MessageNotice carrying
        // v3Type; other devices get send_v2_notice keyed by type, name, number and content.
        if (mSupportV3Notice) {
            // V3 通知类型
            val v3Notice = V3MessageNotice().also { notice ->
                notice.evtType = v3Type
                notice.contact = contact
                notice.phoneNumber = phoneNumber
                notice.dataText = body
            }
            // Nullable text fields become empty strings, so the map sent over the channel never
            // holds null for them.
            val v3Map = mapOf(
                "evtType" to v3Notice.evtType,
                "supportAnswering" to v3Notice.supportAnswering,
                "supportMute" to v3Notice.supportMute,
                "supportHangUp" to v3Notice.supportHangUp,
                "contact" to v3Notice.contact.orEmpty(),
                "phoneNumber" to v3Notice.phoneNumber.orEmpty(),
                "dataText" to v3Notice.dataText.orEmpty(),
                "msgID" to v3Notice.msgID,
            )
            log( "准备发送旧的事件提醒1 map=$v3Map")
            mMethodChannel?.invokeMethod("send_v3_notice", v3Map)
        } else {
            // A LinkedHashMap keeps the keys in the order type, name, number, content in the
            // encoded map.
            val plugMap: LinkedHashMap<String, Any> = linkedMapOf(
                "type" to type,
                "name" to contact.ifEmpty { "" },
                "number" to phoneNumber.ifEmpty { "" },
                "content" to body.ifEmpty { "" },
            )
            mMethodChannel?.invokeMethod("send_v2_notice", plugMap)
        }
    }

    /**
     * 发送通知到设备 V2提醒
     * */
    fun sendV2Notice(valueMap: MutableMap<String, Any>) {
        mMethodChannel?.invokeMethod("send_v2_notice", valueMap)
    }

    /**
     * 发送通知到设备 V3动态消息
     * */
    fun sendV3DongMessage(message: NotificationPara,missedCall: Boolean = false): Boolean {
        // Flattens a NotificationPara into a map for send_v3_dong_message, with items sent as a
        // JSON string rather than a list and null text fields sent as empty strings; it returns
        // true without waiting for Flutter.
        val map = linkedMapOf<String, Any>()
        map["evt_type"] = message.evt_type
        map["notify_type"] = message.notify_type
        map["msg_id"] = message.msg_ID

        // 构建新的items列表，确保name字段不为null
        val newItems = mutableListOf<Map<String, Any?>>()
        message.items.forEach { item ->
            newItems.add(mapOf(
                "language" to item.language,
                "name" to (item.name ?: "")  // 确保name字段不为null
            ))
        }
        log("oSize=${message.items.size},mewSize=${newItems.size}")
        // Gson serializes the rebuilt list as a JSON array of objects with language and name keys,
        // so Flutter must decode this string to read the items.
        val json = Gson().toJson(newItems)      // 将 items 列表转成 json数组
        map["items"] = json
        map["app_items_len"] = message.app_items_len


        map["contact"] = (message.contact ?: "")
        map["phone_number"] = (message.phone_number ?: "")
        map["msg_data"] = (message.msg_data ?: "")
        map["missed_call"] = missedCall
        log("V3动态消息发送成功 map=$map")
        mMethodChannel?.invokeMethod("send_v3_dong_message",map)
        return true
    }

    /**
     * Sends an already built notice using the same keys and empty-string defaults as the V3 branch
     * of sendNotification2Device, so both reach Flutter in one shape.
     */
    fun sendV3Notice(messageNotice: V3MessageNotice) {
        val v3Map = mapOf(
            "evtType" to messageNotice.evtType,
            "supportAnswering" to messageNotice.supportAnswering,
            "supportMute" to messageNotice.supportMute,
            "supportHangUp" to messageNotice.supportHangUp,
            "contact" to messageNotice.contact.orEmpty(),
            "phoneNumber" to messageNotice.phoneNumber.orEmpty(),
            "dataText" to messageNotice.dataText.orEmpty(),
            "msgID" to messageNotice.msgID,
        )
        log( "准备发送旧的事件提醒2 map=$v3Map")
        mMethodChannel?.invokeMethod("send_v3_notice", v3Map)
    }

    /**
     * 更新Activity对象
     */
    fun updateActivity(activityBinding: ActivityPluginBinding?) {
        // The nullable cast lets a null binding clear mActivity, while an activity of another type
        // throws ClassCastException; config is initialised only when an activity is present.
        mActivity = activityBinding?.activity as FlutterFragmentActivity?
        if (mActivity != null) {
            DeviceAssistController.getInstance().initConfig()
        }
    }

}
