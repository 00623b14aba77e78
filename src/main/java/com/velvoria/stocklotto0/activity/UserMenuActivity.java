/*
 * Drives a menu screen where the user spends watching points to reach a result screen and earns
 * points by watching rewarded video ads. A tap on the calculate button checks the version and the
 * watching criteria, takes a point when one is needed, and then shows an interstitial ad before
 * opening the result screen. When points run out, it offers a rewarded video, or first loads one
 * behind a loading frame with a 20-second timer. Two flags, tapFramePoint and
 * displayRewardAdsNoticeDialogAfterRewardAdLoaded, are shared by the click handler, the timer and
 * the ad callbacks. They decide what happens when a load succeeds or times out. Ad lifecycle
 * events are logged to Firebase Analytics.
 */
package com.velvoria.stocklotto0.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto0.model.WatchingCriteria;
import com.velvoria.stocklotto0.preferences.ConfigPreference;
import com.velvoria.stocklotto0.util.AdmobUtil;
import com.velvoria.stocklotto0.util.DateUtil;
import com.velvoria.stocklotto0.util.StringUtil;
import com.velvoria.stocklotto.view.MyCustomButton;
import com.velvoria.stocklotto.view.MyCustomDialogBuilder;
import com.velvoria.stocklotto.view.MyCustomTextView;
import com.velvoria.stocklotto0.view.MyCustomToast;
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

public class UserMenuActivity extends BaseMenuActivity {

  private MyCustomTextView tvAppNameUser;
  private MyCustomTextView tvDateUser;
  private MyCustomButton btCalculate;

  /**
   * True only while a reward-ad load started from the point frame is pending. The timer's onFinish
   * then shows a toast instead of moving on to the result screen.
   */
  private boolean tapFramePoint = false;

  private LinearLayout framePoint;
  private MyCustomTextView tvPoint;
  private MyCustomTextView tvPointText;
  private MyCustomTextView tvNotice;

  private AdView adView;
  private InterstitialAd mInterstitialAd;
  private RewardedVideoAd mRewardAd;

  /**
   * Created only when a load with the loading frame starts, so it stays null until the first such
   * load.
   */
  private CountDownTimer countDownTimerForLoadingRewardAd;

  /**
   * Set while the loading frame waits for a reward ad, so onRewardedVideoAdLoaded knows to close
   * the frame and offer the video. Loads started elsewhere, such as the preload after an ad
   * closes, leave it false and show nothing.
   */
  private boolean displayRewardAdsNoticeDialogAfterRewardAdLoaded;

  /**
   * One builder is configured once and reused. Each notice replaces its message, button texts and
   * click handlers before showing.
   */
  private MyCustomDialogBuilder userMenuDialogBuilder;

  private FirebaseAnalytics mFirebaseAnalytics;

  /*
   * THIS SECTION ARE FOR APP GENERAL METHOD
   */

  @Override
  protected void onResume() {
    // Refreshes the language-dependent texts and the point count each time the screen returns.
    // Points or language may have changed on another screen. The views exist because onCreate ran
    // first.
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
    // The timer may never have been created if no reward-ad load with a loading frame was started.
    if (countDownTimerForLoadingRewardAd != null) {
      countDownTimerForLoadingRewardAd.cancel();
    }
    super.onDestroy();
  }

  /*
   * INIT CLASS
   */

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_menu);

    // Ads and Firebase are set up in init before initUI. The layout must already be set because
    // initAdmobBanner looks up the ad view.
    initBaseActivity();
    init();
    initUI();
  }

  private void init() {
    initAdmob();
    initFirebase();
  }

  private void initUI() {
    initUserMenuDialogBuilder();
    initViews();
  }

  private void initFirebase() {
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
  }

  private void initAdmob() {
    initAdmobBanner();
    initAdmobRewardAd();
    initAdmobInterstitial();
  }

  private void initUserMenuDialogBuilder() {
    String language = getLanguage();
    userMenuDialogBuilder = MyCustomDialogBuilder.getInstance(this);
    userMenuDialogBuilder
        .withTitle(StringUtil.getFullAppNameText(this, language))
        .withIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.app_icon, null))
        .withDuration(700)
        .withEffect(Effectstype.Fadein)
        .isCancelableOnTouchOutside(false);
  }

  private void initAdmobRewardAd() {
    mRewardAd = MobileAds.getRewardedVideoAdInstance(this);
    mRewardAd
        .setRewardedVideoAdListener(new RewardedVideoAdListener() {
          private static final String KEY = "ads_reward";
          private static final String STATUS_LOADED_COMPLETE = "ads_reward_loaded_complete";
          private static final String STATUS_OPENED = "ads_reward_opened";
          private static final String STATUS_STARTED = "ads_reward_started";
          private static final String STATUS_CLOSED = "ads_reward_closed";
          private static final String STATUS_REWARDED = "ads_reward_rewarded";
          private static final String STATUS_LEFTAPPLICATION = "ads_reward_leftapplication";
          private static final String STATUS_LOADED_FAIL = "ads_reward_loaded_fail";

          @Override
          public void onRewardedVideoAdLoaded() {
            // Only acts when the user is waiting on the loading frame. Dismissing the frame also
            // cancels the 20-second timer, so the timeout path no longer runs.
            if (displayRewardAdsNoticeDialogAfterRewardAdLoaded) {
              dismissLoadingRewardAdFrame();
              displayRewardAdsNoticeDialog();
              displayRewardAdsNoticeDialogAfterRewardAdLoaded = false;
            }
            // Every callback logs one event named "my_" + KEY + suffix, for example
            // "my_ads_reward_loaded_complete", with the status string under KEY.
            sendFirebaseLogEvent(KEY, STATUS_LOADED_COMPLETE,
                "my_" + KEY + "_loaded_complete"
            );
          }

          @Override
          public void onRewardedVideoAdOpened() {
            sendFirebaseLogEvent(KEY, STATUS_OPENED,
                "my_" + KEY + "_opened"
            );
          }

          @Override
          public void onRewardedVideoStarted() {
            sendFirebaseLogEvent(KEY, STATUS_STARTED,
                "my_" + KEY + "_started"
            );
          }

          @Override
          public void onRewardedVideoAdClosed() {
            sendFirebaseLogEvent(KEY, STATUS_CLOSED,
                "my_" + KEY + "_closed"
            );
            // Starts loading the next video once this one closes. The next tap can then show it
            // without a wait.
            loadRewardAd();
          }

          @Override
          public void onRewarded(RewardItem rewardItem) {
            sendFirebaseLogEvent(KEY, STATUS_REWARDED,
                "my_" + KEY + "_rewarded"
            );
            // The earned amount comes from WatchingCriteria and is added to the stored points. The
            // label is then refreshed, and a toast such as "+3 " plus the point text is shown.
            int rewardWatchPoint = WatchingCriteria.getRandomRewardPoint(UserMenuActivity.this);

            WatchingCriteria.updateWatchingPoint(UserMenuActivity.this, rewardWatchPoint);
            updateWatchingPointUI();

            MyCustomToast.showShortSuccessToast(UserMenuActivity.this,
                "+" + rewardWatchPoint + " " + StringUtil.getPointText(UserMenuActivity.this, getLanguage()));
          }

          @Override
          public void onRewardedVideoAdLeftApplication() {
            sendFirebaseLogEvent(KEY, STATUS_LEFTAPPLICATION,
                "my_" + KEY + "_leftapplication"
            );
          }

          @Override
          public void onRewardedVideoAdFailedToLoad(int i) {
            // Only logs. A waiting loading frame stays up until the timer's onFinish closes it.
            sendFirebaseLogEvent(KEY, STATUS_LOADED_FAIL,
                "my_" + KEY + "_loaded_fail"
            );
          }

          @Override
          public void onRewardedVideoCompleted() {
          }
        });
  }

  private void initViews() {
    tvAppNameUser = (MyCustomTextView) findViewById(R.id.tvAppNameUser);
    tvDateUser = (MyCustomTextView) findViewById(R.id.tvDateUser);

    tvPoint = (MyCustomTextView) findViewById(R.id.tvPoint);
    // Shows the stored point count right away. onResume later keeps it current through
    // updateWatchingPointUI.
    tvPoint.setText("" + ConfigPreference.getWatchingPoint(this));

    tvPointText = (MyCustomTextView) findViewById(R.id.tvPointText);
    tvNotice = (MyCustomTextView) findViewById(R.id.tvNotice);

    btCalculate = (MyCustomButton) findViewById(R.id.btCalculate);
    btCalculate.setOnClickListener(this);

    framePoint = (LinearLayout) findViewById(R.id.framePoint);
    framePoint.setOnClickListener(this);
  }

  private void updateWatchingPointUI() {
    tvPoint.setText("" + ConfigPreference.getWatchingPoint(this));
  }

  /*
   * ADMOB
   */

  private void initAdmobBanner() {
    adView = (AdView) findViewById(R.id.adView);
    loadAdmobBanner();
  }

  private void loadAdmobBanner() {
    // The banner is kept hidden; no banner request is made
    adView.setVisibility(View.GONE);
  }

  private void initAdmobInterstitial() {
    mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial1_id_between_activity_usermenu_and_result));
    mInterstitialAd.setAdListener(new AdListener() {
      private static final String KEY = "ads_inter";
      private static final String STATUS_OPENED = "ads_inter_opened";
      private static final String STATUS_CLOSED = "ads_inter_closed";
      private static final String STATUS_LOADED_COMPLETE = "ads_inter_loaded_complete";
      private static final String STATUS_LOADED_FAIL = "ads_inter_loaded_fail";

      @Override
      public void onAdLoaded() {
        sendFirebaseLogEvent(KEY, STATUS_LOADED_COMPLETE,
            "my_" + KEY + "_loaded_complete"
        );
        // A failed load below also sets this flag. Either way the wait is over, so the
        // loading-frame check does not wait on an ad that will never arrive.
        interstitialAdsLoaded = true;
        checkIfdismissLoadingFrame();
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        // A generic failure event is always logged. The four known error codes then add a second,
        // more specific event, and other codes add none.
        sendFirebaseLogEvent(KEY, STATUS_LOADED_FAIL, "my_" + KEY + "_loaded_fail");
        switch (errorCode) {
          case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            sendFirebaseLogEvent(KEY, STATUS_LOADED_FAIL, "my_" + KEY + "_loaded_fail_internalerror");
            break;
          case AdRequest.ERROR_CODE_INVALID_REQUEST:
            sendFirebaseLogEvent(KEY, STATUS_LOADED_FAIL, "my_" + KEY + "_loaded_fail_invalidrequest");
            break;
          case AdRequest.ERROR_CODE_NETWORK_ERROR:
            sendFirebaseLogEvent(KEY, STATUS_LOADED_FAIL, "my_" + KEY + "_loaded_fail_networkerror");
            break;
          case AdRequest.ERROR_CODE_NO_FILL:
            sendFirebaseLogEvent(KEY, STATUS_LOADED_FAIL, "my_" + KEY + "_loaded_fail_nofill");
            break;
        }
        interstitialAdsLoaded = true;
        checkIfdismissLoadingFrame();
      }

      @Override
      public void onAdOpened() {
        sendFirebaseLogEvent(KEY, STATUS_OPENED, "my_" + KEY + "_opened");
      }

      @Override
      public void onAdClosed() {
        sendFirebaseLogEvent(KEY, STATUS_CLOSED, "my_" + KEY + "_closed");
        // Closing the interstitial is what moves the user on. It preloads the next one, then opens
        // the result screen.
        loadInterstitialAd();
        openResultActivity(UserMenuActivity.this);
      }
    });

    loadInterstitialAd();
  }

  /**
   * Puts the status in a one-entry bundle under key and logs it as event analyticName. For
   * example, ("ads_inter", "ads_inter_closed", "my_ads_inter_closed") logs my_ads_inter_closed
   * with ads_inter=ads_inter_closed.
   */
  private void sendFirebaseLogEvent(String key, String status, String analyticName) {
    Bundle bundle = new Bundle();
    bundle.putString(key, status);
    mFirebaseAnalytics.logEvent(analyticName, bundle);
  }

  /*
   * THIS SECTION ARE FOR OVERRIDE BaseActivity METHOD
   */

  @Override
  protected void setUIByLanguage() {
    String language = getLanguage();

    tvPointText.setText(StringUtil.getPointText(this, language));
    tvAppNameUser.setText(StringUtil.getFullAppNameText(this, language));
    tvDateUser.setText(DateUtil.getCurrentDateString(language));

    // Called on every resume, so the texts follow a language change made while the screen was
    // hidden.
    setMarqueeText();

    btCalculate.setText(StringUtil.getCalculateButtonText(this, language));
    tvNotice.setText(StringUtil.getSubMessageTextMenuPage(this, language));
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v == btCalculate) {
      ConfigPreference.showAllConfig(this);
      if (!isSupportedVersion()) {
        displayRequiredUpdateAppDialog();
      } else {
        sendFirebaseLogEvent("button_name", "btCalculate", "my_button_calculate_click");
        // In once-per-day mode, only the first watch of a day costs a point and marks the day as
        // watched. Later taps that day go straight to the ad and result for free. If a point is
        // needed but none is left, a rewarded video is offered instead.
        if (WatchingCriteria.isCriteriaOncePerDay(this)) {
          if (!WatchingCriteria.isTodayAlreadyWatch(this)) {
            if (WatchingCriteria.isWatchingPointAvailableToWatch(this)) {
              WatchingCriteria.updateWatchingPoint(this, -1);
              MyCustomToast.showShortWarningToast(this, "-1 " + StringUtil.getPointText(this, getLanguage()));
              WatchingCriteria.setTodayAlreadyWatch(this);

              showInterstitialThenOpenResultActivity();
            } else {
              if (mRewardAd.isLoaded()) {
                displayRewardAdsNoticeDialog();
              } else {
                loadNewRewardAdWithLoadingFrame();
              }
            }
          } else {
            showInterstitialThenOpenResultActivity();
          }
        } else if (WatchingCriteria.isCriteriaOnePointPerWatch(this)) {
          if (WatchingCriteria.isWatchingPointAvailableToWatch(this)) {
            WatchingCriteria.updateWatchingPoint(this, -1);
            MyCustomToast.showShortWarningToast(this, "-1 " + StringUtil.getPointText(this, getLanguage()));

            showInterstitialThenOpenResultActivity();

          } else {
            if (mRewardAd.isLoaded()) {
              displayRewardAdsNoticeDialog();
            } else {
              loadNewRewardAdWithLoadingFrame();
            }
          }
        }
      }
    } else if (v == framePoint) {
      sendFirebaseLogEvent("button_name", "btGetWatchingPoint", "my_button_getwatchingpoint_click");
      if (mRewardAd.isLoaded()) {
        displayRewardAdsNoticeDialog();
      } else {
        // Tells the timer's onFinish that this load came from the point frame. It is cleared when
        // the loading frame closes.
        tapFramePoint = true;
        loadNewRewardAdWithLoadingFrame();
      }
    }
  }

  private void loadNewRewardAdWithLoadingFrame() {
    // The flag and timer are set before the load request, so a load that finishes at once still
    // finds the user marked as waiting.
    displayRewardAdsNoticeDialogAfterRewardAdLoaded = true;
    displayLoadingRewardAdFrame();
    initLoadRewardAdTimer();
    loadRewardAd();
  }

  protected void displayRewardAdsNoticeDialog() {
    String language = getLanguage();
    userMenuDialogBuilder
        .withMessage(StringUtil.getRewardAdsNoticeText(this, language))
        .withButton1Text(StringUtil.getOkText(this, language))
        .withButton2Text(StringUtil.getCancelText(this, language));

    userMenuDialogBuilder
        .setButton1Click(new View.OnClickListener() {
          // Dismisses before showing the video, so the dialog is not left open behind it. The
          // reward itself arrives through onRewarded.
          @Override
          public void onClick(View v) {
            userMenuDialogBuilder.dismiss();
            mRewardAd.show();
          }
        });

    userMenuDialogBuilder
        .setButton2Click(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            userMenuDialogBuilder.dismiss();
          }
        });
    userMenuDialogBuilder.show();
  }

  private void loadInterstitialAd() {
    // Skips the request when an ad is already loaded, so a ready ad is kept rather than requested
    // again.
    if (!mInterstitialAd.isLoaded()) {
      AdRequest adRequest = AdmobUtil.getAdRequest();
      mInterstitialAd.loadAd(adRequest);
    }
  }

  private void loadRewardAd() {
    if (!mRewardAd.isLoaded()) {
      AdRequest adRequest = AdmobUtil.getAdRequest();
      mRewardAd.loadAd(getResources().getString(R.string.reward1_id_between_activity_usermenu_and_result), adRequest);
    }
  }

  private void initLoadRewardAdTimer() {
    tvLoadingText.setText("LOADING ADS");
    // Waits up to 20000 ms and ticks every 400 ms, about 50 ticks. Success normally cancels it
    // early through dismissLoadingRewardAdFrame.
    countDownTimerForLoadingRewardAd = new CountDownTimer(20000, 400) {
      @Override
      public void onTick(long millisUntilFinished) {
        //animation
        String text = tvAnimationText.getText().toString();
        // Grows the dots by one " o " each tick until they reach 15 characters (five dots), then
        // starts over from one.
        if (text.length() < " o ".length() * 5) {
          text += " o ";
        } else {
          text = " o ";
        }
        tvAnimationText.setText(text);

        //loading
        tvLoadingPercent.setText((int) ((20000 - millisUntilFinished) * 100 / 20000) + "%");
      }

      @Override
      public void onFinish() {
        // If the wait started from the point frame, the user only gets a "can not load" toast. If
        // it started from calculate, the user is not blocked and goes on to the interstitial and
        // result screen without the reward.
        if (tapFramePoint) {
          tapFramePoint = false;
          MyCustomToast.showShortWarningToast(UserMenuActivity.this, StringUtil.getMessageCanNotLoadVideoAdText(UserMenuActivity.this, getLanguage()));
          dismissLoadingRewardAdFrame();
        } else {
          dismissLoadingRewardAdFrame();
          showInterstitialThenOpenResultActivity();
        }
      }
    }.start();
  }

  private void showInterstitialThenOpenResultActivity() {
    // When an interstitial is ready, its onAdClosed opens the result screen. Otherwise a new one
    // is requested for next time and the result screen opens now.
    if (mInterstitialAd.isLoaded()) {
      mInterstitialAd.show();
    } else {
      loadInterstitialAd();
      openResultActivity(this);
    }
  }

  private void dismissLoadingRewardAdFrame() {
    frameLoading.setVisibility(View.GONE);
    // No one waits on the frame any more, so neither a later timeout nor a late load acts on this
    // wait.
    tapFramePoint = false;
    displayRewardAdsNoticeDialogAfterRewardAdLoaded = false;
    // Every path that reaches here first creates the timer in loadNewRewardAdWithLoadingFrame, so
    // it is not null here.
    countDownTimerForLoadingRewardAd.cancel();
  }

  protected void displayLoadingRewardAdFrame() {
    frameLoading.setVisibility(View.VISIBLE);
  }

  private void testPopup() {
    NiftyDialogBuilder dialogBuilder =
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
            .isCancelableOnTouchOutside(true);

    dialogBuilder
        .setButton1Click(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        })
        .setButton2Click(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        })
        .show();
  }
}
