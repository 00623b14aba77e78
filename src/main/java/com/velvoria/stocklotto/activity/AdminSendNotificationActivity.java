/*
 * Shows the send-notification layout and adds no listeners or data handling of its own;
 * AdminMenuActivity opens it from its notification button.
 */
package com.velvoria.stocklotto.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velvoria.stocklotto.R;

public class AdminSendNotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_admin_send_notification);
    }
}
