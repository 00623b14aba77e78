/*
 * Holds the app's compile-time settings as public static constants: feature flags, defaults for
 * share buttons and for watching-point rewards, the font asset name, messaging topic names,
 * language labels and separator strings. Its one method reads the installed package's version name
 * through the PackageManager, so it needs a Context but keeps no state.
 */
package com.velvoria.stocklotto.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/*****************************************************************
 This class is a setting configuration any static data for application.
 *****************************************************************/
public class ApplicationSetting {
    /*****************************************************************
     Setting for admin version.
     *****************************************************************/
    public static final boolean ADMIN_VERSION = false;

    /*****************************************************************
     Setting for last supported version.
     *****************************************************************/
    public static final float   DEFAULT_LAST_SUPPORT_VERSION = 0;

    /*****************************************************************
     Setting for share buttons.
     *****************************************************************/
    public static final boolean DEFAULT_DISPLAY_SHARE_BUTTON_IN_RESULT_PAGE = false;
    /**
     * The two share-button defaults are independent flags, one per page, so each page's button can
     * be set separately.
     */
    public static final boolean DEFAULT_DISPLAY_SHARE_BUTTON_IN_USERMENU_PAGE = false;

    /*****************************************************************
     Setting for watching advertising action.
     *****************************************************************/
    public static final int DEFAULT_INIT_WATCHING_POINT_FOR_ONCE_PER_DAY = 0;
    public static final int DEFAULT_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONCE_PER_DAY = 1;

    public static final int DEFAULT_INIT_WATCHING_POINT_FOR_ONE_POINT_PER_WATCH = 5;
    /**
     * Watching points come in two modes, once per day and one point per watch, each with a
     * starting value and a cap for a random reward.
     */
    public static final int DEFAULT_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONE_POINT_PER_WATCH = 3;

    /*****************************************************************
     Setting for developer mode..
     *****************************************************************/
    public static final boolean DISPLAY_DEBUG_LOG = true;

    /*****************************************************************
     Setting for main font to support Thai Font.
     *****************************************************************/
    public final static String APPLICATION_MAIN_FONT = "ThaiSansNeue-Light.ttf";

    /*****************************************************************
     Application Constants.
     *****************************************************************/
    public static final String STOCKLOTTO_TOPIC = "TOPIC_com.velvoria.stocklotto_topic";
    /**
     * Both topic names are subscribed to in StockLottoApplication.onCreate, so changing either
     * string changes which topic the app joins at start-up.
     */
    public static final String ALL_TOPIC = "TOPIC_com.velvoria.all_topic";

    public static final String TH_LANGUAGE = "Thai";
    public static final String EN_LANGUAGE = "English";
    public static final String SEP = "@SEP@";
    public static final String COMMA = ",";
    public static final String XXX = "XXX";
    public static final String XX = "XX";

    /**
     * Returns the versionName of this app's own installed package, or "0" if the package manager
     * cannot find it; flags 0 asks for no extra package details, since only the version name is
     * read.
     */
    public static String getVersionName(Context context) {
        // Fallback that survives a NameNotFoundException, because the empty catch leaves it
        // untouched.
        String versionName = "0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            // PackageInfo.versionName is null when the manifest declares no version name, so
            // callers can receive null rather than "0".
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
}
