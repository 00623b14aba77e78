/*
 * Application subclass whose onCreate runs once per process before any activity: it registers the
 * bootstrap library's default icon sets, subscribes the device to the two messaging topics and
 * creates the notification channel, then initializes the Mobile Ads SDK with the app id read from
 * string resources.
 */
package com.velvoria.stocklotto.application;

import android.app.Application;

import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.notification.MyNotificationManager;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

public class StockLottoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        TypefaceProvider.registerDefaultIconSets();

        setupNotification();
        setupAd();
    }

    private void setupAd() {
        // Parameter must be valid Admob app id for initialize library.
        String admobAppId = getResources().getString(R.string.admob_app_id);
        MobileAds.initialize(this, admobAppId);
    }

    private void setupNotification() {
        FirebaseMessaging.getInstance().subscribeToTopic(ApplicationSetting.STOCKLOTTO_TOPIC);
        FirebaseMessaging.getInstance().subscribeToTopic(ApplicationSetting.ALL_TOPIC);

        MyNotificationManager.createNotificationChannel(this);
    }
}
