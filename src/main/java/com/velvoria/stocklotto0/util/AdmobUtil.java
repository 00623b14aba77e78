/*
 * Decides by percentage whether a banner or interstitial ad should be shown, and builds the AdMob
 * request used to load ads. Each display method passes its fixed percentage to displayAd, which
 * makes the random choice.
 */
package com.velvoria.stocklotto0.util;

import com.google.android.gms.ads.AdRequest;

import java.util.Random;

public class AdmobUtil
{
    private static final String TEST_DEVICE_XIAOMI_A1_TOM= "A4088343119EDC552177518E1042854A";
    public static final String TEST_DEVICE_NEXUS5_TOM="9A2B50DDB788D79CD81748835674678B";
    public static final String TEST_DEVICE_NEXUS5_TOM2="8694DA1413DBEBE006D3BEC4B54A7423";
    public static final String TEST_DEVICE_MOTOG4PLUS_KRATAE="5F67DF68C5444CD31ACC68C12462A587";
    public static final String TEST_DEVICE_ASUSZENPHONE_KRATAE="6E7C60DCE9BBA3F7FEBF28A9208F79AC";

    /**
     * All three are 100, so every display check currently returns true without drawing a random
     * number.
     */
    private static final int BANNER1_DISPLAY_PERCENT=100;
    private static final int BANNER2_DISPLAY_PERCENT=100;
    private static final int INTERSTITIAL1_DISPLAY_PERCENT =100;

    public static boolean displayBanner1()
    {
        return displayAd(BANNER1_DISPLAY_PERCENT);
    }

    public static boolean displayBanner2()
    {
        return displayAd(BANNER2_DISPLAY_PERCENT);
    }

    public static boolean displayInterstitial1()
    {
        return displayAd(INTERSTITIAL1_DISPLAY_PERCENT);
    }

    private static boolean displayAd(int percentToDisplay)
    {
        // Exactly 100 skips the random draw; any other value goes through the draw below.
        if (percentToDisplay==100)
        {
            return true;
        }
        else
        {
            Random r = new Random();
            // The draw is 1 to 100. With percentToDisplay 30, draws 1 through 30 pass, giving a 30
            // in 100 chance. Values of 0 or below never pass, and values above 100 always do.
            int result = r.nextInt(100) + 1;

            if (percentToDisplay >= result)
                return true;
        }
        return false;
    }


    public static AdRequest getAdRequest()
    {
        // Ad request that serves test ads on the listed devices.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdmobUtil.TEST_DEVICE_NEXUS5_TOM)
                .addTestDevice(AdmobUtil.TEST_DEVICE_NEXUS5_TOM2)
                .addTestDevice(AdmobUtil.TEST_DEVICE_MOTOG4PLUS_KRATAE)
                .addTestDevice(AdmobUtil.TEST_DEVICE_ASUSZENPHONE_KRATAE)
                .addTestDevice(AdmobUtil.TEST_DEVICE_XIAOMI_A1_TOM)
                .build();

        return  adRequest;
    }

}
