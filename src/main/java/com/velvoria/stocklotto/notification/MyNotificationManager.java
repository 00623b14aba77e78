/*
 * Posts a high-priority notification that opens UserMenuActivity when tapped.
 * createNotificationChannel registers the channel that displayNotification's builder names. On API
 * 26 and later it has to run first, because the system does not show notifications posted to a
 * channel that does not exist. The builder attaches sound, icons, a big-picture style and a
 * content intent, then posts under an id taken from the clock.
 */
package com.velvoria.stocklotto.notification;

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
import com.velvoria.stocklotto.activity.UserMenuActivity;
import com.velvoria.stocklotto.log.MyLog;

public class MyNotificationManager {

    public static final String DATA_TITLE = "title";
    public static final String DATA_BODY = "body";

    private static final String TAG = "MyNotificationManager";

    public static final String CHANNEL_ID1 = "com.velvoria.stocklotto.notification";
    public static final String CHANNEL_NAME1 = "stocklotto Channel1";
    public static final String CHANNEL_DESC1 = "stocklotto Channel1";

    private static Class destinationActivity;

    public static void createNotificationChannel(Context context) {
        MyLog.debugLog(TAG,"displayNotification()","called!");
        // Channels exist only from API 26, so older versions skip registration and go by the
        // builder's priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID1, CHANNEL_NAME1, importance);
            mChannel.setDescription(CHANNEL_DESC1);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    public static void displayNotification(Context context, String title, String body) {
        MyLog.debugLog(TAG,"displayNotification()","called!");
        // This static field is overwritten by every call before the intent is built.
        destinationActivity = UserMenuActivity.class;

        Intent resultIntent = new Intent(context, destinationActivity);
        // A tap starts the activity in a new task and clears any activities already in that task,
        // so back does not return to earlier screens.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With request code 0 and FLAG_CANCEL_CURRENT, each call cancels the previous matching
        // pending intent and creates a fresh one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);

        Bitmap bigIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_noti_icon);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID1);
                mBuilder.setSmallIcon(getNotificationIcon(mBuilder))
                .setContentTitle(title)
                .setContentText(body)
                .setSound(defaultSoundUri)
                .setLargeIcon(icon)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bigIcon)
                        .bigLargeIcon(icon)
                )
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // The millisecond clock truncated to int gives different ids to calls made in different
        // milliseconds, so a new notification is added alongside earlier ones instead of replacing
        // them.
        int notificationId = (int) System.currentTimeMillis();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, mBuilder.build());
    }

    private static int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        // On API 21 and later, an ARGB accent colour is set on the builder as a side effect. The
        // same launcher icon is returned on every version.
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (useWhiteIcon) {
            int color = 0xFF008000;
            notificationBuilder.setColor(color);
        }
        return R.mipmap.ic_launcher;
    }
}
