/*
 * Shows the preferences screen and fills the summaries of five entries with values from the
 * product data that RestService stored in the application object.
 */
package com.evdetix.android.goodspeed;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.Menu;

import com.evdetix.android.goodspeed.util.appDataInterface;

public class SettingsFragment extends PreferenceFragmentCompat {

    private final static String TAG = "com.evdetix.android.goodspeed.SettingsFragment";

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.preferences);
    }

    /**
     * setHasOptionsMenu is set before the superclass call so onPrepareOptionsMenu below is called
     * for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Inform the fragment that it has options menu we want to modify
        setHasOptionsMenu(true);

        super.onCreate(savedInstanceState);
    }

    /**
     * Both items come from the host's menu and are hidden while this screen is shown; WifiFragment
     * makes share visible again.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hide default menu items
        menu.findItem(R.id.action_show_wlan_information).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Summaries are refreshed on each resume, so values fetched while the screen was away appear
     * when it comes back.
     */
    @Override
    public void onResume() {

        // Get information required to fill preference summary
        appDataInterface dataIf = ((appDataInterface) getActivity().getApplication());
        DeviceData d = dataIf.data();

        // With no product yet, every summary keeps what the preferences resource defines.
        if (d != null && d.getProduct() != null) {

            // Each field is checked on its own, so a product with only some values filled updates
            // only those summaries.
            if (d.getProduct().getSsid() != null) {
                // The keys passed to findPreference have to match those in R.xml.preferences.
                Preference prefSsid = findPreference("pSSID");
                prefSsid.setSummary(d.getProduct().getSsid());
            }

            if (d.getProduct().getPassword() != null) {
                Preference prefPassword = findPreference("pPassword");
                prefPassword.setSummary(d.getProduct().getPassword());
            }

            if (d.getProduct().getImei() != null) {
                Preference prefImei = findPreference("pIMEI");
                prefImei.setSummary(d.getProduct().getImei());
            }

            if (d.getProduct().getSwVersion() != null) {
                Preference prefSwVersion = findPreference("pSwversion");
                prefSwVersion.setSummary(d.getProduct().getSwVersion());
            }

            if (d.getProduct().getSerial() != null) {
                Preference prefSerial = findPreference("pSerial");
                prefSerial.setSummary(d.getProduct().getSerial());
            }
        }

        super.onResume();
    }
}
