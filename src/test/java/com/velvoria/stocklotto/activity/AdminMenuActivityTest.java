/*
 * Robolectric tests for AdminMenuActivity, which shows a login form until an accepted admin
 * account signs in and then shows the menu and the admin bar. Each test starts signed out. signIn
 * and the account constants are package-visible, so the other admin tests use them to sign in
 * before building their screens. The tests cover refused and accepted logins, logout, the intent
 * each menu button starts, and that admin screens set no layout while no one is signed in.
 */
package com.velvoria.stocklotto.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.velvoria.stocklotto.TestSupport.click;
import static com.velvoria.stocklotto.TestSupport.idle;
import static com.velvoria.stocklotto.TestSupport.lastToast;
import static com.velvoria.stocklotto.TestSupport.login;
import static com.velvoria.stocklotto.TestSupport.text;
import static com.velvoria.stocklotto.TestSupport.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminMenuActivityTest {

    /**
     * Only this account and password are accepted at sign-in, and the wrong-password test relies
     * on every other password failing.
     */
    static final String EMAIL = "admin@stocklotto.test";
    static final String PASSWORD = "stocklotto-admin";

    private AdminMenuActivity activity;

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * No listener is attached. idle() runs the queued main-looper work so the sign-in has taken
     * effect before the caller builds a screen.
     */
    static void signIn() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, PASSWORD);
        idle();
    }

    /**
     * No intent is given, so Robolectric starts the activity with a default one. The screen
     * chooses login or menu from the current user.
     */
    private void start() {
        activity = Robolectric.buildActivity(AdminMenuActivity.class).setup().get();
        idle();
    }

    @Test
    public void listedAccountOpensTheMenuWithTheAdminBarAndLogoutReturnsToTheLogin() {
        start();
        assertEquals(VISIBLE, visibility(activity, R.id.llLoginForm));
        assertEquals(GONE, visibility(activity, R.id.llAdminMenuForm));
        assertEquals(GONE, visibility(activity, R.id.flAdminBar));

        login(activity, EMAIL, PASSWORD);
        assertEquals("Login Success!", lastToast());
        assertEquals(GONE, visibility(activity, R.id.llLoginForm));
        assertEquals(VISIBLE, visibility(activity, R.id.llAdminMenuForm));
        assertEquals(VISIBLE, visibility(activity, R.id.flAdminBar));
        // The status line joins "Admin", the English app name and the suffix, with no separators
        // between them.
        assertEquals("Admin" + activity.getString(R.string.app_name_en) + "-v1.5", text(activity, R.id.tvAdminLoginStatus));
        assertEquals(DateUtil.getCurrentDateStringEn(), text(activity, R.id.tvAdminDate));

        // Logout signs out, switches back to the login form and empties both fields.
        click(activity, R.id.btLogout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(VISIBLE, visibility(activity, R.id.llLoginForm));
        assertEquals(GONE, visibility(activity, R.id.llAdminMenuForm));
        assertEquals(GONE, visibility(activity, R.id.flAdminBar));
        assertEquals("", text(activity, R.id.etEmail));
        assertEquals("", text(activity, R.id.etPassword));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordKeepingTheEmail() {
        start();
        // A blank password or a blank email is refused with the same toast, and no user gets
        // signed in.
        login(activity, EMAIL, "");
        assertEquals("Incompleted Input!", lastToast());
        login(activity, "", PASSWORD);
        assertEquals("Incompleted Input!", lastToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // A wrong password fails sign-in. The email is kept, only the password field is cleared,
        // and the login form stays.
        login(activity, EMAIL, "wrong");
        assertEquals("Login Fail! - Invalid Login", lastToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(EMAIL, text(activity, R.id.etEmail));
        assertEquals("", text(activity, R.id.etPassword));
        assertEquals(VISIBLE, visibility(activity, R.id.llLoginForm));
        assertEquals(GONE, visibility(activity, R.id.llAdminMenuForm));
    }

    @Test
    public void menuButtonsOpenTheAdminScreensWithTheMode() {
        // Signing in before start makes the menu appear at once, without passing through the login
        // form.
        signIn();
        start();
        assertEquals(VISIBLE, visibility(activity, R.id.llAdminMenuForm));

        // Calculate and edit open the same activity and differ only in their "mode" extra.
        click(activity, R.id.btCalculate);
        Intent next = nextStarted();
        assertEquals(AdminCalculateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("calculate", next.getStringExtra("mode"));
        click(activity, R.id.btEdit);
        next = nextStarted();
        assertEquals(AdminCalculateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("edit", next.getStringExtra("mode"));
        click(activity, R.id.btLottoResult);
        assertEquals(AdminLottoResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(activity, R.id.btOpenApp);
        assertEquals(UserMenuActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(activity, R.id.btSendNotification);
        next = nextStarted();
        assertEquals(AdminSendNotificationActivity.class.getName(), next.getComponent().getClassName());
        AdminSendNotificationActivity send = Robolectric.buildActivity(AdminSendNotificationActivity.class, next).setup().get();
        // The title is the first child of the first child of the content view, which is the
        // screen's heading text view.
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) send.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("Send Notification", title.getText().toString());
    }

    @Test
    public void adminScreensSetNoLayoutWhenNotSignedIn() {
        // Only create() runs, and setUp left no user signed in. The check shows the layout is
        // skipped already in onCreate, before start or resume.
        Intent calculate = new Intent(RuntimeEnvironment.getApplication(), AdminCalculateActivity.class)
                .putExtra("mode", "calculate");
        AdminCalculateActivity calculateActivity = Robolectric.buildActivity(AdminCalculateActivity.class, calculate).create().get();
        assertNull(calculateActivity.findViewById(R.id.flAdminBar));
        assertNull(calculateActivity.findViewById(R.id.llCalculate));

        Intent lotto = new Intent(RuntimeEnvironment.getApplication(), AdminLottoResultActivity.class);
        AdminLottoResultActivity lottoActivity = Robolectric.buildActivity(AdminLottoResultActivity.class, lotto).create().get();
        assertNull(lottoActivity.findViewById(R.id.adminView));
    }

    /**
     * Each call removes the oldest started intent from the shadow's queue, so the calls must
     * follow the click order.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
