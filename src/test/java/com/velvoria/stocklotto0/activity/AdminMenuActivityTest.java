/*
 * Exercises the admin menu's sign-in flow against FirebaseAuth and the screens its buttons launch.
 * setUp signs out and seeds the configs node before building the activity, so each test starts on
 * the login form. Sign-in results are read back from the last toast and from which of the two
 * layouts is visible. Launched screens are read from the shadow activity's queue of started
 * intents.
 */
package com.velvoria.stocklotto0.activity;

import android.content.Intent;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.velvoria.stocklotto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.velvoria.stocklotto.TestSupport.click;
import static com.velvoria.stocklotto.TestSupport.configs;
import static com.velvoria.stocklotto.TestSupport.idle;
import static com.velvoria.stocklotto.TestSupport.lastToast;
import static com.velvoria.stocklotto.TestSupport.login;
import static com.velvoria.stocklotto.TestSupport.text;
import static com.velvoria.stocklotto.TestSupport.visibility;
import static com.velvoria.stocklotto.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminMenuActivityTest {

    private AdminMenuActivity activity;

    @Before
    public void setUp() {
        // Sign out first so that a user left signed in by an earlier test cannot open the menu in
        // its logged-in state.
        FirebaseAuth.getInstance().signOut();
        // Seeded before the activity is built, so the callbacks run by idle after setup see these
        // config values.
        write("configs", configs(false, "", "1.0", "ONCE_PER_DAY", false));
        activity = Robolectric.buildActivity(AdminMenuActivity.class).setup().get();
        idle();
    }

    /**
     * Each call takes the next intent from the shadow's queue, so calls must follow the order of
     * the clicks. It returns null when nothing was launched.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listedAccountSignsInAndTheMenuOpensEachScreenUntilLogout() {
        assertEquals(activity.getString(R.string.app_name) + " 1.5", text(activity, R.id.tvAppNameAdmin));
        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutAdminLogin));
        assertEquals(View.GONE, visibility(activity, R.id.layoutAdminAlreadyLogin));

        // This account must be accepted by the sign-in. The failure test reuses the same email
        // with a bad password.
        login(activity, "admin@stocklotto.test", "stocklotto-admin");
        assertEquals("Login Success!", lastToast());
        assertEquals(View.GONE, visibility(activity, R.id.layoutAdminLogin));
        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutAdminAlreadyLogin));

        // Calculate and Edit both open InputActivity and differ only in the MODE extra, so the
        // edit launch is checked by its extra alone.
        click(activity, R.id.btCalculate);
        Intent intent = next();
        assertEquals(InputActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("calculate", intent.getStringExtra(InputActivity.MODE));
        click(activity, R.id.btEdit);
        assertEquals("edit", next().getStringExtra(InputActivity.MODE));
        click(activity, R.id.btResult);
        assertEquals(UserMenuActivity.class.getName(), next().getComponent().getClassName());
        click(activity, R.id.btLottoResult);
        assertEquals(LottoResultActivity.class.getName(), next().getComponent().getClassName());

        // Logout must clear the FirebaseAuth user and swap the layouts back. It also empties the
        // password field, so the next login starts blank.
        click(activity, R.id.btLogout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutAdminLogin));
        assertEquals(View.GONE, visibility(activity, R.id.layoutAdminAlreadyLogin));
        assertEquals("", text(activity, R.id.etPassword));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordKeepTheLoginForm() {
        // An empty password and an empty email are each checked on their own, and each gives the
        // incomplete-input toast.
        login(activity, "admin@stocklotto.test", "");
        assertEquals("Incompleted Input!", lastToast());
        login(activity, "", "stocklotto-admin");
        assertEquals("Incompleted Input!", lastToast());

        // A wrong password fails the sign-in, leaving no current user and the login form in place.
        login(activity, "admin@stocklotto.test", "wrong");
        assertEquals("Login Fail!", lastToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutAdminLogin));
        assertEquals(View.GONE, visibility(activity, R.id.layoutAdminAlreadyLogin));
        // Only the password is cleared for the retry.
        assertEquals("", text(activity, R.id.etPassword));
        assertEquals("admin@stocklotto.test", text(activity, R.id.etEmail));
    }
}
