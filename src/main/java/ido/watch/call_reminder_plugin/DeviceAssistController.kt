/*
 * Watches the phone's call state and the SMS inbox and turns those events into notifications for a
 * connected device through the CallReminderPluginHelper singleton, whose application context must
 * be set before anything here runs. initConfig creates the TelephonyManager and the call listener
 * once and registers the listener only when phone permission is granted; release undoes that
 * registration and drops pending main-thread work. Each call-state event reaches
 * MyPhoneStateListener, which hands it to handleCallReminder when the call reminder switch reads
 * true, and on a ringing-to-idle change schedules a delayed check that may lead to sendMissedCall.
 * SMS changes reach getSmsFromPhone through SmsObserver, which forwards the newest unread inbox
 * message once per distinct message date.
 */
package ido.watch.call_reminder_plugin

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import ido.watch.notification_plugin.bean.NotificationPara
import ido.watch.notification_plugin.bean.V3MessageNotice
import kotlin.math.max
import app.notify.NotificationSdk

/**
 * Description：设备助手
 */
class DeviceAssistController {
    companion object {
        /**
         * Created eagerly, so getInstance always returns this same object.
         */
        private val mInstance = DeviceAssistController()
        fun getInstance(): DeviceAssistController {
            return mInstance
        }

        /**
         * Previous call state, compared with the new one to spot a RINGING followed directly by
         * IDLE; it starts at 0, the value of CALL_STATE_IDLE, and only changes while both the
         * missed-call and notification switches are on.
         */
        private var lastCallState: Int = 0

    }

    /**
     * True from a RINGING state until the next IDLE or OFFHOOK; handleCallReminder uses it to send
     * end-of-call messages only for calls that actually rang.
     */
    private var mComingPhone: Boolean = false
    /**
     * Keeps initConfig from registering the listener twice; it goes back to false when
     * registration throws and when the listener is removed.
     */
    private var isRegisterPhone = false
    private var mTelephonyManager: TelephonyManager? = null
    private var mPhoneStateListener: PhoneStateListener? = null
    private var mSmsObserver: SmsObserver? = null
    private val mSmsUri: Uri = Uri.parse("content://sms/")
    private val mSmsInbox: Uri = Uri.parse("content://sms/inbox")
    private var isRegisterSms = false
    /**
     * Main-looper handler that runs SMS reads; release clears every message still queued on it.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())
    private var mHasFirstRegisterPhone = false
    private var isSendCall: Boolean = false
    /**
     * Kept apart from mHandler so that a new missed-call check can cancel only the previous
     * missed-call check.
     */
    private val noCallHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Cache of language-and-name pairs built by getAppNames on first use and reused after that.
     */
    private val mMissCallNameList: MutableList<AppNameBean> = ArrayList()

    @SuppressLint("MissingPermission")
    private inner class MyPhoneStateListener : PhoneStateListener() {
        @Deprecated("Deprecated in Java")
        override fun onCallStateChanged(state: Int, number: String?) {
            super.onCallStateChanged(state, number)
            // Android gives the number with RINGING only: IDLE and OFFHOOK belong to the call that rang last.
            val incomingNumber = if (number.isNullOrEmpty() && state != TelephonyManager.CALL_STATE_RINGING)
                CallReminderPluginHelper.getInstance().mIncomingCallPhone else number
            // An event without a number is only logged, together with the phone-permission result,
            // and changes no state, so lastCallState keeps its previous value.
            if (incomingNumber.isNullOrEmpty()) {
                val hasPermission =
                    hasPermission(CallReminderPluginHelper.getInstance().mApplicationContext!!, getPhonePermission())
                saveLog(
                    "接收到电话状态变化onCallStateChanged ：TelephonyManager   State = $state incomingNumber=${
                        incomingNumber ?: "null"
                    }， hasPhonePermission = $hasPermission"
                )
                return
            }
            CallReminderPluginHelper.getInstance().mIncomingCallPhone = incomingNumber
            saveLog(
                "接收到电话状态变化onCallStateChanged ：TelephonyManager   State = $state incomingNumber=$incomingNumber context=${CallReminderPluginHelper.getInstance().mApplicationContext},lastCallState=$lastCallState," +
                        "${CallReminderPluginHelper.getInstance().mMissCallSwitch}"
            )
            // Stays empty when there is no context; the delayed missed-call task captures whatever
            // value it holds at this point.
            var contactName = ""
            if (CallReminderPluginHelper.getInstance().mApplicationContext != null) {
                contactName = getContactNameFromPhoneBook(CallReminderPluginHelper.getInstance().mApplicationContext!!, incomingNumber!!)
            }
            // handleCallReminder runs only if the stored call reminder switch comes back true in
            // this callback.
            CallReminderPluginHelper.getInstance().readCallReminderSwitchState { originSwitch ->
                if (originSwitch) {
                    handleCallReminder(state, incomingNumber)
                }
            }
            if (CallReminderPluginHelper.getInstance().mMissCallSwitch) {
                if (CallReminderPluginHelper.getInstance().mNotificationSwitchOpen) {
                    // A call only counts as unanswered when IDLE follows RINGING directly; for
                    // RINGING, OFFHOOK, IDLE the previous state is OFFHOOK, so no check is
                    // scheduled.
                    if (lastCallState == TelephonyManager.CALL_STATE_RINGING && state == TelephonyManager.CALL_STATE_IDLE) {
                        // Clearing first means that several quick ringing-to-idle changes produce
                        // a single check.
                        noCallHandler.removeCallbacksAndMessages(null)
                        // The check runs one second after the IDLE event and calls sendMissedCall
                        // only when getMissCallCountNew returns more than zero.
                        noCallHandler.postDelayed(
                            {
                                val missFirst = getMissCallCountNew(CallReminderPluginHelper.getInstance().mApplicationContext!!)
                                saveLog("支持来电挂断提醒---2 $missFirst")
                                if (missFirst > 0) {
                                    sendMissedCall(incomingNumber, contactName)
                                }
                            },
                            1000
                        )
                    }
                    lastCallState = state
                }
            }
        }
    }

    /**
     * Acts only while the notification switch is on and the stored SMS switch reads true; the read
     * is posted to mHandler and any exception it throws is caught and printed there.
     */
    inner class SmsObserver(handler: Handler) : ContentObserver(handler) {


        override fun onChange(selfChange: Boolean) {
            if (!CallReminderPluginHelper.getInstance().mNotificationSwitchOpen) {
                return
            }
            CallReminderPluginHelper.getInstance().readSmsSwitchState { originSwitch ->
                if (originSwitch) {
                    mHandler.post {
                        try {
                            getSmsFromPhone()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        }
    }

    /**
     * Needs the application context and READ_SMS, and returns quietly without either; each message
     * is forwarded at most once, keyed by its date.
     */
    fun getSmsFromPhone() {
        if (CallReminderPluginHelper.getInstance().mApplicationContext == null) {
            return
        }

        // Column order matters: the reads below use index 0 for body, 1 for address and 4 for
        // date.
        val projection = arrayOf("body", "address", "person", "read", "date", "_id")
        if (!hasPermission(
                CallReminderPluginHelper.getInstance().mApplicationContext!!,
                listOf(Manifest.permission.READ_SMS)
            )
        ) {
            return
        }
        // read=0 and type=1 select unread received messages, and the "limit 1" added to the sort
        // order keeps only the newest one, so moveToLast lands on that row.
        val cur: Cursor? = CallReminderPluginHelper.getInstance().mApplicationContext!!.contentResolver.query(
            mSmsInbox,
            projection,  // Which columns to return
            "read=? and type=?",  // WHERE clause.
            arrayOf("0", "1"),  // WHERE clause value substitution
            "date desc limit 1" // Sort order.
        )

        if (cur == null) {
            return
        } else {
            if (cur.count <= 0) {
                saveLog("没有未读短信.....")
                cur.close()
                return
            }
        }

        var number = ""
        // These starting values are kept only if the cursor cannot move to a row.
        var body = "0438"
        var date: Long = 0
        if (cur.moveToLast()) {
            number = cur.getString(1)
            body = cur.getString(0)
            date = cur.getLong(4)
            saveLog(
                "date:${date}; lastDate:${lastDate}; body:${body}"
            )
        }
        cur.close()
        // Deduplicates repeated change callbacks: the first one moves lastDate from -1 to the
        // message date D, and a second one for the same row finds D equal to lastDate and returns.
        if (lastDate == date) {
            return
        }
        lastDate = date
        val currDate = System.currentTimeMillis()
        // Age of the message in whole seconds, used only in the log; a message dated 10,500 ms
        // before now gives 10.
        val ddd = (currDate - date) / 1000
        saveLog("date:${date}; currDate:${currDate}; ddd:${ddd}")

        // Falls back to the raw number when the phone book returns an empty name.
        var contactName = getContactNameFromPhoneBook(CallReminderPluginHelper.getInstance().mApplicationContext!!, number)
        contactName = if (contactName == "") {
            number
        } else {
            contactName
        }
        CallReminderPluginHelper.getInstance().sendNotification2Device(1, 8193, contactName, number, body)
    }

    /**
     * Starts at -1 so the first message read never matches it.
     */
    private var lastDate: Long = -1

    /**
     * Turns call-state changes into incoming, ended and missed call messages for the device; it
     * runs only when the call reminder switch is on.
     */
    private fun handleCallReminder(state: Int, incomingNumber: String?) {
        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> {
                saveLog("空闲")
                // An answered call already cleared mComingPhone at OFFHOOK, so only an unanswered
                // ring reaches this branch, where readSupportMissedCall decides between a
                // missed-call and an end-call message.
                if (mComingPhone){
                    mComingPhone = false
                    CallReminderPluginHelper.getInstance()
                        .readSupportMissedCall { mSupportMissedCall ->
                            if (mSupportMissedCall) {
                                CallReminderPluginHelper.getInstance().notifyMissedCall()
                            } else {
                                CallReminderPluginHelper.getInstance().notifyEndCall()
                            }
                        }
                }

                // Sent on every IDLE, whether or not a call was ringing.
                NotificationSdk.notifyPhoneState(0)
            }
            TelephonyManager.CALL_STATE_RINGING -> {
                mComingPhone = true
                //没有接听电话 去获取联系人
                saveLog("来电 incomingNumber = $incomingNumber contactName")
                // The contact lookup is asynchronous; its callback passes the number and name it
                // found to notifyCallInCome.
                NotificationSdk.queryPhone(1, incomingNumber) { contactName: String, contactNumber: String ->
                    CallReminderPluginHelper.getInstance().notifyCallInCome(contactNumber, contactName)
                }
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                saveLog("摘机")
                // Answering a ringing call ends the incoming-call alert once and clears the flag,
                // so the later IDLE sends nothing more for it.
                if (mComingPhone) {
                    mComingPhone = false
                    CallReminderPluginHelper.getInstance().notifyEndCall()
                }
                isSendCall = true
                NotificationSdk.notifyPhoneStateChecked(2)
            }
        }
    }


    /**
     * Chooses one of three message formats from the helper's flags: the NotificationPara form when
     * mSupportV3Notice is set, V3MessageNotice when mSupportOldV3Notice is set, and otherwise a V2
     * parameter map. The missed-call switch is checked again because this runs one second after
     * the check was scheduled.
     */
    private fun sendMissedCall(incomingNumber: String, contactName: String) {
        if (CallReminderPluginHelper.getInstance().mMissCallSwitch) {
            if (CallReminderPluginHelper.getInstance().mSupportV3Notice) {
                val v3MessageNotice = NotificationPara()
                v3MessageNotice.notify_type = CallReminderPluginHelper.getInstance().mMissCallEventType
                v3MessageNotice.contact = contactName
                v3MessageNotice.phone_number = incomingNumber
                v3MessageNotice.evt_type = 1

                val listStringName = getAppNames()
                // Always at least one item: three cached names give three items copied in order,
                // while an empty list gives one item with language 1 and an empty name.
                val len = max(1, listStringName.size)
                v3MessageNotice.app_items_len = len

                val hasName = !listStringName.isNullOrEmpty()
                // Read only when hasName is false, and then it is always empty.
                val defaultName = if (hasName) listStringName[listStringName.size - 1].name else ""
                v3MessageNotice.items = ArrayList()
                for (i in 0 until len) {
                    val item = NotificationPara.AppNames()
                    if (hasName) {
                        // The first and second components hold the language code and name that
                        // getAppNames put into each AppNameBean.
                        val language = listStringName.get(i).component1()
                        item.language = language
                        item.name = listStringName.get(i).component2()
                    } else {
                        item.language = i + 1
                        item.name = defaultName
                    }
                    v3MessageNotice.items.add(item)
                }
                saveLog("发送提醒内容 sendNotification2DeviceV3 v3MessageNotice = $v3MessageNotice")


                CallReminderPluginHelper.getInstance().sendV3DongMessage(v3MessageNotice, true)
            }
            else {
                if (CallReminderPluginHelper.getInstance().mSupportOldV3Notice) {
                    val v3MessageNotice = V3MessageNotice()
                    v3MessageNotice.evtType = 0x203A
                    v3MessageNotice.contact = contactName
                    v3MessageNotice.phoneNumber = incomingNumber
                    CallReminderPluginHelper.getInstance().sendV3Notice(v3MessageNotice)
                } else {
                    // LinkedHashMap keeps the keys in the order they are added.
                    val params: MutableMap<String, Any> = LinkedHashMap()
                    params["type"] = 0x203A;
                    params["name"] = if (contactName.isEmpty()) "" else contactName
                    params["number"] = if (incomingNumber.isEmpty()) "" else incomingNumber
                    params["content"] = ""
                    CallReminderPluginHelper.getInstance().sendV2Notice(params)
                }
            }
        }
    }





    /**
     * Builds one name per device-supported language from the string-array resource "miss_call".
     * Once the cache holds entries, the same mutable list is returned on every call.
     */
    private fun getAppNames(): List<AppNameBean> {
        // 已加载过则直接复用
        if (mMissCallNameList.isNotEmpty()) {
            return mMissCallNameList
        }
        val stringArray = getStringArray()
        for (item in stringArray){
            println("获取AppName 名称= $item")
        }
        saveLog("获取AppName = ${stringArray.size}")
        val defaultName =  if (stringArray.isNotEmpty())
       stringArray[0] as String
        else ""
        for (lang in CallReminderPluginHelper.getInstance().mDeviceSupportLanguageCodeList) {
            //自定义内容
            var name = defaultName
            // Per-language lookup happens only when the array has exactly 31 entries; with 31
            // entries, language 3 takes entry 2, while codes of 31 or more, or 0 or below, take
            // entry 1. With any other size every language gets entry 0.
            if (stringArray.size == 31) {
                if (lang in 1..stringArray.size -1) name = stringArray[lang-1] else name = stringArray[1]
            }

            // Codes of 0 or below are dropped; if every code is dropped the cache stays empty and
            // is rebuilt on the next call.
            if (lang > 0) {
                mMissCallNameList.add(AppNameBean(lang, name!!))
            }
        }
        return mMissCallNameList
    }


    /**
     * getIdentifier returns 0 when no such resource exists, which makes getStringArray return an
     * empty array.
     */
    private fun getResIdByName(): Int {
        return CallReminderPluginHelper.getInstance().mApplicationContext!!.resources.getIdentifier(
            "miss_call",
            "array",
            CallReminderPluginHelper.getInstance().mApplicationContext!!.packageName
        )
    }

    private fun getStringArray(): Array<String> {
        val id: Int = getResIdByName()
        return if (id > 0) {
            CallReminderPluginHelper.getInstance().mApplicationContext!!.resources.getStringArray(id)
        } else {
            arrayOf()
        }

    }


    /**
     * Safe to call again: the manager and listener are built once, and registration is guarded by
     * isRegisterPhone; the SMS observer is registered once READ_SMS is granted.
     */
    fun initConfig() {
        if (CallReminderPluginHelper.getInstance().mApplicationContext == null) {
            return
        }
        if (mTelephonyManager == null) {
            mTelephonyManager = CallReminderPluginHelper.getInstance().mApplicationContext!!
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        }
        if (mPhoneStateListener == null) {
            mPhoneStateListener = MyPhoneStateListener()
        }

        val hasPhonePermission = hasPermission(CallReminderPluginHelper.getInstance().mApplicationContext!!, getPhonePermission())
        val hasSMSPermission = hasPermission(CallReminderPluginHelper.getInstance().mApplicationContext!!, getOnlySmsPermission())
        saveLog("来电权限 hasPhonePermission=$hasPhonePermission,短信权限 hasSMSPermission=$hasSMSPermission 是否注册 isRegisterPhone = $isRegisterPhone")
        if (hasPhonePermission && !isRegisterPhone) {
            registerPhoneListener()
        }
        // 监听消息变化
        if (hasSMSPermission && !isRegisterSms) {
            mSmsObserver = SmsObserver(mHandler)
            CallReminderPluginHelper.getInstance().mApplicationContext!!.contentResolver.registerContentObserver(mSmsUri, true, mSmsObserver!!)
            isRegisterSms = true
        }
    }


    /**
     * A failure to listen is logged and leaves isRegisterPhone false, so a later initConfig tries
     * again.
     */
    private fun registerPhoneListener() {
        saveLog("注册电话状态监听")
        try {
            mTelephonyManager!!.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            isRegisterPhone = true
        } catch (e: Exception) {
            saveLog("注册电话状态监听失败 ${e.message}")
            isRegisterPhone = false
        }
    }

    /**
     * LISTEN_NONE is sent only when both objects exist, but the flag is cleared either way, so
     * initConfig can register again afterwards.
     */
    private fun unregisterPhoneListener() {
        val telephonyManager = mTelephonyManager
        val phoneStateListener = mPhoneStateListener
        saveLog("移除电话状态监听 mTelephonyManager=$telephonyManager,mPhoneStateListener=$phoneStateListener")
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            mTelephonyManager!!.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE)
        }
        isRegisterPhone = false
    }

    /**
     * Stops call listening, unregisters the SMS observer if one is set, and cancels the SMS reads
     * still queued on mHandler and any pending missed-call check.
     */
    fun release() {
        saveLog("release")
        unregisterPhoneListener()
        mSmsObserver?.let {
            CallReminderPluginHelper.getInstance().mApplicationContext?.contentResolver?.unregisterContentObserver(it)
        }
        isRegisterSms = false
        mHandler.removeCallbacksAndMessages(null)
        noCallHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Each message goes both to logcat under the DeviceAssistController tag and to the helper's
     * own log.
     */
    fun saveLog(message: String) {
        Log.i("DeviceAssistController", "saveLog: $message")
        CallReminderPluginHelper.getInstance().log(message)
    }


}
