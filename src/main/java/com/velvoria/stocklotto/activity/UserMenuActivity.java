/*
 * Drives the user menu screen, where the calculate button spends watching points before the result
 * screen opens and a rewarded video earns more points. onCreate sets up AdMob banner, rewarded and
 * interstitial ads, Firebase analytics and the views, and onResume refreshes the language text and
 * the point count. A click on the calculate button checks the active watching criteria, deducts a
 * point when required, and goes through showInterstitialThenOpenResultActivity, so the result
 * screen opens either at once or when the interstitial closes. Without points, a rewarded ad is
 * offered; when one is not ready, it loads behind a frame with a 20 second countdown. The reward
 * listener, the countdown and dismissLoadingRewardAdFrame share two flags that decide which of
 * them ends that wait.
 */
package com.velvoria.stocklotto.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.model.WatchingCriteria;
import com.velvoria.stocklotto.preferences.ConfigPreference;
import com.velvoria.stocklotto.util.AdmobUtil;
import com.velvoria.stocklotto.util.DateUtil;
import com.velvoria.stocklotto.util.StringUtil;
import com.velvoria.stocklotto.view.MyCustomButton;
import com.velvoria.stocklotto.view.MyCustomDialogBuilder;
import com.velvoria.stocklotto.view.MyCustomTextView;
import com.velvoria.stocklotto.view.MyCustomToast;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class UserMenuActivity extends BaseMenuActivity{
    /**
     * Opened through a generic ACTION_VIEW intent when the external banner image is tapped.
     */
    private static final String EXTERNAL_BANNER_LINK = "https://youtu.be/ronZsruU0Eo";

    /**
     * Single rewarded video instance: its lifecycle is forwarded from onResume, onPause and
     * onDestroy, and its listener is set once in initAdmobRewardAd.
     */
    private RewardedVideoAd mRewardAd;

    /**
     * Built once in initUserMenuDialogBuilder with title, icon and effect;
     * displayRewardAdsNoticeDialog only swaps the message, button texts and click handlers on this
     * same instance.
     */
    private MyCustomDialogBuilder userMenuDialogBuilder;

    private MyCustomTextView tvAppNameUser;
    private MyCustomTextView tvDateUser;
    private MyCustomTextView tvPoint;
    private MyCustomTextView tvPointText;

    private MyCustomTextView tvNotice;
    private MyCustomButton btCalculate;

    private LinearLayout framePoint;

    private AdView adView;
    private InterstitialAd mInterstitialAd;

    private AppCompatImageView ivExternalBanner;

    /**
     * Created anew by each initLoadRewardAdTimer call and stays null until the first loading
     * frame, hence the null check in onDestroy.
     */
    private CountDownTimer countDownTimerForLoadingRewardAd;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * True only while a loading frame waits for a rewarded ad: set by
     * loadNewRewardAdWithLoadingFrame, consumed by onRewardedVideoAdLoaded and cleared by
     * dismissLoadingRewardAdFrame.
     */
    private boolean displayRewardAdsNoticeDialogAfterRewardAdLoaded;

    /**
     * Tells the countdown's onFinish whether the wait started from the point frame (just warn) or
     * from the calculate button (continue to the result screen).
     */
    private boolean tapFramePoint = false;

    @Override
    protected void onResume() {
        // Runs on every resume, so a language change or points earned elsewhere show when
        // returning to this screen; the views exist because onCreate already ran initViews.
        setUIByLanguage();
        updateWatchingPointUI();
        mRewardAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardAd.destroy(this);
        // Cancelling here keeps a pending countdown from calling onFinish on a destroyed activity.
        if (countDownTimerForLoadingRewardAd != null) {
            countDownTimerForLoadingRewardAd.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initAdmobBanner looks up the AdView, and
        // initViews must run before the first onResume uses the views.
        setContentView(R.layout.activity_user_menu);
        initBaseActivity();
        init();
        initUI();
    }

    private void init(){
        initAdmob();
        initFirebase();
    }

    private void initUI(){
        initUserMenuDialogBuilder();
        initViews();
    }

    private void initFirebase(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    private void initAdmob(){
        initAdmobBanner();
        initAdmobRewardAd();
        initAdmobInterstitial();
    }

    private void initUserMenuDialogBuilder(){
        String language = getLanguage();
        // Configured once here and never cancelled by a touch outside; the message and buttons are
        // added per use.
        userMenuDialogBuilder = MyCustomDialogBuilder.getInstance(this);
        userMenuDialogBuilder
                .withTitle(StringUtil.getFullAppNameText(this, language))
                .withIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.app_icon, null ))
                .withDuration(700)
                .withEffect(Effectstype.Fadein)
                .isCancelableOnTouchOutside(false);
    }

    private void initAdmobRewardAd(){
        mRewardAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Only a load requested through loadNewRewardAdWithLoadingFrame pops the dialog,
                // while background reloads after a close just leave the ad ready for the next tap.
                // Dismissing the frame also cancels the countdown, so the timeout path cannot run
                // after the dialog appears.
                if(displayRewardAdsNoticeDialogAfterRewardAdLoaded){
                    dismissLoadingRewardAdFrame();
                    displayRewardAdsNoticeDialog();
                    displayRewardAdsNoticeDialogAfterRewardAdLoaded = false;
                }
                sendFirebaseLogEvent("ads_reward", "ads_reward_loaded_complete", "my_ads_reward_loaded_complete");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                sendFirebaseLogEvent("ads_reward", "ads_reward_opened", "my_ads_reward_opened");
            }

            @Override
            public void onRewardedVideoStarted() {
                sendFirebaseLogEvent("ads_reward", "ads_reward_started", "my_ads_reward_started");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                sendFirebaseLogEvent("ads_reward", "ads_reward_closed", "my_ads_reward_closed");
                // Starts loading the next rewarded ad as soon as one closes, so a later tap can
                // find it ready.
                loadRewardAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                sendFirebaseLogEvent("ads_reward", "ads_reward_rewarded", "my_ads_reward_rewarded");
                // The points granted come from WatchingCriteria, not from rewardItem. They are
                // stored first, and then the label and the toast show the new state: a reward of 3
                // toasts "+3" followed by the localized point word.
                int rewardWatchPoint = WatchingCriteria.getRandomRewardPoint(UserMenuActivity.this);
                WatchingCriteria.updateWatchingPoint(UserMenuActivity.this, rewardWatchPoint);
                updateWatchingPointUI();
                MyCustomToast.showShortSuccessToast(UserMenuActivity.this, "+" + rewardWatchPoint + " " + StringUtil.getPointText(UserMenuActivity.this, getLanguage()));
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                sendFirebaseLogEvent("ads_reward", "ads_reward_leftapplication", "my_ads_reward_leftapplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                sendFirebaseLogEvent("ads_reward", "ads_reward_loaded_fail", "my_ads_reward_loaded_fail");
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }


    private void initViews(){
        tvAppNameUser = (MyCustomTextView) findViewById(R.id.tvAppNameUser);
        tvDateUser = (MyCustomTextView) findViewById(R.id.tvDateUser);
        tvPoint = (MyCustomTextView) findViewById(R.id.tvPoint);
        // Sets the initial count; onResume sets it again through updateWatchingPointUI.
        tvPoint.setText(ConfigPreference.getWatchingPoint(this) + "");
        tvPointText = (MyCustomTextView) findViewById(R.id.tvPointText);
        tvNotice = (MyCustomTextView) findViewById(R.id.tvNotice);

        btCalculate = (MyCustomButton) findViewById(R.id.btCalculate);
        // Clicks on all three views reach this activity's onClick, which tells them apart by
        // reference.
        btCalculate.setOnClickListener(this);
        framePoint = (LinearLayout) findViewById(R.id.framePoint);
        framePoint.setOnClickListener(this);
        ivExternalBanner = (AppCompatImageView) findViewById(R.id.ivExternalBanner);
        ivExternalBanner.setOnClickListener(this);
    }

    private void updateWatchingPointUI(){
        tvPoint.setText(ConfigPreference.getWatchingPoint(this) + "");
    }

    private void initAdmobBanner(){
        adView = (AdView) findViewById(R.id.adView);
        loadAdmobBanner();
    }

    private void loadAdmobBanner(){
        // The banner is made visible and loaded only when AdmobUtil allows it; otherwise the view
        // keeps the visibility the layout gives it.
        if(AdmobUtil.displayBanner1()){
            adView.setVisibility(View.VISIBLE);
            // Load ads into Banner Ads
            AdRequest adRequest = AdmobUtil.getAdRequest();

            adView.loadAd(adRequest);
        }
    }

    private void initAdmobInterstitial(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial1_id_between_activity_usermenu_and_result));
        mInterstitialAd.setAdListener(new AdListener() {
            private static final String STATUS_OPENED = "ads_inter_opened";
            private static final String STATUS_LOADED_COMPLETE = "ads_inter_loaded_complete";
            private static final String STATUS_LOADED_FAIL = "ads_inter_loaded_fail";
            private static final String STATUS_CLOSED = "ads_inter_closed";
            private static final String KEY = "ads_inter";
            public void onAdLoaded() {
                sendFirebaseLogEvent(KEY, STATUS_LOADED_COMPLETE, "my_ads_inter_loaded_complete");
                // Success marks the interstitial as settled and lets checkIfdismissLoadingFrame
                // react to it.
                interstitialAdsLoaded = true;
                checkIfdismissLoadingFrame();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                sendFirebaseLogEvent(KEY, STATUS_LOADED_FAIL, "my_ads_inter_loaded_fail");
                // Besides the generic failure event, each known error code logs a second event
                // with its own suffix, e.g. ERROR_CODE_NO_FILL gives
                // "my_ads_inter_loaded_fail_nofill"; other codes log only the generic one.
                switch (errorCode){
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        sendFirebaseLogEvent(KEY, STATUS_LOADED_FAIL, "my_" + STATUS_LOADED_FAIL + "_internalerror");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        sendFirebaseLogEvent(KEY, STATUS_LOADED_FAIL, "my_" + STATUS_LOADED_FAIL + "_invalidrequest");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        sendFirebaseLogEvent(KEY, STATUS_LOADED_FAIL, "my_" + STATUS_LOADED_FAIL + "_networkerror");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        sendFirebaseLogEvent(KEY, STATUS_LOADED_FAIL, "my_" + STATUS_LOADED_FAIL + "_nofill");
                        break;
                    default:
                        break;
                }
                // Failure sets the same flag and makes the same check as success, so a failed load
                // counts as finished for that check.
                interstitialAdsLoaded = true;
                checkIfdismissLoadingFrame();
            }

            @Override
            public void onAdOpened() {
                sendFirebaseLogEvent(KEY, STATUS_OPENED, "my_ads_inter_opened");
            }

            @Override
            public void onAdClosed() {
                sendFirebaseLogEvent(KEY, STATUS_CLOSED, "my_ads_inter_closed");
                // The next interstitial is requested first, and only then does the result screen
                // open, after this ad was dismissed.
                loadInterstitialAd();
                openResultActivity(UserMenuActivity.this);
            }
        });
        // The first request goes out only after the listener is attached, so its load events reach
        // the listener.
        loadInterstitialAd();
    }

    private void sendFirebaseLogEvent(String key, String value, String analyticName) {
        // Each event carries one key/value pair and is logged under analyticName.
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        mFirebaseAnalytics.logEvent(analyticName, bundle);
    }

    @Override
    protected void setUIByLanguage(){
        String language = getLanguage();
        tvPointText.setText(StringUtil.getPointText(this, language));

        tvAppNameUser.setText(StringUtil.getFullAppNameText(this, language));
        tvDateUser.setText(DateUtil.getCurrentDateString(language));

        setMarqueeText();

        btCalculate.setText(StringUtil.getCalculateButtonText(this, language));
        tvNotice.setText(StringUtil.getSubMessageTextMenuPage(this, language));
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        if(v == btCalculate){
            // Version support is checked first; an unsupported version gets the update dialog and
            // no point is deducted.
            ConfigPreference.showAllConfig(this);
            if(!isSupportedVersion()){
                displayRequiredUpdateAppDialog();
            }else{
                sendFirebaseLogEvent("button_name", "btCalculate", "my_button_calculate_click");
                // Under the once-per-day criterion, the first watch of a day costs one point and
                // marks today, and later watches that day are free. Under one-point-per-watch,
                // each watch costs one point. When neither criterion holds, the click does nothing
                // past the log event.
                if(WatchingCriteria.isCriteriaOncePerDay(this)){
                    if(!WatchingCriteria.isTodayAlreadyWatch(this)){
                        if(WatchingCriteria.isWatchingPointAvailableToWatch(this)){
                            // The deduction and the day mark are stored before any ad shows, so
                            // they stay even if the result screen is never reached.
                            WatchingCriteria.updateWatchingPoint(this, -1);
                            MyCustomToast.showShortWarningToast(this, "-1 " + StringUtil.getPointText(this, getLanguage()));
                            WatchingCriteria.setTodayAlreadyWatch(this);

                            showInterstitialThenOpenResultActivity();
                        }else{
                            // With no points left, a ready rewarded ad is offered at once;
                            // otherwise the loading frame waits for one until the countdown ends.
                            if(mRewardAd.isLoaded()){
                                displayRewardAdsNoticeDialog();
                            }else{
                                loadNewRewardAdWithLoadingFrame();
                            }
                        }
                    }else{
                        showInterstitialThenOpenResultActivity();
                    }
                }else if(WatchingCriteria.isCriteriaOnePointPerWatch(this)){
                    if(WatchingCriteria.isWatchingPointAvailableToWatch(this)){
                        WatchingCriteria.updateWatchingPoint(this, -1);
                        MyCustomToast.showShortWarningToast(this, "-1 " + StringUtil.getPointText(this, getLanguage()));
                        showInterstitialThenOpenResultActivity();
                    }else{
                        if(mRewardAd.isLoaded()){
                            displayRewardAdsNoticeDialog();
                        }else{
                            loadNewRewardAdWithLoadingFrame();
                        }
                    }
                }
            }
        }else if(v == framePoint){
            sendFirebaseLogEvent("button_name", "btGetWatchingPoint", "my_button_getwatchingpoint_click");
            // The point frame offers a rewarded ad whatever the point balance is.
            if(mRewardAd.isLoaded()){
                displayRewardAdsNoticeDialog();
            }else{
                // Only this path sets the flag, and it is cleared when the loading frame closes.
                tapFramePoint = true;
                loadNewRewardAdWithLoadingFrame();
            }
        }else if(v == ivExternalBanner){
            openExternalBannerLink();
        }
    }

    private void openExternalBannerLink(){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(EXTERNAL_BANNER_LINK));
        startActivity(i);
    }

    private void loadNewRewardAdWithLoadingFrame(){
        // The flag must be set before onRewardedVideoAdLoaded can run, since that callback checks
        // it. The timer must exist before anything calls dismissLoadingRewardAdFrame, which
        // cancels it.
        displayRewardAdsNoticeDialogAfterRewardAdLoaded = true;
        displayLoadingRewardAdFrame();
        initLoadRewardAdTimer();
        loadRewardAd();
    }

    protected void displayRewardAdsNoticeDialog(){
        String language = getLanguage();
        userMenuDialogBuilder
                .withMessage(StringUtil.getRewardAdsNoticeText(this, language))
                .withButton1Text(StringUtil.getOkText(this, language))
                .withButton2Text(StringUtil.getCancelText(this, language));
        // The handlers are replaced on each call. OK dismisses the dialog and shows the rewarded
        // ad, whose onRewarded grants the points; Cancel only dismisses.
        userMenuDialogBuilder.setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userMenuDialogBuilder.dismiss();
                mRewardAd.show();
            }
        });
        userMenuDialogBuilder.setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userMenuDialogBuilder.dismiss();
            }
        });
        userMenuDialogBuilder.show();
    }

    private void loadInterstitialAd(){
        // Skips the request when an ad is already loaded, so calls from onAdClosed and
        // showInterstitialThenOpenResultActivity do not replace a ready ad.
        if(!mInterstitialAd.isLoaded()){
            AdRequest adRequest = AdmobUtil.getAdRequest();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Same guard as loadInterstitialAd: reloading after a close or from a loading frame leaves an
     * already loaded rewarded ad in place.
     */
    private void loadRewardAd(){
        if(!mRewardAd.isLoaded()){
            AdRequest adRequest = AdmobUtil.getAdRequest();
            mRewardAd.loadAd(getResources().getString(R.string.reward1_id_between_activity_usermenu_and_result), adRequest);
        }
    }

    /**
     * The countdown gives 20 seconds of waiting in 400 ms ticks, about 50 updates, and the
     * animation grows by one " o " unit per tick up to five units.
     */
    private static final long TOTAL_LOADING_AD_MILLISECOND = 20000;
    private static final long INTERVAL_MILLISECOND = 400;
    private static final String ANIMATE_STRING = " o ";
    private static final int ANIMATE_LIMIT = 5;
    private void initLoadRewardAdTimer(){
        tvLoadingText.setText("LOADING ADS");
        countDownTimerForLoadingRewardAd = new CountDownTimer(TOTAL_LOADING_AD_MILLISECOND, INTERVAL_MILLISECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                // grow the dot animation up to the limit, then start over
                String text = tvAnimationText.getText().toString();
                // With a three-character unit and a limit of five, the text grows to 15 characters
                // (" o  o " after two ticks); the tick after it reaches 15 resets it to one unit.
                if(text.length() < ANIMATE_STRING.length() * ANIMATE_LIMIT){
                    text = text + ANIMATE_STRING;
                }else{
                    text = ANIMATE_STRING;
                }
                tvAnimationText.setText(text);
                // Shows the elapsed share of the total: 15000 ms left gives (20000 - 15000) * 100
                // / 20000 = 25%. Multiplying before dividing keeps the whole percent from being
                // truncated to 0.
                tvLoadingPercent.setText((int)((TOTAL_LOADING_AD_MILLISECOND - millisUntilFinished) * 100 / TOTAL_LOADING_AD_MILLISECOND) + "%");
            }

            @Override
            public void onFinish() {
                // Reaching onFinish means no rewarded ad loaded in time, because a load dismisses
                // the frame and cancels this timer. A wait started from the point frame only
                // warns, while one started from the calculate button still moves on to the result
                // screen, with no point deducted.
                if(tapFramePoint){
                    tapFramePoint = false;
                    MyCustomToast.showShortWarningToast(UserMenuActivity.this, StringUtil.getMessageCanNotLoadVideoAdText(UserMenuActivity.this, getLanguage()));
                    dismissLoadingRewardAdFrame();
                }else{
                    dismissLoadingRewardAdFrame();
                    showInterstitialThenOpenResultActivity();
                }
            }
        }.start();
    }

    private void showInterstitialThenOpenResultActivity(){
        // A ready ad is shown, and its onAdClosed opens the result screen. Otherwise loading
        // starts for a later visit and the result screen opens straight away.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            loadInterstitialAd();
            openResultActivity(this);
        }
    }

    private void dismissLoadingRewardAdFrame(){
        frameLoading.setVisibility(View.GONE);
        // No one waits on the frame any more, so neither a later timeout nor a late load acts on
        // this wait.
        tapFramePoint = false;
        displayRewardAdsNoticeDialogAfterRewardAdLoaded = false;
        // Because this also cancels the countdown, a wait ended by a rewarded ad load never
        // reaches onFinish.
        countDownTimerForLoadingRewardAd.cancel();
    }

    protected void displayLoadingRewardAdFrame(){
        frameLoading.setVisibility(View.VISIBLE);
    }

    private void testPopup(){
        NiftyDialogBuilder.getInstance(this)
                .withTitle("Modal Dialog")
                .withTitleColor("#FFFFFF")
                .withDividerColor("#11000000")
                .withMessage("This is a modal Dialog.(lastSupportVersion >= 1.3)")
                .withMessageColor("#FFFFFFFF")
                .withDialogColor("#FFE74C3C")
                .withDuration(700)
                .withEffect(Effectstype.Fadein)
                .withButton1Text("OK")
                .withButton2Text("Cancel")
                .isCancelableOnTouchOutside(true)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }
}
