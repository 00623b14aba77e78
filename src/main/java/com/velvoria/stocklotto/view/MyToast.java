/*
 * Static helpers that build a Toast with an optional icon and show it near the top of the screen.
 * Every public method reduces to makeText with one duration and one type; show and showWarning
 * reach it through showShortToast and showWarningShortToast. makeText inflates
 * m_toast_custom_container into a new LinearLayout and picks an icon and background by type. It
 * then sets the text, places the toast at the top with a 200 pixel offset and shows it. The only
 * shared state is the public duration fields.
 */
package com.velvoria.stocklotto.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvoria.stocklotto.R;

public class MyToast {

    // Do you want position this toast on the top of screen?
    private static final boolean DISPLAY_ON_TOP_OF_SCREEN = true;

    // Do you want display icons?
    private static final boolean displayIcon = true;

    // Toast duration
    public static int LENGTH_LONG = Toast.LENGTH_LONG;
    /**
     * Both duration fields are public and not final; assigning one changes every later toast that
     * reads it.
     */
    public static int LENGTH_SHORT = Toast.LENGTH_SHORT;

    // Toast type
    public static final int TYPE_DEFAULT = -1;
    /**
     * TYPE_DEFAULT (-1) has no case in makeText's switch and takes the default branch, which gives
     * the info background with no icon.
     */
    public static final int TYPE_INFO = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;
    /**
     * Switch case labels must be distinct constants. A new type therefore needs a value not
     * already used by -1, 0 to 4 or 20, or the class will not compile.
     */
    public static final int TYPE_NORMAL = 4;

    // Add "TYPE_WARNING_" + any number (not use type number like the above)
    public static final int TYPE_WARNING_WITHOUT_ICON = 20;


    /**
     * Produces a short toast of TYPE_DEFAULT, which has the info background and no icon.
     */
    public static void show(Context context, String msg) {
        showShortToast(context, msg);
    }

    /**
     * Routes to type 20, which has the warning background with the icon hidden.
     */
    public static void showWarning(Context context, String msg) {
        showWarningShortToast(context, msg);
    }

    public static void showShortToast(Context context, String msg) {
        makeText(context, msg, LENGTH_SHORT, TYPE_DEFAULT);
    }

    /**
     * Warning background without the icon.
     */
    public static void showWarningShortToast(Context context, String msg) {
        makeText(context, msg, LENGTH_SHORT, TYPE_WARNING_WITHOUT_ICON);
    }

    public static void showLongToast(Context context, String msg) {
        makeText(context, msg, LENGTH_LONG, TYPE_DEFAULT);
    }


    // Same beside LENGTH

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
     * The Context must provide a LayoutInflater, and the inflated layout must contain
     * custom_toast_container, icon and text, because each lookup result is used without a null
     * check.
     */
    private static void makeText(Context context, String msgText, int duration, int type) {


        LinearLayout ll = new LinearLayout(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null parent the layout root's layout_ attributes are dropped; ll is the view the
        // Toast receives.
        View contentDisplay = inflater.inflate(R.layout.m_toast_custom_container, null);
        ll.addView(contentDisplay);

        LinearLayout v = (LinearLayout) ll.findViewById(R.id.custom_toast_container);
        ImageView iconView = (ImageView) ll.findViewById(R.id.icon);

        // For example, TYPE_SUCCESS (1) sets the check-circle drawable and the success background.
        // TYPE_NORMAL (4), TYPE_WARNING_WITHOUT_ICON (20) and any unlisted value hide the icon
        // instead.
        switch (type) {
            case TYPE_INFO:
                // displayIcon is a constant true, so the info, success, warning and error branches
                // show their icon; setting it to false would hide the icon in those four branches
                // too.
                if (displayIcon) {
                    iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_info_white_18dp));
                } else {
                    iconView.setVisibility(View.GONE);
                }
                // View.setBackground needs API 16 (Jelly Bean); below that only a flat colour of
                // the matching kind is applied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_info_background));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorInfo));
                }
                break;
            case TYPE_SUCCESS:
                if (displayIcon) {
                    iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_circle_white_18dp));
                } else {
                    iconView.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_success_background));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSuccess));
                }
                break;
            case TYPE_WARNING:
                if (displayIcon) {
                    iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_warning_white_18dp));
                } else {
                    iconView.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_warn_background));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWarning));
                }
                break;
            case TYPE_ERROR:
                if (displayIcon) {
                    iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_error_white_18dp));
                } else {
                    iconView.setVisibility(View.GONE);
                }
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
            // Gives the same background as TYPE_WARNING, but the icon stays hidden whatever
            // displayIcon holds.
            case TYPE_WARNING_WITHOUT_ICON:
                iconView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_warn_background));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWarning));
                }
                break;
            // Reached by TYPE_DEFAULT (-1) and by any unknown value such as 9. It uses the info
            // background but never shows an icon.
            default:
                iconView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_toast_info_background));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorInfo));
                }
                break;
        }

        // No typeface or text size is set here, so the text keeps what the layout and theme
        // define.
        TextView mMsgView = (TextView) ll.findViewById(R.id.text);
        mMsgView.setText(msgText);

        Toast toast = new Toast(context);
        // Toast.setGravity offsets are in pixels, so the toast sits 200 pixels below the top edge
        // at every screen density.
        if (DISPLAY_ON_TOP_OF_SCREEN)
            toast.setGravity(Gravity.TOP, 0, 200);
        toast.setDuration(duration);
        // setView must precede show; a constructed Toast with no view throws when shown.
        toast.setView(ll);
        toast.show();

    }

}
