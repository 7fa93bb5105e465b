package com.evdetix.android.goodspeed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetix.android.goodspeed.restclient.Sim;
import com.evdetix.android.goodspeed.util.CountryData;

/**
 *
 * Use the {@link DestinationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DestinationFragment extends Fragment {

    /**
     * Argument value represented by key
     */
    private static final String ARG_COUNTRY_DATA = "param1";

    /**
     * CountryData for element which is given as fragment parameter
     */
    private CountryData mCountryData;


    /**
     * Mandatory constructor
     */
    public DestinationFragment() {
        // Required empty public constructor
    }


    /**
     * Create new DestinationFragment with given arguments
     *
     * @param countryData Argument which will be given to DestinationFragment
     *
     * @return New Fragment to use
     */
    public static DestinationFragment newInstance(CountryData countryData) {
        // Passing data through the arguments bundle lets it survive the fragment being recreated.
        // CountryData must be Serializable for putSerializable.
        DestinationFragment fragment = new DestinationFragment();

        // Fill arguments bundle
        Bundle args = new Bundle();
        args.putSerializable(ARG_COUNTRY_DATA, countryData);
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Called when fragment is created. Fragment arguments are read here
     *
     * @param savedInstanceState Saved instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragment has menu that is independent of parent controlling activity
        setHasOptionsMenu(true);

        // Without arguments, mCountryData stays null and onActivityCreated throws on its first
        // use.
        if (getArguments() != null) {
            mCountryData = (CountryData) getArguments().getSerializable(ARG_COUNTRY_DATA);
        }
        super.onCreate(savedInstanceState);
    }


    /**
     * Fragment layout is inflated here.
     *
     * @param inflater           Layout Inflator for underlying layout file
     * @param container          Fragments parent view
     * @param savedInstanceState Saved instance
     *
     * @return Inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_country, container, false);
    }


    /**
     * Called before the menu is shown
     *
     * @param menu  Handler to menu
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Reset menu visibility from previous fragment
        menu.findItem(R.id.action_show_wlan_information).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Called when the parent activity has been created. Fills the views with country data.
     *
     * @param savedInstanceState Saved instance
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Flag icon
        ImageView flagImageView = (ImageView) getView().findViewById(R.id.ivFlag);
        // The flag and slot resource ids were computed by CountriesFragment and may be 0 or -1
        // when no drawable was found.
        flagImageView.setImageResource(mCountryData.flagResourceId);

        // Country name
        TextView countryNameTextView = (TextView) getView().findViewById(R.id.tvCountryName);
        countryNameTextView.setText(mCountryData.countryName);

        // Sim type
        TextView simTypeTextView = (TextView) getView().findViewById(R.id.tvSimType);
        // simType must be non-null, since switching on a null enum throws NullPointerException.
        simTypeTextView.setText(getResources().getString(getSimTypeTextResourceId(mCountryData.simType)));

        // Slot image
        ImageView slotImageView = (ImageView) getView().findViewById(R.id.ivSlotImage);
        slotImageView.setImageResource(mCountryData.slotImageResourceId);

        // Slot id
        TextView slotNumberTextView = (TextView) getView().findViewById(R.id.tvSlotNumber);
        // Converted to a String because setText(int) would treat the slot number as a string
        // resource id.
        slotNumberTextView.setText(Integer.toString(mCountryData.slotId));

        // SIM iccid
        TextView iccidTextView = (TextView) getView().findViewById(R.id.tvIccid);
        iccidTextView.setText(mCountryData.iccid);
    }


    /**
     * Returns string resource id for given SimType
     * @param simType SimType
     * @return String resource id
     */
    private int getSimTypeTextResourceId(Sim.SimType simType) {
        // Covers all four SimType values shown. default returns -1, which getString cannot
        // resolve.
        switch (simType) {
            case M2M:
                return R.string.destination_m2m_sim;

            case Destination:
                return R.string.destination_destination_sim;

            case Personal:
                return R.string.destination_personal_sim;

            case Unknown:
                return R.string.destination_unknown_sim;

            default:
                return -1;
        }

    }
}
