/*
 * Shared base for the menu screens. It shows a loading overlay with a 20-second animated countdown
 * while it listens to the Firebase Realtime Database "configs" node. Each delivery copies the
 * settings into ConfigPreference, updates the marquee and share icon, and may show a popup or an
 * update-required dialog in the current language. Subclasses must call initBaseActivity after
 * setContentView, because every lookup here needs the layout ids, and implement setUIByLanguage,
 * which switchLanguage calls. Sharing runs in this order: request storage permission; show the
 * download banner and hide the icons; after 500 ms, save a capture of layoutShared as a JPEG; open
 * a chooser, whose result restores the layout.
 */
package com.velvoria.stocklotto0.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.beardedhen.androidbootstrap.AwesomeTextView;
import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.preferences.ConfigPreference;
import com.velvoria.stocklotto0.util.StringUtil;
import com.velvoria.stocklotto.view.MyCustomDialogBuilder;
import com.velvoria.stocklotto.view.MyCustomTextView;
import com.velvoria.stocklotto0.view.MyCustomToast;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Map;

abstract public class BaseMenuActivity extends AppCompatActivity implements View.OnClickListener {
    protected MyCustomTextView tvMarqueeText;
    protected LinearLayout layoutDownload;
    protected LinearLayout layoutIconButtons;
    protected AwesomeTextView tvLanguage;
    protected AwesomeTextView tvRating;
    protected AwesomeTextView tvMoreApp;
    protected AwesomeTextView tvShare;
    protected AwesomeTextView tvFacebook;
    protected FrameLayout frameLoading;
    protected MyCustomTextView tvAnimationText;
    protected MyCustomTextView tvLoadingText;
    protected MyCustomTextView tvLoadingPercent;
    protected boolean interstitialAdsLoaded;
    /**
     * Written by getScreenShot and read by shareIt right after, for the same capture.
     */
    private File imageFile;
    /**
     * onActivityResult matches this code to know that the share chooser has returned.
     */
    private static final int REQUEST_SEND_CODE_FOR_SHARE = 100;
    /**
     * onRequestPermissionsResult reads grant results by position in this order: index 0 is read,
     * index 1 is write.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private DatabaseReference dbRef;
    private ValueEventListener valueEventListener;
    /**
     * Both stay empty until the first config arrives, so until then setMarqueeText hides the
     * marquee.
     */
    private String mainMessageThai = "";
    private String mainMessageEnglish = "";
    private boolean showPopup;
    private String popupMessageThai = "";
    private String popupMessageEnglish = "";
    /**
     * Cleared when the popup text for the current language changes, so a new message is shown once
     * even if an older one was already shown.
     */
    private boolean popupShowAlready;
    private boolean firebaseLoaded;
    /**
     * Cancelled both when the overlay is dismissed and in onDestroy.
     */
    private CountDownTimer countDownTimerForLoadingConfig;
    /**
     * A single builder is reused for the popup and the update dialog; each show first replaces the
     * message.
     */
    private MyCustomDialogBuilder dialogBuilder;

    abstract protected void setUIByLanguage();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The config listener and the loading timer would otherwise keep calling this screen.
        dbRef.removeEventListener(valueEventListener);
        // Both this timer and the listener are created only by initBaseActivity, so every subclass
        // must call it in onCreate.
        countDownTimerForLoadingConfig.cancel();
        super.onDestroy();
    }

    protected void initBaseActivity() {
        // Everything in initBaseUI must be set before the first config arrives, because
        // onDataChange writes to the marquee, the share icon, the overlay and the timer.
        initBase();
        initBaseUI();
    }

    private void initBaseUI() {
        initLayout();
        // Must run before initLoadConfigTimer, whose ticks write to the loading texts looked up
        // here.
        initLoadingFrame();
        initLoadConfigTimer();
        initMarqueeText();
        initIconButton();
        // The dialog builder must exist before any popup check runs on a config delivery.
        initDialogBuilder();
    }

    private void initLoadingFrame() {
        frameLoading = (FrameLayout) findViewById(R.id.frameLoading);
        tvLoadingText = (MyCustomTextView) findViewById(R.id.tvLoadingText);
        tvLoadingPercent = (MyCustomTextView) findViewById(R.id.tvLoadingPercent);
        tvAnimationText = (MyCustomTextView) findViewById(R.id.tvAnimationText);
        // The overlay stays up until a config arrives or the 20-second timer ends, whichever comes
        // first.
        frameLoading.setVisibility(View.VISIBLE);
    }

    private void dismissLoadingFrame() {
        frameLoading.setVisibility(View.GONE);
        countDownTimerForLoadingConfig.cancel();
    }

    private void initBase() {
        initFirebaseDB();
    }

    private void initLoadConfigTimer() {
        tvLoadingText.setText("LOADING");
        // 20000 ms in total with a tick every 400 ms, so about 50 ticks if nothing stops the timer
        // early.
        countDownTimerForLoadingConfig = new CountDownTimer(20000, 400) {
            @Override public void onTick(long millisUntilFinished) {
                String text = tvAnimationText.getText().toString();
                String newMark = " o ";
                // The mark is 3 characters, so the text grows by one mark per tick up to 15
                // characters (five marks), then starts again from one mark.
                if(text.length() < newMark.length() * 5) {
                    text += newMark;
                } else {
                    text = newMark;
                }
                tvAnimationText.setText(text);
                // Elapsed time as a percentage: with 15000 ms left, (20000 - 15000) * 100 / 20000
                // gives 25%. The largest product, 2,000,000, fits in an int.
                tvLoadingPercent.setText(String.valueOf((int) (20000-millisUntilFinished) * 100 / 20000) + "%");
            }

            @Override public void onFinish() {
                // If no config arrives in time, the overlay is removed anyway, but no popup or
                // version check runs until one does arrive.
                dismissLoadingFrame();
            }
        }.start();
    }

    private void initDialogBuilder() {
        dialogBuilder = MyCustomDialogBuilder.getInstance(this);
        // The title uses the language at creation time; a later language switch does not change
        // it.
        dialogBuilder.withTitle(StringUtil.getFullAppNameText(this, getLanguage()))
                .withIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.app_icon, null))
                .withDuration(700)
                .withEffect(Effectstype.Fadein)
                .isCancelableOnTouchOutside(true);
    }

    private void initIconButton() {
        tvLanguage = (AwesomeTextView) findViewById(R.id.tvLanguage);
        tvLanguage.setOnClickListener(this);

        tvRating = (AwesomeTextView) findViewById(R.id.tvRating);
        tvRating.setOnClickListener(this);

        tvMoreApp = (AwesomeTextView) findViewById(R.id.tvMoreApp);
        tvMoreApp.setOnClickListener(this);

        tvShare = (AwesomeTextView) findViewById(R.id.tvShare);
        tvShare.setOnClickListener(this);

        tvFacebook = (AwesomeTextView) findViewById(R.id.tvFacebook);
        tvFacebook.setOnClickListener(this);
    }

    private void initMarqueeText() {
        tvMarqueeText = (MyCustomTextView) findViewById(R.id.tvMarqueeText);
    }

    private void initLayout() {
        layoutDownload = (LinearLayout) findViewById(R.id.layoutDownload);
        layoutIconButtons = (LinearLayout) findViewById(R.id.layoutIconButtons);
    }

    private void initFirebaseDB() {
        dbRef = FirebaseDatabase.getInstance().getReference("configs");
        loadDataFromFirebase();
    }

    protected String getLanguage() {
        // The rest of this class compares the result with exactly "Thai" and "English".
        return ConfigPreference.getLanguage(this);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if(vId == tvLanguage.getId()) {
            switchLanguage();
        } else if(vId == tvRating.getId()) {
            openRatingAppActivity();
        } else if(vId == tvMoreApp.getId()) {
            openOtherAppsActivity();
        } else if(vId == tvFacebook.getId()) {
            openFacebookActivity();
        } else if(vId == tvShare.getId()) {
            // Sharing starts only from the permission result; if permission is denied, the layout
            // is left unchanged.
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    private void switchLanguage() {
        // Any stored value other than "Thai", including an unset one, switches to Thai.
        if(getLanguage().equals("Thai")) {
            ConfigPreference.setLanguage(this, "English");
            MyCustomToast.showShortSuccessToast(this, "English");
        } else {
            ConfigPreference.setLanguage(this, "Thai");
            MyCustomToast.showShortSuccessToast(this, "Thai");
        }
        // The subclass re-renders its texts; the marquee switches too, since subclasses call
        // setMarqueeText from here.
        setUIByLanguage();
    }

    private void openRatingAppActivity() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=com.velvoria.stocklotto"));
        startActivity(i);
    }

    private void openOtherAppsActivity() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
        startActivity(i);
    }

    private void openFacebookActivity() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://www.facebook.com/groups/example-group"));
        startActivity(i);
    }

    protected void openResultActivity(Context ctx) {
        // ctx only supplies the package for the Intent; the activity is started from this
        // instance.
        Intent i = new Intent(ctx, ResultActivity.class);
        startActivity(i);
    }

    protected void openUserMenuActivity(Context ctx) {
        Intent i = new Intent(ctx, UserMenuActivity.class);
        startActivity(i);
    }

    protected void openLottoResultActivity(Context ctx) {
        Intent i = new Intent(ctx, LottoResultActivity.class);
        startActivity(i);
    }

    private void loadDataFromFirebase() {
        // This is a persistent listener. It runs on the first load and again on every later change
        // to "configs", so the overlay dismissal and popup check repeat each time. onDestroy
        // removes it.
        valueEventListener = dbRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The node must hold a map. If it is absent, the snapshot gives null, the cached
                // values stay as they were, and the overlay is still dismissed below.
                Map<String,Object> configs = (Map<String,Object>) dataSnapshot.getValue();
                if(configs != null){
                    mainMessageThai = (String) configs.get("message_main");
                    mainMessageEnglish = (String) configs.get("message_main_en");
                    setMarqueeText();

                    // Each key read below must be present with the right type: flags as booleans,
                    // the version as text and counts as Long values. A missing flag or count makes
                    // its cast throw here.
                    showPopup = (boolean) configs.get("message_popup_on");
                    String messageThai = (String) configs.get("message_popup");
                    String messageEnglish = (String) configs.get("message_popup_en");

                    // Only the text in the current language is compared. For example, an English
                    // user whose English popup text is unchanged keeps popupShowAlready even if
                    // the Thai text changed.
                    if(getLanguage().equals("Thai")) {
                        if(!popupMessageThai.equals(messageThai)) {
                            popupShowAlready = false;
                        }
                    } else {
                        if(!popupMessageEnglish.equals(messageEnglish)) {
                            popupShowAlready = false;
                        }
                    }

                    // Saved only after the comparison above, which needs the previous values.
                    popupMessageThai = messageThai;
                    popupMessageEnglish = messageEnglish;

                    boolean displayShareButtonInResultPage = (boolean) configs.get("display_share_button_in_result_page");
                    // The result-page flag is only stored here; this screen's share icon follows
                    // the user-menu flag below.
                    ConfigPreference.setDisplayShareButtonInResultPage(BaseMenuActivity.this, displayShareButtonInResultPage);

                    boolean displayShareButtonInUsermenuPage = (boolean) configs.get("display_share_button_in_usermenu_page");
                    ConfigPreference.setDisplayShareButtonInUsermenuPage(BaseMenuActivity.this, displayShareButtonInUsermenuPage);
                    if(displayShareButtonInUsermenuPage) {
                        tvShare.setVisibility(View.VISIBLE);
                    } else {
                        tvShare.setVisibility(View.GONE);
                    }

                    // The minimum version arrives as text; for example, "1.5" becomes 1.5f, which
                    // isSupportedVersion compares with the app's own version.
                    float lastSupportVersion = Float.parseFloat((String) configs.get("last_support_version"));
                    ConfigPreference.setLastSupportVersion(BaseMenuActivity.this, lastSupportVersion);

                    // Firebase returns whole numbers as Long, so they are cast to Long first and
                    // then narrowed to int.
                    int maxRandomWatchingPointRewardForOncePerDay = ((Long) configs.get("max_random_watching_point_reward_for_once_per_day")).intValue();
                    ConfigPreference.setMaxRandomWatchingPointRewardForOncePerDay(BaseMenuActivity.this, maxRandomWatchingPointRewardForOncePerDay);

                    int maxRandomWatchingPointRewardForOnePointPerWatch = ((Long) configs.get("max_random_watching_point_reward_for_one_point_per_watch")).intValue();
                    ConfigPreference.setMaxRandomWatchingPointRewardForOnePointPerWatch(BaseMenuActivity.this, maxRandomWatchingPointRewardForOnePointPerWatch);

                    String criteria = (String) configs.get("watching_criteria");
                    ConfigPreference.setWatchingCriteria(BaseMenuActivity.this, criteria);
                }
                firebaseLoaded = true;
                // Runs on every delivery, including a null one, so the popup and version checks
                // repeat on each change.
                checkIfdismissLoadingFrame();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.i("FIREBASE", databaseError.toString());
            }
        });
    }

    /**
     * Any language value other than the two known ones leaves the message empty, which hides the
     * marquee.
     */
    protected void setMarqueeText() {
        String language = getLanguage();
        String message = "";
        if(language.equals("Thai")) {
            message = mainMessageThai;
        } else if(language.equals("English")) {
            message = mainMessageEnglish;
        }

        // A key missing from the config leaves the message null, which is handled the same as
        // empty.
        if(message != null && message.length() != 0) {
            tvMarqueeText.setText(message);
            // A TextView scrolls its marquee only while it is selected.
            tvMarqueeText.setSelected(true);
            tvMarqueeText.setVisibility(View.VISIBLE);
        } else {
            tvMarqueeText.setText("");
            tvMarqueeText.setVisibility(View.GONE);
        }
    }

    protected void checkIfdismissLoadingFrame() {
        // On later deliveries, hiding the overlay and cancelling the timer again has no further
        // effect.
        dismissLoadingFrame();
        checkIfDisplayPopup();
    }

    private void checkIfDisplayPopup() {
        // An outdated app gets the update dialog instead of the popup.
        if(!isSupportedVersion()) {
            // While the app is below the minimum, this dialog is shown on every config change, and
            // no popup is shown.
            displayRequiredUpdateAppDialog();
        } else if(showPopup) {
            if(!popupShowAlready) {
                String message;
                if(getLanguage().equals("Thai")) {
                    message = popupMessageThai;
                } else {
                    message = popupMessageEnglish;
                }

                // An empty message leaves popupShowAlready unchanged, so a later non-empty message
                // can still be shown.
                if(message != null && message.length() != 0) {
                    // The same message is not shown again on later updates.
                    popupShowAlready = true;
                    dialogBuilder.withMessage(message);
                    dialogBuilder.show();
                }
            }
        }
    }

    protected void displayRequiredUpdateAppDialog() {
        String language = getLanguage();
        // Overwrites whatever message the shared builder last held.
        dialogBuilder.withMessage(StringUtil.getRequiredAppVersionUpdateText(this,language));
        dialogBuilder.show();
    }

    /**
     * The app counts as supported unless the remote minimum is higher. For example, a minimum of
     * 1.5 with app 1.4 gives false; 1.4 with 1.4 gives true. The app version text must parse as a
     * float, the type the minimum is stored in, so that equal versions compare equal.
     */
    protected boolean isSupportedVersion() {
        float appVersion = Float.parseFloat(StringUtil.getAppVersionText(this));
        return !(ConfigPreference.getLastSupportVersion(this) > appVersion);
    }

    /**
     * The shared view is captured with the download banner showing and the icon row hidden.
     * settingAfterCaptureScreenShot restores this when the chooser returns or the capture fails.
     */
    private void settingBeforeCaptureScreenShot() {
        layoutDownload.setVisibility(View.VISIBLE);
        layoutIconButtons.setVisibility(View.GONE);
    }

    private void settingAfterCaptureScreenShot() {
        layoutDownload.setVisibility(View.GONE);
        layoutIconButtons.setVisibility(View.VISIBLE);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_SEND_CODE_FOR_SHARE) {
            // Runs whatever the result code is, so both sending and cancelling restore the icon
            // row.
            settingAfterCaptureScreenShot();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                // Either grant starts the capture. The 500 ms delay gives the layout time to
                // redraw with the banner showing and the icons hidden before the capture.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    settingBeforeCaptureScreenShot();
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

    private void shareIt() {
        // A plain file URI pointing to the JPEG just written by getScreenShot.
        Uri uri = Uri.fromFile(imageFile);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        String shareBody = "";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, StringUtil.getAppNameText(this,getLanguage()));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser's result comes back to onActivityResult with this request code, which
        // restores the layout.
        startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), REQUEST_SEND_CODE_FOR_SHARE);
    }

    private void getScreenShot() {
        Date now = new Date();
        // Spaces and colons, as in the default date text, are rejected by external storage.
        CharSequence fileName = android.text.format.DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);
        try {
            // image naming and path  to include sd card  appending name you choose for file
            String imagePath = Environment.getExternalStorageDirectory().toString() + "/" + fileName + ".jpg";
            // create bitmap screen capture
            View sharedLayout = getWindow().getDecorView().getRootView().findViewById(R.id.layoutShared);
            sharedLayout.setDrawingCacheEnabled(true);
            // The capture is copied into a new bitmap, so it stays valid after the drawing cache
            // is turned off on the next line.
            Bitmap bitmap = Bitmap.createBitmap(sharedLayout.getDrawingCache());
            sharedLayout.setDrawingCacheEnabled(false);
            imageFile = new File(imagePath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            try {
                int quality = 100;
                // 100 is the highest JPEG quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            } finally {
                // The stream is closed even if compressing or flushing throws.
                outputStream.close();
            }
            // Reached only after the file has been fully written and closed.
            shareIt();
        } catch(Throwable e){
            e.printStackTrace();
            // The chooser never opens, so the layout is restored here and the user is told.
            settingAfterCaptureScreenShot();
            MyCustomToast.showShortWarningToast(this, StringUtil.getCantShareText(this, getLanguage()));
        }
    }
}
