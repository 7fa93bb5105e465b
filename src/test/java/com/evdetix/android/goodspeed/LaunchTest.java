/*
 * Launches MainActivity without Wi-Fi and checks both the searching state of the home screen and
 * that the onboarding was started.
 */
package com.evdetix.android.goodspeed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher activity shows the home screen, searching, and opens the onboarding on a first
 * launch.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsSearchingHomeAndStartsOnboarding() throws Exception {
        // No Wi-Fi, so the device is never reached and the screen must stay in its searching
        // state.
        MainActivity activity = Phone.launch(false);

        TextView status = activity.findViewById(R.id.tvStatus);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(activity.getString(R.string.home_status_searching_gs), status.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pbSearchingGs).getVisibility());

        // Returns the first intent the activity started that the test has not yet taken, which
        // must be the onboarding.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), started.getComponent().getClassName());
    }
}
