/*
 * Abstract base for the app's menu screens. It shows a loading overlay with animated progress text
 * while it listens to the "configs" node of the Firebase Realtime Database. Each config snapshot
 * updates the marquee text, the popup messages, the share button's visibility and values stored
 * through ConfigPreference. The overlay closes when the config and the subclass-set
 * interstitialAdsLoaded flag are both true, or when a 20-second timer runs out, and then a version
 * or popup dialog may appear. Subclasses call initBaseActivity after their layout is set and
 * implement setUIByLanguage.
 */
package com.velvoria.stocklotto.activity;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.beardedhen.androidbootstrap.AwesomeTextView;
import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.preferences.ConfigPreference;
import com.velvoria.stocklotto.util.StringUtil;
import com.velvoria.stocklotto.view.MyCustomDialogBuilder;
import com.velvoria.stocklotto.view.MyCustomTextView;
import com.velvoria.stocklotto.view.MyCustomToast;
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

/**
 * Registers itself as the click listener of every icon button, so all their taps go through the
 * single onClick dispatcher.
 */
public abstract class BaseMenuActivity extends AppCompatActivity implements View.OnClickListener {
    protected AwesomeTextView tvLanguage;
    protected AwesomeTextView tvShare;
    protected AwesomeTextView tvRating;
    protected AwesomeTextView tvMoreApp;
    protected AwesomeTextView tvFacebook;
    protected MyCustomTextView tvMarqueeText;
    protected LinearLayout layoutDownload;
    protected FrameLayout frameLoading;
    protected LinearLayout layoutIconButtons;
    protected MyCustomTextView tvLoadingText;
    protected MyCustomTextView tvLoadingPercent;
    protected MyCustomTextView tvAnimationText;
    private MyCustomDialogBuilder dialogBuilder;
    private DatabaseReference dbRef;
    private ValueEventListener valueEventListener;
    /**
     * Becomes true after the first snapshot arrives, even if it holds no data, and is never reset.
     */
    private boolean firebaseLoaded;
    /**
     * Never set in this class; a subclass sets it and then calls checkIfdismissLoadingFrame so the
     * overlay can close.
     */
    protected boolean interstitialAdsLoaded;
    /**
     * Stops the same popup from showing on every later snapshot; onDataChange clears it when the
     * popup text changes.
     */
    private boolean popupShowAlready;
    private boolean showPopup;
    private CountDownTimer countDownTimerForLoadingConfig;
    /**
     * These start empty, so the first fetched non-empty popup text differs from the stored value
     * and the popup is allowed to show.
     */
    private String mainMessageThai = "";
    private String mainMessageEnglish = "";
    private String popupMessageThai = "";
    private String popupMessageEnglish = "";
    /**
     * Written by getScreenShot and read by shareIt, which builds the shared Uri from it.
     */
    private File imageFile;

    /**
     * Request code that onRequestPermissionsResult matches to start the screenshot.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Request code for the share chooser; onActivityResult uses it to restore the layout
     * afterwards.
     */
    private static final int REQUEST_SEND_CODE_FOR_SHARE = 100;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The config listener and the loading timer would otherwise keep calling this screen.
        dbRef.removeEventListener(valueEventListener);
        countDownTimerForLoadingConfig.cancel();
        super.onDestroy();
    }

    /**
     * Registers the Firebase listener before the views are found. Firebase delivers snapshots
     * later on the main thread, so the views exist by the time onDataChange uses them.
     */
    protected void initBaseActivity() {
        initBase();
        initBaseUI();
    }

    /**
     * Order matters: initLoadConfigTimer writes to the loading views that initLoadingFrame looks
     * up. checkIfDisplayPopup also needs the dialog builder from initDialogBuilder.
     */
    private void initBaseUI() {
        initLayout();
        initLoadingFrame();
        initLoadConfigTimer();
        initMarqueeText();
        initIconButton();
        initDialogBuilder();
    }

    private void initLoadingFrame() {
        frameLoading = findViewById(R.id.frameLoading);
        tvLoadingText = findViewById(R.id.tvLoadingText);
        tvLoadingPercent = findViewById(R.id.tvLoadingPercent);
        tvAnimationText = findViewById(R.id.tvAnimationText);
        frameLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Also runs from the timer's onFinish; cancelling a timer that has already finished does
     * nothing.
     */
    private void dismissLoadingFrame() {
        frameLoading.setVisibility(View.GONE);
        countDownTimerForLoadingConfig.cancel();
    }

    private void initBase() {
        initFirebaseDB();
    }

    private void initLoadConfigTimer() {
        tvLoadingText.setText("LOADING");
        // Runs 20000 ms and ticks every 400 ms, so about 50 ticks update the dots and the
        // percentage.
        countDownTimerForLoadingConfig = new CountDownTimer(20000, 400) {

            public void onTick(long millisUntilFinished) {
                String animationText = tvAnimationText.getText().toString();
                String textToAppend = " o ";
                // " o " is 3 characters, so the limit is 15: the text grows by one " o " per tick
                // until it holds five, then starts again from a single one.
                if (animationText.length() < textToAppend.length() * 5) {
                    animationText += textToAppend;

                } else {
                    animationText = textToAppend;
                }
                tvAnimationText.setText(animationText);

                // Multiplies before dividing so long arithmetic keeps precision. For example,
                // 15000 ms left gives 5000 * 100 / 20000 = 25%.
                tvLoadingPercent.setText(((20000 - millisUntilFinished) * 100 / 20000) + "%");
            }

            public void onFinish() {
                dismissLoadingFrame();
            }

        }.start();
    }

    private void initDialogBuilder() {
        // Title, icon and effect are set once here, with the title in the language current at that
        // moment. Each dialog only sets its message before show().
        dialogBuilder = MyCustomDialogBuilder.getInstance(BaseMenuActivity.this);
        dialogBuilder
                .withTitle(StringUtil.getFullAppNameText(BaseMenuActivity.this, getLanguage()))
                .withIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.app_icon, null))
                .withDuration(700)
                .withEffect(Effectstype.Fadein)
                .isCancelableOnTouchOutside(true);
    }

    private void initIconButton() {
        tvLanguage = findViewById(R.id.tvLanguage);
        tvLanguage.setOnClickListener(BaseMenuActivity.this);
        tvRating = findViewById(R.id.tvRating);
        tvRating.setOnClickListener(BaseMenuActivity.this);
        tvMoreApp = findViewById(R.id.tvMoreApp);
        tvMoreApp.setOnClickListener(BaseMenuActivity.this);
        tvShare = findViewById(R.id.tvShare);
        tvShare.setOnClickListener(this);
        tvFacebook = findViewById(R.id.tvFacebook);
        tvFacebook.setOnClickListener(this);
    }

    private void initMarqueeText() {
        tvMarqueeText = findViewById(R.id.tvMarqueeText);
    }

    private void initLayout() {
        layoutDownload = findViewById(R.id.layoutDownload);
        layoutIconButtons = findViewById(R.id.layoutIconButtons);
    }

    private void initFirebaseDB() {
        dbRef = FirebaseDatabase.getInstance().getReference("configs");
        loadDataFromFirebase();
    }


    protected String getLanguage() {
        return ConfigPreference.getLanguage(BaseMenuActivity.this);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Dispatches by comparing view ids. The share branch only asks for storage permission; the
        // capture starts in onRequestPermissionsResult.
        if (vId == tvLanguage.getId()) {
            switchLanguage();
        } else if (vId == tvRating.getId()) {
            openRatingAppActivity();
        } else if (vId == tvMoreApp.getId()) {
            openOtherAppsActivity();
        } else if (vId == tvFacebook.getId()) {
            openFacebookActivity();
        } else if (vId == tvShare.getId()) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Any stored value other than "Thai" switches to Thai. The subclass then redraws its text
     * through setUIByLanguage.
     */
    private void switchLanguage() {
        String language = getLanguage();
        if (language.equals("Thai")) {
            ConfigPreference.setLanguage(BaseMenuActivity.this, "English");
            MyCustomToast.showShortSuccessToast(BaseMenuActivity.this, "English");
        } else {
            ConfigPreference.setLanguage(BaseMenuActivity.this, "Thai");
            MyCustomToast.showShortSuccessToast(BaseMenuActivity.this, "Thai");
        }
        setUIByLanguage();
    }

    /**
     * Called after each language switch so the subclass can redraw its text in the new language.
     */
    protected abstract void setUIByLanguage();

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

    /**
     * The ctx argument only names the Intent's source package; the activity is started from this
     * instance.
     */
    protected void openResultActivity(Context ctx) {
        Intent i = new Intent(ctx, ResultActivity.class);
        startActivity(i);
    }

    protected void openUserMenuActivity(Context ctx) {
        Intent i = new Intent(ctx, UserMenuActivity.class);
        startActivity(i);
    }

    protected void openLottoResultActivity(Context ctx) {
        Intent i = new Intent(ctx, AdminLottoResultActivity.class);
        startActivity(i);
    }

    private void loadDataFromFirebase() {
        // addValueEventListener fires again on every later change under "configs", not only once,
        // so the popup reset below and the marquee update take effect while the screen is open.
        // onDestroy removes it.
        valueEventListener = dbRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The "configs" node is read as a map of its child keys.
                Map<String, Object> dataMap = (Map<String, Object>) dataSnapshot.getValue();
                if (dataMap != null) {
                    mainMessageThai = (String) dataMap.get("message_main");
                    mainMessageEnglish = (String) dataMap.get("message_main_en");
                    setMarqueeText();

                    // Booleans arrive as Boolean values and are unboxed here.
                    showPopup = (boolean) dataMap.get("message_popup_on");
                    String messageThai = (String) dataMap.get("message_popup");
                    String messageEnglish = (String) dataMap.get("message_popup_en");
                    // A changed popup message is shown again even if the previous one was already displayed
                    if (getLanguage().equals("Thai")) {
                        // Only the message for the current language is compared, so a change to
                        // the other language's text does not make the popup show again.
                        if (!popupMessageThai.equals(messageThai)) {
                            popupShowAlready = false;
                        }
                    } else {
                        if (!popupMessageEnglish.equals(messageEnglish)) {
                            popupShowAlready = false;
                        }
                    }
                    // Both texts are kept for the next snapshot's comparison and for
                    // checkIfDisplayPopup.
                    popupMessageThai = messageThai;
                    popupMessageEnglish = messageEnglish;

                    boolean displayShareButtonInResultPage = (boolean) dataMap.get("display_share_button_in_result_page");
                    ConfigPreference.setDisplayShareButtonInResultPage(BaseMenuActivity.this, displayShareButtonInResultPage);

                    boolean displayShareButtonInUsermenuPage = (boolean) dataMap.get("display_share_button_in_usermenu_page");
                    ConfigPreference.setDisplayShareButtonInUsermenuPage(BaseMenuActivity.this, displayShareButtonInUsermenuPage);
                    // Applied on every snapshot, so a config change shows or hides the share
                    // button while the screen is open.
                    if (displayShareButtonInUsermenuPage) {
                        tvShare.setVisibility(View.VISIBLE);
                    } else {
                        tvShare.setVisibility(View.GONE);
                    }

                    // The version is stored as text in the config. For example, "1.5" becomes 1.5f
                    // for isSupportedVersion.
                    float lastSupportVersion = Float.parseFloat((String) dataMap.get("last_support_version"));
                    ConfigPreference.setLastSupportVersion(BaseMenuActivity.this, lastSupportVersion);

                    // Firebase returns whole numbers as Long, so the value is cast to Long and
                    // narrowed with intValue.
                    int maxRandomWatchingPointRewardForOncePerDay = ((Long) dataMap.get("max_random_watching_point_reward_for_once_per_day")).intValue();
                    ConfigPreference.setMaxRandomWatchingPointRewardForOncePerDay(BaseMenuActivity.this, maxRandomWatchingPointRewardForOncePerDay);

                    int maxRandomWatchingPointRewardForOnePointPerWatch = ((Long) dataMap.get("max_random_watching_point_reward_for_one_point_per_watch")).intValue();
                    ConfigPreference.setMaxRandomWatchingPointRewardForOnePointPerWatch(BaseMenuActivity.this, maxRandomWatchingPointRewardForOnePointPerWatch);

                    String criteria = (String) dataMap.get("watching_criteria");
                    ConfigPreference.setWatchingCriteria(BaseMenuActivity.this, criteria);
                }
                // Set even when the snapshot is empty, so an empty config does not keep the
                // overlay waiting.
                firebaseLoaded = true;
                checkIfdismissLoadingFrame();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Only logged. firebaseLoaded stays false, so the overlay waits for the timer to
                // run out.
                Log.i("FIREBASE", databaseError.toString());
            }
        });
    }

    /**
     * A language other than Thai or English, or a missing message, leaves the text empty and hides
     * the marquee.
     */
    protected void setMarqueeText() {
        String language = getLanguage();
        String message = "";
        if (language.equals("Thai")) {
            message = mainMessageThai;
        } else if (language.equals("English")) {
            message = mainMessageEnglish;
        }
        if (message == null || message.length() == 0) {
            tvMarqueeText.setText("");
            tvMarqueeText.setVisibility(View.GONE);
        } else {
            tvMarqueeText.setText(message);
            // A marquee TextView only scrolls while it is selected.
            tvMarqueeText.setSelected(true);
            tvMarqueeText.setVisibility(View.VISIBLE);
        }
    }

    // The loading frame stays until both the config and the interstitial ad have loaded
    protected void checkIfdismissLoadingFrame() {
        // Runs on every snapshot, so a changed popup message can show again after loading. Hiding
        // the overlay a second time does nothing new.
        if (firebaseLoaded && interstitialAdsLoaded) {
            dismissLoadingFrame();
            checkIfDisplayPopup();
        }
    }

    private void checkIfDisplayPopup() {
        // The update dialog takes priority over the popup and is shown each time this runs while
        // the version is unsupported.
        if (!isSupportedVersion()) {
            displayRequiredUpdateAppDialog();
        } else {
            if (showPopup && !popupShowAlready) {
                String message;
                if (getLanguage().equals("Thai")) {
                    message = popupMessageThai;
                } else {
                    message = popupMessageEnglish;
                }
                // An empty message leaves popupShowAlready false, so a later snapshot with text
                // can still show the popup.
                if (message != null && message.length() != 0) {
                    popupShowAlready = true;
                    dialogBuilder.withMessage(message);
                    dialogBuilder.show();
                }
            }
        }
    }

    protected void displayRequiredUpdateAppDialog() {
        String language = getLanguage();
        dialogBuilder.withMessage(StringUtil.getRequiredAppVersionUpdateText(BaseMenuActivity.this, language));
        dialogBuilder.show();
    }

    protected boolean isSupportedVersion() {
        // The version text must parse as a number. For example, "1.4" parses to 1.4, but "1.2.3"
        // throws NumberFormatException.
        // Both sides are floats, as the config value is stored, so equal versions such as 1.1 compare
        // equal.
        float appVersion = Float.parseFloat(StringUtil.getAppVersionText(BaseMenuActivity.this));
        float lastSupportVersion = ConfigPreference.getLastSupportVersion(BaseMenuActivity.this);
        // For example, last supported 1.5 and app 1.4 gives false; an app version equal to or
        // above the last supported one gives true.
        if (lastSupportVersion > appVersion) {
            return false;
        } else {
            return true;
        }
    }

    private void settingBeforeCaptureScreenShot() {
        // Hides the icon buttons and shows the download banner in the captured image.
        // onActivityResult undoes this after the share chooser returns, getScreenShot if it fails.
        layoutDownload.setVisibility(View.VISIBLE);
        layoutIconButtons.setVisibility(View.GONE);
    }

    private void settingAfterCaptureScreenShot() {
        layoutDownload.setVisibility(View.GONE);
        layoutIconButtons.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the share chooser's result restores the buttons; other request codes leave the
        // layout as it is.
        if (requestCode == REQUEST_SEND_CODE_FOR_SHARE) {
            settingAfterCaptureScreenShot();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                // Proceeds if either of the two storage permissions is granted. The 500 ms delay
                // lets the hidden buttons and the shown banner be drawn before capture.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    settingBeforeCaptureScreenShot();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getScreenShot();
                        }
                    }, 500);
                    return;
                }
                if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    settingBeforeCaptureScreenShot();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getScreenShot();
                        }
                    }, 500);
                }
                return;
            }
        }
    }

    private void shareIt() {
        // Shares the file written just before by getScreenShot.
        Uri uri = Uri.fromFile(imageFile);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        String shareBody = "";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, StringUtil.getAppNameText(BaseMenuActivity.this, getLanguage()));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Started for a result so that onActivityResult can undo settingBeforeCaptureScreenShot
        // when the chooser closes.
        startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), REQUEST_SEND_CODE_FOR_SHARE);
    }

    private void getScreenShot() {
        Date now = new Date();
        CharSequence fileName = android.text.format.DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        try {
            // The file is named from the date without spaces or colons, which external storage
            // rejects, and written to the root of external storage.
            String imagePath = Environment.getExternalStorageDirectory().toString() + "/" + fileName + ".jpg";
            // Captures only the view with id layoutShared, which the subclass layout must contain.
            View sharedLayout = getWindow().getDecorView().getRootView().findViewById(R.id.layoutShared);
            sharedLayout.setDrawingCacheEnabled(true);
            // The bitmap is made from the drawing cache before the cache is turned off again.
            Bitmap bitmap = Bitmap.createBitmap(sharedLayout.getDrawingCache());
            sharedLayout.setDrawingCacheEnabled(false);

            imageFile = new File(imagePath);
            // The inner finally closes the stream even when compress or flush throws; the outer
            // catch still handles that error.
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            try {
                // 100 is the highest JPEG quality.
                final int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            shareIt();
        } catch (Throwable e) {
            e.printStackTrace();
            // The chooser never opens, so the layout is restored here and the user is told.
            settingAfterCaptureScreenShot();
            MyCustomToast.showShortWarningToast(BaseMenuActivity.this, StringUtil.getCantShareText(BaseMenuActivity.this, getLanguage()));
        }
    }
}
