/*
 * One V3 "dynamic" message for the watch: event and notify type, message id (for a quick reply), the
 * app's name in each of the watch's languages, contact, phone number and text. The call-reminder
 * plugin reads and writes the same fields under snake_case names.
 */
package ido.watch.notification_plugin.bean

class NotificationPara {
    var evtType = 0
    var notifyType = 0
    var msgID = 0
    var appItemsLen = 0
    var contact: String? = null
    var phoneNumber: String? = null
    var msgData: String? = null
    var items: MutableList<AppNames> = ArrayList()

    var evt_type by this::evtType
    var notify_type by this::notifyType
    var msg_ID by this::msgID
    var app_items_len by this::appItemsLen
    var phone_number by this::phoneNumber
    var msg_data by this::msgData

    /** The app's name in one watch language. */
    class AppNames {
        var language = 0
        var name: String? = null

        override fun toString() = "AppNames(language=$language, name=$name)"
    }

    override fun toString() = "NotificationPara(evtType=$evtType, notifyType=$notifyType, msgID=$msgID, " +
            "appItemsLen=$appItemsLen, contact=$contact, phoneNumber=$phoneNumber, msgData=$msgData, items=$items)"
}
