package com.velvoria.stocklotto.view;

import android.content.Context;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.velvoria.stocklotto.R;

/**
 * The app's dialog: a NiftyDialogBuilder that each screen gets through getInstance.
 */
public class MyCustomDialogBuilder extends NiftyDialogBuilder {

    public MyCustomDialogBuilder(Context context, int theme) {
        super(context, theme);
    }

    public static MyCustomDialogBuilder getInstance(Context context) {
        return new MyCustomDialogBuilder(context, R.style.dialog_untran);
    }
}
