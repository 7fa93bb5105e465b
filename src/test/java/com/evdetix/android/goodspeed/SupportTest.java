/*
 * Exercises the about screen reached from the main activity's menu: its phone, mail, store and
 * notices links, and a privacy policy link that depends on network state. Each link goes through
 * click, which returns the next intent the shadow recorded, so a null result means the click
 * started nothing. The setup drains one pending intent first, so later reads see only the link's
 * own intent.
 */
package com.evdetix.android.goodspeed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * The support screen's links, and the privacy policy it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Phone.launch(false);
        // Discarded here; otherwise the first click would return this intent instead of the
        // link's.
        shadowOf(activity).getNextStartedActivity();  // the onboarding of a first launch
        shadowOf(activity).clickMenuItem(R.id.action_show_about_view);
        // Gives the about view time to appear before the tests look up its views.
        Phone.advance(500);
    }

    /**
     * Returns null when the click starts no activity, which the tests use to show that a link was
     * refused.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksDialMailRateAndShowNotices() {
        String version = ((TextView) activity.findViewById(R.id.version)).getText().toString();
        assertTrue(version.endsWith("0.12.0"));

        // With telephony off, the tel link must start nothing. Switching it back on makes the same
        // click yield a dial intent whose number is the support number string.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertNull(click(R.id.about_support_tel));
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Intent dial = click(R.id.about_support_tel);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        assertEquals(activity.getString(R.string.help_support_tel), dial.getData().getSchemeSpecificPart());

        // The started intent carries the send intent in EXTRA_INTENT, so it is unwrapped before
        // recipients, subject and text are checked; the text must contain the shown version.
        Intent mail = click(R.id.about_support_email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.about_email_subject), mail.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(version));

        assertEquals("market://details?id=com.evdetix.android.goodspeed", click(R.id.play_store_link).getDataString());
        // From here on, starting an intent that no activity resolves throws. The store link's
        // second click therefore starts nothing, and the app's toast about the missing store is
        // checked.
        shadowOf(getApplication()).checkActivities(true);
        assertNull(click(R.id.play_store_link));
        assertEquals(activity.getString(R.string.help_no_play_store_installed), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.open_source_info).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void privacyPolicyNeedsANetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so it can be restored after the offline case.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Without an active network no activity starts, and an alert with the not-connected
        // message is shown instead.
        assertNull(click(R.id.about_privacy_policy));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.alert_not_connected),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        Intent terms = click(R.id.about_privacy_policy);
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        // The terms intent is built into a real activity so the test can check that its web view
        // loaded the policy URL string.
        TermsActivity page = Robolectric.buildActivity(TermsActivity.class, terms).setup().get();
        assertEquals(page.getString(R.string.privacy_policy_url),
                shadowOf((WebView) page.findViewById(R.id.wvTerms)).getLastLoadedUrl());
    }
}
