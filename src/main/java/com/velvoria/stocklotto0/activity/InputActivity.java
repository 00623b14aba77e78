/*
 * Lets a signed-in user either compute two values from three three-digit inputs, or edit those two
 * values and save them to the "calculate_data" node of the Firebase Realtime Database. The "mode"
 * extra of the launching intent picks the layout. In calculate mode, a tap on adminView can
 * prefill the inputs from a background scrape, and a valid calculation fills etDaySet and etWinSet
 * and switches to the edit layout. In any other mode, the stored values are loaded once into the
 * edit fields. Save writes both fields back, and the result button opens ResultActivity; without a
 * signed-in user, nothing is set up at all.
 */
package com.velvoria.stocklotto0.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.model.DowJonesStockLottoCalculator;
import com.velvoria.stocklotto0.model.WebScraper;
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

import java.util.HashMap;
import java.util.Map;

public class InputActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * MODE is the intent extra key read in init; MODE_CALCULATE shows the input form, and any
     * other value shows the edit form filled from the database.
     */
    public static final String MODE = "mode";
    public static final String MODE_CALCULATE = "calculate";
    public static final String MODE_EDIT = "edit";

    private FirebaseAuth mAuth;
    /**
     * Points at "calculate_data"; both the one-shot load in initUI and the save in onClick use
     * this same node.
     */
    private DatabaseReference dbRef;

    private LinearLayout adminView, layoutCalculate, layoutEdit;
    private TextView tvAppName, tvDate;
    private EditText etDowJonesClosed, etDowJonesChanged, etThaiSetClosed;
    private MyCustomButton btCalculate;

    private EditText etDaySet, etWinSet;
    private MyCustomButton btSave;

    /**
     * Holds the last successful calculation; only its getDaySet and getWinSet results are read, to
     * fill the edit fields.
     */
    private DowJonesStockLottoCalculator calculator;

    private String mode;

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
        // With no user the activity stays blank and every view field stays null, which onResume
        // checks before touching them.
        if (currentUser != null) {
            setContentView(R.layout.activity_admin_calculate);
            // init must run before initUI, because initUI reads mode and dbRef.
            init();
            initUI();
        }
    }

    private void init() {
        // initUI and the adminView tap compare this string against MODE_CALCULATE to choose
        // behaviour.
        mode = getIntent().getStringExtra(MODE);
        initFirebaseDB();
    }

    private void initFirebaseDB() {
        // Init Firebase Database
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        dbRef = database.getReference("calculate_data");
    }

    /**
     * Runs on every resume, so the app name and date follow whatever language ConfigPreference
     * holds at that moment.
     */
    private void setUIByLanguage() {
        final String language = ConfigPreference.getLanguage(this);
        tvAppName.setText(StringUtil.getFullAppNameText(this, language));
        tvDate.setText(DateUtil.getCurrentDateString(language));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initUI() {
        adminView = (LinearLayout) findViewById(R.id.adminView);
        adminView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefilling happens only in calculate mode; in edit mode the tap does nothing.
                if (mode.equals(MODE_CALCULATE)) {
                    MyCustomToast.showShortNormalToast(InputActivity.this, "...");
                    initInputNumber();
                }
            }
        });

        tvAppName = (MyCustomTextView) findViewById(R.id.tvAppNameAdmin);
        tvDate = (MyCustomTextView) findViewById(R.id.tvDateAdmin);

        // Calculate
        etDowJonesClosed = (EditText) findViewById(R.id.etDowJonesClosed);
        etDowJonesChanged = (EditText) findViewById(R.id.etDowJonesChanged);
        etThaiSetClosed = (EditText) findViewById(R.id.etThaiSetClosed);
        btCalculate = (MyCustomButton) findViewById(R.id.btCalculate);
        btCalculate.setOnClickListener(this);

        // Edit
        btSave = (MyCustomButton) findViewById(R.id.btSave);
        btSave.setOnClickListener(this);
        findViewById(R.id.btResult).setOnClickListener(this);
        etDaySet = (EditText) findViewById(R.id.etDaySet);
        etWinSet = (EditText) findViewById(R.id.etWinSet);

        layoutCalculate = (LinearLayout) findViewById(R.id.layoutCalculate);
        layoutEdit = (LinearLayout) findViewById(R.id.layoutEdit);

        if (mode.equals(MODE_CALCULATE)) {
            // show calculate UI
            layoutCalculate.setVisibility(View.VISIBLE);
            layoutEdit.setVisibility(View.GONE);
        } else {
            // load data from firebase then show edit UI
            dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The node's children are read as a string map keyed by the FirebaseUtil keys;
                    // a null map means the node does not exist.
                    final Map<String, String> map = (Map<String, String>) dataSnapshot.getValue();
                    if (map != null) {
                        final String dbDaySet = map.get(FirebaseUtil.getDaySetDBKey());
                        final String dbWinSet = map.get(FirebaseUtil.getWinSetDBKey());
                        etDaySet.setText(dbDaySet);
                        etWinSet.setText(dbWinSet);
                        MyCustomToast.showShortSuccessToast(InputActivity.this, "Loaded!");
                    } else {
                        MyCustomToast.showShortWarningToast(InputActivity.this, "Does not exist!");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (databaseError != null) {
                        MyCustomToast.showShortWarningToast(InputActivity.this, "Can not load!");
                    }
                }
            });
            // show edit UI
            layoutCalculate.setVisibility(View.GONE);
            layoutEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The scrape runs on a background thread through AsyncTask, and its result is applied on the
     * UI thread in onPostExecute.
     */
    private void initInputNumber() {
        WebScraperTask webScraperTask = new WebScraperTask();
        webScraperTask.execute("");
    }

    private class WebScraperTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected String doInBackground(String... url) {
            // The url argument is ignored; the empty string passed to execute has no effect.
            return WebScraper.getDefaultInitNumber();
        }

        @Override
        protected void onPostExecute(String result) {
            // The result is split on hyphens into three parts in input order; for example
            // "123-045-678" gives 123, 045 and 678 for the three fields.
            final String[] initValueArray = result.split("-");
            etDowJonesClosed.setText(initValueArray[0]);
            etDowJonesChanged.setText(initValueArray[1]);
            etThaiSetClosed.setText(initValueArray[2]);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.etDowJonesClosed || view.getId() == R.id.etDowJonesChanged) {

        } else if (view.getId() == R.id.btCalculate) {
            try {
                // getCurrentFocus returns null when no view has focus; the empty catch absorbs the
                // resulting exception so the calculation still runs.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {

            }
            final String strDowJonesClosed = etDowJonesClosed.getText().toString();
            final String strDowJonesChanged = etDowJonesChanged.getText().toString();
            final String strThaiSetClosed = etThaiSetClosed.getText().toString();
            // These parses only check that each field is an integer; the parsed numbers are
            // discarded and the strings themselves go to the calculator.
            try {
                Integer.parseInt(strDowJonesClosed);
                Integer.parseInt(strDowJonesChanged);
                Integer.parseInt(strThaiSetClosed);
            } catch (NumberFormatException nfe) {
                MyCustomToast.showShortWarningToast(InputActivity.this, "Invalid Input!");
                return;
            }
            // Every field must be exactly three characters; for example "12" in one field fails
            // here even though it parsed.
            if (strDowJonesClosed.length() == 3 && strDowJonesChanged.length() == 3 && strThaiSetClosed.length() == 3) {
                calculator = new DowJonesStockLottoCalculator(etDowJonesClosed.getText().toString(),
                        etDowJonesChanged.getText().toString(), etThaiSetClosed.getText().toString());
                etDaySet.setText(calculator.getDaySet());
                etWinSet.setText(calculator.getWinSet());
                // show edit UI
                layoutCalculate.setVisibility(View.GONE);
                layoutEdit.setVisibility(View.VISIBLE);
            } else {
                MyCustomToast.showShortWarningToast(InputActivity.this, "Incompleted Input!");
                // Only the fields with the wrong length are cleared, so correct entries keep their
                // text for the retry.
                if (strDowJonesClosed.length() != 3) {
                    etDowJonesClosed.setText("");
                }
                if (strDowJonesChanged.length() != 3) {
                    etDowJonesChanged.setText("");
                }
                if (strThaiSetClosed.length() != 3) {
                    etThaiSetClosed.setText("");
                }
            }
        } else if (view.getId() == R.id.btSave) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {

            }
            // Write a message to the database
            Map<String, Object> map = new HashMap<>();
            map.put(FirebaseUtil.getDaySetDBKey(), etDaySet.getText().toString());
            map.put(FirebaseUtil.getWinSetDBKey(), etWinSet.getText().toString());
            map.put(FirebaseUtil.getDaySetDBKeyForOldVersion(), etDaySet.getText().toString());
            map.put(FirebaseUtil.getWinSetDBKeyForOldVersion(), etWinSet.getText().toString());
            // updateChildren changes only the keys in the map and leaves other children of
            // "calculate_data" in place.
            dbRef.updateChildren(map);
            // The completion listener reports the outcome of this write with a toast.
            dbRef.updateChildren(map, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    if (databaseError != null) {
                        MyCustomToast.showShortWarningToast(InputActivity.this, "Can not save!");
                    } else {
                        MyCustomToast.showShortSuccessToast(InputActivity.this, "Saved!");
                    }
                }
            });
        } else if (view.getId() == R.id.btResult) {
            openNextActivity();
        }
    }

    private void openNextActivity() {
        // Starts ResultActivity on top, leaving this activity on the back stack.
        Intent i = new Intent(InputActivity.this, ResultActivity.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
