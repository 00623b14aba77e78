/*
 * A View subclass that adds no behaviour and has only the XML-inflation constructor.
 */
package com.velvoria.stocklotto0.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TopView extends View {
    public TopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
