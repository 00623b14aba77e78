/*
 * A plain View whose three constructors pass their arguments unchanged to View. It adds no drawing
 * or touch handling of its own.
 */
package com.velvoria.stocklotto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay view of the result screen.
 */
public class TouchEventView extends View {

    public TouchEventView(Context context) {
        super(context);
    }

    public TouchEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
