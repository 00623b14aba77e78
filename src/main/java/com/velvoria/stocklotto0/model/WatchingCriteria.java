/*
 * Tracks a user's watching allowance in stored preferences under one of two criteria: a
 * once-per-day mode that compares today's date key with the last saved watching date, and a points
 * mode whose stored balance must stay above zero. Every call reads or writes ConfigPreference
 * directly, so nothing is cached here.
 */
package com.velvoria.stocklotto0.model;

import android.content.Context;

import com.velvoria.stocklotto0.preferences.ConfigPreference;
import com.velvoria.stocklotto0.util.DateUtil;

import java.util.Random;

public class WatchingCriteria {

  public enum Criteria {
    ONCE_PER_DAY,
    ONE_POINT_PER_WATCH
  }

  private WatchingCriteria() {
    // NOP
  }

  /**
   * True only when the saved date key equals today's key exactly, so a new day shows up as a
   * string mismatch.
   */
  public static boolean isTodayAlreadyWatch(Context context) {
    return DateUtil.getCurrentDateStringKey().equals(ConfigPreference.getLastWatchingDate(context));
  }

  public static void setTodayAlreadyWatch(Context context) {
    ConfigPreference.setLastWatchingDate(context, DateUtil.getCurrentDateStringKey());
  }

  public static boolean isWatchingPointAvailableToWatch(Context context) {
    return getWatchingPoint(context) > 0;
  }

  public static int getWatchingPoint(Context context) {
    return ConfigPreference.getWatchingPoint(context);
  }

  /**
   * Returns 1 through the maximum inclusive: with a maximum of 5, nextInt gives 0..4 and the +1
   * shifts it to 1..5. If the stored criteria matches neither mode, the maximum stays 1 and the
   * reward is always 1. A stored maximum of zero or less makes nextInt throw
   * IllegalArgumentException.
   */
  public static int getRandomRewardPoint(Context context) {
    int maxRandomPoint = 1;

    if (isCriteriaOnePointPerWatch(context)) {
      maxRandomPoint = ConfigPreference.getMaxRandomWatchingPointRewardForOnePointPerWatch(context);
    }
    else if (isCriteriaOncePerDay(context)) {
      maxRandomPoint = ConfigPreference.getMaxRandomWatchingPointRewardForOncePerDay(context);
    }

    Random random = new Random();
    return random.nextInt(maxRandomPoint) + 1;
  }

  /**
   * Reads the balance and then writes it back, so a negative amount deducts points and nothing
   * keeps the result at or above zero.
   */
  public static void updateWatchingPoint(Context context, int changeAmount) {
    int point = getWatchingPoint(context);
    ConfigPreference.setWatchingPoint(context, point + changeAmount);
  }

  public static boolean isCriteriaOncePerDay(Context context) {
    return ConfigPreference.getWatchingCriteria(context).equals(Criteria.ONCE_PER_DAY.toString());
  }

  public static boolean isCriteriaOnePointPerWatch(Context context) {
    return ConfigPreference.getWatchingCriteria(context).equals(Criteria.ONE_POINT_PER_WATCH.toString());
  }

}
