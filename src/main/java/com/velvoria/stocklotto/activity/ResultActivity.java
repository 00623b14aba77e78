/*
 * Shows two result values read live from the calculate_data node of Firebase Realtime Database,
 * with every label localised from the language stored in ConfigPreference, and lets the user share
 * the result as an image. onCreate registers the database listener and the banner, then looks up
 * the views, and onResume reapplies the texts. Tapping share logs an analytics event and asks for
 * storage permissions. Once granted, the layout switches to its capture state, and half a second
 * later the shared layout is saved as a JPEG in external storage and handed to a share chooser.
 * onDestroy removes the listener.
 */
package com.velvoria.stocklotto.activity;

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
import com.velvoria.stocklotto.preferences.ConfigPreference;
import com.velvoria.stocklotto.util.AdmobUtil;
import com.velvoria.stocklotto.util.DateUtil;
import com.velvoria.stocklotto.util.FirebaseUtil;
import com.velvoria.stocklotto.util.StringUtil;
import com.velvoria.stocklotto.view.MyCustomButton;
import com.velvoria.stocklotto.view.MyCustomTextView;
import com.velvoria.stocklotto.view.MyCustomToast;
import com.velvoria.stocklotto.view.TouchEventView;
import com.google.android.gms.ads.AdRequest;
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

    private MyCustomButton btShare;

    private FrameLayout userFrame;
    private LinearLayout framePoint;
    private FrameLayout adminFrame;
    private MyCustomTextView tvAppName;
    private MyCustomTextView tvDaySetTitle;
    private MyCustomTextView tvWinSetTitle;
    private MyCustomTextView tvDownloadFrom;
    private MyCustomTextView tvDaySetValue;
    private MyCustomTextView tvDate;
    private MyCustomTextView tvMotto;
    private MyCustomTextView tvWinSetValue;
    private AdView adView;
    private FirebaseAnalytics mFirebaseAnalytics;
    private DatabaseReference dbRef;
    private ValueEventListener valueEventListener;
    private MyCustomTextView tvPoint;
    private LinearLayout layoutDownload;
    private TouchEventView vwOverlay;
    private MyCustomTextView tvNotice;
    private MyCustomTextView tvPointText;
    /**
     * Written by getScreenShot and read by shareIt, so it always points at the image from the
     * latest capture.
     */
    private File imageFile;

    /**
     * Request code that lets onActivityResult recognise the return from the share chooser and
     * restore the layout.
     */
    private static final int REQUEST_SEND_CODE = 1000;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, after onCreate has looked up the views, so a language changed
        // elsewhere shows when the user comes back.
        setUIByLanguage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result);

        // init runs before initUI, but the listener it registers writes to views that initUI looks
        // up; this depends on database callbacks arriving asynchronously after onCreate returns.
        init();

        initUI();

    }


    private void init() {
        initFirebase();
        initAdmobBanner();
    }


    private void initAdmobBanner() {
        adView = findViewById(R.id.adView);
        loadAdmobBanner();
    }

    private void loadAdmobBanner() {
        // The banner is made visible and loaded only when AdmobUtil allows it; otherwise the view
        // keeps the visibility set in the layout.
        if (AdmobUtil.displayBanner2()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = AdmobUtil.getAdRequest();
            adView.loadAd(adRequest);
        }
    }

    private void setUIByLanguage() {

        String language = getLanguage();

        tvAppName.setText(StringUtil.getFullAppNameText(this, language));
        tvDate.setText(DateUtil.getCurrentDateString(language));
        tvPointText.setText(StringUtil.getPointText(this, language));
        tvMotto.setText(StringUtil.getMottoText(this, language));
        tvDaySetTitle.setText(StringUtil.getDaySetTitleText(this, language));
        tvWinSetTitle.setText(StringUtil.getWinSetTitleText(this, language));
        tvDownloadFrom.setText(StringUtil.getDownloadFromText(this, language));
        btShare.setText(StringUtil.getShareButtonText(this, language));
        tvNotice.setText(StringUtil.getSubMessageTextResultPage(this, language));

    }

    private void initFirebase() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // All result data lives under this one node; onDestroy uses the same reference to remove
        // the listener.
        dbRef = FirebaseDatabase.getInstance()
                .getReference("calculate_data");

        loadDataFromFirebase();
    }

    private void loadDataFromFirebase() {
        // addValueEventListener keeps firing, so both result values update live whenever
        // calculate_data changes, not only once, until onDestroy removes it.
        valueEventListener = dbRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String language = getLanguage();

                // The node's children arrive as a map, and the two values are read by keys from
                // FirebaseUtil and cast to String.
                Map data = (Map) dataSnapshot.getValue();
                if (data != null) {
                    String daySet = (String) data.get(FirebaseUtil.getDaySetDBKey());
                    String winSet = (String) data.get(FirebaseUtil.getWinSetDBKey());

                    boolean isEmptyData = false;

                    // Null and empty values get the same placeholder. For example, an empty daySet
                    // with winSet present shows the placeholder for the first value, the real
                    // second value, and makes the notice visible.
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

                    // The notice appears if either value is missing and hides again once a later
                    // update brings both.
                    if (isEmptyData) {
                        tvNotice.setVisibility(View.VISIBLE);
                    } else {
                        tvNotice.setVisibility(View.GONE);
                    }

                } else {
                    // When the node itself is missing, both values get the placeholder, but the
                    // notice keeps whatever visibility it had, which at start is hidden.
                    tvDaySetValue.setText(StringUtil.getEmptyResultText(ResultActivity.this, language));
                    tvWinSetValue.setText(StringUtil.getEmptyResultText(ResultActivity.this, language));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read only shows a short warning toast in the current language; the
                // value views keep their previous text.
                if (databaseError != null) {
                    MyCustomToast.showShortWarningToast(ResultActivity.this,
                            StringUtil.getCantLoadText(ResultActivity.this, getLanguage()));
                }
            }
        });
    }

    private String getLanguage() {
        // Read on each call rather than stored, so every text uses the current preference.
        return ConfigPreference.getLanguage(this);
    }

    private void initUI() {

        adminFrame = findViewById(R.id.adminFrame);
        userFrame = findViewById(R.id.userFrame);
        framePoint = findViewById(R.id.framePoint);

        // Only the user frame is shown; the admin and point frames stay hidden, though the point
        // text below is still filled in.
        adminFrame.setVisibility(View.GONE);
        userFrame.setVisibility(View.VISIBLE);
        framePoint.setVisibility(View.GONE);

        tvPoint = findViewById(R.id.tvPoint);
        // Appending an empty string turns the point count into text.
        tvPoint.setText(ConfigPreference.getWatchingPoint(this) +"");
        tvPointText = findViewById(R.id.tvPointText);

        tvAppName = findViewById(R.id.tvAppNameUser);
        tvDate = findViewById(R.id.tvDateUser);
        tvMotto = findViewById(R.id.tvMotto);
        tvDaySetTitle = findViewById(R.id.tvDaySetTitle);
        tvWinSetTitle = findViewById(R.id.tvWinSetTitle);

        tvNotice = findViewById(R.id.tvNotice);
        tvNotice.setVisibility(View.GONE);

        tvDownloadFrom = findViewById(R.id.tvDownloadFrom);

        btShare = findViewById(R.id.btShare);
        btShare.setOnClickListener(this);

        // A preference decides whether sharing is offered on this page at all.
        if (ConfigPreference.isDisplayShareButtonInResultPage(this)) {
            btShare.setVisibility(View.VISIBLE);
        } else {
            btShare.setVisibility(View.GONE);
        }


        tvDaySetValue = findViewById(R.id.tvDaySetValue);
        tvWinSetValue = findViewById(R.id.tvWinSetValue);

        vwOverlay = findViewById(R.id.vwOverlay);
        vwOverlay.setVisibility(View.GONE);

        // layoutDownload keeps its layout visibility until a capture swaps it in.
        layoutDownload = findViewById(R.id.layoutDownload);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == btShare.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("button_name", "btShare");
            // Logs the click under a fixed event name with the button name as a parameter.
            mFirebaseAnalytics.logEvent("my_button_share_click", bundle);
            MyCustomToast.showShortSuccessToast(this, StringUtil.getSharingText(this, getLanguage()));
            // The screenshot is not taken here; capture starts in onRequestPermissionsResult once
            // the permission result comes back.
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                // Capture goes ahead if the read permission, the first entry, was granted, or else
                // if the write permission, the second entry, was.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    settingBeforeCaptureScreenShot();
                    // The half-second delay lets the swapped layout be redrawn before capture, so
                    // the image shows the download row instead of the share button.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getScreenShot();
                        }
                    }, 500);

                } else if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    settingBeforeCaptureScreenShot();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getScreenShot();
                        }
                    }, 500);
                }
            }
        }
    }

    private void getScreenShot() {

        // The hh pattern is the 12-hour clock with no AM/PM mark, so a capture at 14:05:09 gives a
        // name ending in _02-05-09.jpg.
        Date now = new Date();
        // Spaces and colons, as in the default date text, are rejected by external storage.
        CharSequence fileName = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        Bitmap bitmap;

        try {
            // image naming and path to include sd card appending name you choose for file
            String imagePath = Environment.getExternalStorageDirectory().toString() + "/" + fileName + ".jpg";

            // create bitmap screen capture
            View sharedLayout = getWindow().getDecorView().getRootView().findViewById(R.id.layoutShared);
            // Caching is turned on only for the capture, so the layout's current drawing can be
            // read as a bitmap, and is turned off again right after.
            sharedLayout.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(sharedLayout.getDrawingCache());
            sharedLayout.setDrawingCacheEnabled(false);

            imageFile = new File(imagePath);

            // Opening the stream throws if the file cannot be created; the inner finally closes it
            // even when compress or flush throws.
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            try {
                // 100 is the highest JPEG quality setting.
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }

            // Sharing starts only after the file is fully written and closed. If any step above
            // throws, shareIt is never reached and the catch below restores the layout.
            shareIt();

        } catch (Throwable e) {
            // Several errors may come out with file handling
            e.printStackTrace();
            // Restores the share button here because no chooser will return to restore it.
            settingAfterCaptureScreenShot();
            MyCustomToast.showShortWarningToast(this, StringUtil.getCantShareText(this, getLanguage()));
        }
    }

    /**
     * Swaps the share button for the download row so the captured image carries the download line.
     * settingAfterCaptureScreenShot undoes it when the chooser returns or the capture fails.
     */
    private void settingBeforeCaptureScreenShot() {
        layoutDownload.setVisibility(View.VISIBLE);
        btShare.setVisibility(View.GONE);
    }

    private void settingAfterCaptureScreenShot() {
        layoutDownload.setVisibility(View.GONE);
        btShare.setVisibility(View.VISIBLE);
    }

    private void shareIt() {

        // The image is passed as a file URI in EXTRA_STREAM, with the app name as subject and an
        // empty text body.
        Uri uri = Uri.fromFile(imageFile);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");

        String shareBody = "";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, StringUtil.getAppNameText(this, getLanguage()));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Started for a result so onActivityResult can match REQUEST_SEND_CODE; the result code is
        // never checked, so the layout is restored whether the user shared or cancelled.
        startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), REQUEST_SEND_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEND_CODE) {
            settingAfterCaptureScreenShot();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop, such as switching to another app, finishes the activity instead of leaving it
        // in the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops live updates from reaching the views of a destroyed
        // activity.
        dbRef.removeEventListener(valueEventListener);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

}
