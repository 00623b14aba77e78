/*
 * Shared base for the admin screens: it sets up the Firebase analytics and auth handles, fills a
 * header bar with the app name, version and today's date, and shows that bar only while a user is
 * signed in. Subclasses call initBeforeUI first, then initUI after setting their layout, then
 * updateUI. The order matters because initUI looks up views in the current layout, and updateUI
 * reads both mAuth and the bar found by initUI. logEventIntoFirebaseAnalytic also depends on
 * initBeforeUI having created the analytics handle.
 */
package com.velvoria.stocklotto.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.application.ApplicationSetting;
import com.velvoria.stocklotto.log.MyLog;
import com.velvoria.stocklotto.util.DateUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

public abstract class AdminBaseActivity extends AppCompatActivity {

    private static final String TAG = "AdminBaseActivity";

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Protected so subclasses can check the signed-in user before choosing a layout; it stays null
     * until initBeforeUI runs.
     */
    protected FirebaseAuth mAuth;
    private FrameLayout flAdminBar;
    private TextView tvAdminLoginStatus;
    private TextView tvAdminDate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
    }

    protected void initBeforeUI(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mAuth = FirebaseAuth.getInstance();
    }

    protected void initUI(){
        flAdminBar = (FrameLayout) findViewById(R.id.flAdminBar);
        tvAdminLoginStatus = (TextView) findViewById(R.id.tvAdminLoginStatus);
        // The label is "Admin" followed directly by the English app name with no space, then "-v"
        // and the version name.
        tvAdminLoginStatus.setText("Admin" +  this.getResources().getString(R.string.app_name_en) + "-v" + ApplicationSetting.getVersionName(this));
        tvAdminDate = (TextView) findViewById(R.id.tvAdminDate);
        tvAdminDate.setText(DateUtil.getCurrentDateStringEn());
    }

    protected void updateUI(){
        // GONE rather than INVISIBLE, so the bar takes no space while signed out.
        if(mAuth.getCurrentUser() != null){
            flAdminBar.setVisibility(View.VISIBLE);
        }
        else{
            flAdminBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one event carrying a single string parameter that maps key to value.
     */
    protected void logEventIntoFirebaseAnalytic(String logEventName, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        MyLog.debugLog(TAG, "logEventIntoFirebaseAnalytic()", "OK - log sent!");
        mFirebaseAnalytics.logEvent(logEventName, bundle);
    }



}
