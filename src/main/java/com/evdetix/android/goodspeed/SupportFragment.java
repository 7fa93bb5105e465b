/*
 * Builds the support screen and attaches click handlers to its text views: dial a phone number,
 * open the privacy policy when a network is up, compose a support email, open the store listing,
 * and show open-source license notices. It also writes the version label into the view. The
 * handlers are attached in onActivityCreated, once onCreateView has inflated the layout.
 */
package com.evdetix.android.goodspeed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

public class SupportFragment extends Fragment {

    private final static String TAG = "com.evdetix.android.goodspeed.SupportFragment";

    public SupportFragment() {
    }

    /**
     * Setting the options menu flag before the superclass call lets onPrepareOptionsMenu run for
     * this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Inform the fragment that it has options menu we want to modify
        setHasOptionsMenu(true);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // Get the links and set a onClick listener
        if (getView() != null){

            TextView tel = (TextView) getView().findViewById(R.id.about_support_tel);
            tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On devices without telephony the tap does nothing.
                    if (isTelephonyEnabled()) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.fromParts("tel", getResources().getText(R.string.help_support_tel).toString(), null));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            });

            // Open TermsActivity if a network is available
            TextView privacyPolicy = (TextView) getView().findViewById(R.id.about_privacy_policy);
            privacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any active network counts here, not only Wi-Fi; without one an alert is
                    // shown instead of the terms screen.
                    if (isNetworkAvailable(getActivity())) {
                        Intent intent = new Intent(getActivity(), TermsActivity.class);
                        SupportFragment.this.startActivity(intent);
                    } else {
                        showNotConnected();
                    }
                }

            });

            // Get version information manually
            TextView version = (TextView) getView().findViewById(R.id.version);
            // The version is a literal in this line, not read from the package, so it has to be
            // updated by hand; the same string goes into the email body below.
            final String versionString = getString(R.string.about_version) + ": 0.12.0";
            version.setText(versionString);

            final TextView email = (TextView) getView().findViewById(R.id.about_support_email);
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("plain/text");
                    // The recipient is the text shown in the view itself, so the email address
                    // lives only in the layout or its string.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email.getText().toString()});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.about_email_subject));
                    // Body is body1, then the version label, then body2, joined with no separator.
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getText(R.string.help_email_body1) + versionString + getResources().getText(R.string.help_email_body2));
                    // A chooser with an empty title lets the user pick the mail app each time.
                    startActivity(Intent.createChooser(emailIntent, ""));
                }

            });

            // Try to open play store; if it doesn't exist show toast.
            TextView rateUsLink = (TextView) getView().findViewById(R.id.play_store_link);
            rateUsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "market://details?id=com.evdetix.android.goodspeed";
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Devices without the store app throw ActivityNotFoundException, which is
                    // turned into a long toast instead of a crash.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), R.string.help_no_play_store_installed, Toast.LENGTH_LONG).show();
                    }
                }

            });

            TextView oss = (TextView) getView().findViewById(R.id.open_source_info);
            oss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The notice list is rebuilt on every tap and shown in a LicensesDialog; any
                    // new third-party library needs its own notice added here.
                    Notices notices = new Notices();
                    notices.addNotice(new Notice("CircleProgressIndicator", "http://zenteria.com", "Copyright Cardinal Solutions 2016", new MITLicense()));
                    notices.addNotice(new Notice("Retrofit", "http://square.github.io", "Copyright 2013 Square, Inc.", new ApacheSoftwareLicense20()));
                    notices.addNotice(new Notice("Picasso", "http://square.github.io", "Copyright 2013 Square, Inc.", new ApacheSoftwareLicense20()));
                    notices.addNotice(new Notice("LicensesDialog", "http://psdev.de", "Copyright 2013 Philip Schiffer <admin@psdev.de>", new ApacheSoftwareLicense20()));
                    new LicensesDialog.Builder(getActivity())
                            .setNotices(notices)
                            .build()
                            .show();
                }
            });

        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hide default menu items
        menu.findItem(R.id.action_show_wlan_information).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns false when the fragment is detached or no PackageManager is available, so the dial
     * handler then does nothing.
     */
    private boolean isTelephonyEnabled(){
        FragmentActivity activity = getActivity();
        if (activity != null){
            PackageManager packageManager = activity.getPackageManager();
            if (packageManager != null){
                return packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
            }
        }
        return false;
    }

    /**
     * Static so it can be called with any Context; returns false when there is no active network
     * at all, and otherwise whether that network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        boolean retVal = false;

        if (activeNetworkInfo != null) {
            retVal = activeNetworkInfo.isConnected();
        }

        Log.d(TAG, "isNetworkAvailable() " + retVal);

        return retVal;
    }

    private void showNotConnected() {
        Log.d(TAG, "showNotConnected()");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        builder.setMessage(getString(R.string.alert_not_connected));
        // A null listener means the button only dismisses the dialog.
        builder.setPositiveButton(getString(R.string.account_alert_button), null);
        builder.show();
    }
}
