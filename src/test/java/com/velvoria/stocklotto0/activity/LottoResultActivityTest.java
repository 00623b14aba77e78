/*
 * Tests the admin screen for today's lotto result, stored under result_data as four "bon,lang"
 * rounds joined by @SEP@. The activity listens to that node, so later writes update the form
 * without rebuilding it. An "XXX" or "XX" placeholder shows as an empty field, and fields of the
 * wrong length are saved back as placeholders. The round buttons toggle a notification form, and
 * its heading and body are written to the notification node on save.
 */
package com.velvoria.stocklotto0.activity;

import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.util.FirebaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static com.velvoria.stocklotto.TestSupport.click;
import static com.velvoria.stocklotto.TestSupport.idle;
import static com.velvoria.stocklotto.TestSupport.lastToast;
import static com.velvoria.stocklotto.TestSupport.read;
import static com.velvoria.stocklotto.TestSupport.text;
import static com.velvoria.stocklotto.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LottoResultActivityTest {

    /**
     * The three-digit and two-digit fields of the four rounds, indexed by round. rounds() reads
     * them in pairs.
     */
    private static final int[] BONS = {R.id.et3Bon1, R.id.et3Bon2, R.id.et3Bon3, R.id.et3Bon4};
    private static final int[] LANGS = {R.id.et2Lang1, R.id.et2Lang2, R.id.et2Lang3, R.id.et2Lang4};

    private LottoResultActivity activity;

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().signInWithEmailAndPassword("admin@stocklotto.test", "stocklotto-admin");
        // Writing null under today's key leaves no result, which the first test expects as the
        // "Not Set Yet" toast.
        writeToday(null);
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
    }

    private static void writeToday(String result) {
        Map<String, Object> today = new HashMap<>();
        today.put(FirebaseUtil.getKeyOfLottoResultToday(), result);
        write("result_data", today);
    }

    /** The eight fields as "bon,lang" per round, joined by "|". */
    private String rounds() {
        StringBuilder rounds = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // No separator goes before the first round. For example, rounds 123/45 and empty/empty
            // give "123,45|,".
            rounds.append(i == 0 ? "" : "|").append(text(activity, BONS[i])).append(',').append(text(activity, LANGS[i]));
        }
        return rounds.toString();
    }

    @Test
    public void fourRoundsParseWithPlaceholdersAndSaveBackWithTheOptionalNotification() {
        activity = Robolectric.buildActivity(LottoResultActivity.class).setup().get();
        idle();
        assertEquals("Lotto Result Today Not Set Yet!", lastToast());
        assertEquals(View.GONE, activity.findViewById(R.id.llNotification).getVisibility());

        // Written after setup to show the form follows the live node. XXX and XX become empty
        // fields, while a real value in the same round, such as 12, stays.
        writeToday("123,45@SEP@XXX,XX@SEP@678,90@SEP@XXX,12");
        assertEquals("123,45|,|678,90|,12", rounds());

        // Anything but four rounds is rejected and the form stays as it was.
        writeToday("111,22@SEP@333,44");
        assertEquals("Lotto Result Is Not Valid!", lastToast());
        assertEquals("123,45|,|678,90|,12", rounds());

        // A round button toggles its notice; another round replaces it.
        click(activity, R.id.btNoti1);
        // Pressing the first round's button twice opens the notice and then closes it, emptying
        // its heading.
        click(activity, R.id.btNoti1);
        assertEquals(View.GONE, activity.findViewById(R.id.llNotification).getVisibility());
        assertEquals("", text(activity, R.id.etNotificationHeading));
        click(activity, R.id.btNoti2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNotification).getVisibility());
        // The second round fills the heading with its own fixed text, which later ends up in the
        // saved notification.
        assertEquals("ผลหวยหุ้นรอบ ทท.(12.30) ออกแล้ว", text(activity, R.id.etNotificationHeading));

        // Wrong lengths are saved as placeholders and cleared from the form.
        ((EditText) activity.findViewById(R.id.et3Bon2)).setText("9");
        ((EditText) activity.findViewById(R.id.et2Lang2)).setText("77");
        click(activity, R.id.btSave);
        assertEquals("123,45@SEP@XXX,77@SEP@678,90@SEP@XXX,12",
                read("result_data").get(FirebaseUtil.getKeyOfLottoResultToday()));
        assertEquals("123,45|,77|678,90|,12", rounds());
        // The notification is stored as heading and body joined by @SEP@. Only the value is
        // checked, not the key it is stored under.
        assertTrue(read("notification").containsValue(
                "ผลหวยหุ้นรอบ ทท.(12.30) ออกแล้ว@SEP@คลิกที่นี่เพื่อดูผลได้เลย ➤➤➤"));
        assertEquals("Noti Sent!", lastToast());
    }

    @Test
    public void signedOutTheScreenStaysEmptyInsteadOfCrashing() {
        FirebaseAuth.getInstance().signOut();
        activity = Robolectric.buildActivity(LottoResultActivity.class).setup().get();
        idle();
        assertNull(activity.findViewById(R.id.et3Bon1));
    }
}
