package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Mobile Ads SDK: a banner view inflated from layouts. There is no ad server,
 * so a load is only written to the log under the tag "Ads" and the view stays empty.
 */
public class AdView extends View {

    private static final String TAG = "Ads";

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "Banner loaded for " + adRequest);
    }
}
