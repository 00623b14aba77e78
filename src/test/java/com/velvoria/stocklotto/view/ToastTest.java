/*
 * Drives the static toast helpers of MyCustomToast and MyToast and inspects the most recent toast
 * through Robolectric's ShadowToast. MyCustomToast's warning toast is checked for its text, the
 * main font, long duration and a hidden icon. MyToast's success, info, warning and error toasts
 * must show the icon, and the success toast must sit at the top with a y offset of 200. Its
 * normal, showWarning and show variants leave the icon hidden. Every check reads only the latest
 * toast, so each show call must come right before the assertions about it.
 */
package com.velvoria.stocklotto.view;

import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.application.ApplicationSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.velvoria.stocklotto.TestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ToastTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Assumes a toast with a custom view containing R.id.icon has already been shown. It reads the
     * icon of whichever toast was shown last.
     */
    private static int iconVisibility() {
        return ShadowToast.getLatestToast().getView().findViewById(R.id.icon).getVisibility();
    }

    @Test
    public void customToastUsesTheMainFontAndMyToastShowsIconsOnlyForTypedToastsAtTheTop() {
        MyCustomToast.showLongWarningToast(context, "บันทึกแล้ว");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("บันทึกแล้ว", lastToast());
        assertSame(FontCache.getTypeface(ApplicationSetting.APPLICATION_MAIN_FONT, context),
                ((TextView) toast.getView().findViewById(R.id.text)).getTypeface());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        // This warning toast hides its icon, unlike MyToast's typed warning toast further down.
        assertEquals(View.GONE, iconVisibility());

        // MyToast keeps the icon for typed toasts only and sits near the top.
        MyToast.showShortSuccessToast(context, "success");
        assertEquals("success", lastToast());
        assertEquals(View.VISIBLE, iconVisibility());
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
        assertEquals(200, ShadowToast.getLatestToast().getYOffset());
        MyToast.showLongInfoToast(context, "info");
        assertEquals(View.VISIBLE, iconVisibility());
        MyToast.showShortWarningToast(context, "warning");
        assertEquals(View.VISIBLE, iconVisibility());
        MyToast.showShortErrorToast(context, "error");
        assertEquals(View.VISIBLE, iconVisibility());

        MyToast.showShortNormalToast(context, "normal");
        assertEquals(View.GONE, iconVisibility());
        // showWarning is a different entry point from showShortWarningToast: it shows the same
        // kind of message but without the icon.
        MyToast.showWarning(context, "warning without icon");
        assertEquals("warning without icon", lastToast());
        assertEquals(View.GONE, iconVisibility());
        MyToast.show(context, "plain");
        assertEquals(View.GONE, iconVisibility());
    }
}
