/*
 * Holds shared database paths, config entry names and analytics event names, and derives per-day
 * database keys from the current date. Every key method reads the clock through DateUtil, so two
 * calls made across midnight can return keys for different days.
 */
package com.velvoria.stocklotto0.util;

public class FirebaseUtil
{
    /**
     * Appended to DateUtil.getCurrentDateStringKey(); for day 7 of month 11 with key year 61, the
     * day set key is 7-11-61-day!.
     */
    private static final String DAYSET_KEY_SUFFIX = "-day!";
    private static final String WINSET_KEY_SUFFIX = "-win!";

    /**
     * A second pair of suffixes without the trailing !, used by the ForOldVersion methods. Keys
     * built with them never equal the ! keys for the same day.
     */
    private static final String DAYSET_KEY_v1_4_AND_BELOW_SUFFIX = "-day";
    private static final String WINSET_v1_4_AND_BELOW_SUFFIX = "-win";

    /**
     * Config entry names; the main and popup messages each have a separate _en entry for English
     * text.
     */
    public static final String CONFIGS_PATH = "configs";
    public static final String KEY_MAIN_MESSAGE="message_main";
    public static final String KEY_MAIN_MESSAGE_EN="message_main_en";
    public static final String KEY_POPUP_MESSAGE="message_popup";
    public static final String KEY_POPUP_MESSAGE_EN="message_popup_en";
    public static final String KEY_SHOW_POPUP_MESSAGE="message_popup_on";

    public static final String KEY_WATCHING_CRITERIA="watching_criteria";

    public static final String KEY_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONCE_PER_DAY="max_random_watching_point_reward_for_once_per_day";
    public static final String KEY_MAX_RANDOM_WATCHING_POINT_REWARD_FOR_ONE_POINT_PER_WATCH="max_random_watching_point_reward_for_one_point_per_watch";

    /**
     * Entry names that parallel the percentage constants in AdmobUtil, which are fixed at 100
     * there.
     */
    public static final String KEY_BANNER1_DISPLAY_PERCENT="banner1_display";
    public static final String KEY_BANNER2_DISPLAY_PERCENT="banner2_display";
    public static final String KEY_INTERSTITIAL1_DISPLAY_PERCENT="interstitial1_display";
    public static final String KEY_LAST_SUPPORT_VERSION="last_support_version";


    public static final String KEY_DISPLAY_SHARE_BUTTON_IN_USERMENU_PAGE="display_share_button_in_usermenu_page";
    public static final String KEY_DISPLAY_SHARE_BUTTON_IN_RESULT_PAGE="display_share_button_in_result_page";


    /**
     * Path names for result, calculation and notification data.
     */
    public static final String LOTTO_RESULTS_PATH="result_data";
    public static final String CALCULATE_RESULTS_PATH="calculate_data";
    public static final String NOTIFICATION_PATH="notification";


    /**
     * Analytics event names, all starting with my_.
     */
    public static final String ANALYTIC_EVENT_BUTTON_CALCULATE_CLICK= "my_button_calculate_click";
    public static final String ANALYTIC_EVENT_BUTTON_SHARE_CLICK = "my_button_share_click";
    public static final String ANALYTIC_EVENT_BUTTON_GETWATCHINGPOINT_CLICK= "my_button_getwatchingpoint_click";

    public static final String ANALYTIC_EVENT_ADS_REWARD_STARTED="my_ads_reward_started";
    public static final String ANALYTIC_EVENT_ADS_REWARD_OPENED="my_ads_reward_opened";
    public static final String ANALYTIC_EVENT_ADS_REWARD_CLOSED ="my_ads_reward_closed";
    public static final String ANALYTIC_EVENT_ADS_REWARD_LOADED_COMPLETE="my_ads_reward_loaded_complete";
    public static final String ANALYTIC_EVENT_ADS_REWARD_LOADED_FAIL="my_ads_reward_loaded_fail";
    public static final String ANALYTIC_EVENT_ADS_REWARD_REWARDED="my_ads_reward_rewarded";
    public static final String ANALYTIC_EVENT_ADS_REWARD_LEFTAPPLICATION ="my_ads_reward_leftapplication";

    public static final String ANALYTIC_EVENT_ADS_INTER_OPENED ="my_ads_inter_opened";
    public static final String ANALYTIC_EVENT_ADS_INTER_CLOSED="my_ads_inter_closed";
    public static final String ANALYTIC_EVENT_ADS_INTER_LOADED_COMPLETE="my_ads_inter_loaded_complete";
    public static final String ANALYTIC_EVENT_ADS_INTER_LOADED_FAIL="my_ads_inter_loaded_fail";
    /**
     * Finer-grained variants of the interstitial load failure event, one for each failure kind
     * named in the constant.
     */
    public static final String ANALYTIC_EVENT_ADS_INTER_LOADED_FAIL_NO_FILL="my_ads_inter_loaded_fail_nofill";
    public static final String ANALYTIC_EVENT_ADS_INTER_LOADED_FAIL_INVALID_REQUEST="my_ads_inter_loaded_fail_invalidrequest";
    public static final String ANALYTIC_EVENT_ADS_INTER_LOADED_FAIL_NETWORK_ERROR="my_ads_inter_loaded_fail_networkerror";
    public static final String ANALYTIC_EVENT_ADS_INTER_LOADED_FAIL_INTERNAL_ERROR="my_ads_inter_loaded_fail_internalerror";

    public static final String ANALYTIC_EVENT_BANNER_MAINMENUACTIVITY_SHOW="my_banner_mainactivity_show";
    public static final String ANALYTIC_EVENT_BANNER_RESULTACTIVITY_SHOW="my_banner_resultactivity_show";
    public static final String ANALYTIC_EVENT_INTERSTITIAL_BETWEEN_MAINMENUACTIVITY_RESULTACTIVITY_SHOW="my_interads_between_main_and_result_activity_show";

    /**
     * The day set and win set keys share the same date part and differ only in their suffix.
     */
    public static String getDaySetDBKey()
    {
        return DateUtil.getCurrentDateStringKey() + DAYSET_KEY_SUFFIX;
    }
    public static String getWinSetDBKey()
    {
        return DateUtil.getCurrentDateStringKey() + WINSET_KEY_SUFFIX;
    }

    public static String getDaySetDBKeyForOldVersion()
    {
        return DateUtil.getCurrentDateStringKey() + DAYSET_KEY_v1_4_AND_BELOW_SUFFIX;
    }
    public static String getWinSetDBKeyForOldVersion()
    {
        return DateUtil.getCurrentDateStringKey() + WINSET_v1_4_AND_BELOW_SUFFIX;
    }



    /**
     * Uses the dd-MMM-yyyy form with an English month abbreviation, so unlike the set keys it is
     * zero-padded and carries a four-digit year.
     */
    public static String getKeyOfLottoResultToday()
    {
        return DateUtil.getCurrentDateStringEn();
    }

    /**
     * Resolution is one second, so two calls within the same second return the same key.
     */
    public static String getKeyOfNotification()
    {
        return DateUtil.getCurrentDateAndTimeStringEn();
    }
}
