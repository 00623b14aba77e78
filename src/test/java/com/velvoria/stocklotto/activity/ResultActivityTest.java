/*
 * Robolectric tests for ResultActivity, which shows today's day set and win set from the database
 * and can share a JPEG capture of itself. setUp stores a pair under the current keys. start sets
 * the share-button preference before building the activity, so the activity reads it when it is
 * created, and it keeps the controller to drive the later lifecycle steps. The share tests run the
 * permission request, the delayed capture and the chooser hand-off step by step.
 */
package com.velvoria.stocklotto.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.preferences.ConfigPreference;
import com.velvoria.stocklotto.util.FirebaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.velvoria.stocklotto.TestSupport.SCREENSHOT_NAME;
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
public class ResultActivityTest {

    private ActivityController<ResultActivity> controller;
    private ResultActivity activity;

    @Before
    public void setUp() {
        // The database lasts for the whole run, so each test begins by overwriting today's pair.
        writeToday("2-1", "92-91\n32-36");
    }

    private static void writeToday(String daySet, String winSet) {
        Map<String, Object> map = new HashMap<>();
        map.put(FirebaseUtil.getDaySetDBKey(), daySet);
        map.put(FirebaseUtil.getWinSetDBKey(), winSet);
        write("calculate_data", map);
    }

    private void start(boolean share) {
        // The preference is set before the activity is built, which decides whether btShare is
        // shown.
        ConfigPreference.setDisplayShareButtonInResultPage(RuntimeEnvironment.getApplication(), share);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        controller = Robolectric.buildActivity(ResultActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    @Test
    public void showsTodaysSetsAndTheEmptyTextWithTheNoticeWhenOneIsMissing() {
        start(false);
        assertEquals("2-1", text(activity, R.id.tvDaySetValue));
        assertEquals("92-91\n32-36", text(activity, R.id.tvWinSetValue));
        assertEquals(GONE, visibility(activity, R.id.tvNotice));
        assertEquals(GONE, visibility(activity, R.id.btShare));

        // The listener stays on: a removed win set and an empty day set both become the empty text.
        writeToday("", null);
        // An empty string and a removed value both turn into this text. The notice becomes visible
        // when either set is missing.
        String empty = activity.getString(R.string.no_result_yet);
        assertEquals(empty, text(activity, R.id.tvDaySetValue));
        assertEquals(empty, text(activity, R.id.tvWinSetValue));
        assertEquals(VISIBLE, visibility(activity, R.id.tvNotice));

        // One set present and one missing still shows the notice.
        writeToday("2-1", null);
        assertEquals("2-1", text(activity, R.id.tvDaySetValue));
        assertEquals(empty, text(activity, R.id.tvWinSetValue));
        assertEquals(VISIBLE, visibility(activity, R.id.tvNotice));

        // Leaving the screen destroys it, and then it no longer listens.
        controller.pause().stop().destroy();
        // The activity was destroyed by the step above, so this write no longer reaches it and the
        // old day set stays on screen.
        writeToday("7-7", "77-77");
        assertEquals("2-1", text(activity, R.id.tvDaySetValue));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareWritesAJpegOfTheResultAndRestoresTheLayout() throws IOException {
        start(true);
        assertEquals(VISIBLE, visibility(activity, R.id.btShare));
        activity.findViewById(R.id.btShare).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The share tap asks for both storage permissions with request code 1, the same code the
        // grant below answers.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        // Robolectric records the permission request as a started-for-result intent. Taking it off
        // the queue here means later reads see only what the capture starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Refused: nothing is captured.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Even after the delay, a refusal leaves the share button shown and starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(VISIBLE, visibility(activity, R.id.btShare));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // As soon as the grant arrives, the download layout is shown and the share button hidden,
        // before the delayed capture has run.
        assertEquals(VISIBLE, visibility(activity, R.id.layoutDownload));
        assertEquals(GONE, visibility(activity, R.id.btShare));

        // The capture is posted with a delay. Advancing the clock by 500 ms runs it, and it then
        // opens the chooser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is named after the date and time and ends in .jpg, as SCREENSHOT_NAME
        // describes.
        assertTrue(image.getLastPathSegment(), image.getLastPathSegment().matches(SCREENSHOT_NAME));
        FileInputStream in = new FileInputStream(image.getPath());
        try {
            // 0xFF followed by 0xD8 is the JPEG start-of-image marker, so the file really holds a
            // JPEG.
            assertTrue("not a JPEG", in.read() == 0xFF && in.read() == 0xD8);
        } finally {
            in.close();
        }

        // When the chooser returns, even as cancelled, the layout goes back: download layout
        // hidden and share button shown.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(GONE, visibility(activity, R.id.layoutDownload));
        assertEquals(VISIBLE, visibility(activity, R.id.btShare));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedCaptureBringsTheShareButtonBackAndSaysSo() {
        // External storage points at a folder that does not exist, so saving the screenshot fails.
        externalStorageMissing();
        start(true);
        activity.findViewById(R.id.btShare).performClick();
        // No chooser is started, so the helper returns null. The screen shows the share button
        // again, hides the download layout and says it can't share.
        assertNull(grantStorageAndCapture(activity));
        assertEquals(VISIBLE, visibility(activity, R.id.btShare));
        assertEquals(GONE, visibility(activity, R.id.layoutDownload));
        assertEquals(activity.getString(R.string.cant_share), lastToast());
    }
}
