/*
 * A BootstrapButton whose constructors first read an optional float attribute, myCustomFontSize,
 * from XML and theme styles, then apply a typeface fetched from FontCache and pass that float to
 * setBootstrapSize. init must run before applyCustomFont, because applyCustomFont reads the field
 * that init sets. The one-argument constructor skips init, so it always uses the default of 2.
 */
package com.velvoria.stocklotto.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.velvoria.stocklotto.R;

public class MyCustomBootstrapButton extends BootstrapButton {

    private static final float MYCUSTOM_FONT_SIZE_DEFAULT = 2f;
    private float myCustomFontSize = MYCUSTOM_FONT_SIZE_DEFAULT;

    public MyCustomBootstrapButton(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public MyCustomBootstrapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
        applyCustomFont(context);

    }

    public MyCustomBootstrapButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
        applyCustomFont(context);
    }

    @TargetApi(21)
    public MyCustomBootstrapButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        Typeface customFont = FontCache.getTypeface("ThaiSansNeue-Light.ttf", context);
        setTypeface(customFont);
        setBootstrapSize(myCustomFontSize);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // obtainStyledAttributes looks first in the XML attributes, then in the theme style named
        // by defStyleAttr, then in defStyleRes; when none of them sets the value, getFloat returns
        // the default of 2.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.MyCustomBootstrapButton, defStyleAttr, defStyleRes);

        try {
            myCustomFontSize = typedArray.getFloat(R.styleable.MyCustomBootstrapButton_myCustomFontSize, MYCUSTOM_FONT_SIZE_DEFAULT);
        } finally {
            // Recycling inside finally returns the TypedArray even when getFloat throws.
            typedArray.recycle();
        }
    }
}
