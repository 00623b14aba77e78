package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging: the service that receives pushed messages. Nothing
 * pushes here, so the host calls onMessageReceived itself with a RemoteMessage it made.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Does nothing here; subclasses handle the message.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
