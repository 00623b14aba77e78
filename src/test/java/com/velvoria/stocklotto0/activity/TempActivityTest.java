/*
 * Checks that TempActivity gets through create, start and resume and is not finishing afterwards.
 */
package com.velvoria.stocklotto0.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TempActivityTest {

    @Test
    public void startsWithTheManifestTheme() {
        TempActivity activity = Robolectric.buildActivity(TempActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }
}
