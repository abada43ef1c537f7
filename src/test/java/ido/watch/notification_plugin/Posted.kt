/*
 * A notification as an app posts it on the phone and the system hands it to a listener: title, text
 * and, unless told otherwise, a reply action with a RemoteInput, as chat apps give.
 */
package ido.watch.notification_plugin

import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Intent
import android.os.Process
import android.service.notification.StatusBarNotification
import org.robolectric.RuntimeEnvironment

private var lastId = 0

fun posted(pkg: String, title: String, text: String, reply: Boolean = true, build: Notification.Builder.() -> Unit = {}): StatusBarNotification {
    val app = RuntimeEnvironment.getApplication()
    val intent = PendingIntent.getBroadcast(app, 0, Intent("reply").setPackage(app.packageName), PendingIntent.FLAG_MUTABLE)
    val builder = Notification.Builder(app, "messages").setContentTitle(title).setContentText(text).setContentIntent(intent)
    if (reply) {
        builder.addAction(Notification.Action.Builder(null, "Reply", intent).addRemoteInput(RemoteInput.Builder("reply").build()).build())
    }
    val id = ++lastId
    return StatusBarNotification(pkg, pkg, id, null, 0, 0, builder.apply(build).build(), Process.myUserHandle(), null, System.currentTimeMillis())
}
