/*
 * Gives an AppCompat button the app's main font. Each of the three constructors runs the
 * superclass constructor and then sets the typeface, so a button built in code or inflated from
 * XML ends up with the same font.
 */
package com.velvoria.stocklotto.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.velvoria.stocklotto.application.ApplicationSetting;

/**
 * A Button that shows the application's main font.
 */
public class MyCustomButton extends AppCompatButton {

    public MyCustomButton(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public MyCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public MyCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    /**
     * Must run after super, once the view exists. FontCache reads the asset only the first time it
     * sees the font name, and later buttons reuse that cached Typeface.
     */
    private void applyCustomFont(Context context) {
        setTypeface(FontCache.getTypeface(ApplicationSetting.APPLICATION_MAIN_FONT, context));
    }
}
