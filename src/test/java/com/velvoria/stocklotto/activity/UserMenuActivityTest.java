/*
 * Robolectric tests that drive the user menu screen through its lifecycle and check what it shows
 * and does. setUp stores a baseline "configs" map before each test, and start() builds the
 * activity with that data already in place. Tests then click views, write new configs while the
 * screen is live, and read back view text and visibility, dialogs, toasts, started intents and
 * ConfigPreference values. A config that must affect launch, such as a popup or an update notice,
 * has to be written before start(). Writes made after start() reach the running screen, as the
 * marquee changes show.
 */
package com.velvoria.stocklotto.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.application.ApplicationSetting;
import com.velvoria.stocklotto.preferences.ConfigPreference;
import com.velvoria.stocklotto.util.DateUtil;
import com.velvoria.stocklotto.view.FontCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static com.velvoria.stocklotto.TestSupport.appVersion;
import static com.velvoria.stocklotto.TestSupport.click;
import static com.velvoria.stocklotto.TestSupport.configs;
import static com.velvoria.stocklotto.TestSupport.dialogMessage;
import static com.velvoria.stocklotto.TestSupport.idle;
import static com.velvoria.stocklotto.TestSupport.lastToast;
import static com.velvoria.stocklotto.TestSupport.text;
import static com.velvoria.stocklotto.TestSupport.visibility;
import static com.velvoria.stocklotto.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Going by the assertions below, the five configs arguments are: popup on or off, popup text, last
 * supported version, watching criteria, and whether sharing is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMenuActivityTest {

    /**
     * The controller is kept so that a test can take the activity through later lifecycle steps,
     * as the listener test does with pause, stop and destroy.
     */
    private ActivityController<UserMenuActivity> controller;
    private UserMenuActivity activity;

    @Before
    public void setUp() {
        // The baseline has no popup, a last supported version of "1.0", the ONCE_PER_DAY criterion
        // and the share entry hidden. A test needing other values writes again before calling
        // start().
        write("configs", configs(false, "", "1.0", "ONCE_PER_DAY", false));
    }

    private UserMenuActivity start() {
        // setup() takes the activity through create, start and resume. The shared idle() helper is
        // then called before the activity is handed back.
        controller = Robolectric.buildActivity(UserMenuActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    @Test
    public void menuShowsNameDatePointsNoticeAndMarqueeInThaiWithTheMainFont() {
        start();
        // The title is the app name followed by " 1.5", so the app reports version 1.5 here unless
        // a test changes it with appVersion().
        assertEquals(activity.getString(R.string.app_name) + " 1.5", text(activity, R.id.tvAppNameUser));
        assertEquals(DateUtil.getCurrentDateString("Thai"), text(activity, R.id.tvDateUser));
        // The pattern needs a day number, then a month word with at least one character in the
        // Thai Unicode block (U+0E00 to U+0E7F), then a four-digit year.
        assertTrue(text(activity, R.id.tvDateUser).matches("\\d+ \\S*[\\u0e00-\\u0e7f]\\S* \\d{4}"));
        // No points are stored yet under the baseline, so the counter shows zero.
        assertEquals("0", text(activity, R.id.tvPoint));
        assertEquals(activity.getString(R.string.point_caption), text(activity, R.id.tvPointText));
        assertEquals(activity.getString(R.string.sub_message_menu_page), text(activity, R.id.tvNotice));
        assertEquals(activity.getString(R.string.calculate_button), text(activity, R.id.btCalculate));
        assertEquals("ข่าววันนี้", text(activity, R.id.tvMarqueeText));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tvMarqueeText));
        // assertSame requires the very instance FontCache returns, not just an equal typeface.
        assertSame(FontCache.getTypeface(ApplicationSetting.APPLICATION_MAIN_FONT, activity),
                ((TextView) activity.findViewById(R.id.tvAppNameUser)).getTypeface());
    }

    @Test
    public void loadingOverlayClosesOnlyOnceConfigsAndInterstitialAreIn() {
        start();
        assertEquals(View.GONE, visibility(activity, R.id.frameLoading));
        // Both the flag and the overlay are set by hand to recreate the state where configs arrive
        // before the interstitial has loaded.
        activity.interstitialAdsLoaded = false;
        activity.frameLoading.setVisibility(View.VISIBLE);
        java.util.Map<String, Object> changed = configs(false, "", "1.0", "ONCE_PER_DAY", false);
        changed.put("message_main", "ข่าวใหม่");
        write("configs", changed);
        assertEquals("ข่าวใหม่", text(activity, R.id.tvMarqueeText));
        // The overlay stays up after new configs arrive because the interstitial flag is still
        // false.
        assertEquals(View.VISIBLE, visibility(activity, R.id.frameLoading));
        activity.interstitialAdsLoaded = true;
        // Once the flag is true, this check hides the overlay.
        activity.checkIfdismissLoadingFrame();
        assertEquals(View.GONE, visibility(activity, R.id.frameLoading));

        // A destroyed menu no longer listens.
        controller.pause().stop().destroy();
        changed.put("message_main", "ข่าวหลังปิด");
        write("configs", changed);
        // The text written after destroy is not shown; the marquee keeps the last text received
        // while the screen was alive.
        assertEquals("ข่าวใหม่", text(activity, R.id.tvMarqueeText));
    }

    @Test
    public void popupIsShownOncePerMessage() {
        // The popup config is written before start() so that the popup appears on launch.
        write("configs", configs(true, "ประกาศ 1", "1.0", "ONCE_PER_DAY", false));
        start();
        assertEquals("ประกาศ 1", dialogMessage());
        // The dialog is dismissed so that the next checks only see a dialog raised by the
        // following write.
        ShadowDialog.getLatestDialog().dismiss();

        java.util.Map<String, Object> sameMessage = configs(true, "ประกาศ 1", "1.0", "ONCE_PER_DAY", false);
        sameMessage.put("message_main", "ข่าวใหม่");
        // Same popup text, different marquee: the marquee updates but no popup opens again, so the
        // repeat is decided by the popup text and not by every config change.
        write("configs", sameMessage);
        assertEquals("ข่าวใหม่", text(activity, R.id.tvMarqueeText));
        assertEquals(null, dialogMessage());

        // A new popup text opens the popup again.
        write("configs", configs(true, "ประกาศ 2", "1.0", "ONCE_PER_DAY", false));
        assertEquals("ประกาศ 2", dialogMessage());
    }

    @Test
    public void newerLastSupportVersionShowsTheUpdateDialogAndCalculateChargesNothing() {
        // A last supported version of "2.0" is above the app's 1.5, which triggers the update
        // notice.
        write("configs", configs(true, "ประกาศ", "2.0", "ONCE_PER_DAY", false));
        // One point is stored so that a charge for Calculate would show up in the count.
        ConfigPreference.setWatchingPoint(org.robolectric.RuntimeEnvironment.getApplication(), 1);
        start();
        assertEquals(activity.getString(R.string.required_app_update), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // Calculate only brings the update notice back: the point count stays at 1 and no activity
        // starts.
        click(activity, R.id.btCalculate);
        assertEquals(activity.getString(R.string.required_app_update), dialogMessage());
        assertEquals(1, ConfigPreference.getWatchingPoint(activity));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLastSupportVersionEqualToTheAppVersionCountsAsSupported() {
        // appVersion() and the config both use "1.1", so an equal version is not treated as out of
        // date: no dialog opens, and Calculate reaches ResultActivity.
        appVersion("1.1");
        write("configs", configs(false, "", "1.1", "ONCE_PER_DAY", false));
        ConfigPreference.setWatchingPoint(RuntimeEnvironment.getApplication(), 1);
        start();
        assertEquals(null, dialogMessage());
        click(activity, R.id.btCalculate);
        assertEquals(ResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageSwitchRedrawsInEnglishAndLinksOpen() {
        start();
        // The language view works as a toggle: the first click stores English, and the second
        // click at the end of the block goes back to Thai.
        click(activity, R.id.tvLanguage);
        assertEquals("English", ConfigPreference.getLanguage(activity));
        assertEquals("English", lastToast());
        assertEquals(activity.getString(R.string.app_name_en) + " 1.5", text(activity, R.id.tvAppNameUser));
        assertEquals(DateUtil.getCurrentDateString("English"), text(activity, R.id.tvDateUser));
        // In English the date is a day number, a capitalised three-letter month and a four-digit
        // year.
        assertTrue(text(activity, R.id.tvDateUser).matches("\\d+ [A-Z][a-z]{2} \\d{4}"));
        assertEquals(activity.getString(R.string.calculate_button_en), text(activity, R.id.btCalculate));
        assertEquals("Today's news", text(activity, R.id.tvMarqueeText));
        click(activity, R.id.tvLanguage);
        assertEquals("Thai", ConfigPreference.getLanguage(activity));
        assertEquals(activity.getString(R.string.calculate_button), text(activity, R.id.btCalculate));

        // getNextStartedActivity removes the intent it returns, so each check below sees only the
        // intent started by the click just before it.
        ShadowActivity shadow = shadowOf(activity);
        click(activity, R.id.tvRating);
        // The rating link is a market URI holding the app's package id.
        assertEquals(Uri.parse("market://details?id=com.velvoria.stocklotto"), shadow.getNextStartedActivity().getData());
        click(activity, R.id.tvMoreApp);
        assertEquals("market", shadow.getNextStartedActivity().getData().getScheme());
        click(activity, R.id.tvFacebook);
        assertEquals("www.facebook.com", shadow.getNextStartedActivity().getData().getHost());
        click(activity, R.id.ivExternalBanner);
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void oncePerDayChargesOnePointForTheFirstViewThenShowsTheInterstitialAndResult() {
        // Under ONCE_PER_DAY, a single stored point pays for the first view of the day.
        ConfigPreference.setWatchingPoint(org.robolectric.RuntimeEnvironment.getApplication(), 1);
        start();
        click(activity, R.id.btCalculate);
        assertEquals(0, ConfigPreference.getWatchingPoint(activity));
        assertEquals("-1 " + activity.getString(R.string.point_caption), lastToast());
        // The charge also records today's date key, and that key makes later views free.
        assertEquals(DateUtil.getCurrentDateStringKey(), ConfigPreference.getLastWatchingDate(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());

        // Later views that day are free.
        click(activity, R.id.btCalculate);
        // The count is already 0, yet ResultActivity still opens, because the stored date matches
        // today.
        assertEquals(0, ConfigPreference.getWatchingPoint(activity));
        assertEquals(ResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onePointPerWatchChargesEveryViewFromFivePoints() {
        // The criterion is written both to the configs and to the preferences.
        write("configs", configs(false, "", "1.0", "ONE_POINT_PER_WATCH", false));
        ConfigPreference.setWatchingCriteria(org.robolectric.RuntimeEnvironment.getApplication(), "ONE_POINT_PER_WATCH");
        start();
        // Under ONE_POINT_PER_WATCH the counter starts at five. Each Calculate costs one point, so
        // two clicks take 5 to 3.
        assertEquals("5", text(activity, R.id.tvPoint));
        click(activity, R.id.btCalculate);
        click(activity, R.id.btCalculate);
        assertEquals(3, ConfigPreference.getWatchingPoint(activity));
        assertEquals(ResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPointsCalculateOffersTheRewardVideoAndTheRewardIsAdded() {
        start();
        // The baseline starts with no points, so Calculate has nothing to charge.
        click(activity, R.id.btCalculate);
        assertEquals(activity.getString(R.string.reward_ads_notice), dialogMessage());
        // The reward offer opens with the loading overlay still hidden and no activity started.
        assertEquals(View.GONE, visibility(activity, R.id.frameLoading));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // button1 accepts the offer. After idle the dialog has closed and one point has been
        // added.
        dialog.findViewById(R.id.button1).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, ConfigPreference.getWatchingPoint(activity));
        assertEquals("1", text(activity, R.id.tvPoint));
        assertEquals("+1 " + activity.getString(R.string.point_caption), lastToast());
        // The reward does not record a watching date, so the next Calculate that day is still
        // charged.
        assertEquals("", ConfigPreference.getLastWatchingDate(activity));
    }

    @Test
    public void pointFrameGrantsARandomRewardWithinTheConfiguredMaximum() {
        // Only the config carries ONE_POINT_PER_WATCH here, yet the count is five after declining,
        // so declining with button2 leaves the starting points unchanged.
        write("configs", configs(false, "", "1.0", "ONE_POINT_PER_WATCH", false));
        start();
        click(activity, R.id.framePoint);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.reward_ads_notice), dialogMessage());
        dialog.findViewById(R.id.button2).performClick();
        idle();
        assertEquals(5, ConfigPreference.getWatchingPoint(activity));

        // The video loaded meanwhile, so the notice opens at once.
        click(activity, R.id.framePoint);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        idle();
        int points = ConfigPreference.getWatchingPoint(activity);
        // The check accepts 6 to 8 points: a reward of one to three on top of the five points
        // already held.
        assertTrue("points " + points, points >= 6 && points <= 8);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareFromTheMenuCapturesTheScreenAndRestoresTheLayout() {
        start();
        assertEquals(View.GONE, visibility(activity, R.id.tvShare));
        // Setting the last configs argument to true shows the share entry on the running screen,
        // without a restart.
        write("configs", configs(false, "", "1.0", "ONCE_PER_DAY", true));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tvShare));

        click(activity, R.id.tvShare);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // The permission result is passed in with request code 1 and every permission granted,
        // which is the path that starts the capture.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // While the capture is in progress, the download layout is shown and the icon buttons are
        // hidden.
        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutDownload));
        assertEquals(View.GONE, visibility(activity, R.id.layoutIconButtons));

        // The main looper is run 500 ms ahead so that the delayed capture and the share chooser
        // take place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and the image Uri travels
        // in that intent's EXTRA_STREAM.
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.getPath()).length() > 0);

        // Delivering the chooser's result puts the normal layout back.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, visibility(activity, R.id.layoutDownload));
        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutIconButtons));
    }
}
