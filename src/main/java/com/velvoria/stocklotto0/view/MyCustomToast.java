/*
 * Static helpers that show a toast built from a custom layout, styled by message type. Every
 * public show method only fixes a duration and a type, then hands off to makeText. makeText
 * inflates the container layout, hides the icon, picks a background for the type, sets the message
 * in a fixed font at size 25 and shows the toast. No state is kept between calls beyond the class
 * constants.
 */
package com.velvoria.stocklotto0.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.view.FontCache;

public class MyCustomToast {
    private static final boolean displayIcon = false;
    public static final int TYPE_INFO = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_NORMAL = 4;
    /**
     * Both hold the platform Toast durations; makeText passes the chosen value straight to
     * Toast.setDuration.
     */
    public static int LENGTH_LONG = Toast.LENGTH_LONG;
    public static int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static void showShortInfoToast(Context context, String message) {
        makeText(context, message, MyCustomToast.LENGTH_SHORT, TYPE_INFO);
    }

    public static void showLongInfoToast(Context context, String message) {
        makeText(context, message, MyCustomToast.LENGTH_LONG, TYPE_INFO);
    }

    public static void showShortSuccessToast(Context context, String message) {
        makeText(context, message, MyCustomToast.LENGTH_SHORT, TYPE_SUCCESS);
    }

    public static void showLongSuccessToast(Context context, String message) {
        makeText(context, message, MyCustomToast.LENGTH_LONG, TYPE_SUCCESS);
    }

    public static void showShortWarningToast(Context context, String message) {
        makeText(context, message, MyCustomToast.LENGTH_SHORT, TYPE_WARNING);
    }

    public static void showLongWarningToast(Context context, String message) {
        makeText(context, message, MyCustomToast.LENGTH_LONG, TYPE_WARNING);
    }

    public static void showShortErrorToast(Context context, String message) {
        makeText(context, message, MyCustomToast.LENGTH_SHORT, TYPE_ERROR);
    }

    public static void showLongErrorToast(Context context, String message) {
        makeText(context, message, MyCustomToast.LENGTH_LONG, TYPE_ERROR);
    }

    public static void showShortNormalToast(Context context, String message) {
        makeText(context, message, MyCustomToast.LENGTH_SHORT, TYPE_NORMAL);
    }

    public static void showLongNormalToast(Context context, String message) {
        makeText(context, message, MyCustomToast.LENGTH_LONG, TYPE_NORMAL);
    }

    /**
     * Builds a new view tree on every call. Any type value not matched below gets the info
     * styling.
     */
    private static void makeText(Context context, String message, int duration, int type) {
        LinearLayout linearLayout = new LinearLayout(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root and then added to the wrapper, so later lookups run through
        // the wrapper and find views inside the inflated layout.
        View view = layoutInflater.inflate(R.layout.custom_toast_container, null);
        linearLayout.addView(view);

        LinearLayout customToastContainer = (LinearLayout) linearLayout.findViewById(R.id.custom_toast_container);
        ImageView icon = (ImageView) linearLayout.findViewById(R.id.icon);

        // Every branch hides the icon and differs only in which drawable or colour resource it
        // uses.
        switch(type) {
            case TYPE_SUCCESS:
                icon.setVisibility(View.GONE);
                // View.setBackground needs API 16 (Jelly Bean). Older devices get a flat colour
                // instead of the drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    customToastContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_success_background));
                } else {
                    customToastContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSuccess));
                }
                break;
            case TYPE_WARNING:
                icon.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    customToastContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_warn_background));
                } else {
                    customToastContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWarning));
                }
                break;
            case TYPE_ERROR:
                icon.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    customToastContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_error_background));
                } else {
                    customToastContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorError));
                }
                break;
            case TYPE_NORMAL:
                icon.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    customToastContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_normal_background));
                } else {
                    customToastContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNormal));
                }
                break;
            case TYPE_INFO:
            // The default catches out-of-range types, so a call with type 7 is shown in the info
            // style rather than failing.
            default:
                icon.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    customToastContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_info_background));
                } else {
                    customToastContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorInfo));
                }
                break;
        }

        // The message TextView comes from the same inflated layout as the container and icon.
        TextView text = (TextView) linearLayout.findViewById(R.id.text);
        text.setText(message);
        Typeface customFont = FontCache.getTypeface("ThaiSansNeue-Light.ttf", context);
        text.setTypeface(customFont);
        // TextView.setTextSize(float) reads the value as scaled pixels, so 25 follows the user's
        // font-scale setting.
        text.setTextSize(25);
        // A Toast built with new needs setView before show; the wrapper holding the styled layout
        // is its content.
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(linearLayout);
        toast.show();
    }
}
