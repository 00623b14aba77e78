package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK: the callbacks of an interstitial ad. Each does nothing unless
 * overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
