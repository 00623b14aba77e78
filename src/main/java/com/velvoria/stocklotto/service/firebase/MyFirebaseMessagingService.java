/*
 * Turns each incoming push message into a local notification. It builds a one-shot PendingIntent
 * that reopens UserMenuActivity, titles the notification with the app name in the language stored
 * by ConfigPreference, uses the message's notification body as the text, and posts it through
 * NotificationManager.
 */
package com.velvoria.stocklotto.service.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.activity.UserMenuActivity;
import com.velvoria.stocklotto.preferences.ConfigPreference;
import com.velvoria.stocklotto.util.StringUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Intent intent = new Intent(this, UserMenuActivity.class);
        // CLEAR_TOP closes any activities above an existing UserMenuActivity instead of stacking
        // another copy on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

        String language = ConfigPreference.getLanguage(this);
        String appName = StringUtil.getAppNameText(this, language);
        notificationBuilder.setContentTitle(appName);

        // This needs a notification payload, because getNotification() returns null for data-only
        // messages.
        notificationBuilder.setContentText(remoteMessage.getNotification().getBody());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(R.mipmap.ic_noti_icon);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id is fixed at 0, so each new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
