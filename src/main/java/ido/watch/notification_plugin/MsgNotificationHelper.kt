/*
 * Forwards posted Android notifications to a connected device and lets the device answer them
 * through the notification's own reply action. formNotificationAndSend2Device pulls a title and
 * body out of the notification extras. It then hands them to sendNotification2DeviceV3 or
 * sendNotification2Device, depending on whether NotificationPluginHelper reports V3 message
 * support; getV3MessageNotice runs the same checks but returns a notice instead of sending. Every
 * path first drops repeats using the last-content and timestamp fields, which persist across calls
 * because the object is a single process-wide instance. Notifications with a RemoteInput action
 * are stored under an increasing msgID, so a later replyMsg with that id can fire the reply.
 */
package ido.watch.notification_plugin

import android.annotation.SuppressLint
import android.app.Notification
import android.app.RemoteInput
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import com.calvedex.native_channel.NoticeAppUtility as NoticeAppUtil
import ido.watch.notification_plugin.bean.NewMessageInfo
import ido.watch.notification_plugin.bean.NotificationPara
import ido.watch.notification_plugin.bean.V3MessageNotice

/**
 * All state below is shared by every caller for the life of the process, so the order in which
 * notifications arrive decides which ones are treated as repeats.
 */
object MsgNotificationHelper {
    /**
     * Created on the first saveNotification and read by replyMsg and NotificationPluginHelper's
     * msgReplay; keys are the msgID values handed to the device.
     */
    var sNotificationMap: MutableMap<Int, Notification>? = null
    private const val MAX_STORED_NOTIFICATIONS = 50
    /**
     * saveNotification increments this before storing, so it always equals the id of the most
     * recently stored notification; starting from 1, the first stored id is 2.
     */
    private var msgID = 1
    /**
     * Last SMS body accepted by isRepeatedNotification; formNotificationAndSend2Device also
     * compares text lines against it to pick the newest line.
     */
    private var lastSmsContent: String? = null
    private var lastSmsTimestamp: Long = 0L
    /**
     * Text of the last quick reply sent by reply; isRepeatedReplyNotification uses it to swallow
     * the SMS notification that echoes that reply.
     */
    private var lastQuickContent: String? = null
    private var lastQuickTimestamp: Long = 0L
    /**
     * Compared by isReplyNotification against an incoming body.
     */
    private var lastReplySmsContent: String? = null
    private var lastReplySmsTimestamp: Long = 0L
    /**
     * Contact plus body of the last calendar reminder let through, with the time it was recorded.
     */
    private var lastCalendarContent: String? = null
    private var lastCalendarTimestamp: Long = 0L

    /**
     * 短信和日历提醒的重复判断
     */
    private fun isRepeatedNotification(contact: String, lastSmsContent: String, type: Int): Boolean {
        // Type 1 compares the body alone; type 12 compares contact and body joined. A non-repeat
        // records its content and the current time, so an identical call inside the window is
        // dropped. A repeat leaves the timestamp untouched, so the window is measured from the
        // first copy: an SMS "hi" at 0 ms passes, another "hi" at 8000 ms is dropped, and one at
        // 12000 ms passes and restarts the window. Other types always return false and change
        // nothing.
        when (type) {
            1 -> {
                if (isRepeatedSms(lastSmsContent)) {
                    saveLog("短信重复，不重新发")
                    return true
                }
                this.lastSmsContent = lastSmsContent
                this.lastSmsTimestamp = System.currentTimeMillis()
            }
            12 -> {
                saveLog("日历内容：$contact$lastSmsContent")
                if (isRepeatedCalendar(contact + lastSmsContent)) {
                    saveLog("重复日历，不提醒")
                    return true
                }
                this.lastCalendarContent = contact + lastSmsContent
                this.lastCalendarTimestamp = System.currentTimeMillis()
                return false
            }
            else -> {
            }
        }
        return false
    }

    private fun isRepeatedSms(content: String): Boolean {
        // True only if both the stored and the new content are non-empty and equal, and no more
        // than 10000 ms have passed since the last accepted SMS.
        val duration = System.currentTimeMillis() - this.lastSmsTimestamp
        if (duration <= 10000 && !TextUtils.isEmpty(this.lastSmsContent) && !TextUtils.isEmpty(content)) {
            if (this.lastSmsContent == content) {
                return true
            }
        }
        return false
    }

    private fun isRepeatedCalendar(content: String): Boolean {
        // Same rule as isRepeatedSms but with a 30-second window, applied to the joined contact
        // and body.
        val duration = System.currentTimeMillis() - this.lastCalendarTimestamp
        if (duration <= 30 * 1000 && !TextUtils.isEmpty(this.lastCalendarContent) && !TextUtils.isEmpty(content)) {
            if (this.lastCalendarContent == content) {
                return true
            }
        }
        return false
    }

    private fun isRepeatedReplyNotification(contact: String, body: String, type: Int): Boolean {
        // Only type 1 can match. The body must be non-empty and contained in the last quick reply
        // sent within 3000 ms, so a body that is only part of the reply text also matches. Any
        // miss, or any other type, clears the stored reply. Example: reply "ok thanks" at 0 ms; an
        // SMS "ok thanks" at 1500 ms is dropped; a type 5 notification at 2000 ms clears the
        // state, so another "ok thanks" SMS at 2500 ms is sent.
        return if (type == 1) {
            val duration = System.currentTimeMillis() - this.lastQuickTimestamp
            if (duration <= 3000 && !TextUtils.isEmpty(this.lastQuickContent) && !TextUtils.isEmpty(body)
                && lastQuickContent!!.contains(body)
            ) {
                true
            } else {
                lastQuickContent = ""
                lastQuickTimestamp = 0
                false
            }
        } else {
            lastQuickContent = ""
            lastQuickTimestamp = 0
            false
        }
    }


    /**
     * 是否是回复短信的通知时长
     */
    private fun isReplyNotification(type: Int, content: String?): Boolean {
        // True only for type 1 when the body equals the stored reply text and strictly less than
        // 3000 ms have passed.
        if (type != 1) {
            return false
        }
        if (TextUtils.isEmpty(lastReplySmsContent)) {
            return false
        }
        if (lastReplySmsContent != content) {
            return false
        }

        val duration = System.currentTimeMillis() - lastReplySmsTimestamp
        return duration < 3000
    }

    /**
     * 通知类别，只支持发消息的通知
     */
    private fun isSendMsg(type: Int, notification: Notification): Boolean {
        // Type 8 passes only if the notification has a publicVersion with a non-empty category,
        // and type 11 only if its own category is non-empty; every other type passes. The send
        // paths combine this with isSupportQuickReply to decide whether to store the notification
        // for replies.
        when (type) {
            8 -> {
                if (notification.publicVersion == null) {
                    return false
                }
                if (TextUtils.isEmpty(notification.publicVersion.category)) {
                    return false
                }
            }
            11 -> {
                if (TextUtils.isEmpty(notification.category)) {
                    return false
                }
            }
            else -> {
            }
        }
        return true
    }

    /******************************** 回复消息的操作 ********************************** */
    /**
     * 是否支持快捷回复
     */
    private fun isSupportQuickReply(notification: Notification): Boolean {
        // True when getReplyAction finds an action with at least one RemoteInput.
        return getReplyAction(notification) != null
    }

    /**
     * 快捷回复消息
     *
     * @param notification      要回复的消息通知
     * @param autoReplyContents 回复内容
     * @return 是否回复成功
     */
    private fun reply(notification: Notification, autoReplyContents: String): Boolean {
        // The reply text is recorded before anything else, so echo suppression starts even if
        // sending then fails. The reply is sent only when the notification also has a
        // contentIntent, although it is delivered through the action's actionIntent.
        try {
            saveLastQuickReply(autoReplyContents)
            saveLog("reply(notification: $notification, autoReplyContents: $autoReplyContents)")
            val contentIntent = notification.contentIntent
            val action = getReplyAction(notification)
            if (action == null) {
                saveLog("不带快捷回复的通知")
                return false
            }
            // This element exists because getReplyAction only returns actions whose remoteInputs
            // array is non-empty.
            val actionInput = action.remoteInputs[0]
            val resultKey = actionInput.resultKey
            if (contentIntent != null) {
                saveLog(
                    "reply---带快捷回复的通知===action.getRemoteInputs() length="
                            + action.remoteInputs.size
                            + "   ResultKey=" + actionInput.resultKey
                )
                // The text goes into a fresh Intent under the action's resultKey through
                // RemoteInput.addResultsToIntent, so the receiving app reads it the same way as a
                // reply typed in the notification shade.
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString(resultKey, autoReplyContents)

                RemoteInput.addResultsToIntent(
                    arrayOf(RemoteInput.Builder(resultKey).build()),
                    intent,
                    bundle
                )

                try {
                    // PendingIntent.send with request code 1001 and the filled intent; if it
                    // throws, the reply counts as failed.
                    action.actionIntent.send(NotificationPluginHelper.getInstance().applicationContext, 1001, intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }

                // True means only that send did not throw.
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached when there is no contentIntent or when anything above throws.
        return false
    }


    private fun saveLastQuickReply(lastQuickContent: String) {
        this.lastQuickContent = lastQuickContent
        this.lastQuickTimestamp = System.currentTimeMillis()
    }

    /**
     * Returns the first non-null action, in the notification's own order, whose remoteInputs array
     * is non-empty, or null when the notification has no actions.
     */
    private fun getReplyAction(notification: Notification): Notification.Action? {
        if (notification.actions == null) return null
        for (action in notification.actions) {
            if (action != null) {
                if (action.remoteInputs != null && action.remoteInputs.isNotEmpty()) {
                    return action
                }
            }
        }
        return null
    }

    /******************************** 发送通知 ********************************** */

    /**
     * 以V3协议发送通知到设备
     */
    fun sendNotification2DeviceV3(
        notification: Notification,
        originalPackageName: String,
        contact: String,
        body: String,
        type: Int
    ) {
        // Stops at once without V3 support. Otherwise it stores reply-capable notifications, maps
        // types 1 and 12 to fixed package keys, runs both repeat checks and looks up the app
        // entry. It then builds a NotificationPara either directly or after fetching a missing app
        // name asynchronously. msgID is attached only when the notification supports quick reply
        // and the quick-reply switch is on.
        var packageName = originalPackageName
        if (!NotificationPluginHelper.getInstance().supportV3Message()) {
            saveLog("sendNotification2DeviceV3 not support v3 notification!")
            return
        } else {
            // Storage happens before the repeat checks, so a notification dropped as a repeat
            // still consumes a new msgID.
            val isSendMsg = isSendMsg(type, notification)
            val isSupportQuickReply = isSupportQuickReply(notification)
            if (isSendMsg && isSupportQuickReply) {
                saveNotification(notification)
            }
            val storedMsgID = msgID
            when (type) {
                1 -> packageName = "sms"
                12 -> packageName = "calendar"
                else -> {
                }
            }
            // The echo check runs first; on a miss it also clears the stored quick reply.
            if (isRepeatedReplyNotification(contact, body, type)) {
                saveLog("isRepeatedReplyNotification return")
                return
            }
            if (isRepeatedNotification(contact, body, type)) {
                saveLog("isRepeatedNotification return")
                return
            }
            // A null entry means nothing is sent for this package.
            val entity = NoticeAppUtil.updateNoticeApp(packageName)
            saveLog("sendNotification2DeviceV3 entity = $entity, pkgName = $packageName, type = $type, msgID = $msgID, isSupportReply = $isSupportQuickReply")
            if (entity == null) {
                saveLog("entity == null return")
                return
            }
            if (entity.name.isNullOrEmpty()) {
                saveLog("entity appName isEmpty")
                if (NotificationPluginHelper.getInstance().applicationContext == null) {
                    saveLog("application == null")
                    return
                }
                // When the entry has no name, the message is built only inside this callback and
                // only if a non-empty name comes back; the name is also written back into the
                // entry.
                NotificationPluginHelper.getInstance().readSpecialAppNameAndIcon(packageName) { appName ->
                    if (appName.isNotEmpty()) {
                        entity.name = appName
                        val para = NotificationPara()
                        para.evtType = 1
                        val quickReplyOpen = NotificationPluginHelper.getInstance().quickReplyOpen()
                        if (isSupportQuickReply && quickReplyOpen) {
                            para.msgID = storedMsgID
                        }
                        saveLog("appName=$appName,isSupportQuickReply=$isSupportQuickReply,quickReplyOpen=$quickReplyOpen")
                        para.contact = contact
                        para.msgData = body
                        para.notifyType = entity.number
                        val finalAppName = entity.name
                        NoticeAppUtil.getAppNames(
                            NotificationPluginHelper.getInstance().applicationContext!!,
                            packageName,
                            finalAppName
                        ) {
                            // One AppNames item is built per localized name. If the list is empty,
                            // a single item with language 1 and the entry's name is used. Example:
                            // three localized names give appItemsLen 3 and three items; an empty
                            // list gives appItemsLen 1.
                            var appItemsLen = 1
                            val hasLangName = it.isNotEmpty()
                            if (hasLangName) {
                                appItemsLen = Math.max(it.size, 1)
                            }
                            para.appItemsLen = appItemsLen
                            // Cleared so the list holds exactly appItemsLen items.
                            para.items.clear()
                            for (i in 0 until appItemsLen) {
                                val item = NotificationPara.AppNames()
                                if (hasLangName) {
                                    item.language = it[i].language_type
                                    item.name = it[i].name
                                } else {
                                    saveLog("应用：" + packageName + " 没有取到名称列表，使用默认名称：" + finalAppName)
                                    item.language = i + 1
                                    item.name = finalAppName
                                }
                                saveLog("appName=" + entity.name + ",length=" + appItemsLen)
                                para.items.add(item)
                            }
                            saveLog(
                                "应用名：" + entity.name
                                        + ", 包名：" + packageName + ", 是否支持快捷回复："
                                        + isSupportQuickReply
                            )
                            // Sends the finished message from inside the name callback, so it goes
                            // out whenever getAppNames delivers its result.
                            NotificationPluginHelper.getInstance().sendV3DongMessage(para)
                        }
                    } else {
                        saveLog("获取appName为空")
                    }
                }
            } else {
                // The entry already has a name, so the message is built without the extra name
                // lookup.
                val para = NotificationPara()
                para.evtType = 1
                val quickReplyOpen = NotificationPluginHelper.getInstance().quickReplyOpen()
                if (isSupportQuickReply && quickReplyOpen) {
                    para.msgID = storedMsgID
                } else {
                    saveLog("不支持快捷回复或快捷回复开关没有打开：isSupportReply = $isSupportQuickReply, quickReplyOpen = $quickReplyOpen")
                }
                para.contact = contact
                para.msgData = body
                para.notifyType = entity.number
                val finalAppName = entity.name
                NoticeAppUtil.getAppNames(
                    NotificationPluginHelper.getInstance().applicationContext!!,
                    packageName,
                    finalAppName
                ) {
                    var appItemsLen = 1
                    val hasLangName = it.isNotEmpty()
                    if (hasLangName) {
                        appItemsLen = Math.max(it.size, 1)
                    }
                    para.appItemsLen = appItemsLen
                    para.items.clear()
                    for (i in 0 until appItemsLen) {
                        val item = NotificationPara.AppNames()
                        if (hasLangName) {
                            item.language = it[i].language_type
                            // In this branch names are trimmed before sending, both the localized
                            // names and the fallback.
                            item.name = it[i].name.trim()
                        } else {
                            saveLog("应用：" + packageName + " 没有取到名称列表，使用默认名称：" + finalAppName)
                            item.language = i + 1
                            item.name = finalAppName?.trim()
                        }
                        para.items.add(item)
                    }
                    saveLog(
                        "应用名：" + entity.name
                                + ", 包名：" + packageName + ", 是否支持快捷回复："
                                + isSupportQuickReply
                    )
                    // Sends the message from inside the getAppNames callback.
                    NotificationPluginHelper.getInstance().sendV3DongMessage(para)
                }
            }
        }
    }

    @SuppressLint("UseSparseArrays")
    private fun saveNotification(notification: Notification) {
        // The map is created on first use. The counter is incremented before the put, so with
        // msgID at 1, the first notification is stored at 2 and the next at 3. Only the newest
        // MAX_STORED_NOTIFICATIONS stay, so the device can answer those.
        if (sNotificationMap == null) {
            sNotificationMap = HashMap()
        }
        msgID++
        sNotificationMap!![msgID] = notification
        sNotificationMap!!.remove(msgID - MAX_STORED_NOTIFICATIONS)
    }

    fun getV3MessageNotice(
        notification: Notification,
        originalPackageName: String,
        contact: String,
        body: String,
        type: Int
    ): V3MessageNotice {
        // Runs the same checks as sendNotification2DeviceV3, but only msgID is filled in, and
        // every early exit returns an empty notice. When the entry has no name, msgID is set
        // inside the readSpecialAppNameAndIcon callback, so the returned notice carries it only if
        // that callback has already run.
        val messageNotice = V3MessageNotice()
        val isSendMsg = isSendMsg(type, notification)
        val isSupportQuickReply = isSupportQuickReply(notification)
        if (isSendMsg && isSupportQuickReply) {
            saveNotification(notification)
        }
        val storedMsgID = msgID
        var packageName = originalPackageName
        when (type) {
            1 -> packageName = "sms"
            12 -> packageName = "calendar"
            else -> {
            }
        }
        if (isRepeatedReplyNotification(contact, body, type)) {
            saveLog("isRepeatedReplyNotification return")
            return messageNotice
        }
        if (isRepeatedNotification(contact, body, type)) {
            saveLog("isRepeatedNotification return")
            return messageNotice
        }
        val entity = NoticeAppUtil.updateNoticeApp(packageName)
        saveLog("sendNotification2DeviceV3 entity = $entity, pkgName = $packageName, type = $type, msgID = $msgID, isSupportReply = $isSupportQuickReply")
        if (entity == null) {
            saveLog("entity == null return")
            return messageNotice
        }
        if (entity.name.isNullOrEmpty()) {
            saveLog("entity appName isEmpty")
            if (NotificationPluginHelper.getInstance().applicationContext == null) {
                saveLog("application == null")
                return messageNotice
            }
            NotificationPluginHelper.getInstance().readSpecialAppNameAndIcon(packageName) { appName ->
                if (appName.isNotEmpty()) {
                    entity.name = appName
                    val quickReplyOpen = NotificationPluginHelper.getInstance().quickReplyOpen()
                    if (isSupportQuickReply && quickReplyOpen) {
                        messageNotice.msgID = storedMsgID
                    }
                    saveLog("appName=$appName,isSupportQuickReply=$isSupportQuickReply,quickReplyOpen=$quickReplyOpen")
                } else {
                    saveLog("获取appName为空")
                }
            }
        } else {
            val quickReplyOpen = NotificationPluginHelper.getInstance().quickReplyOpen()
            if (isSupportQuickReply && quickReplyOpen) {
                messageNotice.msgID = msgID
            } else {
                saveLog("不支持快捷回复或快捷回复开关没有打开：isSupportReply = $isSupportQuickReply, quickReplyOpen = $quickReplyOpen")
            }
        }
        return messageNotice
    }


    /**
     * 回复消息
     *
     * @param msgID        消息id
     * @param replyContent 回复内容
     */
    fun replyMsg(msgID: Int, replyContent: String): Boolean {
        // Returns false when nothing has been stored yet or the id has no stored notification;
        // otherwise the result of reply.
        if (sNotificationMap == null) return false
        Log.i(
            "MsgNotificationHelper",
            "replyMsg: msgID = $msgID, replyContent = $replyContent, noti = ${sNotificationMap!![msgID].toString()}"
        )
        if (sNotificationMap != null && sNotificationMap!![msgID] != null) {
            return reply(notification = sNotificationMap!![msgID]!!, autoReplyContents = replyContent)
        }
        return false
    }

    //写入平台日志
    fun saveLog(message: String) {
        // Log lines go to the platform log through NotificationPluginHelper, not to Logcat.
        NotificationPluginHelper.getInstance().writePlatformLog(message)
    }


    fun formNotificationAndSend2Device(notification: Notification, type: Int, v3Type: Int, packageName: String) {
        // The contact comes from EXTRA_TITLE. For v3Type 8200, 8248 or 8193 with an
        // EXTRA_TEXT_LINES array, the body is the last line, unless the second line equals the
        // last SMS, in which case it is the first. Example: ["new","old"] with last SMS "old"
        // gives "new"; ["a","b","c"] gives "c". Type 8193 without lines applies the same rule to
        // big text split on newlines.
        saveLog("formNotificationAndSend2Device type===>$type")
        var contact: String?
        var body: String?
        try {
            val extras = notification.extras
            contact = extras.getString(Notification.EXTRA_TITLE)
            val textLines = extras.get(Notification.EXTRA_TEXT_LINES)
            val bigText = extras.get(Notification.EXTRA_BIG_TEXT)
            body = when {
                (v3Type == 8200 || v3Type == 8248 || v3Type == 8193) && textLines != null && textLines is Array<*> -> {
                    if (textLines.isEmpty()) {
                        saveLog("没获取到有效信息1")
                        null
                    } else {
                        if (textLines.size >= 2 && lastSmsContent != null && lastSmsContent == textLines[1].toString()) {
                            textLines[0].toString()
                        } else {
                            textLines[textLines.size - 1].toString()
                        }
                    }
                }
                v3Type == 8193 && bigText != null && bigText is SpannableString -> if (bigText.toString()
                        .contains("\n")
                ) {
                    val notiInfos = bigText.toString().split("\n").toTypedArray()
                    if (notiInfos.isEmpty()) {
                        saveLog("没获取到有效信息2")
                        null
                    } else {
                        if (notiInfos.size >= 2 && lastSmsContent != null && lastSmsContent == notiInfos[1]) {
                            notiInfos[0]
                        } else {
                            notiInfos[notiInfos.size - 1]
                        }
                    }
                } else {
                    val subSequence = extras.getCharSequence(Notification.EXTRA_TEXT)
                    // Spanned text is turned into a plain String. Otherwise Bundle.getString is
                    // used, which returns null when the stored value is not a String.
                    if (subSequence is SpannableString) {
                        subSequence.subSequence(0, subSequence.length).toString()
                    } else {
                        extras.getString(Notification.EXTRA_TEXT)
                    }
                }
                else -> {
                    val subSequence = extras.getCharSequence(Notification.EXTRA_TEXT)
                    if (subSequence is SpannableString) {
                        subSequence.subSequence(0, subSequence.length).toString()
                    } else {
                        extras.getString(Notification.EXTRA_TEXT)
                    }
                }
            }
            //对一些特殊情况下话做容错处理
            if (TextUtils.isEmpty(body)) {
                val tickerText = notification.tickerText
                body = tickerText?.toString() ?: ""
            }
            //以title为开头的body截取一下
            if (!body.isNullOrEmpty() && !contact.isNullOrEmpty() && type == 3) {
                if (body.startsWith("$contact:")) {
                    body = body.substring(("$contact:").length)
                }
            }
        } catch (e: Exception) {
            // Any failure while reading the extras blanks both values, so the empty-body check
            // below ends the call.
            contact = ""
            body = ""
        }
        if (contact.isNullOrEmpty()) {
            contact = ""
        }
        // Nothing is sent without a body.
        if (body.isNullOrEmpty()) {
            saveLog("智能提醒的信息，text为null，不提醒")
            return
        }
        //以title为开头的body截取一下
        if (contact.isNotEmpty() && body.startsWith(contact)) {
            body = body.substring(contact.length)
        }
        // Titles starting with this prefix, in any letter case, are not forwarded.
        if (contact.startsWith("QQ", true)) {
            saveLog("智能提醒的信息，QQ内部消息，，，，不发送")
            return
        }
        saveLog("智能提醒的信息，title：" + contact + "，text：" + body + "，type：" + type + "，v3Type：" + v3Type)
        if (type != 20 && type != 2 && TextUtils.isEmpty(
                body
            ) && TextUtils.isEmpty(contact)
        ) {
            return
        }
        var finalTitle = contact
        var finalText = body
        if (type == 22 && TextUtils.isEmpty(body)) {
            finalTitle = "snapchat"
            finalText = contact
        }
        // With V3 support the text goes through sendNotification2DeviceV3. Otherwise it goes
        // through sendNotification2Device with an empty phone number and no reply support.
        if (NotificationPluginHelper.getInstance().supportV3Message()) {
            sendNotification2DeviceV3(notification, packageName, finalTitle, finalText, type)
        } else {
            sendNotification2Device(type, v3Type, finalTitle, "", finalText, false)
        }
    }

    /**
     * 发送通知
     *
     * @param type          通知类型
     * @param v3Type        v3协议定义的类型
     * @param contact       联系人/通知标题
     * @param phoneNumber   电话号码
     * @param body          通知内容
     * @param isSupportReply 是否支持回复
     */
    fun sendNotification2Device(type: Int, v3Type: Int, contact: String, phoneNumber: String, body: String, isSupportReply: Boolean) {
        // Applies the same two repeat checks as the V3 path. It then sends either a
        // V3MessageNotice, using v3Type as its event type and the current msgID only when
        // isSupportReply is true, or a NewMessageInfo that carries the plain type.
        if (isRepeatedReplyNotification(contact, body, type)) {
            return
        }
        if (isRepeatedNotification(contact, body, type)) {
            return
        }
        if (NotificationPluginHelper.getInstance().supportV3OldNotice()) {
            val v3Msg = V3MessageNotice()
            v3Msg.evtType = v3Type
            v3Msg.contact = contact
            v3Msg.phoneNumber = phoneNumber
            v3Msg.dataText = body
            if (isSupportReply) {
                v3Msg.msgID = msgID
            }
            saveLog("发送V3提醒内容：$v3Msg")
            NotificationPluginHelper.getInstance().sendV3OldNotice(v3Msg)
        } else {
            val v3OldMsg = NewMessageInfo()
            v3OldMsg.type = type
            v3OldMsg.content = body
            v3OldMsg.number = phoneNumber
            v3OldMsg.name = contact
            saveLog("发送提醒内容：$v3OldMsg")
            NotificationPluginHelper.getInstance().sendV3NewNotice(v3OldMsg)
        }
    }
}
