/*
 * Lets a signed-in admin view and edit the four lotto result rows stored under the result_data
 * node, at the key FirebaseUtil.getKeyOfLottoResultToday returns, and optionally post a preset
 * notification in the same save. onCreate attaches a value listener that fills the eight input
 * fields through updateLottoResultToUI. The save button runs updateLottoResultToDB, which
 * normalises the fields and writes one string back. When the notification panel is open, it also
 * writes a heading and text under the notification node. The four preset buttons fill or hide that
 * panel through setNotificationData, and both stored strings join their parts with the marker
 * @SEP@.
 */
package com.velvoria.stocklotto.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.preferences.ConfigPreference;
import com.velvoria.stocklotto.util.DateUtil;
import com.velvoria.stocklotto.util.FirebaseUtil;
import com.velvoria.stocklotto.util.StringUtil;
import com.velvoria.stocklotto.view.MyCustomButton;
import com.velvoria.stocklotto.view.MyCustomTextView;
import com.velvoria.stocklotto.view.MyCustomToast;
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

public class AdminLottoResultActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AdminLottoResultActivit";
    /**
     * The date in each heading is computed when the screen is created, not on each button press.
     * Index i here pairs with NOTI_TEXTS[i] and with button btNoti(i+1).
     */
    private final String[] NOTI_HEADINGS = new String[]{"\u0e2b\u0e27\u0e22\u0e2b\u0e38\u0e49\u0e19\u0e17\u0e0a.(10.00) " + DateUtil.getCurrentDateString("Thai") + "\u0e2d\u0e2d\u0e01\u0e41\u0e25\u0e49\u0e27",
                                                               "\u0e2b\u0e27\u0e22\u0e2b\u0e38\u0e49\u0e19\u0e17\u0e17.(12.30) " + DateUtil.getCurrentDateString("Thai") + "\u0e2d\u0e2d\u0e01\u0e41\u0e25\u0e49\u0e27",
                                                               "\u0e2b\u0e27\u0e22\u0e2b\u0e38\u0e49\u0e19\u0e17\u0e1a.(14.30) " + DateUtil.getCurrentDateString("Thai") + "\u0e2d\u0e2d\u0e01\u0e41\u0e25\u0e49\u0e27",
                                                               "\u0e2b\u0e27\u0e22\u0e2b\u0e38\u0e49\u0e19\u0e17\u0e22.(16.40) " + DateUtil.getCurrentDateString("Thai") + "\u0e2d\u0e2d\u0e01\u0e41\u0e25\u0e49\u0e27",};
    /**
     * All four entries are the same text, so in setNotificationData the heading is what tells the
     * presets apart.
     */
    private static final String[] NOTI_TEXTS = new String[]{"\u0e04\u0e25\u0e34\u0e01\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e39\u0e1c\u0e25\u0e44\u0e14\u0e49\u0e40\u0e25\u0e22 \u2b07\ufe0e\u2b07\ufe0e\u2b07", "\u0e04\u0e25\u0e34\u0e01\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e39\u0e1c\u0e25\u0e44\u0e14\u0e49\u0e40\u0e25\u0e22 \u2b07\ufe0e\u2b07\ufe0e\u2b07", "\u0e04\u0e25\u0e34\u0e01\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e39\u0e1c\u0e25\u0e44\u0e14\u0e49\u0e40\u0e25\u0e22 \u2b07\ufe0e\u2b07\ufe0e\u2b07", "\u0e04\u0e25\u0e34\u0e01\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e39\u0e1c\u0e25\u0e44\u0e14\u0e49\u0e40\u0e25\u0e22 \u2b07\ufe0e\u2b07\ufe0e\u2b07"};

    private LinearLayout adminView;
    private TextView tvAppName;
    private TextView tvDate;
    private LinearLayout llNotification;
    private EditText etNotificationHeading;
    private EditText etNotificationText;
    private EditText et3Bon1;
    private EditText et2Lang1;
    private EditText et3Bon2;
    private EditText et2Lang2;
    private EditText et3Bon3;
    private EditText et2Lang3;
    private EditText et3Bon4;
    private EditText et2Lang4;
    /**
     * editTextBons holds the three-character fields and editTextLangs the two-character ones.
     * Index i in each list matches segment i of the stored result string, which is how the read
     * and clear loops pair fields with values.
     */
    private List<EditText> editTextBons;
    private List<EditText> editTextLangs;
    private MyCustomButton btNoti1;
    private MyCustomButton btNoti2;
    private MyCustomButton btNoti3;
    private MyCustomButton btNoti4;
    private MyCustomButton btSave;

    private FirebaseAuth mAuth;
    private DatabaseReference dbRefToLottoResult;
    private DatabaseReference dbRefToNotification;
    /**
     * Kept so onDestroy can detach the listener that initUI registers; it stays null when no user
     * was signed in.
     */
    private ValueEventListener valueEventListener;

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
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // With no signed-in user, no layout is set and no listener is attached, which is why
        // onResume and onDestroy check for null. init must run before initUI, because initUI
        // registers its listener on the reference that init creates.
        if (currentUser != null) {
            setContentView(R.layout.activity_admin_lotto_result);
            init();
            initUI();
        }
    }

    @Override
    protected void onDestroy() {
        // valueEventListener and dbRefToLottoResult are set together only in the signed-in path of
        // onCreate, so this one check covers both.
        if (valueEventListener != null) {
            dbRefToLottoResult.removeEventListener(valueEventListener);
        }
        super.onDestroy();
    }

    private void init() {
        initFirebaseDB();
    }

    private void initFirebaseDB() {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        dbRefToLottoResult = firebaseDatabase.getReference("result_data");
        dbRefToNotification = firebaseDatabase.getReference("notification");
    }

    private void initUI() {
        adminView = (LinearLayout) findViewById(R.id.adminView);
        tvAppName = (MyCustomTextView) findViewById(R.id.tvAppNameAdmin);
        tvDate = (MyCustomTextView) findViewById(R.id.tvDateAdmin);
        llNotification = (LinearLayout) findViewById(R.id.llNotification);
        // The panel starts hidden and only setNotificationData shows it; updateLottoResultToDB
        // checks its visibility before sending a notification.
        llNotification.setVisibility(View.GONE);
        etNotificationHeading = (EditText) findViewById(R.id.etNotificationHeading);
        etNotificationText = (EditText) findViewById(R.id.etNotificationText);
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

        // This listener watches the whole result_data node. It fires once with the current data
        // and again after every change, including this screen's own saves, so the fields are
        // refilled from the database. onDestroy removes it.
        valueEventListener = dbRefToLottoResult.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onDataChange() called ");
                // getValue returns the node's children as a map, and the cast assumes each child
                // is a string. Null means the node holds no data at all.
                Map<String, String> resultMap = (Map<String, String>) dataSnapshot.getValue();
                if (resultMap != null) {
                    // If the node exists but has no entry for the current key, lottoResult is null
                    // and updateLottoResultToUI leaves the fields as they are, without a warning.
                    String lottoResult = resultMap.get(FirebaseUtil.getKeyOfLottoResultToday());
                    Log.d(TAG, "lottoResult: " + lottoResult);
                    updateLottoResultToUI(lottoResult);
                }
                else{
                    MyCustomToast.showShortWarningToast(AdminLottoResultActivity.this, "Lotto Result Today Not Set Yet!");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (databaseError != null){
                    MyCustomToast.showShortWarningToast(AdminLottoResultActivity.this, "Can not load!");
                }
            }
        });
    }

    /**
     * Parses the stored form bon,lang@SEP@bon,lang@SEP@bon,lang@SEP@bon,lang into the fields,
     * turning the placeholders XXX and XX back into empty text. For example,
     * "123,45@SEP@XXX,XX@SEP@678,90@SEP@XXX,12" fills row 1 with 123 and 45, leaves row 2 empty,
     * and so on. A string with any other number of segments only raises a warning and changes no
     * field.
     */
    private void updateLottoResultToUI(String resultString) {
        if (resultString != null) {
            String[] results = resultString.split("@SEP@");
            if (results.length != 4) {
                MyCustomToast.showShortWarningToast(this, "Lotto Result Is Not Valid!");
            }
            else{
                for (int i = 0; i < results.length; i++) {
                    String[] s = results[i].split(",");
                    editTextBons.get(i).setText(s[0].equals("XXX") ? "" : s[0]);
                    editTextLangs.get(i).setText(s[1].equals("XX") ? "" : s[1]);
                }
            }
        }
    }

    /**
     * Reads all eight fields and replaces any value of the wrong length with its placeholder. It
     * clears those same fields on screen so they match what is saved, then writes the joined
     * string for the current key. Only length is checked, so any three characters pass as a first
     * value. The notification write starts right after the result write, without waiting for its
     * outcome.
     */
    private void updateLottoResultToDB() {
        String bon1 = et3Bon1.getText().toString();
        String bon2 = et3Bon2.getText().toString();
        String bon3 = et3Bon3.getText().toString();
        String bon4 = et3Bon4.getText().toString();
        String lang1 = et2Lang1.getText().toString();
        String lang2 = et2Lang2.getText().toString();
        String lang3 = et2Lang3.getText().toString();
        String lang4 = et2Lang4.getText().toString();

        // A length other than three, including empty, becomes XXX. For example, "12" is saved as
        // XXX and the loop below empties that field.
        if (bon1.length() != "XXX".length()) {
            bon1 = "XXX";
        }
        if (bon2.length() != "XXX".length()) {
            bon2 = "XXX";
        }
        if (bon3.length() != "XXX".length()) {
            bon3 = "XXX";
        }
        if (bon4.length() != "XXX".length()) {
            bon4 = "XXX";
        }
        if (lang1.length() != "XX".length()) {
            lang1 = "XX";
        }
        if (lang2.length() != "XX".length()) {
            lang2 = "XX";
        }
        if (lang3.length() != "XX".length()) {
            lang3 = "XX";
        }
        if (lang4.length() != "XX".length()) {
            lang4 = "XX";
        }

        // Uses the same length rule as the checks above, so each cleared field is exactly one that
        // was saved as a placeholder.
        for (EditText et : editTextBons){
            if (et.getText().toString().length() != "XXX".length()) {
                et.setText("");
            }
        }
        for (EditText et : editTextLangs){
            if (et.getText().toString().length() != "XX".length()) {
                et.setText("");
            }
        }

        // Example: rows 123/45, empty/empty, 678/9 and 000/12 give
        // 123,45@SEP@XXX,XX@SEP@678,XX@SEP@000,12.
        String content = bon1 + "," + lang1 + "@SEP@" +
                bon2 + "," + lang2 + "@SEP@" +
                bon3 + "," + lang3 + "@SEP@" +
                bon4 + "," + lang4;

        Map<String, Object> map = new HashMap<>();
        map.put(FirebaseUtil.getKeyOfLottoResultToday(), content);
        // updateChildren writes only the current key and leaves the other entries under
        // result_data unchanged.
        dbRefToLottoResult.updateChildren(map, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null){
                    MyCustomToast.showShortWarningToast(AdminLottoResultActivity.this, "Can't Save!");
                    Log.d(TAG, "Error: " + databaseError.getMessage());
                }
                else{
                    MyCustomToast.showShortSuccessToast(AdminLottoResultActivity.this, "Lotto Result Saved!");
                }
            }
        });

        // send noti
        if (llNotification.getVisibility() == View.VISIBLE){
            // Nothing is sent when either field is empty, even with the panel open. The two parts
            // are joined with @SEP@, like the result rows.
            if (etNotificationHeading.getText().toString().length() > 0 && etNotificationText.getText().toString().length() > 0){
                String notiContent = etNotificationHeading.getText().toString() + "@SEP@" + etNotificationText.getText().toString();
                Map<String, Object> notiMap = new HashMap<>();
                notiMap.put(FirebaseUtil.getKeyOfNotification(), notiContent);
                dbRefToNotification.updateChildren(notiMap, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        if (databaseError != null){
                            MyCustomToast.showShortWarningToast(AdminLottoResultActivity.this, "Can't Send Noti!");
                            Log.d(TAG, "Error: " + databaseError.getMessage());
                        }
                        else{
                            MyCustomToast.showShortSuccessToast(AdminLottoResultActivity.this, "Noti Sent!");
                        }
                    }
                });

            }
        }

    }

    /**
     * Reads the language preference on every call, so each onResume shows the app name and today's
     * date in whatever language is stored at that moment.
     */
    private void setUIByLanguage(){
        String language = ConfigPreference.getLanguage(this);
        tvAppName.setText(StringUtil.getFullAppNameText(this, language));
        tvDate.setText(DateUtil.getCurrentDateString(language));
    }

    @Override
    public void onClick(View v) {
        // Buttons btNoti1 to btNoti4 map to indexes 0 to 3 of NOTI_HEADINGS and NOTI_TEXTS.
        if (v == btNoti1){
            setNotificationData(0);
        }
        else if (v == btNoti2){
            setNotificationData(1);
        }
        else if (v == btNoti3){
            setNotificationData(2);
        }
        else if (v == btNoti4){
            setNotificationData(3);
        }
        else if (v == btSave){
            updateLottoResultToDB();
        }
    }

    /**
     * Works as a toggle: if the panel already holds exactly this preset, it is cleared and hidden;
     * otherwise the preset replaces whatever is there and the panel is shown. Pressing btNoti2
     * twice shows and then hides the second preset. If either field was edited in between, the
     * second press restores the preset instead of hiding it.
     */
    private void setNotificationData(int index){
        String oldHeading = etNotificationHeading.getText().toString();
        String oldText = etNotificationText.getText().toString();
        String newHeading = NOTI_HEADINGS[index];
        String newText = NOTI_TEXTS[index];

        if (oldHeading.equals(newHeading) && oldText.equals(newText)){
            etNotificationHeading.setText("");
            etNotificationText.setText("");
            llNotification.setVisibility(View.GONE);
        }
        else{
            etNotificationHeading.setText(newHeading);
            etNotificationText.setText(newText);
            llNotification.setVisibility(View.VISIBLE);
        }
    }
}
