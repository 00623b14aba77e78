/*
 * Admin screen that signs in to Firebase Authentication with an email and password and, once
 * signed in, offers buttons for the input screen in calculate or edit mode, the user menu, the
 * lotto result screen and sign-out. onCreate runs the base setup, then sets the auth handle, then
 * looks up the views. onResume and every sign-in or sign-out then call updateUI, which shows
 * either the login form or the signed-in panel, based on the current Firebase user. Every click
 * passes through the base class first, which handles the shared icon row.
 */
package com.velvoria.stocklotto0.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.util.DateUtil;
import com.velvoria.stocklotto0.util.StringUtil;
import com.velvoria.stocklotto.view.MyCustomButton;
import com.velvoria.stocklotto.view.MyCustomTextView;
import com.velvoria.stocklotto0.view.MyCustomToast;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class AdminMenuActivity extends BaseMenuActivity {
    private MyCustomTextView tvAppNameAdmin;
    private MyCustomTextView tvDateAdmin;
    private LinearLayout layoutAdminLogin;
    private LinearLayout layoutAdminAlreadyLogin;
    private EditText etEmail;
    private EditText etPassword;
    private MyCustomButton btLogin;
    private MyCustomButton btCalculate;
    private MyCustomButton btEdit;
    private MyCustomButton btResult;
    private MyCustomButton btLogout;
    private MyCustomButton btLottoResult;
    /**
     * Set in init, which onCreate calls, so it is ready before onResume first calls updateUI.
     */
    private FirebaseAuth mAuth;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the panels follow the current user and the texts
        // follow a language chosen on another screen.
        updateUI();
        setUIByLanguage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_menu_0);

        // Order matters: the base setup needs the layout set above, and initUI must fill these
        // fields before onResume, whose calls touch them.
        initBaseActivity();
        init();
        initUI();
    }

    @Override
    protected void setUIByLanguage() {
        String language = getLanguage();

        tvAppNameAdmin.setText(StringUtil.getFullAppNameText(this, language));
        tvDateAdmin.setText(DateUtil.getCurrentDateString(language));

        setMarqueeText();
    }

    private void init() {
        mAuth = FirebaseAuth.getInstance();
    }

    private void initUI() {
        tvAppNameAdmin = (MyCustomTextView) findViewById(R.id.tvAppNameAdmin);
        tvDateAdmin = (MyCustomTextView) findViewById(R.id.tvDateAdmin);
        layoutAdminLogin = (LinearLayout) findViewById(R.id.layoutAdminLogin);
        layoutAdminAlreadyLogin = (LinearLayout) findViewById(R.id.layoutAdminAlreadyLogin);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btLogin = (MyCustomButton) findViewById(R.id.btLogin);
        btLogin.setOnClickListener(this);
        btCalculate = (MyCustomButton) findViewById(R.id.btCalculate);
        btCalculate.setOnClickListener(this);
        btEdit = (MyCustomButton) findViewById(R.id.btEdit);
        btEdit.setOnClickListener(this);
        btResult = (MyCustomButton) findViewById(R.id.btResult);
        btResult.setOnClickListener(this);
        btLottoResult = (MyCustomButton) findViewById(R.id.btLottoResult);
        btLottoResult.setOnClickListener(this);
        btLogout = (MyCustomButton) findViewById(R.id.btLogout);
        btLogout.setOnClickListener(this);
    }

    private void updateUI() {
        FirebaseUser user = mAuth.getCurrentUser();
        if (user == null) {
            layoutAdminAlreadyLogin.setVisibility(View.GONE);
            // The password is cleared whenever the login form is shown, so it does not stay in the
            // field after sign-out.
            etPassword.setText("");
            layoutAdminLogin.setVisibility(View.VISIBLE);
        } else {
            layoutAdminLogin.setVisibility(View.GONE);
            layoutAdminAlreadyLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class checks the click against its own icon ids. A click on one of those icons
        // matches none of the branches below.
        super.onClick(v);

        int vId = v.getId();
        if (vId == btLogin.getId()) {
            String email = etEmail.getText().toString();
            String password = etPassword.getText().toString();
            // Both fields must be non-empty; a field holding only spaces counts as filled.
            if (email.length() != 0 && password.length() != 0) {
                try {
                    // getCurrentFocus can return null when no view has focus; the catch absorbs
                    // that, so sign-in still goes ahead.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                doFirebaseAuthen(email, password);
            } else {
                MyCustomToast.showShortWarningToast(this, "Incompleted Input!");
            }
        } else if (vId == btCalculate.getId()) {
            openInputActivity("calculate");
        } else if (vId == btEdit.getId()) {
            openInputActivity("edit");
        } else if (vId == btResult.getId()) {
            openUserMenuActivity(this);
        } else if (vId == btLottoResult.getId()) {
            openLottoResultActivity(this);
        } else if (vId == btLogout.getId()) {
            // This is the same shared instance as mAuth, so updateUI then sees no user and shows
            // the login form.
            FirebaseAuth.getInstance().signOut();
            updateUI();
        }
    }

    private void doFirebaseAuthen(String email, String password) {
        // Sign-in is asynchronous. The listener is tied to this activity, so the Tasks library
        // drops it when the activity stops.
        mAuth.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        MyCustomToast.showShortSuccessToast(AdminMenuActivity.this, "Login Success!");
                        updateUI();
                    } else {
                        MyCustomToast.showShortWarningToast(AdminMenuActivity.this, "Login Fail!");
                        // Only the password is cleared, so the user can retry with the same email.
                        etPassword.setText("");
                    }
                }
            });
    }

    private void openInputActivity(String mode) {
        Intent i = new Intent(this, InputActivity.class);
        // Callers here pass only "calculate" or "edit" as the mode.
        i.putExtra("mode", mode);
        startActivity(i);
    }
}
