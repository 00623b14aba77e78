/*
 * Gives an AppCompat text view the app's main font. Each of the three constructors runs the
 * superclass constructor and then sets the typeface, so a text view built in code or inflated from
 * XML ends up with the same font.
 */
package com.velvoria.stocklotto.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.velvoria.stocklotto.application.ApplicationSetting;

/**
 * A TextView that shows the application's main font.
 */
public class MyCustomTextView extends AppCompatTextView {

    public MyCustomTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public MyCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    /**
     * Must run after super, once the view exists. FontCache reads the asset only the first time it
     * sees the font name, and later text views reuse that cached Typeface.
     */
    private void applyCustomFont(Context context) {
        setTypeface(FontCache.getTypeface(ApplicationSetting.APPLICATION_MAIN_FONT, context));
    }
}
