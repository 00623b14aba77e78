package com.velvoria.stocklotto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests. The database stand-in and the signed-in user live for the whole
 * test run, so each test writes what it reads.
 */
public class TestSupport {

    /** A screenshot's file name: the date and time, with no spaces or colons. */
    public static final String SCREENSHOT_NAME = "\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg";

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Fills the admin login form and taps its button. */
    public static void login(Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        click(activity, R.id.btLogin);
    }

    /** Sends the scrapers' plain HTTP to the market-page stand-in on this machine. */
    public static void proxyAt(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Writes children under a node of the database stand-in; a null value removes a child. */
    public static void write(String path, Map<String, Object> children) {
        FirebaseDatabase.getInstance().getReference(path).updateChildren(children);
        idle();
    }

    public static Map<String, Object> read(String path) {
        final Map<String, Object> result = new HashMap<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    result.putAll((Map<String, Object>) dataSnapshot.getValue());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return result;
    }

    /** The whole "configs" node, as the menus read it. */
    public static Map<String, Object> configs(boolean popupOn, String popup, String lastSupportVersion,
                                              String criteria, boolean shareInMenu) {
        Map<String, Object> map = new HashMap<>();
        map.put("message_main", "ข่าววันนี้");
        map.put("message_main_en", "Today's news");
        map.put("message_popup_on", popupOn);
        map.put("message_popup", popup);
        map.put("message_popup_en", popup + " (en)");
        map.put("display_share_button_in_result_page", true);
        map.put("display_share_button_in_usermenu_page", shareInMenu);
        map.put("last_support_version", lastSupportVersion);
        map.put("max_random_watching_point_reward_for_once_per_day", 1);
        map.put("max_random_watching_point_reward_for_one_point_per_watch", 3);
        map.put("watching_criteria", criteria);
        return map;
    }

    /** The message of the dialog on screen, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.message)).getText().toString() : null;
    }

    /**
     * Grants the storage permissions that the last share tap asked for and lets the delayed
     * capture run. Returns the share chooser it opened, or null.
     */
    public static ShadowActivity.IntentForResult grantStorageAndCapture(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity.IntentForResult started;
        while ((started = shadow.getNextStartedActivityForResult()) != null) {
            if (Intent.ACTION_CHOOSER.equals(started.intent.getAction())) {
                return started;
            }
        }
        return null;
    }

    /** Points external storage at a folder that does not exist, so saving a screenshot fails. */
    public static void externalStorageMissing() {
        ShadowEnvironment.setExternalStorageDirectory(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing").toPath());
    }

    public static void appVersion(String versionName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
    }

    /** The text of the newest custom toast. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }
}
