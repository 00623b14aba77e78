package com.velvoria.stocklotto0.activity;

import android.view.View;
import android.widget.TextView;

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

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheAdminFrameTheStoredSetsAndAlwaysTheShareButton() {
        activity = Robolectric.buildActivity(ResultActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.adminFrame));
        assertEquals(View.GONE, visibility(R.id.userFrame));
        assertEquals(activity.getString(R.string.app_name) + " 1.5", text(R.id.tvAppNameAdmin));
        assertEquals(activity.getString(R.string.dayset_caption), text(R.id.tvDaySetTitle));
        assertEquals("2-1", text(R.id.tvDaySetValue));
        assertEquals("92-91\n32-31", text(R.id.tvWinSetValue));
        assertEquals(View.GONE, visibility(R.id.tvNotice));
        // The stored share setting is off, yet this build always offers sharing.
        assertEquals(View.VISIBLE, visibility(R.id.btShare));

        // A set removed later shows the empty text and the notice.
        Map<String, Object> removed = new HashMap<>();
        removed.put(FirebaseUtil.getWinSetDBKey(), null);
        write("calculate_data", removed);
        assertEquals("2-1", text(R.id.tvDaySetValue));
        assertEquals(activity.getString(R.string.no_result_yet), text(R.id.tvWinSetValue));
        assertEquals(View.VISIBLE, visibility(R.id.tvNotice));
    }
}
