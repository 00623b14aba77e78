package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Mobile Ads SDK: the reward given for watching a video. The app only receives
 * it, so it carries nothing.
 */
public interface RewardItem {
}
