package com.velvoria.stocklotto0.activity;

import android.view.View;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.util.FirebaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static com.velvoria.stocklotto.TestSupport.idle;
import static com.velvoria.stocklotto.TestSupport.text;
import static com.velvoria.stocklotto.TestSupport.visibility;
import static com.velvoria.stocklotto.TestSupport.write;
import static org.junit.Assert.assertEquals;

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
        activity = Robolectric.buildActivity(ResultActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.adminFrame));
        assertEquals(View.GONE, visibility(activity, R.id.userFrame));
        assertEquals(activity.getString(R.string.app_name) + " 1.5", text(activity, R.id.tvAppNameAdmin));
        assertEquals(activity.getString(R.string.dayset_caption), text(activity, R.id.tvDaySetTitle));
        assertEquals("2-1", text(activity, R.id.tvDaySetValue));
        assertEquals("92-91\n32-31", text(activity, R.id.tvWinSetValue));
        assertEquals(View.GONE, visibility(activity, R.id.tvNotice));
        // The stored share setting is off, yet this build always offers sharing.
        assertEquals(View.VISIBLE, visibility(activity, R.id.btShare));

        // A set removed later shows the empty text and the notice.
        Map<String, Object> removed = new HashMap<>();
        removed.put(FirebaseUtil.getWinSetDBKey(), null);
        write("calculate_data", removed);
        assertEquals("2-1", text(activity, R.id.tvDaySetValue));
        assertEquals(activity.getString(R.string.no_result_yet), text(activity, R.id.tvWinSetValue));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tvNotice));
    }
}
