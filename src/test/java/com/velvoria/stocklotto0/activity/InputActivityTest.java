/*
 * Covers InputActivity in the two modes chosen by its MODE extra. In calculate mode, a header tap
 * scrapes market figures and the calculate button derives the day and win sets. In edit mode, the
 * stored sets are loaded from calculate_data. setUp signs in as admin and empties the stored sets.
 * The scraping test points the proxy at a local MarketPagesServer, which tearDown clears and
 * stops. Saved values are verified both on the form and by reading the stored map back under
 * current and old-version keys.
 */
package com.velvoria.stocklotto0.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.model.DowJonesStockLottoCalculator;
import com.velvoria.stocklotto0.util.FirebaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import markets.MarketPagesServer;

import static com.velvoria.stocklotto.TestSupport.clearProxy;
import static com.velvoria.stocklotto.TestSupport.click;
import static com.velvoria.stocklotto.TestSupport.idle;
import static com.velvoria.stocklotto.TestSupport.lastToast;
import static com.velvoria.stocklotto.TestSupport.proxyAt;
import static com.velvoria.stocklotto.TestSupport.read;
import static com.velvoria.stocklotto.TestSupport.text;
import static com.velvoria.stocklotto.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {

    private InputActivity activity;
    private MarketPagesServer server;

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signOut();
        // Each start() then builds the activity for an admin. The signed-out test undoes this
        // explicitly.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("admin@stocklotto.test", "stocklotto-admin");
        // Nothing stored under "calculate_data", so the edit screen finds no sets.
        Map<String, Object> node = new HashMap<>();
        // The null value leaves calculate_data empty, which is what the edit-mode "Does not
        // exist!" check relies on.
        node.put("calculate_data", null);
        write("", node);
    }

    @After
    public void tearDown() {
        // Clearing the proxy keeps later tests off this server's port. server stays null in tests
        // that never start one.
        clearProxy();
        if (server != null) {
            server.stop();
        }
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Builds and fully sets up a fresh activity for the given mode and replaces the activity
     * field, so field() and text() then refer to the new screen.
     */
    private InputActivity start(String mode) {
        Intent intent = new Intent().putExtra(InputActivity.MODE, mode);
        activity = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    /** The scraper runs on a background thread and posts its result to the main looper. */
    private void waitUntilFilled(EditText field) throws InterruptedException {
        // Polls at most 200 times, sleeping 25 ms each time (about 5 seconds in all), and stops
        // early once the field has text. A timeout does not fail here; the assertions that follow
        // do.
        for (int i = 0; i < 200 && field.getText().length() == 0; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    @Test
    public void headerTapFillsTheMarketNumbersThenCalculateSavesAndOpensTheResult() throws Exception {
        // Dow 25,123.45 -> 345, change -12.34 -> 234, SET 1,234.56 -> "234".
        server = MarketPagesServer.start("25,123.45", "-12.34", "1,234.56", 0);
        // Requests go through a proxy at the local server's port, so the scrape reads the figures
        // given above.
        proxyAt(server.getPort());
        start(InputActivity.MODE_CALCULATE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutCalculate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEdit).getVisibility());

        click(activity, R.id.adminView);
        // The "..." toast is checked right after the tap, before waiting for the scraped values.
        assertEquals("...", lastToast());
        // Only the SET field is polled. The two Dow fields are asserted straight after, so they
        // must already be filled by then.
        waitUntilFilled(field(R.id.etThaiSetClosed));
        assertEquals("345", text(activity, R.id.etDowJonesClosed));
        assertEquals("234", text(activity, R.id.etDowJonesChanged));
        assertEquals("234", text(activity, R.id.etThaiSetClosed));

        // Digits 3 4 5 2 3 4 end in level5 2; SET 3+4=7 -> lookup 0: day "2-0".
        click(activity, R.id.btCalculate);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutCalculate).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEdit).getVisibility());
        assertEquals("2-0", text(activity, R.id.etDaySet));
        // The expected win set is computed by the calculator from the same three inputs instead of
        // being written out, so the test follows whatever the calculator returns.
        String winSet = new DowJonesStockLottoCalculator("345", "234", "234").getWinSet();
        assertEquals(winSet, text(activity, R.id.etWinSet));

        click(activity, R.id.btSave);
        assertEquals("Saved!", lastToast());
        Map<String, Object> saved = read("calculate_data");
        // Save writes each value twice, under the current keys and the old-version keys, and all
        // four entries must match.
        assertEquals("2-0", saved.get(FirebaseUtil.getDaySetDBKey()));
        assertEquals(winSet, saved.get(FirebaseUtil.getWinSetDBKey()));
        assertEquals("2-0", saved.get(FirebaseUtil.getDaySetDBKeyForOldVersion()));
        assertEquals(winSet, saved.get(FirebaseUtil.getWinSetDBKeyForOldVersion()));

        click(activity, R.id.btResult);
        assertEquals(ResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void calculateRejectsBadInputAndEditModeLoadsTheStoredSets() {
        start(InputActivity.MODE_CALCULATE);
        // A non-digit character fails with "Invalid Input!" and the screen stays in calculate
        // mode.
        field(R.id.etDowJonesClosed).setText("3a5");
        field(R.id.etDowJonesChanged).setText("234");
        field(R.id.etThaiSetClosed).setText("234");
        click(activity, R.id.btCalculate);
        assertEquals("Invalid Input!", lastToast());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEdit).getVisibility());

        // Only fields of the wrong length are cleared.
        field(R.id.etDowJonesClosed).setText("35");
        // Four digits is too long for the SET field, just as two is too short for Dow closed. Both
        // fields are cleared, while etDowJonesChanged keeps "234".
        field(R.id.etThaiSetClosed).setText("1234");
        click(activity, R.id.btCalculate);
        assertEquals("Incompleted Input!", lastToast());
        assertEquals("", text(activity, R.id.etDowJonesClosed));
        assertEquals("234", text(activity, R.id.etDowJonesChanged));
        assertEquals("", text(activity, R.id.etThaiSetClosed));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEdit).getVisibility());

        // With the node emptied in setUp, edit mode toasts "Does not exist!" but still switches to
        // the edit layout.
        start(InputActivity.MODE_EDIT);
        assertEquals("Does not exist!", lastToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEdit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutCalculate).getVisibility());

        Map<String, Object> sets = new HashMap<>();
        sets.put(FirebaseUtil.getDaySetDBKey(), "2-1");
        sets.put(FirebaseUtil.getWinSetDBKey(), "92-91\n32-31");
        write("calculate_data", sets);
        // A new activity is started after the write so it loads the sets when created. The win set
        // keeps its newline between the two lines.
        start(InputActivity.MODE_EDIT);
        assertEquals("Loaded!", lastToast());
        assertEquals("2-1", text(activity, R.id.etDaySet));
        assertEquals("92-91\n32-31", text(activity, R.id.etWinSet));
        // The header tap only scrapes in calculate mode.
        click(activity, R.id.adminView);
        assertEquals("Loaded!", lastToast());
    }

    @Test
    public void signedOutTheScreenStaysEmptyInsteadOfCrashing() {
        // Signing out before start leaves the form's views unfound, so etDaySet is null instead of
        // the screen crashing.
        FirebaseAuth.getInstance().signOut();
        start(InputActivity.MODE_CALCULATE);
        assertNull(activity.findViewById(R.id.etDaySet));
    }
}
