/*
 * Checks that each home screen view follows the device's status. setUp launches with a connected
 * status; later steps each set a new status and move time on by 5 s so the next poll brings it in.
 * Text, images and the usage bar are read back and compared with the resources and strings the
 * screen should show.
 */
package com.evdetix.android.goodspeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen shows what the device's status says.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Binary gigabyte, so GB / 2 shows as 512.0 MB.
     */
    private static final long GB = 1024L * 1024 * 1024;
    @Rule
    public final FakeDevice device = new FakeDevice();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Usage 2.5 GB against a 1 GB daily limit means two full passes plus half of the third,
        // which is the basis of the expected 512.0 MB, 50 % bar and "2nd refill" below.
        device.answer("status", FakeDevice.status("DESTINATION", "OK", 5 * GB / 2, GB, 80, false));
        activity = Phone.launch(true);
    }

    /**
     * Reads a TextView's text from the activity's current views.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource an ImageView was filled from, read through Robolectric's
     * shadow.
     */
    private int image(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private ProgressBar bar() {
        return activity.findViewById(R.id.pbUsedData);
    }

    private int barDrawable() {
        return shadowOf(bar().getProgressDrawable()).getCreatedFromResId();
    }

    /**
     * 5 s covers one polling interval, so the new answer reaches the screen before the asserts
     * run.
     */
    private void status(String json) throws InterruptedException {
        device.answer("status", json);
        Phone.advance(5000);
    }

    @Test
    public void connectedStatusFillsTheScreen() {
        assertEquals(activity.getString(R.string.home_status_connected), text(R.id.tvStatus));
        assertEquals(View.GONE, activity.findViewById(R.id.pbSearchingGs).getVisibility());
        assertEquals("France", text(R.id.tvCountryName));
        // Signal level 45 must give the third signal image, and access tech HSPA must show as
        // "3.5G".
        assertEquals(R.drawable.signallevel3, image(R.id.ivSignalLevel));
        assertEquals("512.0 MB", text(R.id.tvUsedData));
        assertEquals(50, bar().getProgress());
        assertEquals("2nd refill in use", text(R.id.tvRefillCount));
        assertEquals("of 1 GB day pass", text(R.id.tvDaypassSize));
        assertEquals("3.5G", text(R.id.tvConnectionType));
        assertEquals("2", text(R.id.tvConnectedDevs));
        assertEquals("80 %", text(R.id.tvBatteryPower));
        assertEquals(R.drawable.batterylevel80, image(R.id.ivBatteryPower));
    }

    @Test
    public void limitsPersonalSimAndErrorsChangeTheScreen() throws Exception {
        int error = activity.getResources().getColor(R.color.colorStatusTextError);

        // At the fair-use limit the bar switches to its limit drawable and is full, the text shows
        // total usage (2.50 GB) instead of the current pass, and the status turns the error
        // colour; a connected charger swaps in the charging battery image.
        status(FakeDevice.status("DESTINATION", "FAIR_USE_LIMIT", 5 * GB / 2, GB, 80, true));
        assertEquals(R.drawable.datalimitprogressdrawable, barDrawable());
        assertEquals(100, bar().getProgress());
        assertEquals("2.50 GB", text(R.id.tvUsedData));
        assertEquals(activity.getString(R.string.home_service_status_fair_use_limit), text(R.id.tvStatus));
        assertEquals(error, ((TextView) activity.findViewById(R.id.tvStatus)).getCurrentTextColor());
        assertEquals(R.drawable.chargebatterylevel80, image(R.id.ivBatteryPower));

        // A personal SIM with daily limit 0 fills the bar with its own drawable, shows total
        // usage, and hides the day-pass size.
        status(FakeDevice.status("PERSONAL", "OK", 3 * GB, 0, 80, false));
        assertEquals(R.drawable.personalsimprogressdrawable, barDrawable());
        assertEquals(100, bar().getProgress());
        assertEquals("3.00 GB", text(R.id.tvUsedData));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvDaypassSize).getVisibility());

        // A missing country SIM shows an error status, drops the signal image to level 0 and hides
        // the connection type.
        status(FakeDevice.status("DESTINATION", "COUNTRY_SIM_MISSING", 0, GB, 80, false));
        assertEquals(activity.getString(R.string.home_service_status_country_sim_missing), text(R.id.tvStatus));
        assertEquals(error, ((TextView) activity.findViewById(R.id.tvStatus)).getCurrentTextColor());
        assertEquals(R.drawable.signallevel0, image(R.id.ivSignalLevel));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvConnectionType).getVisibility());

        // A status with no current SIM, network or data counts as still connecting, and the
        // country name is hidden.
        status("{\"connectionStatus\":\"CONNECTED\",\"serviceStatus\":\"OK\",\"wlanClientCount\":1}");
        assertEquals(activity.getString(R.string.home_status_connecting), text(R.id.tvStatus));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvCountryName).getVisibility());
    }
}
