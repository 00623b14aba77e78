/*
 * Looks up user-facing strings in Thai or English. Each method returns the Thai string resource
 * when language is exactly Thai and the matching _en resource otherwise. Only getFullAppNameText
 * and getAppVersionText add the version name from ApplicationSetting. MyFirebaseMessagingService
 * uses getAppNameText for its notification titles.
 */
package com.velvoria.stocklotto0.util;

import android.content.Context;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.application.ApplicationSetting;

public class StringUtil
{
    /**
     * Any language other than exactly Thai selects English, including Thai in another letter case.
     * A null language throws NullPointerException before any resource is read.
     */
    public static String getCalculateButtonText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.calculate_button);
        else
            return ctx.getString(R.string.calculate_button_en);
    }

    public static String getShareButtonText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.share_button);
        else
            return ctx.getString(R.string.share_button_en);
    }

    public static String getSubMessageTextMenuPage(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.sub_message_menu_page);
        else
            return ctx.getString(R.string.sub_message_menu_page_en);
    }

    public static String getSubMessageTextResultPage(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.sub_message_result_page);
        else
            return ctx.getString(R.string.sub_message_result_page_en);
    }

    /**
     * Joins the localized app name and the version name with one space, so a version name of 1.2
     * gives the app name followed by " 1.2".
     */
    public static String getFullAppNameText(Context ctx, String language)
    {
        String versionName= ApplicationSetting.getVersionName(ctx);
        String appName= getAppNameText(ctx,language);
        return appName +" "+versionName;
    }

    /**
     * Takes no language and returns the version name unchanged.
     */
    public static String getAppVersionText(Context ctx)
    {
        String versionName= ApplicationSetting.getVersionName(ctx);

        return versionName;
    }

    public static String getAppNameText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.app_name);
        else
            return ctx.getString(R.string.app_name_en);
    }

    public static String getEmptyResultText(Context ctx,String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.no_result_yet);
        else
            return ctx.getString(R.string.no_result_yet_en);
    }

    /**
     * This and the methods below make the same two-way Thai or _en choice, so adding a language
     * means changing every method here.
     */
    public static String getRewardAdsNoticeText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.reward_ads_notice);
        else
            return ctx.getString(R.string.reward_ads_notice_en);
    }

    public static String getMessageCanNotLoadVideoAdText(Context ctx,String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.cannot_load_reward_ads);
        else
            return ctx.getString(R.string.cannot_load_reward_ads_en);
    }

    /**
     * Returns only the resource text; no version number is inserted here.
     */
    public static String getRequiredAppVersionUpdateText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.required_app_update);
        else
            return ctx.getString(R.string.required_app_update_en);
    }

    public static String getSharingText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.sharing);
        else
            return ctx.getString(R.string.sharing_en);
    }


    public static String getCantShareText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.cant_share);
        else
            return ctx.getString(R.string.cant_share_en);
    }

    public static String getLoadingText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.loading);
        else
            return ctx.getString(R.string.loading_en);
    }

    public static String getCantLoadText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.cant_load);
        else
            return ctx.getString(R.string.cant_load_en);
    }

    public static String getMottoText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.motto);
        else
            return ctx.getString(R.string.motto_en);
    }

    /**
     * Both caption methods follow the same exact-match rule, so any unrecognized language gets the
     * English caption.
     */
    public static String getDaySetTitleText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.dayset_caption);
        else
            return ctx.getString(R.string.dayset_caption_en);
    }
    public static String getWinSetTitleText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.winset_caption);
        else
            return ctx.getString(R.string.winset_caption_en);
    }

    public static String getDownloadFromText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.download_from_google_play);
        else
            return ctx.getString(R.string.download_from_google_play_en);
    }

    public static String getPointText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.point_caption);
        else
            return ctx.getString(R.string.point_caption_en);
    }

    public static String getOkText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.ok_caption);
        else
            return ctx.getString(R.string.ok_caption_en);
    }

    public static String getCancelText(Context ctx, String language)
    {
        if (language.equals("Thai"))
            return ctx.getString(R.string.cancel_caption);
        else
            return ctx.getString(R.string.cancel_caption_en);
    }
}
