/*
 * Builds and re-posts the foreground notification for AMapLocationService from a config object.
 * The constructor makes a NotificationCompat builder on the given channel and applies the config
 * once. Later updateConfig calls apply title, text, icon, content intent and ongoing flag again to
 * the same builder and, when asked, post it again under the fixed id. createChannel has to run
 * before the first notification is shown.
 */
package com.vallelia.location.amap_android;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class ForegroundNotificationBuilder {
  @NonNull
  private final Context context;
  @NonNull
  private final Integer notificationId;
  @NonNull
  private final String channelId;
  @NonNull
  private NotificationCompat.Builder builder;

  public ForegroundNotificationBuilder(Context context, String channelId, Integer notificationId, PushManager config) {
    this.context = context;
    this.notificationId = notificationId;
    this.channelId = channelId;

    this.builder = new NotificationCompat.Builder(context, channelId);
    this.builder.setPriority(NotificationCompat.PRIORITY_HIGH);

    // Uses update false because the first notification is shown later through build() and
    // startForeground.
    applyConfig(config, false);
  }

  @SuppressLint("UnspecifiedImmutableFlag")
  private PendingIntent createContentIntent() {
    // The host app's launch intent, so tapping the notification opens the app; it is null when the
    // package has no launcher activity, and then the content intent is null too.
    Intent launchIntent = context
        .getPackageManager()
        .getLaunchIntentForPackage(context.getPackageName());

    if (launchIntent != null) {
      launchIntent.setPackage(null);
      launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent, and FLAG_IMMUTABLE
      // keeps its contents from being changed by the receiver.
      return PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    } else {
      return null;
    }
  }

  private int getResourceId(String name, String defType) {
    Resources resources = context.getResources();
    // Returns 0 when this package has no resource with that name and type.
    return resources.getIdentifier(name, defType, context.getPackageName());
  }

  private void applyConfig(PushManager config, boolean update) {
    ResourceRef icon = config.getIcon();
    // A null icon reference from the config throws here; a missing resource falls back to the
    // app's launcher icon.
    int iconId = getResourceId(icon.getName(), icon.getDefType());
    if (iconId == 0) {
      iconId = getResourceId("ic_launcher", "mipmap");
    }
    builder = builder
        .setContentTitle(config.getTitle())
        .setSmallIcon(iconId)
        .setContentText(config.getText())
        .setContentIntent(createContentIntent())
        .setOngoing(config.isOngoing());

    if (update) {
      NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
      // Posting under the same id replaces the visible notification instead of adding a second
      // one.
      notificationManager.notify(null, this.notificationId, this.builder.build());
    }
  }

  public Notification build() {
    return builder.build();
  }

  public void createChannel(String description) {
    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
    // Creating a channel whose id already exists does not add another channel.
    NotificationChannel notificationChannel = new NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_NONE);
    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    notificationManager.createNotificationChannel(notificationChannel);
  }

  public void updateConfig(PushManager config, boolean update) {
    applyConfig(config, update);
  }
}
