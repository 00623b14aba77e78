/*
 * Robolectric tests that drive AdminCalculateActivity in its calculate and edit modes through the
 * shared helpers. The database and the signed-in user last for the whole run, so setUp removes the
 * stored sets and signs the admin in again before each test. The tests check which form is
 * visible, the toasts, the values saved under both the current and the old-version keys, and the
 * hand-off to ResultActivity, which reads back what was saved.
 */
package com.velvoria.stocklotto.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.util.FirebaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.velvoria.stocklotto.TestSupport.click;
import static com.velvoria.stocklotto.TestSupport.idle;
import static com.velvoria.stocklotto.TestSupport.lastToast;
import static com.velvoria.stocklotto.TestSupport.read;
import static com.velvoria.stocklotto.TestSupport.text;
import static com.velvoria.stocklotto.TestSupport.visibility;
import static com.velvoria.stocklotto.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminCalculateActivityTest {

    /**
     * The win-set text expected for the inputs 375, 924 and 762. Its three rows are separated by
     * newlines and compared verbatim with both the edit field and the stored value.
     */
    private static final String WIN_SET = "92-91-96-90-94-95-97-98\n32-36-31-34-35-37-38-30\n22-26-21-24-25-27-28-20";

    private AdminCalculateActivity activity;

    @Before
    public void setUp() {
        // Signing out first drops any user left signed in by an earlier test in the run.
        FirebaseAuth.getInstance().signOut();
        // Writing null under the root removes the whole calculate_data node, so each test starts
        // with no stored sets.
        Map<String, Object> none = new HashMap<>();
        none.put("calculate_data", null);
        write("", none);
        // Sign in only after the reset, because the screen sets its layout only for a signed-in
        // user.
        AdminMenuActivityTest.signIn();
    }

    /**
     * The "mode" extra picks the calculate or the edit form. setup() runs create, start and
     * resume, and idle() then runs the database callbacks queued on the main looper.
     */
    private void start(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminCalculateActivity.class).putExtra("mode", mode);
        activity = Robolectric.buildActivity(AdminCalculateActivity.class, intent).setup().get();
        idle();
    }

    private void calculate(String closed, String changed, String set) {
        ((EditText) activity.findViewById(R.id.etDowJonesClosed)).setText(closed);
        ((EditText) activity.findViewById(R.id.etDowJonesChanged)).setText(changed);
        ((EditText) activity.findViewById(R.id.etThaiSetClosed)).setText(set);
        click(activity, R.id.btCalculate);
    }

    @Test
    public void calculatedSetsAreSavedUnderTheKeysTheResultScreenReads() {
        start("calculate");
        assertEquals(VISIBLE, visibility(activity, R.id.flAdminBar));
        assertEquals(VISIBLE, visibility(activity, R.id.llCalculate));
        assertEquals(GONE, visibility(activity, R.id.llEdit));

        // Three valid three-digit inputs swap the calculate form for the edit form and fill in the
        // computed day set and win set.
        calculate("375", "924", "762");
        assertEquals(GONE, visibility(activity, R.id.llCalculate));
        assertEquals(VISIBLE, visibility(activity, R.id.llEdit));
        assertEquals("2-1", text(activity, R.id.etDaySet));
        assertEquals(WIN_SET, text(activity, R.id.etWinSet));

        // One save writes the same pair under four keys, the current ones and the old-version
        // ones, as the next four checks confirm.
        click(activity, R.id.btSave);
        assertEquals("Saved!", lastToast());
        Map<String, Object> stored = read("calculate_data");
        assertEquals("2-1", stored.get(FirebaseUtil.getDaySetDBKey()));
        assertEquals(WIN_SET, stored.get(FirebaseUtil.getWinSetDBKey()));
        assertEquals("2-1", stored.get(FirebaseUtil.getDaySetDBKeyForOldVersion()));
        assertEquals(WIN_SET, stored.get(FirebaseUtil.getWinSetDBKeyForOldVersion()));

        // The result button only starts ResultActivity. The test builds that screen from the
        // captured intent, so it shows what was just saved, with the notice hidden because both
        // sets exist.
        click(activity, R.id.btResult);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, next).setup().get();
        idle();
        assertEquals("2-1", ((TextView) result.findViewById(R.id.tvDaySetValue)).getText().toString());
        assertEquals(WIN_SET, ((TextView) result.findViewById(R.id.tvWinSetValue)).getText().toString());
        assertEquals(GONE, result.findViewById(R.id.tvNotice).getVisibility());
    }

    @Test
    public void inputChecksRefuseNonNumbersAndClearOnlyTheFieldsOfWrongLength() {
        start("calculate");
        // A non-digit in any field is refused as a whole. Nothing is cleared and the calculate
        // form stays on screen.
        calculate("375", "9x4", "762");
        assertEquals("Invalid Input!", lastToast());
        assertEquals("9x4", text(activity, R.id.etDowJonesChanged));
        assertEquals(VISIBLE, visibility(activity, R.id.llCalculate));

        // "37" and "7621" are not three digits long, so only those two fields are emptied. The
        // valid "924" is kept, the form does not switch, and nothing is written, so the read
        // returns an empty map.
        calculate("37", "924", "7621");
        assertEquals("Incompleted Input!", lastToast());
        assertEquals("", text(activity, R.id.etDowJonesClosed));
        assertEquals("924", text(activity, R.id.etDowJonesChanged));
        assertEquals("", text(activity, R.id.etThaiSetClosed));
        assertEquals(VISIBLE, visibility(activity, R.id.llCalculate));
        assertEquals(GONE, visibility(activity, R.id.llEdit));
        assertEquals("", text(activity, R.id.etDaySet));
        assertEquals(0, read("calculate_data").size());
    }

    @Test
    public void editModeLoadsTodaysStoredSetsOrSaysTheyDoNotExist() {
        // In edit mode the calculate form is hidden from the start. With nothing stored for today,
        // the screen says so and leaves the edit fields empty.
        start("edit");
        assertEquals("Does not exist!", lastToast());
        assertEquals(GONE, visibility(activity, R.id.llCalculate));
        assertEquals(VISIBLE, visibility(activity, R.id.llEdit));
        assertEquals("", text(activity, R.id.etDaySet));

        // Only the current keys are written here. A freshly started edit screen loads from them.
        Map<String, Object> stored = new HashMap<>();
        stored.put(FirebaseUtil.getDaySetDBKey(), "5-0");
        stored.put(FirebaseUtil.getWinSetDBKey(), "50-51");
        write("calculate_data", stored);
        start("edit");
        assertEquals("Loaded!", lastToast());
        assertEquals("5-0", text(activity, R.id.etDaySet));
        assertEquals("50-51", text(activity, R.id.etWinSet));
    }

    @Test
    public void signedOutTheScreenStaysEmptyInsteadOfCrashing() {
        // Signed out, the activity sets no layout, so the lookup returns null instead of the
        // screen crashing.
        FirebaseAuth.getInstance().signOut();
        start("calculate");
        assertNull(activity.findViewById(R.id.llCalculate));
    }
}
