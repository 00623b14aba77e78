/*
 * Checks that the custom button takes its size from the myCustomFontSize attribute and falls back
 * to 2 when the attribute is absent or the button is built without an attribute set. It also
 * checks that the button's typeface comes from FontCache's main font.
 */
package com.velvoria.stocklotto.view;

import android.app.Application;

import com.velvoria.stocklotto.R;
import com.velvoria.stocklotto.application.ApplicationSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MyCustomBootstrapButtonTest {

    @Test
    public void sizeComesFromMyCustomFontSizeOrDefaultsToTwo() {
        Application context = RuntimeEnvironment.getApplication();
        // The attribute is given as the string "3.0" and must come back as the float 3.0. The zero
        // delta demands an exact match.
        MyCustomBootstrapButton button = new MyCustomBootstrapButton(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.myCustomFontSize, "3.0").build());
        assertEquals(3.0f, button.getBootstrapSize(), 0f);
        // assertSame rather than assertEquals: the button must hold the very Typeface instance
        // that FontCache returns for the main font.
        assertSame(FontCache.getTypeface(ApplicationSetting.APPLICATION_MAIN_FONT, context), button.getTypeface());

        button = new MyCustomBootstrapButton(context, Robolectric.buildAttributeSet().build());
        assertEquals(2.0f, button.getBootstrapSize(), 0f);

        // Made in code, in both builds, the button gets the same default.
        assertEquals(2.0f, new MyCustomBootstrapButton(context).getBootstrapSize(), 0f);
        assertEquals(2.0f, new com.velvoria.stocklotto0.view.MyCustomBootstrapButton(context).getBootstrapSize(), 0f);
    }
}
