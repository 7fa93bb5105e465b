/*
 * Runs the onboarding that MainActivity starts on a first launch and checks that only Finish stops
 * it from being started again. setUp builds the OnboardingActivity from the very intent
 * MainActivity sent; relaunch starts MainActivity again within the same test to see whether it
 * still sends one.
 */
package com.evdetix.android.goodspeed;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evdetix.android.goodspeed.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * The onboarding that a first launch opens; only Finish keeps it from coming back.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * Built fresh in setUp for each test.
     */
    private OnboardingActivity onboarding;

    @Before
    public void setUp() throws Exception {
        // setup runs the activity through create, start and resume, as the phone would on showing
        // it.
        Intent started = shadowOf(Phone.launch(false)).getNextStartedActivity();
        onboarding = Robolectric.buildActivity(OnboardingActivity.class, started).setup().get();
    }

    /**
     * Gives null when MainActivity starts nothing, which is how a finished onboarding shows.
     */
    private Intent relaunch() throws Exception {
        return shadowOf(Phone.launch(false)).getNextStartedActivity();
    }

    @Test
    public void nextThenFinishEndsTheOnboardingForGood() throws Exception {
        onboarding.findViewById(R.id.btnNext).performClick();
        // Lets the pager finish moving to the next page before its state is read.
        shadowOf(getMainLooper()).idle();
        // Index 1 is the second page, where Next hides, Finish shows, and the second indicator
        // becomes the selected one.
        assertEquals(1, ((ViewPager) onboarding.findViewById(R.id.container)).getCurrentItem());
        assertEquals(View.GONE, onboarding.findViewById(R.id.btnNext).getVisibility());
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.btnFinish).getVisibility());
        assertEquals(R.drawable.indicator_selected,
                shadowOf(onboarding.findViewById(R.id.intro_indicator_2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.indicator_unselected,
                shadowOf(onboarding.findViewById(R.id.intro_indicator_1).getBackground()).getCreatedFromResId());

        onboarding.findViewById(R.id.btnFinish).performClick();
        assertTrue(onboarding.isFinishing());
        // Finish stores the "firstTimeUsage" setting as the string "false" before the activity
        // closes.
        assertEquals("false", SharedPreferencesUtil.readSharedSetting(getApplication(), "firstTimeUsage", null));
        assertNull(relaunch());
    }

    @Test
    public void skipClosesButTheOnboardingComesBack() throws Exception {
        // Skip closes the onboarding without writing that setting, so the next launch starts it
        // again.
        onboarding.findViewById(R.id.btnSkip).performClick();
        assertTrue(onboarding.isFinishing());
        assertEquals(OnboardingActivity.class.getName(), relaunch().getComponent().getClassName());
    }
}
