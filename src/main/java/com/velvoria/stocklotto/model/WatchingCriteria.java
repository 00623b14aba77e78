/*
 * Decides whether the user may watch and how many points a watch earns, keeping no state of its
 * own: every read and write goes through ConfigPreference, and the stored criteria name selects
 * which reward maximum applies.
 */
package com.velvoria.stocklotto.model;

import android.content.Context;

import com.velvoria.stocklotto.preferences.ConfigPreference;
import com.velvoria.stocklotto.util.DateUtil;

import java.util.Random;

public class WatchingCriteria {

    public enum Criteria {
        ONCE_PER_DAY, ONE_POINT_PER_WATCH
    }

    private WatchingCriteria() {}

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

    public static int getRandomRewardPoint(Context context) {
        int maxRandomPoint = 1;
        if (isCriteriaOnePointPerWatch(context)) {
            maxRandomPoint = ConfigPreference.getMaxRandomWatchingPointRewardForOnePointPerWatch(context);
        } else if (isCriteriaOncePerDay(context)) {
            maxRandomPoint = ConfigPreference.getMaxRandomWatchingPointRewardForOncePerDay(context);
        }
        Random random = new Random();
        // Gives a value from 1 to maxRandomPoint inclusive: with a maximum of 5, nextInt(5) yields
        // 0 to 4 and the +1 shifts it to 1 to 5. A criteria name matching neither constant leaves
        // the maximum at 1, and a stored maximum of zero or less makes nextInt throw.
        return random.nextInt(maxRandomPoint)+1;
    }

    /**
     * Adds point to the stored balance, so a negative point spends from it.
     */
    public static void updateWatchingPoint(Context context, int point) {
        int currentPoint = getWatchingPoint(context);
        ConfigPreference.setWatchingPoint(context, currentPoint + point);
    }

    public static boolean isCriteriaOncePerDay(Context context) {
        return ConfigPreference.getWatchingCriteria(context).equals(Criteria.ONCE_PER_DAY.toString());
    }

    public static boolean isCriteriaOnePointPerWatch(Context context) {
        return ConfigPreference.getWatchingCriteria(context).equals(Criteria.ONE_POINT_PER_WATCH.toString());
    }
}
