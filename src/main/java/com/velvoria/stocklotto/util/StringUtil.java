/*
 * Returns localized UI text from string resources. Each getter returns the Thai resource when the
 * language equals "Thai" exactly, and the matching "_en" resource for any other value. The caller
 * supplies the language, and a null value throws NullPointerException from equals.
 * getFullAppNameText joins getAppNameText to the version name from ApplicationSetting.
 */
package com.velvoria.stocklotto.util;

import android.content.Context;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.application.ApplicationSetting;

public class StringUtil {

    /**
     * The match is case-sensitive, so "thai" or "TH" selects the English string.
     */
    public static String getCalculateButtonText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.calculate_button);
        }else{
            return ctx.getString(R.string.calculate_button_en);
        }
    }

    public static String getShareButtonText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.share_button);
        }else{
            return ctx.getString(R.string.share_button_en);
        }
    }

    public static String getSubMessageTextMenuPage(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.sub_message_menu_page);
        }else{
            return ctx.getString(R.string.sub_message_menu_page_en);
        }
    }

    public static String getSubMessageTextResultPage(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.sub_message_result_page);
        }else{
            return ctx.getString(R.string.sub_message_result_page_en);
        }
    }

    /**
     * The app name comes first, then one space, then the version name, so the version is the same
     * in both languages.
     */
    public static String getFullAppNameText(Context ctx, String language){
        String versionName = ApplicationSetting.getVersionName(ctx);
        String appName = getAppNameText(ctx, language);
        return appName + " " + versionName;
    }

    /**
     * This takes no language because the version name does not vary by language.
     */
    public static String getAppVersionText(Context ctx){
        return ApplicationSetting.getVersionName(ctx);
    }

    /**
     * MyFirebaseMessagingService uses this as its notification title.
     */
    public static String getAppNameText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.app_name);
        }else{
            return ctx.getString(R.string.app_name_en);
        }
    }

    public static String getEmptyResultText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.no_result_yet);
        }else{
            return ctx.getString(R.string.no_result_yet_en);
        }
    }

    public static String getRewardAdsNoticeText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.reward_ads_notice);
        }else{
            return ctx.getString(R.string.reward_ads_notice_en);
        }
    }

    public static String getMessageCanNotLoadVideoAdText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.cannot_load_reward_ads);
        }else{
            return ctx.getString(R.string.cannot_load_reward_ads_en);
        }
    }

    /**
     * getString is called without format arguments, so any placeholders in the resource come back
     * unfilled.
     */
    public static String getRequiredAppVersionUpdateText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.required_app_update);
        }else{
            return ctx.getString(R.string.required_app_update_en);
        }
    }

    public static String getSharingText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.sharing);
        }else{
            return ctx.getString(R.string.sharing_en);
        }
    }

    public static String getCantShareText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.cant_share);
        }else{
            return ctx.getString(R.string.cant_share_en);
        }
    }

    public static String getLoadingText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.loading);
        }else{
            return ctx.getString(R.string.loading_en);
        }
    }

    public static String getCantLoadText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.cant_load);
        }else{
            return ctx.getString(R.string.cant_load_en);
        }
    }

    public static String getMottoText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.motto);
        }else{
            return ctx.getString(R.string.motto_en);
        }
    }

    public static String getDaySetTitleText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.dayset_caption);
        }else{
            return ctx.getString(R.string.dayset_caption_en);
        }
    }

    public static String getWinSetTitleText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.winset_caption);
        }else{
            return ctx.getString(R.string.winset_caption_en);
        }
    }

    /**
     * Like every getter here, any language value other than "Thai", including an empty string,
     * returns the English resource.
     */
    public static String getDownloadFromText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.download_from_google_play);
        }else{
            return ctx.getString(R.string.download_from_google_play_en);
        }
    }

    public static String getPointText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.point_caption);
        }else{
            return ctx.getString(R.string.point_caption_en);
        }
    }

    /**
     * These are single-word dialog captions with the same Thai-or-English choice, and no other
     * fallback exists if a resource is missing.
     */
    public static String getOkText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.ok_caption);
        }else{
            return ctx.getString(R.string.ok_caption_en);
        }
    }

    /**
     * A missing resource id makes getString throw Resources.NotFoundException rather than return
     * an empty string.
     */
    public static String getCancelText(Context ctx, String language){
        if (language.equals("Thai")) {
            return ctx.getString(R.string.cancel_caption);
        }else{
            return ctx.getString(R.string.cancel_caption_en);
        }
    }
}
