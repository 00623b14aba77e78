/*
 * Holds app-wide constants read statically elsewhere: messaging topic names, separators, language
 * labels, the main font file, ad and share-button display switches and watching-point defaults. It
 * also has one helper that reads the installed version name from the package manager.
 */
package com.velvoria.stocklotto0.application;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApplicationSetting {
    public final static boolean DISPLAY_DEBUG_LOG = true;
    /**
     * StockLottoApplication subscribes the device to both topic strings at startup, so renaming
     * either one changes which pushed messages arrive.
     */
    public final static String ALL_TOPIC = "TOPIC_com.velvoria.all_topic";
    public final static String STOCKLOTTO_TOPIC = "TOPIC_com.velvoria.stocklotto_topic";

    public static final String SEP = "@SEP@";

    public static final String COMMA = ",";
    public static final String XX = "XX";
    public static final String XXX = "XXX";

    public static final String TH_LANGUAGE = "Thai";
    public static final String EN_LANGUAGE = "English";

    public static final String APPLICATION_MAIN_FONT = "ThaiSansNeue-Light.ttf";

    public static final boolean ADMIN_VERSION = true;

    public static final boolean DISPLAY_BANNER_ADS_IN_MAIN_ACTIVITY = true;
    public static final boolean DISPLAY_INTERSTITIAL_ADS_BETWEEN_MAIN_ACTIVITY_AND_GAMEPLAY_ACTIVITY = true;
    public static final boolean DISPLAY_BANNER_ADS_IN_GAMEPLAY_ACTIVITY = true;
    public static final boolean DISPLAY_INTERSTITIAL_ADS_IN_GAMEPLAY_ACTIVITY = false;

    public static final float DEFAULT_LAST_SUPPORT_VERSION = 0f;

    /**
     * Looks up this package's own PackageInfo with no flags. If the package manager throws
     * NameNotFoundException, the exception is swallowed and the initial "0" is returned.
     */
    public static String getVersionName(Context ctx){
        String versionName ="0";
        try {
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /***
     * Share Button Management
     */
    public static final boolean DEFAULT_DISPLAY_SHARE_BUTTON_IN_RESULT_PAGE = false;
    public static final boolean DEFAULT_DISPLAY_SHARE_BUTTON_IN_USERMENU_PAGE = false;

    /***
     * More Watching Point Setting Management
     */
    public static final int DEFAULT_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONCE_PER_DAY = 1;
    public static final int DEFAULT_INIT_WATCHING_POINT_FOR_ONCE_PER_DAY = 0;

    public static final int DEFAULT_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONE_POINT_PER_WATCH = 3;
    public static final int DEFAULT_INIT_WATCHING_POINT_FOR_ONE_POINT_PER_WATCH = 5;

    /**
     * This is a count of games, not a time interval. It goes with the gameplay interstitial switch
     * above, which is set to false.
     */
    public static final int NO_OF_GAME_TO_DISPLAY_INTERSITIAL_ADS_IN_GAMEPLAY_ACTIVITY = 10;

}
