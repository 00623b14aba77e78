/*
 * Turns each incoming Firebase Cloud Messaging message into one local notification; tapping it
 * opens AdminMenuActivity. The title is the app name in the language stored in ConfigPreference,
 * and the text is the body of the message's notification payload.
 */
package com.velvoria.stocklotto0.service.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.activity.AdminMenuActivity;
import com.velvoria.stocklotto0.preferences.ConfigPreference;
import com.velvoria.stocklotto0.util.StringUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {

        Intent i = new Intent(this, AdminMenuActivity.class);
        // CLEAR_TOP: if that activity is already in the task, the activities above it are closed
        // instead of a new copy being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

        String language= ConfigPreference.getLanguage(this);
        String appName= StringUtil.getAppNameText(this,language);
        notificationBuilder.setContentTitle( appName );
        notificationBuilder.setContentText(remoteMessage.getNotification().getBody());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(R.mipmap.ic_noti_icon);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new message replace the previous notification rather than add
        // another.
        notificationManager.notify(0, notificationBuilder.build());

    }
}
