/*
 * Checks how the result screen shows the stored day and win sets, and how it shares a screenshot.
 * setUp seeds calculate_data before any activity is built. The screen keeps listening to that
 * node, so later writes change its text until the activity is destroyed. The share test runs with
 * native graphics so a real capture can be drawn. It grants storage through TestSupport and checks
 * the file name in the send intent's stream.
 */
package com.velvoria.stocklotto0.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.util.FirebaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import static com.velvoria.stocklotto.TestSupport.SCREENSHOT_NAME;
import static com.velvoria.stocklotto.TestSupport.click;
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

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private ResultActivity activity;

    @Before
    public void setUp() {
        Map<String, Object> sets = new HashMap<>();
        sets.put(FirebaseUtil.getDaySetDBKey(), "2-1");
        sets.put(FirebaseUtil.getWinSetDBKey(), "92-91\n32-31");
        write("calculate_data", sets);
    }

    @Test
    public void showsTheAdminFrameTheStoredSetsAndAlwaysTheShareButton() {
        ActivityController<ResultActivity> controller = Robolectric.buildActivity(ResultActivity.class).setup();
        activity = controller.get();
        idle();
        // Only the admin frame is shown; the user frame stays hidden.
        assertEquals(View.VISIBLE, visibility(activity, R.id.adminFrame));
        assertEquals(View.GONE, visibility(activity, R.id.userFrame));
        assertEquals(activity.getString(R.string.app_name) + " 1.5", text(activity, R.id.tvAppNameAdmin));
        assertEquals(activity.getString(R.string.dayset_caption), text(activity, R.id.tvDaySetTitle));
        assertEquals("2-1", text(activity, R.id.tvDaySetValue));
        assertEquals("92-91\n32-31", text(activity, R.id.tvWinSetValue));
        // With both sets present, the notice stays hidden.
        assertEquals(View.GONE, visibility(activity, R.id.tvNotice));
        // The stored share setting is off, yet this build always offers sharing.
        assertEquals(View.VISIBLE, visibility(activity, R.id.btShare));

        // A set removed later shows the empty text and the notice.
        Map<String, Object> removed = new HashMap<>();
        removed.put(FirebaseUtil.getWinSetDBKey(), null);
        write("calculate_data", removed);
        // Only the win set key was nulled, so the day set keeps its earlier value.
        assertEquals("2-1", text(activity, R.id.tvDaySetValue));
        assertEquals(activity.getString(R.string.no_result_yet), text(activity, R.id.tvWinSetValue));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tvNotice));

        // Once destroyed, the screen no longer listens.
        controller.pause().stop().destroy();
        removed.put(FirebaseUtil.getDaySetDBKey(), "7-7");
        write("calculate_data", removed);
        // The 7-7 write comes after destroy, so the old 2-1 staying on screen shows the listener
        // was removed.
        assertEquals("2-1", text(activity, R.id.tvDaySetValue));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSavesADatedJpegAndAFailedCaptureBringsTheButtonBack() {
        activity = Robolectric.buildActivity(ResultActivity.class).setup().get();
        idle();
        click(activity, R.id.btShare);
        // The returned record's intent is a chooser wrapping the send intent, and the send
        // intent's stream URI names the saved file.
        Intent send = grantStorageAndCapture(activity).intent.getParcelableExtra(Intent.EXTRA_INTENT);
        String name = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
        // The file name must match SCREENSHOT_NAME, and the name itself serves as the failure
        // message.
        assertTrue(name, name.matches(SCREENSHOT_NAME));

        // With external storage unavailable, the capture cannot be saved.
        externalStorageMissing();
        click(activity, R.id.btShare);
        // No activity is started, and the views hidden for the capture must be restored: the share
        // button comes back and the download layout is hidden again.
        assertNull(grantStorageAndCapture(activity));
        assertEquals(View.VISIBLE, visibility(activity, R.id.btShare));
        assertEquals(View.GONE, visibility(activity, R.id.layoutDownload));
        assertEquals(activity.getString(R.string.cant_share), lastToast());
    }
}
