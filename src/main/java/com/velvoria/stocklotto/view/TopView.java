/*
 * A bare View subclass with only the XML-inflation constructor, so code cannot create it from a
 * Context alone.
 */
package com.velvoria.stocklotto.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TopView extends View {
    public TopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
