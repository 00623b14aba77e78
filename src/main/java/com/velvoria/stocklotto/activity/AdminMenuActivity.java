/*
 * Admin entry screen that shows either an email and password login form or a menu of admin tools,
 * depending on whether FirebaseAuth has a current user. updateUI makes that choice and runs on
 * resume, after a successful login and after sign-out. mAuth is not declared here, so it comes
 * from AdminBaseActivity. The menu buttons only start other activities, and the calculate and edit
 * buttons open the same activity in different modes.
 */
package com.velvoria.stocklotto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.view.MyToast;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import mehdi.sakout.fancybuttons.FancyButton;

public class AdminMenuActivity extends AdminBaseActivity implements View.OnClickListener {

    private FancyButton btLottoResult;
    private FancyButton btSendNotification;
    private FancyButton btEdit;
    private FancyButton btCalculate;
    private FancyButton btOpenApp;
    private FancyButton btLogout;

    private FancyButton btLogin;
    private EditText etEmail;
    private EditText etPassword;
    private LinearLayout llAdminMenuForm;
    private LinearLayout llLoginForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initBeforeUI runs before the layout is set and initUI after it, because initUI looks up
        // views that exist only once setContentView has run.
        super.onCreate(savedInstanceState);
        initBeforeUI();
        setContentView(R.layout.m_activity_admin_menu);
        initUI();
    }

    @Override
    protected void initBeforeUI() {
        super.initBeforeUI();
    }

    @Override
    protected void initUI() {
        super.initUI();

        llAdminMenuForm = (LinearLayout) findViewById(R.id.llAdminMenuForm);
        llLoginForm = (LinearLayout) findViewById(R.id.llLoginForm);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btLogin = (FancyButton) findViewById(R.id.btLogin);
        btLogin.setOnClickListener(this);
        btCalculate = (FancyButton) findViewById(R.id.btCalculate);
        btCalculate.setOnClickListener(this);
        btEdit = (FancyButton) findViewById(R.id.btEdit);
        btEdit.setOnClickListener(this);
        btLottoResult = (FancyButton) findViewById(R.id.btLottoResult);
        btLottoResult.setOnClickListener(this);
        btSendNotification = (FancyButton) findViewById(R.id.btSendNotification);
        btSendNotification.setOnClickListener(this);
        btOpenApp = (FancyButton) findViewById(R.id.btOpenApp);
        btOpenApp.setOnClickListener(this);
        btLogout = (FancyButton) findViewById(R.id.btLogout);
        btLogout.setOnClickListener(this);
    }

    /**
     * This is the single place that switches between the login form and the menu. Signing out also
     * clears both credential fields, in onClick, so text typed before leaving the screen stays.
     */
    @Override
    protected void updateUI() {
        super.updateUI();

        // A null current user shows the login form and hides the menu. This method shows the menu
        // to any signed-in user, with no further check.
        if (mAuth.getCurrentUser() == null){
            llLoginForm.setVisibility(View.VISIBLE);
            llAdminMenuForm.setVisibility(View.GONE);
        }
        else{
            llLoginForm.setVisibility(View.GONE);
            llAdminMenuForm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here makes the visible form follow the auth state each time the screen
        // returns to the foreground, not only after actions taken on this screen.
        updateUI();
    }

    /**
     * Signs in asynchronously, with the completion listener tied to this activity, so the Tasks
     * API drops it when the activity stops. On failure only the password is cleared, so the email
     * stays for the next try.
     */
    private void doFirebaseAuthen(String email, String password){
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            MyToast.showShortSuccessToast(AdminMenuActivity.this, "Login Success!");
                            updateUI();
                        } else {
                            // If sign in fails, display a message to the user.
                            MyToast.showShortWarningToast(AdminMenuActivity.this, "Login Fail! - Invalid Login");
                            etPassword.setText("");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == btLogin){
            String email = etEmail.getText().toString();
            String password = etPassword.getText().toString();
            // Both fields must be non-empty before a request is made; no other format check
            // happens here.
            if (email.length() != 0 && password.length() != 0){
                // getCurrentFocus can return null when no view has focus. The resulting exception
                // is caught, so the sign-in still goes ahead.
                try{
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }catch(Exception e){
                    e.printStackTrace();
                }
                doFirebaseAuthen(email, password);
            }
            else{
                MyToast.showShortWarningToast(this, "Incompleted Input!");
            }
        }
        else if (v == btCalculate){
            // Calculate and edit open AdminCalculateActivity with the extra mode set to calculate
            // or edit respectively.
            openAdminCalculateActivity("calculate");
        }
        else if (v == btEdit){
            openAdminCalculateActivity("edit");
        }
        else if (v == btLottoResult){
            openAdminLottoResultActivity();
        }
        else if (v == btSendNotification){
            openAdminSendNotificationActivity();
        }
        else if (v == btOpenApp){
            openUserMenuActivity();
        }
        else if (v == btLogout){
            // Signs out and clears the credential fields, then refreshes immediately so the login
            // form replaces the menu.
            FirebaseAuth.getInstance().signOut();
            etEmail.setText("");
            etPassword.setText("");
            updateUI();
        }
    }

    private void openAdminLottoResultActivity(){
        Intent intent = new Intent(this, AdminLottoResultActivity.class);
        startActivity(intent);
    }

    private void openAdminCalculateActivity(String mode){
        Intent intent = new Intent(this, AdminCalculateActivity.class);
        intent.putExtra("mode", mode);
        startActivity(intent);
    }

    private void openUserMenuActivity(){
        Intent intent = new Intent(this, UserMenuActivity.class);
        startActivity(intent);
    }

    private void openAdminSendNotificationActivity(){
        Intent intent = new Intent(this, AdminSendNotificationActivity.class);
        startActivity(intent);
    }
}
