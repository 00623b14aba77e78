/*
 * Lets a signed-in user view and edit today's four result pairs, each a three-digit and a
 * two-digit value, stored as one encoded string under the "result_data" node. It can also write a
 * notification heading and text to the "notification" node. A persistent listener added in initUI
 * refills the eight fields whenever "result_data" changes, by decoding today's entry; it is
 * removed in onDestroy. Save encodes the fields back into one string under today's key, and it
 * also writes the notification when the notification panel is visible and filled. The four preset
 * buttons toggle that panel.
 */
package com.velvoria.stocklotto0.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.preferences.ConfigPreference;
import com.velvoria.stocklotto0.util.DateUtil;
import com.velvoria.stocklotto0.util.FirebaseUtil;
import com.velvoria.stocklotto0.util.StringUtil;
import com.velvoria.stocklotto.view.MyCustomButton;
import com.velvoria.stocklotto.view.MyCustomTextView;
import com.velvoria.stocklotto0.view.MyCustomToast;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LottoResultActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AdminLottoResultActivity";

    /**
     * Parallel arrays indexed 0 to 3 by btNoti1 to btNoti4 in setNotificationData, so both must
     * keep four entries in the same order.
     */
    private static final String[] NOTI_HEADINGS = {"ผลหวยหุ้นรอบ ทช.(10.00) ออกแล้ว",
            "ผลหวยหุ้นรอบ ทท.(12.30) ออกแล้ว",
            "ผลหวยหุ้นรอบ ทบ.(14.30) ออกแล้ว",
            "ผลหวยหุ้นรอบ ทย.(16.40) ออกแล้ว"};
    private static final String[] NOTI_TEXTS = {"คลิกที่นี่เพื่อดูผลได้เลย ➤➤➤",
            "คลิกที่นี่เพื่อดูผลได้เลย ➤➤➤",
            "คลิกที่นี่เพื่อดูผลได้เลย ➤➤➤",
            "คลิกที่นี่เพื่อดูผลได้เลย ➤➤➤"};

    private FirebaseAuth mAuth;
    private DatabaseReference dbRefToLottoResult, dbRefToNotification;
    /**
     * Kept so onDestroy can detach it; it stays null when no user was signed in, since initUI
     * never ran.
     */
    private ValueEventListener valueEventListener;

    private LinearLayout adminView, llNotification;
    private TextView tvAppName, tvDate;

    private EditText etNotificationHeading, etNotificationText;
    private EditText et3Bon1, et3Bon2, et3Bon3, et3Bon4;
    /**
     * Both lists hold the fields in round order 1 to 4, so index i matches the i-th segment of the
     * stored string.
     */
    private List<EditText> editTextBons;
    private EditText et2Lang1, et2Lang2, et2Lang3, et2Lang4;
    private List<EditText> editTextLangs;

    private MyCustomButton btNoti1, btNoti2, btNoti3, btNoti4, btSave;

    @Override
    protected void onResume() {
        super.onResume();
        // Without a signed-in user onCreate set no layout, so there is nothing to update.
        if (tvAppName != null) {
            setUIByLanguage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuth = FirebaseAuth.getInstance();
        // Authen Checking
        final FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            setContentView(R.layout.activity_admin_lotto_result);
            init();
            initUI();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where no user was signed in; an attached listener would
        // otherwise keep receiving updates after the activity is gone.
        if (valueEventListener != null) {
            dbRefToLottoResult.removeEventListener(valueEventListener);
        }
        super.onDestroy();
    }

    private void init() {
        initFirebaseDB();
    }

    private void initFirebaseDB() {
        // Init Firebase Database
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        dbRefToLottoResult = database.getReference("result_data");
        dbRefToNotification = database.getReference("notification");
    }

    private void initUI() {
        adminView = (LinearLayout) findViewById(R.id.adminView);

        tvAppName = (MyCustomTextView) findViewById(R.id.tvAppNameAdmin);
        tvDate = (MyCustomTextView) findViewById(R.id.tvDateAdmin);

        // Notification
        llNotification = (LinearLayout) findViewById(R.id.llNotification);
        // The panel starts hidden, and saving sends a notification only while it is visible, so
        // nothing is sent until a preset button shows it.
        llNotification.setVisibility(View.GONE);
        etNotificationHeading = (EditText) findViewById(R.id.etNotificationHeading);
        etNotificationText = (EditText) findViewById(R.id.etNotificationText);

        // Lotto Result
        et3Bon1 = (EditText) findViewById(R.id.et3Bon1);
        et2Lang1 = (EditText) findViewById(R.id.et2Lang1);

        et3Bon2 = (EditText) findViewById(R.id.et3Bon2);
        et2Lang2 = (EditText) findViewById(R.id.et2Lang2);

        et3Bon3 = (EditText) findViewById(R.id.et3Bon3);
        et2Lang3 = (EditText) findViewById(R.id.et2Lang3);

        et3Bon4 = (EditText) findViewById(R.id.et3Bon4);
        et2Lang4 = (EditText) findViewById(R.id.et2Lang4);
        editTextBons = new ArrayList<>();
        editTextLangs = new ArrayList<>();
        editTextBons.add(et3Bon1);
        editTextBons.add(et3Bon2);
        editTextBons.add(et3Bon3);
        editTextBons.add(et3Bon4);
        editTextLangs.add(et2Lang1);
        editTextLangs.add(et2Lang2);
        editTextLangs.add(et2Lang3);
        editTextLangs.add(et2Lang4);

        btNoti1 = (MyCustomButton) findViewById(R.id.btNoti1);
        btNoti2 = (MyCustomButton) findViewById(R.id.btNoti2);
        btNoti3 = (MyCustomButton) findViewById(R.id.btNoti3);
        btNoti4 = (MyCustomButton) findViewById(R.id.btNoti4);
        btNoti1.setOnClickListener(this);
        btNoti2.setOnClickListener(this);
        btNoti3.setOnClickListener(this);
        btNoti4.setOnClickListener(this);

        btSave = (MyCustomButton) findViewById(R.id.btSave);
        btSave.setOnClickListener(this);

        // set lotto result data, until onDestroy removes the listener
        valueEventListener = dbRefToLottoResult.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onDataChange() called ");
                final Map<String, String> map = (Map<String, String>) dataSnapshot.getValue();
                if (map != null) {
                    // Only the entry under today's key from FirebaseUtil is used; entries for
                    // other keys are ignored.
                    final String lottoResult = map.get(FirebaseUtil.getKeyOfLottoResultToday());
                    Log.d(TAG, "lottoResult: " + lottoResult);
                    updateLottoResultToUI(lottoResult);
                } else {
                    MyCustomToast.showShortWarningToast(LottoResultActivity.this, "Lotto Result Today Not Set Yet!");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (databaseError != null) {
                    MyCustomToast.showShortWarningToast(LottoResultActivity.this, "Can not load!");
                }
            }
        });
    }

    private void updateLottoResultToUI(String resultString) {
        // today's key may not exist yet
        if (resultString == null) {
            MyCustomToast.showShortWarningToast(LottoResultActivity.this, "Lotto Result Today Not Set Yet!");
            return;
        }
        // The stored format is four segments joined by "@SEP@", each "three-digit,two-digit", with
        // XXX and XX meaning unset; for example "123,45@SEP@XXX,XX@SEP@..." shows 123 and 45 for
        // round 1 and empty fields for round 2.
        final String[] results = resultString.split("@SEP@");
        // Any other segment count rejects the whole string and leaves the fields unchanged.
        if (results.length != 4) {
            MyCustomToast.showShortWarningToast(LottoResultActivity.this, "Lotto Result Is Not Valid!");
        } else {
            for (int i = 0; i < results.length; i++) {
                final String[] s = results[i].split(",");
                editTextBons.get(i).setText(s[0].equals("XXX") ? "" : s[0]);
                editTextLangs.get(i).setText(s[1].equals("XX") ? "" : s[1]);
            }
        }
    }

    private void updateLottoResultToDB() {
        String bon1 = et3Bon1.getText().toString();
        String bon2 = et3Bon2.getText().toString();
        String bon3 = et3Bon3.getText().toString();
        String bon4 = et3Bon4.getText().toString();

        String lang1 = et2Lang1.getText().toString();
        String lang2 = et2Lang2.getText().toString();
        String lang3 = et2Lang3.getText().toString();
        String lang4 = et2Lang4.getText().toString();

        // A field of the wrong length is replaced by its placeholder so every segment keeps its
        // fixed shape; for example "12" becomes XXX.
        if (bon1.length() != 3) bon1 = "XXX";
        if (bon2.length() != 3) bon2 = "XXX";
        if (bon3.length() != 3) bon3 = "XXX";
        if (bon4.length() != 3) bon4 = "XXX";

        if (lang1.length() != 2) lang1 = "XX";
        if (lang2.length() != 2) lang2 = "XX";
        if (lang3.length() != 2) lang3 = "XX";
        if (lang4.length() != 2) lang4 = "XX";

        // Wrong-length fields are cleared so the screen matches what is saved, with placeholders
        // shown as empty, the same way loading shows them.
        for (EditText et : editTextBons) {
            if (et.getText().toString().length() != "XXX".length()) {
                et.setText("");
            }
        }
        for (EditText et : editTextLangs) {
            if (et.getText().toString().length() != "XX".length()) {
                et.setText("");
            }
        }

        // With rounds 1 and 2 filled as 123/45 and 678/90 and the rest empty, this produces
        // "123,45@SEP@678,90@SEP@XXX,XX@SEP@XXX,XX".
        final String content = bon1 + "," + lang1 + "@SEP@"
                + bon2 + "," + lang2 + "@SEP@"
                + bon3 + "," + lang3 + "@SEP@"
                + bon4 + "," + lang4;

        // Write a message to the database
        Map<String, Object> map = new HashMap<>();
        // updateChildren writes only today's key, so other entries under "result_data" are kept.
        map.put(FirebaseUtil.getKeyOfLottoResultToday(), content);
        dbRefToLottoResult.updateChildren(map, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    MyCustomToast.showShortWarningToast(LottoResultActivity.this, "Can't Save!");
                    Log.d(TAG, "Error: " + databaseError.getMessage());
                } else {
                    MyCustomToast.showShortSuccessToast(LottoResultActivity.this, "Lotto Result Saved!");
                }
            }
        });

        // send notification if it exists
        if (llNotification.getVisibility() == View.VISIBLE
                && etNotificationHeading.getText().toString().length() > 0
                && etNotificationText.getText().toString().length() > 0) {
            // The heading and text are joined with "@SEP@" into one string stored under the key
            // from getKeyOfNotification.
            String notiContent = etNotificationHeading.getText().toString() + "@SEP@" + etNotificationText.getText().toString();
            Map<String, Object> notiMap = new HashMap<>();
            notiMap.put(FirebaseUtil.getKeyOfNotification(), notiContent);
            dbRefToNotification.updateChildren(notiMap, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    if (databaseError != null) {
                        MyCustomToast.showShortWarningToast(LottoResultActivity.this, "Can't Send Noti!");
                        Log.d(TAG, "Error: " + databaseError.getMessage());
                    } else {
                        MyCustomToast.showShortSuccessToast(LottoResultActivity.this, "Noti Sent!");
                    }
                }
            });
        }
    }

    private void setUIByLanguage() {
        final String language = ConfigPreference.getLanguage(this);
        tvAppName.setText(StringUtil.getFullAppNameText(this, language));
        tvDate.setText(DateUtil.getCurrentDateString(language));
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by view identity against the stored fields, not by id.
        if (view == btNoti1) {
            setNotificationData(0);
        } else if (view == btNoti2) {
            setNotificationData(1);
        } else if (view == btNoti3) {
            setNotificationData(2);
        } else if (view == btNoti4) {
            setNotificationData(3);
        } else if (view == btSave) {
            updateLottoResultToDB();
        }
    }

    /**
     * Acts as a toggle. Pressing the same preset again while both fields still match it clears and
     * hides the panel; otherwise the preset is loaded and shown. For example, pressing btNoti2
     * twice first shows the index 1 preset, then hides it, and any edit to the text makes the next
     * press reload the preset instead.
     */
    private void setNotificationData(int index) {
        final String oldHeading = etNotificationHeading.getText().toString();
        final String oldText = etNotificationText.getText().toString();
        final String newHeading = NOTI_HEADINGS[index];
        final String newText = NOTI_TEXTS[index];
        if (oldHeading.equals(newHeading) && oldText.equals(newText)) {
            etNotificationHeading.setText("");
            etNotificationText.setText("");
            llNotification.setVisibility(View.GONE);
        } else {
            etNotificationHeading.setText(newHeading);
            etNotificationText.setText(newText);
            llNotification.setVisibility(View.VISIBLE);
        }
    }
}
