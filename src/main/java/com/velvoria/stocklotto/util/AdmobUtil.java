/*
 * Decides whether each ad slot is shown by a percentage roll, and builds ad requests that register
 * a fixed set of test device ids. The three display methods each pass their own percentage
 * constant to displayAd, and getAdRequest adds every listed id.
 */
package com.velvoria.stocklotto.util;

import com.google.android.gms.ads.AdRequest;

import java.util.Random;

public class AdmobUtil {

    /**
     * All three percentages are 100, so displayAd returns true at once and never draws a random
     * number.
     */
    private static final int BANNER1_DISPLAY_PERCENT = 100;
    private static final int BANNER2_DISPLAY_PERCENT = 100;
    private static final int INTERSTITIAL1_DISPLAY_PERCENT = 100;

    /**
     * These ids are passed to addTestDevice in getAdRequest.
     */
    public static final String TEST_DEVICE_NEXUS5_TOM = "9A2B50DDB788D79CD81748835674678B";
    public static final String TEST_DEVICE_NEXUS5_TOM2 = "8694DA1413DBEBE006D3BEC4B54A7423";
    public static final String TEST_DEVICE_MOTOG4PLUS_KRATAE = "5F67DF68C5444CD31ACC68C12462A587";
    public static final String TEST_DEVICE_ASUSZENPHONE_KRATAE = "6E7C60DCE9BBA3F7FEBF28A9208F79AC";
    private static final String TEST_DEVICE_XIAOMI_A1_TOM = "A4088343119EDC552177518E1042854A";
    private static final String TEST_DEVICE_XIAOMI_A3_TOM = "1AF61DC69CCC2A85395EA0EBE17069A5";

    public static boolean displayBanner1(){
        return displayAd(BANNER1_DISPLAY_PERCENT);
    }

    public static boolean displayBanner2(){
        return displayAd(BANNER2_DISPLAY_PERCENT);
    }

    public static boolean displayInterstitial1(){
        return displayAd(INTERSTITIAL1_DISPLAY_PERCENT);
    }

    /**
     * Any value other than 100 rolls r uniformly in 1..100 and shows the ad when the percent is at
     * least r. For example, 30 shows for r from 1 to 30, about 30% of calls, while 0 or a negative
     * value never shows it.
     */
    private static boolean displayAd(int percentToDisplay){
        if (percentToDisplay == 100){
            return true;
        }else{
            Random random = new Random();
            int r = random.nextInt(100) + 1;
            if (percentToDisplay >= r){
                return true;
            }else{
                return false;
            }
        }
    }

    public static AdRequest getAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice(TEST_DEVICE_NEXUS5_TOM)
                .addTestDevice(TEST_DEVICE_NEXUS5_TOM2)
                .addTestDevice(TEST_DEVICE_MOTOG4PLUS_KRATAE)
                .addTestDevice(TEST_DEVICE_ASUSZENPHONE_KRATAE)
                .addTestDevice(TEST_DEVICE_XIAOMI_A1_TOM)
                .addTestDevice(TEST_DEVICE_XIAOMI_A3_TOM)
                .build();
    }
}
