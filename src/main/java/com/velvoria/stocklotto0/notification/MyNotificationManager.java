/*
 * Posts high-priority local notifications that open AdminMenuActivity when tapped.
 * createNotificationChannel registers the channel whose id displayNotification builds with; on API
 * 26 and above a notification posted to an unregistered channel is not shown, so the channel must
 * be created before the first display. Each display decodes two bitmaps, builds an expanded
 * picture style and posts under a new id.
 */
package com.velvoria.stocklotto0.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.activity.AdminMenuActivity;
import com.velvoria.stocklotto0.log.MyLog;

public class MyNotificationManager {

  /**
   * Shared by the channel and every notification built here, so changing it moves notifications
   * onto a channel that must be registered again.
   */
  public static final String CHANNEL_ID1 = "com.velvoria.stocklotto.notification";  // channel id have to be unique in application
  public static final String CHANNEL_NAME1 = "stocklotto Channel1";          // channel name
  public static final String CHANNEL_DESC1 = CHANNEL_NAME1;              // channel description

  public static final String DATA_TITLE = "title";
  public static final String DATA_BODY = "body";

  private static final String TAG = MyNotificationManager.class.getSimpleName();
  private static Class destinationActivity;

  public static void createNotificationChannel(Context context) {
    MyLog.debugLog(TAG, "displayNotification()", "called!");

    // Create the NotificationChannel, but only on API 26+ because
    // the NotificationChannel class is new and not in the support library
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

      // On API 26 and above the channel importance, not the builder priority, sets how the
      // notification alerts.
      int importance = NotificationManager.IMPORTANCE_HIGH;
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID1, CHANNEL_NAME1, importance);
      channel.setDescription(CHANNEL_DESC1);

      // Register the channel with the system; you can't change the importance
      // or other notification behaviors after this
      NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
      // Registering an id that already exists does not change its importance, so repeated calls
      // keep the first importance.
      notificationManager.createNotificationChannel(channel);
    }
  }

  public static void displayNotification(Context context, String title, String body) {
    MyLog.debugLog(TAG, "displayNotification()", "called!");

    destinationActivity = AdminMenuActivity.class;

    Intent intent = new Intent(context, destinationActivity);
    // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK drops any
    // existing task so AdminMenuActivity becomes its root.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // With request code 0 and FLAG_CANCEL_CURRENT, each call cancels the earlier PendingIntent for
    // the same intent and creates a fresh one.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
        R.mipmap.ic_launcher);

    Bitmap bigPicture = BitmapFactory.decodeResource(context.getResources(),
        R.mipmap.ic_noti_icon);

    NotificationCompat.Builder mBuilder =
        new NotificationCompat.Builder(context, CHANNEL_ID1);
    // getNotificationIcon also sets the accent color on the builder as a side effect; the HIGH
    // priority covers versions below 26, which have no channels.
    mBuilder.setSmallIcon(getNotificationIcon(mBuilder))
        .setContentTitle(title)
        .setContentText(body)
        .setSound(defaultSoundUri)
        .setLargeIcon(largeIcon)
        .setStyle(new NotificationCompat.BigPictureStyle()
            .bigPicture(bigPicture)
            .bigLargeIcon(largeIcon))
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true);

    // The cast keeps the low 32 bits of the milliseconds, so calls made in different milliseconds
    // get different ids and add a notification instead of replacing one.
    int notificationId = (int) System.currentTimeMillis();
    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
    notificationManager.notify(notificationId, mBuilder.build());
  }

  /**
   * Returns the launcher icon on every version; on API 21 and above it first sets the builder's
   * accent color.
   */
  private static int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      int color = 0xFF008000;
      notificationBuilder.setColor(color);
    }
    return R.mipmap.ic_launcher;
  }
}
