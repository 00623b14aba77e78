/*
 * Extends BootstrapButton with a fixed custom font and a size read from the optional XML attribute
 * myCustomFontSize. Each constructor that receives attributes calls init before applyCustomFont,
 * so the XML value is stored before it is applied. The one-argument constructor skips init and
 * keeps the 2.0f default.
 */
package com.velvoria.stocklotto0.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.view.FontCache;

public class MyCustomBootstrapButton extends BootstrapButton {
    private static final float MYCUSTOM_FONT_SIZE_DEFAULT = 2.0f;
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
        // The parent receives only defStyleAttr; defStyleRes is used just for this class's own
        // attribute lookup in init.
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
        applyCustomFont(context);
    }
    private void applyCustomFont(Context context) {
        Typeface customFont = FontCache.getTypeface("ThaiSansNeue-Light.ttf", context);
        setTypeface(customFont);
        // Uses whatever init stored, or the default when init did not run or the attribute was
        // absent.
        setBootstrapSize(myCustomFontSize);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Theme-resolved lookup, so a value can come from the XML attributes, the style attribute
        // or the style resource.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.MyCustomBootstrapButton, defStyleAttr, defStyleRes);
        try {
            // 2.0f is used when the attribute is not set.
            myCustomFontSize = typedArray.getFloat(R.styleable.MyCustomBootstrapButton_myCustomFontSize, MYCUSTOM_FONT_SIZE_DEFAULT);
        } finally {
            // Done in finally so the TypedArray is returned even if reading the float throws.
            typedArray.recycle();
        }
    }
}
