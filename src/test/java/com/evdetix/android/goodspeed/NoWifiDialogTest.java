/*
 * Times the no-Wi-Fi dialog against app time on the main looper. Phone.launch has already run 3 s,
 * so the steps below add up to the 10 s mark. Dismissing the dialog restarts the 10 s wait,
 * joining Wi-Fi cancels it, and losing Wi-Fi starts it again.
 */
package com.evdetix.android.goodspeed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Without Wi-Fi a dialog says so, 10 s after start and again 10 s after each dismissal.
 */
@RunWith(RobolectricTestRunner.class)
public class NoWifiDialogTest {

    @Before
    public void setUp() throws Exception {
        // Launches without Wi-Fi, which starts the 10 s wait for the dialog.
        Phone.launch(false);
    }

    @Test
    public void dialogShowsAndComesBackAfterOk() throws Exception {
        // Starting the activity already moves the clock a little.
        Phone.advance(6500);
        // 3000 ms from the launch plus 6500 here is 9500 ms, still short of the 10 s mark.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Phone.advance(500);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());

        // The negative button dismisses this dialog, which starts the next 10 s wait.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.advance(9900);
        assertFalse(first.isShowing());
        // After 9.9 s the latest dialog is still the dismissed one, so no new dialog has been
        // made.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == first);
        Phone.advance(100);
        // At the full 10 s a new dialog instance appears and shows.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void wifiBackCancelsTheDialogAndLostWifiBringsIt() throws Exception {
        // 3000 + 2000 = 5000 ms; joining Wi-Fi with a broadcast before the 10 s mark must cancel
        // the pending dialog.
        Phone.advance(2000);
        Phone.wifi(true, true);
        Phone.advance(10000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Leaving Wi-Fi with a broadcast starts a new 10 s wait from this moment: nothing at 9.9
        // s, the dialog at 10 s.
        Phone.wifi(false, true);
        Phone.advance(9900);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Phone.advance(100);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
