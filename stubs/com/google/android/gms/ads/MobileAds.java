package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Stand-in for the Mobile Ads SDK: set-up and rewarded video ads, with no ad server behind them.
 * Events are written to the log under the tag "Ads".
 */
public class MobileAds {

    private static final String TAG = "Ads";

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        Log.i(TAG, "Initialized for application " + applicationId);
    }

    /**
     * Each call gives a new rewarded video ad.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideo();
    }

    /**
     * A load always fills. Showing a loaded ad plays it through at once. Every callback is posted
     * to the main thread, and none is called after destroy.
     */
    private static class RewardedVideo implements RewardedVideoAd {

        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(final String adUnitId, final AdRequest adRequest) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "Rewarded video " + adUnitId + " loaded for " + adRequest);
                    loaded = true;
                    if (listener != null) {
                        listener.onRewardedVideoAdLoaded();
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        /**
         * Does nothing unless an ad is loaded. The ad is used up before its callbacks run, so
         * onRewardedVideoAdClosed can load the next one.
         */
        @Override
        public void show() {
            if (!loaded) {
                Log.i(TAG, "Rewarded video shown before it was loaded, so nothing happens");
                return;
            }
            loaded = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    RewardedVideoAdListener current = listener;
                    if (current != null) {
                        current.onRewardedVideoAdOpened();
                        current.onRewardedVideoStarted();
                        current.onRewarded(new RewardItem() {
                        });
                        current.onRewardedVideoCompleted();
                        current.onRewardedVideoAdClosed();
                    }
                }
            });
        }

        @Override
        public void resume(Context context) {
            Log.i(TAG, "Rewarded video resumed");
        }

        @Override
        public void pause(Context context) {
            Log.i(TAG, "Rewarded video paused");
        }

        @Override
        public void destroy(Context context) {
            listener = null;
            loaded = false;
            Log.i(TAG, "Rewarded video destroyed");
        }
    }
}
