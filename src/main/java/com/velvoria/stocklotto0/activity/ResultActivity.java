/*
 * Shows two values read from the calculate_data node of the Firebase Realtime Database, alongside
 * the app name, date, motto and titles in the language stored in ConfigPreference, and lets the
 * user share a JPEG capture of the shown layout. onCreate attaches a database listener that keeps
 * the value views current until onDestroy removes it, then looks up the views, and onResume
 * reapplies the language texts. Sharing goes share button, storage permission request, a capture
 * delayed by 500 ms and written to external storage, then a share chooser. The download line
 * replaces the share button during the capture, and the swap is undone when the chooser returns or
 * the capture fails.
 */
package com.velvoria.stocklotto0.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.preferences.ConfigPreference;
import com.velvoria.stocklotto0.util.DateUtil;
import com.velvoria.stocklotto0.util.FirebaseUtil;
import com.velvoria.stocklotto0.util.StringUtil;
import com.velvoria.stocklotto.view.MyCustomButton;
import com.velvoria.stocklotto.view.MyCustomTextView;
import com.velvoria.stocklotto0.view.MyCustomToast;
import com.velvoria.stocklotto.view.TouchEventView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Map;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener {
    // database reference
    private DatabaseReference dbRef;
    /**
     * Kept so that onDestroy can detach the same listener instance that was added.
     */
    private ValueEventListener valueEventListener;
    // text view
    private MyCustomTextView tvDate;
    private MyCustomTextView tvMotto;
    private MyCustomTextView tvDaySetValue;
    private MyCustomTextView tvWinSetValue;
    private MyCustomTextView tvDaySetTitle;
    private MyCustomTextView tvWinSetTitle;
    private MyCustomTextView tvPointText;
    private MyCustomTextView tvPoint;
    private MyCustomTextView tvNotice;
    private MyCustomTextView tvAppName;
    private MyCustomButton btShare;
    // overlay view
    private TouchEventView vwOverlay;
    // firebase analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    // capture screen shot image
    private File imageFile;
    // frame
    private FrameLayout adminFrame;
    /**
     * Hidden in initUI while adminFrame is shown.
     */
    private FrameLayout userFrame;
    private LinearLayout framePoint;
    private LinearLayout layoutDownload;
    private MyCustomTextView tvDownloadFrom;
    // storage permission
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Request code of the share chooser, matched in onActivityResult to bring the share button
     * back.
     */
    private static final int REQUEST_SEND_CODE = 1000;
    /**
     * Requested together, so onRequestPermissionsResult gets the results in this order: index 0
     * for read and index 1 for write.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private AdView adView;

    /**
     * The language texts are set here rather than in onCreate, so a language saved elsewhere shows
     * when the user returns. initUI has already found the views by the first onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setUIByLanguage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // init runs before initUI, so the listener is attached before the value views are looked
        // up.
        init();
        initUI();
    }

    private void init() {
        initFirebase();
        initAdmobBanner();
    }

    private void initAdmobBanner() {
        adView = (AdView) findViewById(R.id.adView);
        loadAdmobBanner();
    }

    /**
     * Only hides the banner; no ad request is made.
     */
    private void loadAdmobBanner() {
        // the banner is kept hidden
        adView.setVisibility(View.GONE);
    }

    /**
     * Rewrites each static, language-dependent text from the stored language. The two value views
     * are set by the database listener instead. tvNotice gets its text even while it is hidden.
     */
    private void setUIByLanguage() {
        String language = getLanguage();
        tvAppName.setText(StringUtil.getFullAppNameText(this, language));
        tvDate.setText(DateUtil.getCurrentDateString(language));
        tvMotto.setText(StringUtil.getMottoText(this, language));
        tvDaySetTitle.setText(StringUtil.getDaySetTitleText(this, language));
        tvWinSetTitle.setText(StringUtil.getWinSetTitleText(this, language));
        tvDownloadFrom.setText(StringUtil.getDownloadFromText(this, language));
        btShare.setText(StringUtil.getShareButtonText(this, language));
        tvNotice.setText(StringUtil.getSubMessageTextResultPage(this, language));
    }

    private void initFirebase() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The whole calculate_data node is read and watched, not single keys.
        dbRef = FirebaseDatabase.getInstance().getReference("calculate_data");
        loadDataFromFirebase();
    }

    private void loadDataFromFirebase() {
        // The listener stays attached until onDestroy. It fires once with the current data and
        // again on every change, rewriting both value views each time.
        valueEventListener = dbRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String language = getLanguage();
                // The node is read as a map of strings. A null value, when the node is absent,
                // takes the else branch below.
                Map<String, String> mapObject = (Map<String, String>) dataSnapshot.getValue();
                if (mapObject != null) {
                    String daySet = mapObject.get(FirebaseUtil.getDaySetDBKey());
                    String winSet = mapObject.get(FirebaseUtil.getWinSetDBKey());
                    // Set when either value falls back, so the notice shows if at least one is
                    // missing. For example, an empty day-set value and a win-set value of 12 give
                    // the empty text in the first view, 12 in the second, and a visible notice.
                    boolean isEmptyData = false;

                    if (daySet == null || daySet.length() == 0) {
                        daySet = StringUtil.getEmptyResultText(ResultActivity.this, language);
                        isEmptyData = true;
                    }
                    if (winSet == null || winSet.length() == 0) {
                        winSet = StringUtil.getEmptyResultText(ResultActivity.this, language);
                        isEmptyData = true;
                    }

                    tvDaySetValue.setText(daySet);
                    tvWinSetValue.setText(winSet);

                    if (isEmptyData) {
                        tvNotice.setVisibility(View.VISIBLE);
                    } else {
                        tvNotice.setVisibility(View.GONE);
                    }

                } else {
                    // An absent node puts the empty text in both views but leaves tvNotice as it
                    // was.
                    tvDaySetValue.setText(StringUtil.getEmptyResultText(ResultActivity.this, language));
                    tvWinSetValue.setText(StringUtil.getEmptyResultText(ResultActivity.this, language));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read only warns the user; the views keep their last texts.
                if (databaseError != null) {
                    MyCustomToast.showShortWarningToast(ResultActivity.this, StringUtil.getCantLoadText(ResultActivity.this, getLanguage()));
                }
            }
        });
    }

    /**
     * Read again on each call, so every text uses the language saved at that moment.
     */
    private String getLanguage() {
        return ConfigPreference.getLanguage(this);
    }

    private void initUI() {
        // frame
        adminFrame = (FrameLayout) findViewById(R.id.adminFrame);
        userFrame = (FrameLayout) findViewById(R.id.userFrame);
        framePoint = (LinearLayout) findViewById(R.id.framePoint);

        // The admin frame is the one shown, and its app name and date views are used below.
        adminFrame.setVisibility(View.VISIBLE);
        userFrame.setVisibility(View.GONE);

        // text view
        tvAppName = (MyCustomTextView) findViewById(R.id.tvAppNameAdmin);
        tvDate = (MyCustomTextView) findViewById(R.id.tvDateAdmin);
        tvMotto = (MyCustomTextView) findViewById(R.id.tvMotto);
        tvDaySetTitle = (MyCustomTextView) findViewById(R.id.tvDaySetTitle);
        tvWinSetTitle = (MyCustomTextView) findViewById(R.id.tvWinSetTitle);
        tvNotice = (MyCustomTextView) findViewById(R.id.tvNotice);
        // Stays hidden until the listener finds an empty value.
        tvNotice.setVisibility(View.GONE);


        tvDownloadFrom = (MyCustomTextView) findViewById(R.id.tvDownloadFrom);

        btShare = (MyCustomButton) findViewById(R.id.btShare);
        // Clicks are handled by the activity's onClick.
        btShare.setOnClickListener(this);
        btShare.setVisibility(View.VISIBLE);

        tvDaySetValue = (MyCustomTextView) findViewById(R.id.tvDaySetValue);
        tvWinSetValue = (MyCustomTextView) findViewById(R.id.tvWinSetValue);

        // overlay
        vwOverlay = (TouchEventView) findViewById(R.id.vwOverlay);
        vwOverlay.setVisibility(View.VISIBLE);

        //download layout view
        layoutDownload = (LinearLayout) findViewById(R.id.layoutDownload);

    }

    /**
     * Only the share button is handled. The toast shows before the permission dialog, and all
     * capture work waits for onRequestPermissionsResult.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == btShare.getId()) {
            // show toast
            MyCustomToast.showShortSuccessToast(this, StringUtil.getSharingText(this, getLanguage()));

            // request permission
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The requested permission is granted.
                    // do the following
                    settingBeforeCaptureScreenShot();
                    // The delay gives the visibility change made by settingBeforeCaptureScreenShot
                    // time to be laid out and drawn before the capture reads the layout.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getScreenShot();
                        }
                    }, 500);

                } else if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    settingBeforeCaptureScreenShot();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getScreenShot();
                        }
                    }, 500);
                }
        }
    }

    /**
     * Two captures in the same second get the same name, and the later one overwrites the earlier
     * file.
     */
    private void getScreenShot() {
        Date now = new Date();
        // Spaces and colons, as in the default date text, are rejected by external storage.
        CharSequence fileName = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        // Any failure here skips sharing. The catch then restores the download line and the share
        // button and tells the user.
        try {
            // create bitmap screen capture
            String imagePath = Environment.getExternalStorageDirectory().toString() + "/" + fileName + ".jpg";
            // Only the layoutShared subtree is captured, not the whole window.
            View sharedLayout = getWindow().getDecorView().getRootView().findViewById(R.id.layoutShared);
            sharedLayout.setDrawingCacheEnabled(true);
            // createBitmap makes a copy, so the capture is held apart from the drawing cache that
            // is turned off next.
            Bitmap bitmap = Bitmap.createBitmap(sharedLayout.getDrawingCache());
            sharedLayout.setDrawingCacheEnabled(false);
            // Kept in a field so that shareIt can build its Uri from it.
            imageFile = new File(imagePath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            try {
                // 100 is the highest JPEG quality.
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }

            // Reached only after the file is written. The share button comes back later, in
            // onActivityResult.
            shareIt();
        } catch (Throwable e) {
            // Several errors may come out with file handling
            e.printStackTrace();
            // Undoes the swap made before the capture, because no chooser will return to do it.
            settingAfterCaptureScreenShot();
            MyCustomToast.showShortWarningToast(this, StringUtil.getCantShareText(this, getLanguage()));
        }
    }

    /**
     * Puts the download line into the captured image in place of the share button.
     */
    private void settingBeforeCaptureScreenShot() {
        layoutDownload.setVisibility(View.VISIBLE);
        btShare.setVisibility(View.GONE);
    }

    private void settingAfterCaptureScreenShot() {
        layoutDownload.setVisibility(View.GONE);
        btShare.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the saved JPEG as a stream, with the app name as subject and empty body text. The
     * chooser is started for a result only so that onActivityResult can restore the layout.
     */
    private void shareIt() {
        Uri uri = Uri.fromFile(imageFile);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        String shareBody = "";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, StringUtil.getAppNameText(this, getLanguage()));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), REQUEST_SEND_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the chooser, whether shared or cancelled, restores the share button.
        if (requestCode == REQUEST_SEND_CODE) {
            settingAfterCaptureScreenShot();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the screen explicitly after the default back handling.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The activity is finished whenever it stops, so it is not kept once hidden.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaching stops database callbacks from touching views after the activity is destroyed.
        dbRef.removeEventListener(valueEventListener);
        super.onDestroy();
    }

    /**
     * Only defers to the default state saving.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

}
