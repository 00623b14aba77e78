/*
 * Tests the user menu: its texts from resources and the configs node, the watching-point flow
 * behind the calculate button, the update dialog driven by the configs version, and the
 * capture-and-share path. setUp seeds configs before each test. start() builds the activity and
 * drains the main looper, so the config callbacks have run before any assertion. ShadowLog is
 * searched for analytics events. A destroyed controller is used to show that the menu stops
 * reacting to config writes.
 */
package com.velvoria.stocklotto0.activity;

import android.view.View;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.preferences.ConfigPreference;
import com.velvoria.stocklotto0.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import static com.velvoria.stocklotto.TestSupport.appVersion;
import static com.velvoria.stocklotto.TestSupport.click;
import static com.velvoria.stocklotto.TestSupport.configs;
import static com.velvoria.stocklotto.TestSupport.dialogMessage;
import static com.velvoria.stocklotto.TestSupport.externalStorageMissing;
import static com.velvoria.stocklotto.TestSupport.grantStorageAndCapture;
import static com.velvoria.stocklotto.TestSupport.idle;
import static com.velvoria.stocklotto.TestSupport.lastToast;
import static com.velvoria.stocklotto.TestSupport.text;
import static com.velvoria.stocklotto.TestSupport.visibility;
import static com.velvoria.stocklotto.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserMenuActivityTest {

    private ActivityController<UserMenuActivity> controller;
    private UserMenuActivity activity;

    @Before
    public void setUp() {
        // The same five-argument configs as in AdminMenuActivityTest. The third argument is the
        // version compared against the app version below, and the fifth is true only in the share
        // test, which taps tvShare.
        write("configs", configs(false, "", "1.0", "ONCE_PER_DAY", false));
    }

    private void start() {
        controller = Robolectric.buildActivity(UserMenuActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Returns true if any log entry under the tag begins with start, so an event name matches
     * whatever text follows it.
     */
    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void menuShowsItsTextsAndCalculateWithAPointShowsTheInterstitialThenTheResult() {
        // One point is stored before the menu is built, so it shows as "1" and can be spent.
        ConfigPreference.setWatchingPoint(RuntimeEnvironment.getApplication(), 1);
        start();
        assertEquals(activity.getString(R.string.app_name) + " 1.5", text(activity, R.id.tvAppNameUser));
        assertEquals(DateUtil.getCurrentDateString("Thai"), text(activity, R.id.tvDateUser));
        assertEquals(activity.getString(R.string.calculate_button), text(activity, R.id.btCalculate));
        assertEquals(activity.getString(R.string.point_caption), text(activity, R.id.tvPointText));
        assertEquals(activity.getString(R.string.sub_message_menu_page), text(activity, R.id.tvNotice));
        assertEquals("1", text(activity, R.id.tvPoint));
        // The marquee text comes from the seeded configs, which is why the check after destroy
        // expects this same text.
        assertEquals("ข่าววันนี้", text(activity, R.id.tvMarqueeText));
        assertEquals(View.GONE, activity.findViewById(R.id.frameLoading).getVisibility());

        activity.findViewById(R.id.btCalculate).performClick();
        // Draining the looper after the click lets the point deduction, toast, ad callbacks and
        // launch run before the checks.
        idle();
        // One point minus the one spent gives 0. This is announced as "-1" plus the point caption,
        // and today's date key is stored as the last watching date.
        assertEquals(0, ConfigPreference.getWatchingPoint(activity));
        assertEquals("-1 " + activity.getString(R.string.point_caption), lastToast());
        assertEquals(DateUtil.getCurrentDateStringKey(), ConfigPreference.getLastWatchingDate(activity));
        // The interstitial opening shows up only as an analytics log line starting with this event
        // name.
        assertTrue(logged("FirebaseAnalytics", "my_ads_inter_opened"));
        assertEquals(ResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyANewerLastSupportVersionShowsTheUpdateDialogAndADestroyedMenuStopsListening() {
        // App version 1.1 against a configs value of 1.1: equal is not newer, so no dialog
        // appears.
        appVersion("1.1");
        write("configs", configs(false, "", "1.1", "ONCE_PER_DAY", false));
        start();
        assertNull(dialogMessage());

        write("configs", configs(false, "", "2.0", "ONCE_PER_DAY", false));
        // Raising the value to 2.0 while the menu is open shows the update dialog without
        // restarting the activity.
        assertEquals(activity.getString(R.string.required_app_update), dialogMessage());

        controller.pause().stop().destroy();
        Map<String, Object> changed = configs(false, "", "2.0", "ONCE_PER_DAY", false);
        changed.put("message_main", "ข่าวหลังปิด");
        write("configs", changed);
        // The message_main change is written after destroy, so the marquee keeping its old text
        // shows the config listener was removed.
        assertEquals("ข่าววันนี้", text(activity, R.id.tvMarqueeText));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedMenuCaptureBringsTheIconsBackAndSaysSo() {
        // Storage is made unavailable before start, so the capture after tapping share fails.
        externalStorageMissing();
        write("configs", configs(false, "", "1.0", "ONCE_PER_DAY", true));
        start();
        click(activity, R.id.tvShare);
        assertNull(grantStorageAndCapture(activity));
        // After the failed capture the icon row is visible again and the download layout is
        // hidden, just as on the result screen.
        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutIconButtons));
        assertEquals(View.GONE, visibility(activity, R.id.layoutDownload));
        assertEquals(activity.getString(R.string.cant_share), lastToast());
    }
}
