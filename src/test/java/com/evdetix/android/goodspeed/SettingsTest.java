/*
 * Checks that the settings screen, opened from the main activity, shows each product value as a
 * preference summary, and that without a connection a different fragment is shown instead. Both
 * tests go through the settings helper, which launches the activity and presses the settings
 * control before the current screen is read.
 */
package com.evdetix.android.goodspeed;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The device's product shown as settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Held as a JUnit rule, so its setup and teardown wrap each test.
     */
    @Rule
    public final FakeDevice device = new FakeDevice();

    /**
     * Launches with the given connection state and then presses settings; callers read whichever
     * screen is shown afterwards.
     */
    private MainActivity settings(boolean connected) throws Exception {
        MainActivity activity = Phone.launch(connected);
        Phone.press(activity, R.id.settings);
        return activity;
    }

    @Test
    public void summariesShowTheProduct() throws Exception {
        SettingsFragment settings = (SettingsFragment) Phone.screen(settings(true));
        assertEquals("Pocket-4F2A", settings.findPreference("pSSID").getSummary());
        assertEquals("sunny-river-42", settings.findPreference("pPassword").getSummary());
        assertEquals("356938035643809", settings.findPreference("pIMEI").getSummary());
        assertEquals("2.4.1", settings.findPreference("pSwversion").getSummary());
        assertEquals("GS1-0004F2A", settings.findPreference("pSerial").getSummary());
    }

    @Test
    public void notConnectedShowsNoGoodspeed() throws Exception {
        assertTrue(Phone.screen(settings(false)) instanceof NoGoodspeedFragment);
    }
}
