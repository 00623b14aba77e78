/*
 * Stores every app setting as a key in one private SharedPreferences file, with a getter and a
 * setter per setting. When a key was never written, getters fall back to defaults from
 * ApplicationSetting or to literals. Setters commit with apply(), which updates the in-memory
 * values at once and writes to disk in the background. Nothing is cached here, so each call looks
 * the preferences up again through the given Context. The watching point default depends on the
 * stored watching criteria, so those two settings are read together.
 */
package com.velvoria.stocklotto.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velvoria.stocklotto.application.ApplicationSetting;
import com.velvoria.stocklotto.model.WatchingCriteria;

public class ConfigPreference {

    /**
     * Every key below lives in this one file, so renaming it leaves stored values behind in the
     * old file.
     */
    private static final String PREFERENCES_NAME = "stocklotto.preferences";

    private static final String KEY_DISPLAY_SHARE_BUTTON_IN_USERMENU_PAGE = "key_display_share_button_in_usermenu_page";
    private static final String KEY_DISPLAY_SHARE_BUTTON_IN_RESULT_PAGE = "key_display_share_button_in_result_page";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_LAST_WATCHING_DATE = "key_last_watching_date";
    private static final String KEY_LAST_SUPPORT_VERSION = "key_last_support_version";
    private static final String KEY_WATCHING_CRITERIA = "key_watching_criteria";
    private static final String KEY_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONCE_PER_DAY = "key_max_random_watching_point_reward_for_once_per_day";
    private static final String KEY_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONE_POINT_PER_WATCH = "key_max_random_watching_point_reward_for_one_point_per_watch";
    private static final String KEY_WATCHING_POINT = "key_watching_point";


    public static boolean isDisplayShareButtonInUsermenuPage(Context context) {
        return getPreferences(context).getBoolean(KEY_DISPLAY_SHARE_BUTTON_IN_USERMENU_PAGE, ApplicationSetting.DEFAULT_DISPLAY_SHARE_BUTTON_IN_USERMENU_PAGE);
    }

    public static void setDisplayShareButtonInUsermenuPage(Context context, boolean display) {
            getPreferencesEditor(context).putBoolean(KEY_DISPLAY_SHARE_BUTTON_IN_USERMENU_PAGE, display).apply();
    }

    public static boolean isDisplayShareButtonInResultPage(Context context) {
        return getPreferences(context).getBoolean(KEY_DISPLAY_SHARE_BUTTON_IN_RESULT_PAGE, ApplicationSetting.DEFAULT_DISPLAY_SHARE_BUTTON_IN_RESULT_PAGE);
    }

    public static void setDisplayShareButtonInResultPage(Context context, boolean display) {
        getPreferencesEditor(context).putBoolean(KEY_DISPLAY_SHARE_BUTTON_IN_RESULT_PAGE, display).apply();
    }

    /**
     * Defaults to the ONCE_PER_DAY name. Callers compare the value as a string against the enum
     * names, so any other stored text matches neither criteria.
     */
    public static String getWatchingCriteria(Context context) {
        return getPreferences(context).getString(KEY_WATCHING_CRITERIA, WatchingCriteria.Criteria.ONCE_PER_DAY.toString());
    }

    /**
     * Accepts any string without checking it against the enum names.
     */
    public static void setWatchingCriteria(Context context, String watchingCriteria) {
        getPreferencesEditor(context).putString(KEY_WATCHING_CRITERIA, watchingCriteria).apply();
    }

    public static String getLastWatchingDate(Context context) {
        // Returns an empty string when no watch has been recorded.
        return getPreferences(context).getString(KEY_LAST_WATCHING_DATE, "");
    }

    public static void setLastWatchingDate(Context context, String lastWatchingDate) {
        getPreferencesEditor(context).putString(KEY_LAST_WATCHING_DATE, lastWatchingDate).apply();
    }

    public static float getLastSupportVersion(Context context) {
        return getPreferences(context).getFloat(KEY_LAST_SUPPORT_VERSION, ApplicationSetting.DEFAULT_LAST_SUPPORT_VERSION);
    }

    public static void setLastSupportVersion(Context context, float lastSupportVersion) {
        getPreferencesEditor(context).putFloat(KEY_LAST_SUPPORT_VERSION, lastSupportVersion).apply();
    }

    /**
     * WatchingCriteria passes this value to Random.nextInt, which requires it to be at least 1.
     */
    public static int getMaxRandomWatchingPointRewardForOncePerDay(Context context) {
        return getPreferences(context).getInt(KEY_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONCE_PER_DAY, ApplicationSetting.DEFAULT_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONCE_PER_DAY);
    }

    public static int getMaxRandomWatchingPointRewardForOnePointPerWatch(Context context) {
        return getPreferences(context).getInt(KEY_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONE_POINT_PER_WATCH, ApplicationSetting.DEFAULT_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONE_POINT_PER_WATCH);
    }

    public static void setMaxRandomWatchingPointRewardForOncePerDay(Context context, int maxReward) {
        getPreferencesEditor(context).putInt(KEY_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONCE_PER_DAY, maxReward).apply();
    }

    public static void setMaxRandomWatchingPointRewardForOnePointPerWatch(Context context, int maxRandomReward) {
        getPreferencesEditor(context).putInt(KEY_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONE_POINT_PER_WATCH, maxRandomReward).apply();
    }

    /**
     * The criteria only choose the default. Once a point balance has been written, the stored
     * number is returned whatever the criteria are, and switching criteria does not reset it. An
     * unknown criteria name gives a default of 0.
     */
    public static int getWatchingPoint(Context context) {
        int defaultPoint;
        String watchingCriteria = getWatchingCriteria(context);
        if (watchingCriteria.equals(WatchingCriteria.Criteria.ONCE_PER_DAY.toString())) {
            defaultPoint = ApplicationSetting.DEFAULT_INIT_WATCHING_POINT_FOR_ONCE_PER_DAY;
        } else if (watchingCriteria.equals(WatchingCriteria.Criteria.ONE_POINT_PER_WATCH.toString())) {
            defaultPoint = ApplicationSetting.DEFAULT_INIT_WATCHING_POINT_FOR_ONE_POINT_PER_WATCH;
        } else {
            defaultPoint = 0;
        }
        return getPreferences(context).getInt(KEY_WATCHING_POINT, defaultPoint);
    }

    public static void setWatchingPoint(Context context, int watchingPoint) {
        getPreferencesEditor(context).putInt(KEY_WATCHING_POINT, watchingPoint).apply();
    }

    public static String getLanguage(Context context) {
        // Defaults to the literal "Thai" when no language was saved.
        return getPreferences(context).getString(KEY_LANGUAGE, "Thai");
    }

    public static void setLanguage(Context context, String language) {
        getPreferencesEditor(context).putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * Logs each setting through its getter, so unset keys show their defaults instead of being
     * absent.
     */
    public static void showAllConfig(Context context) {
        Log.i("CONFIG", "------");
        Log.i("language: ", ConfigPreference.getLanguage(context));
        Log.i("watching point: ", ConfigPreference.getWatchingPoint(context)+"");
        Log.i("maxRP-oncePerDay: ", ConfigPreference.getMaxRandomWatchingPointRewardForOncePerDay(context)+"");
        Log.i("maxRP-onePointWatch: ", ConfigPreference.getMaxRandomWatchingPointRewardForOnePointPerWatch(context)+"");
        Log.i("last support version: ", ConfigPreference.getLastSupportVersion(context)+"");
        Log.i("last watching date: ", ConfigPreference.getLastWatchingDate(context)+"");
        Log.i("watching criteria: ", ConfigPreference.getWatchingCriteria(context)+"");
        Log.i("displayShareInResult: ", ConfigPreference.isDisplayShareButtonInResultPage(context)+"");
        Log.i("displayShreInUsermenu: ", ConfigPreference.isDisplayShareButtonInUsermenuPage(context)+"");
    }


    /**
     * MODE_PRIVATE keeps the file readable only by this app, and within a process the framework
     * returns the same instance for a given name.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call starts a new editor, so every setter writes its one key in its own apply().
     */
    private static SharedPreferences.Editor getPreferencesEditor(Context context) {
        return getPreferences(context).edit();
    }
}
