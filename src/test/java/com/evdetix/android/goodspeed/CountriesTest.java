/*
 * Checks the countries screen that the bottom button opens: the list is built from the sample
 * SIMs, walked row by row through its adapter, and then tapped. A letter row is told apart from a
 * country row by whether it has an index text view. Tapping a country opens its destination
 * screen, and Back returns to the list; without Wi-Fi the button shows NoGoodspeedFragment
 * instead.
 */
package com.evdetix.android.goodspeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The countries of the device's SIMs, and one of them tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class CountriesTest {
    @Rule
    public final FakeDevice device = new FakeDevice();

    /**
     * Launches with or without Wi-Fi, then taps the countries button, which also lets 500 ms pass
     * so the fragment swap completes.
     */
    private MainActivity countries(boolean connected) throws Exception {
        MainActivity activity = Phone.launch(connected);
        Phone.press(activity, R.id.countries);
        return activity;
    }

    @Test
    public void listsEnabledDestinationsSortedWithLetterRows() throws Exception {
        MainActivity activity = countries(true);
        ListView list = activity.findViewById(R.id.lvCountries);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        List<String> personal = new ArrayList<>();
        // getView is called with no view to recycle, so each row is inflated fresh and read on its
        // own.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView letter = row.findViewById(R.id.tvListItemIndex);
            // Only letter rows carry tvListItemIndex; they are recorded by their letter and skip
            // the country checks below.
            if (letter != null) {
                rows.add(letter.getText().toString());
                continue;
            }
            String name = ((TextView) row.findViewById(R.id.tvListItemCountryName)).getText().toString();
            rows.add(name);
            // A visible SIM type indicator marks a country served by a personal SIM, collected
            // separately from the full row list.
            if (row.findViewById(R.id.ivListItemSimTypeIndicator).getVisibility() == View.VISIBLE) {
                personal.add(name);
            }
        }
        // Each new first letter gets its own row before its countries, so "G" stands once above
        // both names that start with it.
        assertEquals(Arrays.asList("A", "Austria", "B", "Brazil", "F", "France", "G", "Germany", "Goodspeed",
                "S", "Switzerland"), rows);
        assertEquals(Arrays.asList("France", "Switzerland"), personal);
        // Row 1 is Austria, since row 0 is its "A" header; its flag must come from the at_iso
        // drawable resource.
        ImageView rowFlag = adapter.getView(1, null, list).findViewById(R.id.ivListItemFlag);
        assertEquals(R.drawable.at_iso, shadowOf(rowFlag.getDrawable()).getCreatedFromResId());

        // Position 2 is the "B" letter row; tapping a header must leave the countries screen in
        // place.
        list.performItemClick(null, 2, 2);
        Phone.advance(500);
        assertTrue(Phone.screen(activity) instanceof CountriesFragment);

        // Position 1 is Austria; tapping it opens DestinationFragment filled with that SIM's flag,
        // type, slot and ICCID.
        list.performItemClick(null, 1, 1);
        Phone.advance(500);
        assertTrue(Phone.screen(activity) instanceof DestinationFragment);
        assertEquals("Austria", ((TextView) activity.findViewById(R.id.tvCountryName)).getText().toString());
        ImageView flag = activity.findViewById(R.id.ivFlag);
        assertEquals(R.drawable.at_iso, shadowOf(flag.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.destination_destination_sim),
                ((TextView) activity.findViewById(R.id.tvSimType)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvSlotNumber)).getText().toString());
        assertEquals("8944500102030405061", ((TextView) activity.findViewById(R.id.tvIccid)).getText().toString());

        // Back from the destination screen must lead to the countries list, not home.
        activity.onBackPressed();
        Phone.advance(500);
        assertTrue(Phone.screen(activity) instanceof CountriesFragment);
    }

    /**
     * Without Wi-Fi the countries button must show NoGoodspeedFragment instead of the list.
     */
    @Test
    public void notConnectedShowsNoGoodspeed() throws Exception {
        MainActivity activity = countries(false);
        assertTrue(Phone.screen(activity) instanceof NoGoodspeedFragment);
    }
}
