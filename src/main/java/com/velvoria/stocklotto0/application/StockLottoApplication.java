/*
 * Runs one-time setup when the app process starts. It registers the Bootstrap icon sets, opens the
 * private shared-preferences file, creates the notification channel, initializes the Mobile Ads
 * SDK with the app id from resources, and subscribes to two Firebase messaging topics. Other
 * components reach the preferences through getSharedPref, using the two public key constants.
 */
package com.velvoria.stocklotto0.application;

import android.app.Application;
import android.content.SharedPreferences;

import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.notification.MyNotificationManager;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

public class StockLottoApplication extends Application {
    public static final String SHARED_PREF_KEY_DICE_IMAGE = "diceimage";
    public static final String SHARED_PREF_KEY_SOUND = "sound";

    private static final String SHARED_PREF_NAME = "app_shared_pref";
    private SharedPreferences sharedPref;

    @Override
    public void onCreate() {
        super.onCreate();
        TypefaceProvider.registerDefaultIconSets();
        sharedPref = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
        setupNotification();
        setupAd();
        setupFirebase();
    }

    private void setupAd(){
        // Initialize the Mobile Ads SDK.
        String admobAppId = getResources().getString(R.string.admob_app_id);
        MobileAds.initialize(this, admobAppId);
    }

    private void setupNotification() {
        MyNotificationManager.createNotificationChannel(this);
    }

    private void setupFirebase() {
        FirebaseMessaging.getInstance().subscribeToTopic(ApplicationSetting.STOCKLOTTO_TOPIC);
        FirebaseMessaging.getInstance().subscribeToTopic(ApplicationSetting.ALL_TOPIC);
    }

    /**
     * Returns null until onCreate has run, because the field is assigned only there.
     */
    public SharedPreferences getSharedPref() {
        return sharedPref;
    }
}
