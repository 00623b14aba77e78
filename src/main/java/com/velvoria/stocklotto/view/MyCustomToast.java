/*
 * Static helpers that build and show a custom Toast. Each public method fixes a duration and a
 * type and calls makeText. makeText inflates custom_toast_container into a new LinearLayout, hides
 * the icon, picks a background from the type, sets the message in a FontCache typeface at size 25,
 * and shows the toast. No state is kept between calls apart from the public duration fields.
 */
package com.velvoria.stocklotto.view;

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

public class MyCustomToast {

    private static final boolean displayIcon = false;

    // Toast duration
    public static int LENGTH_LONG = Toast.LENGTH_LONG;
    /**
     * Both duration fields are public and not final, so reassigning one changes the duration of
     * every later toast that reads it.
     */
    public static int LENGTH_SHORT = Toast.LENGTH_SHORT;

    // Toast type
    public static final int TYPE_INFO = 0;
    /**
     * TYPE_INFO (0) has no case and gets the info style through default.
     */
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;
    /**
     * Any type outside 1 to 4, such as -1 or 7, falls to the switch's default and gets the info
     * background.
     */
    public static final int TYPE_NORMAL = 4;

    public static void showShortInfoToast(Context context, String msg) {
        makeText(context, msg, LENGTH_SHORT, TYPE_INFO);
    }

    public static void showLongInfoToast(Context context, String msg) {
        makeText(context, msg, LENGTH_LONG, TYPE_INFO);
    }

    public static void showShortSuccessToast(Context context, String msg) {
        makeText(context, msg, LENGTH_SHORT, TYPE_SUCCESS);
    }

    public static void showLongSuccessToast(Context context, String msg) {
        makeText(context, msg, LENGTH_LONG, TYPE_SUCCESS);
    }

    public static void showShortWarningToast(Context context, String msg) {
        makeText(context, msg, LENGTH_SHORT, TYPE_WARNING);
    }

    public static void showLongWarningToast(Context context, String msg) {
        makeText(context, msg, LENGTH_LONG, TYPE_WARNING);
    }

    public static void showShortErrorToast(Context context, String msg) {
        makeText(context, msg, LENGTH_SHORT, TYPE_ERROR);
    }

    public static void showLongErrorToast(Context context, String msg) {
        makeText(context, msg, LENGTH_LONG, TYPE_ERROR);
    }

    public static void showShortNormalToast(Context context, String msg) {
        makeText(context, msg, LENGTH_SHORT, TYPE_NORMAL);
    }

    public static void showLongNormalToast(Context context, String msg) {
        makeText(context, msg, LENGTH_LONG, TYPE_NORMAL);
    }

    /**
     * The Context must supply a LayoutInflater, and the inflated layout must hold views with the
     * ids custom_toast_container, icon and text. If one is missing, findViewById returns null and
     * the later call on it throws.
     */
    private static void makeText(Context context, String msgText, int duration, int type) {


        LinearLayout ll = new LinearLayout(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied; ll then becomes the parent, and it is the view handed to the Toast.
        View contentDisplay = inflater.inflate(R.layout.custom_toast_container, null);
        ll.addView(contentDisplay);

        LinearLayout v = (LinearLayout) ll.findViewById(R.id.custom_toast_container);
        ImageView iconView = (ImageView) ll.findViewById(R.id.icon);
        // Every branch hides the icon, so the type only chooses the background.
        switch (type) {
            case TYPE_SUCCESS:
                iconView.setVisibility(View.GONE);
                // View.setBackground exists from API 16 (Jelly Bean); older devices get a plain
                // colour matching the type instead of the drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_success_background));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSuccess));
                }
                break;
            case TYPE_WARNING:
                iconView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_warn_background));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWarning));
                }
                break;
            case TYPE_ERROR:
                iconView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_error_background));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorError));
                }
                break;
            case TYPE_NORMAL:
                iconView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_normal_background));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNormal));
                }
                break;
            default:
                iconView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_info_background));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorInfo));
                }
                break;
        }

        TextView mMsgView = (TextView) ll.findViewById(R.id.text);
        mMsgView.setText(msgText);

        // The typeface is requested again on each call, and setTextSize with one argument treats
        // 25 as scaled pixels.
        Typeface customFont = FontCache.getTypeface("ThaiSansNeue-Light.ttf", context);
        mMsgView.setTypeface(customFont);
        mMsgView.setTextSize(25);

        // A Toast made with its constructor has no view, and showing it without one throws, so
        // setView must come before show.
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(ll);
        toast.show();

    }

}
