/*
 * Admin screen that turns three three-digit market inputs into a day set and a win set, lets the
 * admin edit them, and writes them to the calculate_data node of the Firebase Realtime Database.
 * The intent extra "mode" picks the starting panel: calculate shows the input panel, and any other
 * value shows the edit panel and loads the stored values into it. A layout and views exist only
 * when a user was signed in at creation, which is why onResume checks for them before calling
 * updateUI. The Calculate button validates the input and moves to the edit panel, Save writes both
 * values under current and older key names, and Result opens ResultActivity.
 */
package com.velvoria.stocklotto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.model.DowJonesStockLottoCalculator;
import com.velvoria.stocklotto.model.WebScraper;
import com.velvoria.stocklotto.util.FirebaseUtil;
import com.velvoria.stocklotto.view.MyCustomToast;
import com.velvoria.stocklotto.view.MyToast;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class AdminCalculateActivity extends AdminBaseActivity implements View.OnClickListener {

    public static final String MODE_CALCULATE = "calculate";
    public static final String MODE_EDIT = "edit";
    /**
     * Intent extra key read in initBeforeUI; updateUI compares its value with MODE_CALCULATE.
     */
    public static final String MODE = "mode";




    private EditText etDowJonesClosed;
    private EditText etDowJonesChanged;
    private EditText etThaiSetClosed;
    private EditText etDaySet;
    private EditText etWinSet;
    private LinearLayout llCalculate;
    private LinearLayout llEdit;
    private FancyButton btCalculate;
    private FancyButton btSave;

    /**
     * Built anew on each valid Calculate click and read only there.
     */
    private DowJonesStockLottoCalculator calculator;
    private String mode;

    /**
     * Points at the calculate_data node and is shared by the load in updateUI and the save in
     * onClick.
     */
    private DatabaseReference dbRefToCalculateResult;

    @Override
    protected void onResume() {
        super.onResume();
        // Without a signed-in user onCreate set no layout, so there is nothing to update.
        if (llCalculate != null) {
            updateUI();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the auth check because it is what sets mAuth.
        initBeforeUI();
        // Signed-out users get no layout, so initUI, which calls findViewById, is skipped.
        if (mAuth.getCurrentUser() != null) {
            setContentView(R.layout.m_activity_admin_calculate);
            initUI();
        }
    }



    /**
     * Reads mode before initUI and updateUI need it, then prepares the database reference.
     */
    protected void initBeforeUI(){
        super.initBeforeUI();
        mode = getIntent().getStringExtra(MODE);
        initFirebaseDB();
    }

    private void initFirebaseDB(){
        dbRefToCalculateResult = FirebaseDatabase.getInstance().getReference("calculate_data");
    }

    protected void initUI(){
        super.initUI();

        etDowJonesClosed = (EditText) findViewById(R.id.etDowJonesClosed);
        etDowJonesChanged = (EditText) findViewById(R.id.etDowJonesChanged);
        etThaiSetClosed = (EditText) findViewById(R.id.etThaiSetClosed);
        etDaySet = (EditText) findViewById(R.id.etDaySet);
        etWinSet = (EditText) findViewById(R.id.etWinSet);
        llCalculate = (LinearLayout) findViewById(R.id.llCalculate);
        llEdit = (LinearLayout) findViewById(R.id.llEdit);
        btCalculate = (FancyButton) findViewById(R.id.btCalculate);
        btCalculate.setOnClickListener(this);
        btSave = (FancyButton) findViewById(R.id.btSave);
        btSave.setOnClickListener(this);
        findViewById(R.id.btResult).setOnClickListener(this);

    }

    protected void updateUI(){
        super.updateUI();

        // Only the exact string "calculate" selects the input panel; every other value falls to
        // the edit branch.
        if(mode.equals(MODE_CALCULATE)){
            llCalculate.setVisibility(View.VISIBLE);
            llEdit.setVisibility(View.GONE);
        }
        else{
            llCalculate.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);

            // Reads the node once rather than keeping a listener, so later remote changes do not
            // overwrite what the admin is typing.
            dbRefToCalculateResult.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The node's value is treated as a map of key to stored string.
                    Map<String, String > calculateDataMap = (Map<String, String>) dataSnapshot.getValue();
                    if(calculateDataMap != null) {
                        // A missing key yields null, which setText shows as an empty field.
                        String strDaySet = calculateDataMap.get(FirebaseUtil.getDaySetDBKey());
                        String strWinSet = calculateDataMap.get(FirebaseUtil.getWinSetDBKey());

                        etDaySet.setText(strDaySet);
                        etWinSet.setText(strWinSet);

                        MyToast.show(AdminCalculateActivity.this, "Loaded!");
                    }
                    else{
                        MyToast.show(AdminCalculateActivity.this, "Does not exist!");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Reached when the read is refused or fails, so the fields keep their current
                    // text.
                    if(databaseError != null){
                        MyToast.show(AdminCalculateActivity.this, "Can not load!");
                    }
                }
            });


        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Starts the background fetch of default inputs; the empty argument is not read by
     * doInBackground.
     */
    private void initInputNumber(){
        WebScraperTask webScraperTask = new WebScraperTask();
        webScraperTask.execute("");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.etDowJonesClosed || view.getId() == R.id.etDowJonesChanged) {
            // clicks on the input fields need no handling
        } else if (view.getId() == R.id.btCalculate) {
            //hide keyboard
            try{
                // getCurrentFocus can be null when no view holds focus, and the catch keeps that
                // from stopping the calculation.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            catch(Exception ignored){
                //do nothing
            }
            String strDowJonesClosed = etDowJonesClosed.getText().toString();
            String strDowJonesChanged = etDowJonesChanged.getText().toString();
            String strThaiSetClosed = etThaiSetClosed.getText().toString();

            // Parsing only checks that each field is a whole number; the parsed values are
            // discarded and the original strings are passed on.
            try{
                Integer.parseInt(strDowJonesClosed);
                Integer.parseInt(strDowJonesChanged);
                Integer.parseInt(strThaiSetClosed);
            }
            catch(NumberFormatException e){
                MyCustomToast.showShortWarningToast(this, "Invalid Input!");
                return;
            }
            // Each field must be exactly three characters, e.g. "345" passes while "34" fails.
            // Only the fields that fail are cleared, so the admin keeps the valid entries.
            if(strDowJonesClosed.length() == 3 && strDowJonesChanged.length() == 3 && strThaiSetClosed.length() == 3) {
                // The calculator takes the raw text, and its results fill the edit fields. The
                // panel then switches to edit so the values can be changed before saving.
                calculator = new DowJonesStockLottoCalculator(etDowJonesClosed.getText().toString(), etDowJonesChanged.getText().toString(), etThaiSetClosed.getText().toString());
                etDaySet.setText(calculator.getDaySet());
                etWinSet.setText(calculator.getWinSet());
                llCalculate.setVisibility(View.GONE);
                llEdit.setVisibility(View.VISIBLE);
            }
            else{
                MyCustomToast.showShortWarningToast(AdminCalculateActivity.this, "Incompleted Input!");
                if(strDowJonesClosed.length() != 3){
                    etDowJonesClosed.setText("");
                }
                if(strDowJonesChanged.length() != 3){
                    etDowJonesChanged.setText("");
                }
                if(strThaiSetClosed.length() != 3){
                    etThaiSetClosed.setText("");
                }
            }


        } else if (view.getId() == R.id.btSave) {

            //hide keyboard
            try{
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            catch(Exception ignored){
                //do nothing
            }

            // Each value is written under both the current key and the older key name, so readers
            // of either name see the same numbers.
            Map<String, Object> updatedDataMap = new HashMap<>();
            updatedDataMap.put(FirebaseUtil.getDaySetDBKey(), etDaySet.getText().toString());
            updatedDataMap.put(FirebaseUtil.getWinSetDBKey(), etWinSet.getText().toString());
            updatedDataMap.put(FirebaseUtil.getDaySetDBKeyForOldVersion(), etDaySet.getText().toString());
            updatedDataMap.put(FirebaseUtil.getWinSetDBKeyForOldVersion(), etWinSet.getText().toString());
            dbRefToCalculateResult.updateChildren(updatedDataMap);
            // updateChildren changes only these four children and leaves the node's other children
            // in place; the listener reports the outcome as a toast.
            dbRefToCalculateResult.updateChildren(updatedDataMap, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    if(databaseError != null){
                        MyCustomToast.showShortWarningToast(AdminCalculateActivity.this, "Can not save!");
                    }
                    else {
                        MyCustomToast.showShortSuccessToast(AdminCalculateActivity.this, "Saved!");
                    }
                }
            });

        } else if (view.getId() == R.id.btResult) {
            // Opens ResultActivity on top of this screen without finishing it.
            openNextActivity();
        }

    }

    private void openNextActivity() {
        Intent intent = new Intent(AdminCalculateActivity.this, ResultActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches the default inputs off the main thread and fills the three fields back on the main
     * thread; it is started only from initInputNumber.
     */
    private class WebScraperTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return WebScraper.getDefaultInitNumber();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {

            // The result is expected as three parts joined by "-", in the order Dow Jones closed,
            // Dow Jones changed, Thai SET closed, e.g. "345-123-678" fills the fields with 345,
            // 123 and 678.
            String[] initValueArray = result.split("-");
            etDowJonesClosed.setText(initValueArray[0]);
            etDowJonesChanged.setText(initValueArray[1]);
            etThaiSetClosed.setText(initValueArray[2]);

        }
    }

}
