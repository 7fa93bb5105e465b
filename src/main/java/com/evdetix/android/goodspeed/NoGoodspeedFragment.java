/*
 * Shows a static layout telling the user that no connection is available, and hides the
 * WLAN-information and share menu entries while it is displayed.
 */
package com.evdetix.android.goodspeed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment for informing the user that no GoodSpeed connection is established.
 */
public class NoGoodspeedFragment extends Fragment {
    private static final String TAG = NoGoodspeedFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        // Without this, the framework would not call onPrepareOptionsMenu below, and the entries
        // would stay visible.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_no_goodspeed_available, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_show_wlan_information);
        item.setVisible(false);
        item = menu.findItem(R.id.action_share);
        item.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }
}
