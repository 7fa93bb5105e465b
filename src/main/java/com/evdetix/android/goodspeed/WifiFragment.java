/*
 * Shows the device's Wi-Fi name, its password and a QR code image, and offers a share action that
 * sends the name and password as plain text. The values come from the product data stored in the
 * application object; the QR image is loaded with Picasso on every resume.
 */
package com.evdetix.android.goodspeed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.evdetix.android.goodspeed.util.appDataInterface;

public class WifiFragment extends Fragment {

    private final static String TAG = "com.evdetix.android.goodspeed.WifiFragment";

    public WifiFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, "onCreate");

        return inflater.inflate(R.layout.fragment_wifi, container, false);
    }

    /**
     * Unlike the other fragments, this one shows the share item, so it is visible only while this
     * screen is shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        Log.d(TAG, "onPrepareOptionsMenu()");

        // Hide default menu items
        menu.findItem(R.id.action_show_wlan_information).setVisible(false);

        // we will share it
        menu.findItem(R.id.action_share).setVisible(true);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {

            // The data is read when share is tapped, so it reflects the latest product stored by
            // the service.
            DeviceData d = ((appDataInterface) getActivity().getApplication()).data();

            // this is very unlikely but fail safe
            if (d != null && d.getProduct() != null) {

                Intent sendIntent = new Intent();

                sendIntent.setAction(Intent.ACTION_SEND);

                // The wifi_share string must hold two format arguments, taking the SSID first and
                // the password second.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        String.format(
                                getActivity().getString(R.string.wifi_share),
                                d.getProduct().getSsid(),
                                d.getProduct().getPassword()));

                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }

            // TODO: if data is not available show popup?
        }

        // The superclass call runs whether or not share was handled, including when no product was
        // available and nothing was sent.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Here the options menu flag is set after the superclass call and after creation, unlike
        // the other fragments, which set it in onCreate.
        super.onActivityCreated(savedInstanceState);

        // Inform the fragment that it has options menu we want to modify
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");

        // Load QR_CODE from fixed url
        ImageView iv = (ImageView) getActivity().findViewById(R.id.ivQrCode);
        // Both memory and network caching are turned off, so each resume downloads the image again
        // instead of showing an older copy.
        Picasso.with(getActivity())
                .load("http://device.example/img/qrcode_ssid_wifikey.png")
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(iv);

        // Get information required to fill SSID and password views
        appDataInterface dataIf = ((appDataInterface) getActivity().getApplication());
        DeviceData d = dataIf.data();

        // Without a product the two text views keep whatever they showed before.
        if (d != null && d.getProduct() != null) {

            // The views are looked up through the activity, so they are found only once this
            // fragment's layout is attached to its view tree.
            TextView tv = (TextView) getActivity().findViewById(R.id.tvSSID);
            tv.setText(d.getProduct().getSsid());

            tv = (TextView) getActivity().findViewById(R.id.tvPassword);
            tv.setText(d.getProduct().getPassword());
        }

        super.onResume();
    }
}
