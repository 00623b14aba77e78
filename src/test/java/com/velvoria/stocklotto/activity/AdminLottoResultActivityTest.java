/*
 * Robolectric tests for AdminLottoResultActivity, which edits today's four rounds of results and
 * can send a preset notification with the save. setUp signs out, deletes the notification node and
 * today's result, then signs the admin in again, because the database and user last for the whole
 * run. The helpers read and type the eight fields in FIELDS order, and heading rebuilds the
 * expected notification title from today's Thai date.
 */
package com.velvoria.stocklotto.activity;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.util.DateUtil;
import com.velvoria.stocklotto.util.FirebaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.velvoria.stocklotto.TestSupport.click;
import static com.velvoria.stocklotto.TestSupport.idle;
import static com.velvoria.stocklotto.TestSupport.lastToast;
import static com.velvoria.stocklotto.TestSupport.read;
import static com.velvoria.stocklotto.TestSupport.text;
import static com.velvoria.stocklotto.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AdminLottoResultActivityTest {

    /**
     * The fields of the four rounds, each a three-digit field followed by its two-digit field.
     * type() and fields() both depend on this order.
     */
    private static final int[] FIELDS = {R.id.et3Bon1, R.id.et2Lang1, R.id.et3Bon2, R.id.et2Lang2,
            R.id.et3Bon3, R.id.et2Lang3, R.id.et3Bon4, R.id.et2Lang4};
    /**
     * The preset notification body the activity fills in. It is compared exactly as written.
     */
    private static final String CLICK_TO_SEE = "\u0e04\u0e25\u0e34\u0e01\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48"
            + "\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e39\u0e1c\u0e25\u0e44\u0e14\u0e49\u0e40\u0e25\u0e22 \u2b07\ufe0e\u2b07\ufe0e\u2b07";

    private AdminLottoResultActivity activity;

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signOut();
        Map<String, Object> none = new HashMap<>();
        none.put("notification", null);
        write("", none);
        storeToday(null);
        AdminMenuActivityTest.signIn();
    }

    private static void storeToday(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put(FirebaseUtil.getKeyOfLottoResultToday(), result);
        write("result_data", map);
    }

    private void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminLottoResultActivity.class);
        activity = Robolectric.buildActivity(AdminLottoResultActivity.class, intent).setup().get();
        idle();
    }

    private List<String> fields() {
        List<String> texts = new ArrayList<>();
        for (int id : FIELDS) {
            texts.add(text(activity, id));
        }
        return texts;
    }

    private void type(String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    /**
     * The heading is a fixed prefix, the round label, a space, today's date from DateUtil and a
     * fixed suffix. Each preset button gives its own round label.
     */
    private static String heading(String round) {
        return "\u0e2b\u0e27\u0e22\u0e2b\u0e38\u0e49\u0e19" + round + " " + DateUtil.getCurrentDateString("Thai")
                + "\u0e2d\u0e2d\u0e01\u0e41\u0e25\u0e49\u0e27";
    }

    @Test
    public void saveStoresPlaceholdersForBlankOrShortFieldsAndClearsThem() {
        start();
        // Traced: "12" is too short and "" is blank in round 2, so they are stored as "XXX,XX".
        // Round 3's "7" becomes "XX" and round 4's "" becomes "XXX". Full-length values are stored
        // unchanged.
        type("123", "45", "12", "", "999", "7", "", "88");
        click(activity, R.id.btSave);
        assertEquals("Lotto Result Saved!", lastToast());
        assertEquals("123,45@SEP@XXX,XX@SEP@999,XX@SEP@XXX,88",
                read("result_data").get(FirebaseUtil.getKeyOfLottoResultToday()));
        // After the save, the fields that were stored as placeholders are emptied, so the short
        // "12" and "7" disappear. No preset was chosen, so no notification is written.
        assertEquals(Arrays.asList("123", "45", "", "", "999", "", "", "88"), fields());
        assertEquals(0, read("notification").size());
    }

    @Test
    public void storedResultFillsTheFieldsAndOneWithoutFourSlotsIsRefused() {
        // Stored placeholders load back as empty fields.
        storeToday("111,22@SEP@XXX,33@SEP@444,XX@SEP@555,66");
        start();
        assertEquals(Arrays.asList("111", "22", "", "33", "444", "", "555", "66"), fields());

        // The screen keeps listening to today's result. A value with only two slots is refused
        // with a toast and leaves the fields as they were.
        storeToday("777,88@SEP@999,00");
        assertEquals("Lotto Result Is Not Valid!", lastToast());
        assertEquals(Arrays.asList("111", "22", "", "33", "444", "", "555", "66"), fields());
    }

    @Test
    public void presetNotificationTogglesAndIsSentWithTheSave() {
        start();
        // The notification form stays hidden until a preset button is tapped.
        assertEquals(GONE, activity.findViewById(R.id.llNotification).getVisibility());
        click(activity, R.id.btNoti1);
        assertEquals(heading("\u0e17\u0e0a.(10.00)"), text(activity, R.id.etNotificationHeading));
        assertEquals(CLICK_TO_SEE, text(activity, R.id.etNotificationText));
        assertEquals(VISIBLE, activity.findViewById(R.id.llNotification).getVisibility());

        // Tapping the same preset again clears both texts and hides the form.
        click(activity, R.id.btNoti1);
        assertEquals("", text(activity, R.id.etNotificationHeading));
        assertEquals("", text(activity, R.id.etNotificationText));
        assertEquals(GONE, activity.findViewById(R.id.llNotification).getVisibility());

        click(activity, R.id.btNoti1);
        // Tapping a different preset replaces the heading with that round's label.
        click(activity, R.id.btNoti4);
        assertEquals(heading("\u0e17\u0e22.(16.40)"), text(activity, R.id.etNotificationHeading));
        assertEquals(VISIBLE, activity.findViewById(R.id.llNotification).getVisibility());

        // The save also sends the chosen notification: exactly one child, holding the heading and
        // the body joined by "@SEP@".
        click(activity, R.id.btSave);
        assertEquals("Noti Sent!", lastToast());
        Map<String, Object> sent = read("notification");
        assertEquals(1, sent.size());
        assertEquals(heading("\u0e17\u0e22.(16.40)") + "@SEP@" + CLICK_TO_SEE, sent.values().iterator().next());
    }

    @Test
    public void signedOutTheScreenStaysEmptyInsteadOfCrashing() {
        // Signed out, the activity sets no layout, so the lookup returns null instead of the
        // screen crashing.
        FirebaseAuth.getInstance().signOut();
        start();
        assertNull(activity.findViewById(R.id.et3Bon1));
    }
}
