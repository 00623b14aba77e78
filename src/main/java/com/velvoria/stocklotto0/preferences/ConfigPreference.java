/*
 * Wraps one private SharedPreferences file with static typed getters and setters, one key per
 * setting. Getters fall back to ApplicationSetting defaults, or to literals here, when a key has
 * never been written. Setters use apply(), which updates the in-memory values at once and writes
 * to disk in the background. The watching point default depends on the stored criteria, so
 * getWatchingPoint reads getWatchingCriteria first.
 */
package com.velvoria.stocklotto0.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velvoria.stocklotto0.application.ApplicationSetting;
import com.velvoria.stocklotto0.model.WatchingCriteria;

public class ConfigPreference {

    /**
     * These strings are the stored names of the settings; renaming one leaves the old value unread
     * and brings back the default.
     */
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_WATCHING_POINT = "key_watching_point";
    private static final String KEY_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONCE_PER_DAY = "key_max_random_watching_point_reward_for_once_per_day";
    private static final String KEY_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONE_POINT_PER_WATCH = "key_max_random_watching_point_reward_for_one_point_per_watch";
    private static final String KEY_LAST_SUPPORT_VERSION = "key_last_support_version";
    private static final String KEY_LAST_WATCHING_DATE = "key_last_watching_date";
    private static final String KEY_WATCHING_CRITERIA = "key_watching_criteria";
    private static final String KEY_DISPLAY_SHARE_BUTTON_IN_RESULT_PAGE = "key_display_share_button_in_result_page";
    private static final String KEY_DISPLAY_SHARE_BUTTON_IN_USERMENU_PAGE = "key_display_share_button_in_usermenu_page";

    /**
     * Every accessor opens this one file name, so all settings here share one store;
     * getSharedPreferences returns the same cached instance per name within a process.
     */
    private static final String PREFERENCES_NAME = "stocklotto.preferences";

    public static boolean isDisplayShareButtonInUsermenuPage(Context context) {
        return getPreferences(context).getBoolean(KEY_DISPLAY_SHARE_BUTTON_IN_USERMENU_PAGE, ApplicationSetting.DEFAULT_DISPLAY_SHARE_BUTTON_IN_USERMENU_PAGE);
    }

    public static void setDisplayShareButtonInUsermenuPage(Context context, boolean isDisplay) {
        getPreferencesEditor(context).putBoolean(KEY_DISPLAY_SHARE_BUTTON_IN_USERMENU_PAGE, isDisplay).apply();
    }

    public static boolean isDisplayShareButtonInResultPage(Context context) {
        return getPreferences(context).getBoolean(KEY_DISPLAY_SHARE_BUTTON_IN_RESULT_PAGE, ApplicationSetting.DEFAULT_DISPLAY_SHARE_BUTTON_IN_RESULT_PAGE);
    }

    public static void setDisplayShareButtonInResultPage(Context context, boolean isDisplay) {
        getPreferencesEditor(context).putBoolean(KEY_DISPLAY_SHARE_BUTTON_IN_RESULT_PAGE, isDisplay).apply();
    }

    public static String getWatchingCriteria(Context context) {
        // The criteria is stored as the enum constant name from toString(), and an unset key reads
        // as ONCE_PER_DAY; WatchingCriteria compares against these names with equals.
        return getPreferences(context).getString(KEY_WATCHING_CRITERIA, WatchingCriteria.Criteria.ONCE_PER_DAY.toString());
    }

    public static void setWatchingCriteria(Context context, String watchingCriteria) {
        // Any string is accepted; one that matches neither constant makes both criteria checks in
        // WatchingCriteria false.
        getPreferencesEditor(context).putString(KEY_WATCHING_CRITERIA, watchingCriteria).apply();
    }

    public static String getLastWatchingDate(Context context) {
        return getPreferences(context).getString(KEY_LAST_WATCHING_DATE, "");
    }

    public static void setLastWatchingDate(Context context, String date) {
        getPreferencesEditor(context).putString(KEY_LAST_WATCHING_DATE, date).apply();
    }

    public static float getLastSupportVersion(Context context) {
        return getPreferences(context).getFloat(KEY_LAST_SUPPORT_VERSION, ApplicationSetting.DEFAULT_LAST_SUPPORT_VERSION);
    }

    public static void setLastSupportVersion(Context context, float version) {
        getPreferencesEditor(context).putFloat(KEY_LAST_SUPPORT_VERSION, version).apply();
    }

    public static int getMaxRandomWatchingPointRewardForOncePerDay(Context context) {
        return getPreferences(context).getInt(KEY_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONCE_PER_DAY, ApplicationSetting.DEFAULT_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONCE_PER_DAY);
    }

    public static int getMaxRandomWatchingPointRewardForOnePointPerWatch(Context context) {
        return getPreferences(context).getInt(KEY_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONE_POINT_PER_WATCH, ApplicationSetting.DEFAULT_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONE_POINT_PER_WATCH);
    }

    public static void setMaxRandomWatchingPointRewardForOncePerDay(Context context, int point) {
        getPreferencesEditor(context).putInt(KEY_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONCE_PER_DAY, point).apply();
    }

    public static void setMaxRandomWatchingPointRewardForOnePointPerWatch(Context context, int point) {
        getPreferencesEditor(context).putInt(KEY_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONE_POINT_PER_WATCH, point).apply();
    }

    public static int getWatchingPoint(Context context) {
        String criteria = getWatchingCriteria(context);
        int defaultPoint = 0;

        // The criteria default only applies until a balance is first written: before any write,
        // switching from ONCE_PER_DAY to ONE_POINT_PER_WATCH changes the reported balance to the
        // other initial default, but after a write both modes read the same stored number.
        if (criteria.equals(WatchingCriteria.Criteria.ONCE_PER_DAY.toString())) {
            defaultPoint = ApplicationSetting.DEFAULT_INIT_WATCHING_POINT_FOR_ONCE_PER_DAY;
        }
        else if (criteria.equals(WatchingCriteria.Criteria.ONE_POINT_PER_WATCH.toString())) {
            defaultPoint = ApplicationSetting.DEFAULT_INIT_WATCHING_POINT_FOR_ONE_POINT_PER_WATCH;
        }

        // An unrecognised criteria string leaves the fallback at 0.
        return getPreferences(context).getInt(KEY_WATCHING_POINT, defaultPoint);
    }

    public static void setWatchingPoint(Context context, int point) {
        // One key holds the balance for both criteria, so switching criteria does not reset it.
        getPreferencesEditor(context).putInt(KEY_WATCHING_POINT, point).apply();
    }

    public static String getLanguage(Context context) {
        // With no saved language the getter returns "Thai".
        return getPreferences(context).getString(KEY_LANGUAGE, "Thai");
    }

    public static void setLanguage(Context context, String setting) {
        getPreferencesEditor(context).putString(KEY_LANGUAGE, setting).apply();
    }

    public static void showAllConfig(Context context) {
        // Only this line uses the "CONFIG" tag; the rest pass the label as the log tag and the
        // value as the message.
        Log.i("CONFIG","------");
        Log.i("language: " , ConfigPreference.getLanguage(context));
        // Goes through getWatchingPoint, so an unset balance shows the criteria-dependent default
        // rather than a stored value.
        Log.i("watching point: " ,ConfigPreference.getWatchingPoint(context) + "");
        Log.i("maxRP-oncePerDay: " ,ConfigPreference.getMaxRandomWatchingPointRewardForOncePerDay(context) + "");
        Log.i("maxRP-onePointWatch: " ,ConfigPreference.getMaxRandomWatchingPointRewardForOnePointPerWatch(context) + "");
        Log.i("last support version: " ,ConfigPreference.getLastSupportVersion(context) + "");
        Log.i("last watching date: " ,ConfigPreference.getLastWatchingDate(context));
        Log.i("watching criteria: " ,ConfigPreference.getWatchingCriteria(context));
        Log.i("displayShareInResult: " ,ConfigPreference.isDisplayShareButtonInResultPage(context) + "");
        Log.i("displayShreInUsermenu: " ,ConfigPreference.isDisplayShareButtonInUsermenuPage(context) + "");
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getPreferencesEditor(Context context) {
        // Each setter takes a new editor and applies it alone, so changing several settings makes
        // one apply per key.
        return getPreferences(context).edit();
    }
}
