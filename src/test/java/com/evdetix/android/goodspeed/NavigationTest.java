/*
 * Walks MainActivity's screens through bottom buttons, toolbar menu items, Up and Back, checking
 * which fragment ends up in the container and whether the share item shows. Each action lets 500
 * ms pass so the fragment transaction completes before the check.
 */
package com.evdetix.android.goodspeed;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bottom buttons, menu items, Back and Up.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Rule
    public final FakeDevice device = new FakeDevice();
    private MainActivity activity;

    /**
     * Clicks the menu item through Robolectric's activity shadow and gives the screen change 500
     * ms.
     */
    private void menu(int item) throws InterruptedException {
        shadowOf(activity).clickMenuItem(item);
        Phone.advance(500);
    }

    private void back() throws InterruptedException {
        activity.onBackPressed();
        Phone.advance(500);
    }

    /**
     * The share item sits in the toolbar's menu, so its visibility shows which screen asked for
     * it.
     */
    private boolean shareShown() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_share).isVisible();
    }

    @Test
    public void backAndUpLeadHomeAndFromHomeClose() throws Exception {
        activity = Phone.launch(true);
        assertFalse(shareShown());
        Phone.press(activity, R.id.countries);
        back();
        assertTrue(Phone.screen(activity) instanceof HomeFragment);
        Phone.press(activity, R.id.settings);
        back();
        assertTrue(Phone.screen(activity) instanceof HomeFragment);

        // The WLAN information screen is the one screen in this walk that makes share visible;
        // going home hides it again.
        menu(R.id.action_show_wlan_information);
        assertTrue(shareShown());
        menu(android.R.id.home);
        assertTrue(Phone.screen(activity) instanceof HomeFragment);
        assertFalse(shareShown());
        menu(R.id.action_show_about_view);
        back();
        assertTrue(Phone.screen(activity) instanceof HomeFragment);

        Phone.press(activity, R.id.countries);
        assertFalse(shareShown());
        ((ListView) activity.findViewById(R.id.lvCountries)).performItemClick(null, 1, 1);
        Phone.advance(500);
        menu(android.R.id.home);
        assertTrue(Phone.screen(activity) instanceof CountriesFragment);

        // Back on the home screen finishes the activity.
        Phone.press(activity, R.id.home);
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromNoGoodspeedLeadsHome() throws Exception {
        // Without Wi-Fi the countries button shows NoGoodspeedFragment, from which Back must still
        // lead home.
        activity = Phone.launch(false);
        Phone.press(activity, R.id.countries);
        back();
        assertTrue(Phone.screen(activity) instanceof HomeFragment);
    }
}
