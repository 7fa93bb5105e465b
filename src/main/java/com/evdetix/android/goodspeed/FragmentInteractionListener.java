package com.evdetix.android.goodspeed;

import com.evdetix.android.goodspeed.util.CountryData;

/**
 * Activities that contain this fragment must implement this interface
 * in order to receive events.
 */
interface FragmentInteractionListener {
    /**
     * This method should create instance of DestinationFragment and display them in main place of
     * current activity.
     *
     * @param countryData Country data for given fragment view
     */
    void displayDestinationFragment(CountryData countryData);

    /**
     * When this method used it should display mainActivities bottom navigation
     */
    void showBottomNavigation();

    /**
     * When this method is used it should hide mainActivities bottom navigation
     */
    void hideBottomNavigation();


    /**
     * Every activity hosting CountriesFragment must implement all four methods, since its onAttach
     * casts the context to this interface.
     */
    void showHome();
}
