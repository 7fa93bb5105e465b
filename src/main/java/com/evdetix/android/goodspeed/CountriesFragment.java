package com.evdetix.android.goodspeed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetix.android.goodspeed.restclient.Destination;
import com.evdetix.android.goodspeed.restclient.Sim;
import com.evdetix.android.goodspeed.util.CountryData;
import com.evdetix.android.goodspeed.util.appDataInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Fragment listing all countries available on the device's sims.
 */
public class CountriesFragment extends Fragment {
    /**
     * Tag for logging purpose
     */
    private static final String TAG = "CountriesFragment";

    /**
     * List of all country data
     */
    private List<CountryData> mCountryDataList;

    /**
     * Listener to notify Activity so that fragment view can be changed
     */
    private FragmentInteractionListener mListener;

    /**
     * Default Constructor which is needed for fragment
     */
    public CountriesFragment() {
    }

    /**
     * Main layout of this fragment is inflated here.
     *
     * @param inflater            Layout Inflater
     * @param container           Parent View
     * @param savedInstanceState  Saved instance
     * @return Current view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_countries, container, false);
    }


    /**
     * Called when the parent activity has been created.
     *
     * @param savedInstanceState Saved instance
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Process sim data from DeviceData class and store processed sim list
        mCountryDataList = sortAndProcessSimDestinations(((appDataInterface) getActivity().getApplication()).data().getSims());

        // Process sim list
        if (mCountryDataList != null) {
            // Get reference to ListView
            ListView lv = (ListView) getActivity().findViewById(R.id.lvCountries);
            // The ListView is looked up through the activity rather than getView(). If lvCountries
            // is not found, no adapter or click listener is set and the list stays empty.
            if (lv != null) {
                // Assign adapter(this is where data for list are later assigned)
                lv.setAdapter(new CountriesListArrayAdapter(getActivity(), mCountryDataList));

                // Add click listener on list items
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Positions index into mCountryDataList, the same list the adapter shows, so
                    // header rows and country rows share one position space. Header rows have no
                    // countryName set, so taps on them are ignored.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Filter out clicks on non-interesting views
                        if (mCountryDataList.get(position).countryName != null) {
                            // Get data for clicked view
                            CountryData countryData = mCountryDataList.get(position);

                            // If country data is not null we should forward it to Main Activity
                            // which will display new DestinationFragment with given countryData
                            if (countryData != null && mListener != null) {
                                // mListener is null after onDetach, so a click arriving then is
                                // dropped.
                                mListener.displayDestinationFragment(countryData);
                            }
                        }
                    }
                });
            }
        }

        // Set that current fragment has its own menu that should be coordinated with Activity
        setHasOptionsMenu(true);
    }


    /**
     * Called when fragment is attached to parent activity.
     *
     *
     * @param context Activity context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Make sure that the activity that attached our fragment implements
        // FragmentInteractionListener.
        try {
            // An activity that does not implement FragmentInteractionListener fails here, at
            // attach time, rather than on the first click.
            mListener = (FragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FragmentInteractionListener");
        }
    }


    /**
     * Called when fragment becomes visible. Invalidates the options menu.
     */
    @Override
    public void onResume() {
        // Invalidating makes the activity call onPrepareOptionsMenu again, so this fragment's
        // hidden items replace whatever the previous fragment left visible.
        Log.d(TAG, "onResume()");

        // Invalidate action bar so that new fragment handlers can be correctly bound
        getActivity().invalidateOptionsMenu();

        super.onResume();
    }


    /**
     * Called when fragment is detached from parent activity
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the detached fragment keeps no reference to the activity and stops forwarding
        // clicks.
        mListener = null;
    }


    /**
     * Called before the menu is shown
     *
     * @param menu  Handler to menu
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null for an id not in the menu, so both items must exist in the menu
        // the activity inflates.
        Log.d(TAG, "onPrepareOptionsMenu()");

        // Reset menu visibility from previous fragment
        menu.findItem(R.id.action_show_wlan_information).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Process sim data into a list sorted by country name, with index items
     *
     * @param sims All available sims
     *
     * @return Processed list
     */
    private List<CountryData> sortAndProcessSimDestinations(List<Sim> sims) {
        Log.d(TAG, "sortAndProcessSimDestinations()");

        // List that will hold unsorted flat data
        List<CountryData> countryDataUnsorted;

        // List which will hold sorted data for UI, where index items will be added on first
        // occurrence of country from given letter
        List<CountryData> countryDataSorted;

        // Country item data
        CountryData countryData;

        // Letter index of country
        String index = null;

        // Null sims give a null list, and onActivityCreated then sets no adapter. An empty sim
        // list gives an empty, non-null list.
        if(sims == null) {
            return null;
        }

        countryDataUnsorted = new ArrayList<>();

        // Destination and Personal sims give one row per enabled destination, all sharing the
        // sim's iccid and slot. M2M sims give exactly one row. Other types add nothing.
        for (Sim sim : sims) {

            // For each Destination or Personal sim type, parse each destination
            if (sim.convertedSimType() == Sim.SimType.Destination || sim.convertedSimType() == Sim.SimType.Personal) {
                if (sim.getDestinations() != null) {
                    for (Destination dest : sim.getDestinations()) {
                        if (!dest.isDisabled()) {
                            countryData = new CountryData();
                            // The country code is also the flag drawable name. Lowercasing with
                            // Locale.US keeps letters stable under locales such as Turkish, so
                            // "US" becomes "us_iso". A code with no matching drawable gets id 0.
                            countryData.countryIso = dest.getCountryCode();

                            // An empty language gives the country name in the device's default
                            // locale, e.g. "US" becomes "United States" on an English device.
                            countryData.countryName = new Locale("", dest.getCountryCode()).getDisplayCountry();

                            countryData.iccid = sim.getIccid();

                            countryData.simType = sim.convertedSimType();

                            countryData.slotId = sim.getSlot();
                            // Slots outside 1..10 get -1 here.
                            countryData.slotImageResourceId = getSlotImageResourceId(countryData.slotId);

                            // Get flag image name; e.g.: us_iso
                            countryData.flagResourceId = getResourceId(dest.getCountryCode().toLowerCase(Locale.US) + "_iso", "drawable", getActivity().getPackageName());

                            countryData.itemType = CountryData.ItemType.CountryItem;

                            countryDataUnsorted.add(countryData);
                        }
                    }
                }
            } else if (sim.convertedSimType() == Sim.SimType.M2M) {
                countryData = new CountryData();

                // Named "Goodspeed", the M2M row sorts among the G countries.
                countryData.countryName = "Goodspeed";

                countryData.iccid = sim.getIccid();

                countryData.simType = sim.convertedSimType();

                countryData.slotId = sim.getSlot();
                countryData.slotImageResourceId = getSlotImageResourceId(countryData.slotId);

                // Flag image is the app icon
                countryData.flagResourceId = R.drawable.gsicon144px;

                countryData.itemType = CountryData.ItemType.CountryItem;

                countryDataUnsorted.add(countryData);
            }
        }

        // Sorting must come first, because the next pass inserts a header only when the first
        // letter differs from the previous row's.
        Collections.sort(countryDataUnsorted, new CountryComparator());

        countryDataSorted = new ArrayList<>();
        // Every row must have a non-empty countryName, since substring(0, 1) throws on an empty
        // one.
        for(CountryData tmpData : countryDataUnsorted) {
            // Add index item when name starts with a new letter
            String firstLetter = tmpData.countryName.substring(0, 1);
            // Example: Austria, Belgium, Brazil become A, Austria, B, Belgium, Brazil. Header rows
            // carry only itemType and indexLetter.
            if(index == null || !index.equals(firstLetter)) {
                CountryData tmpIndexData = new CountryData();

                tmpIndexData.itemType = CountryData.ItemType.IndexItem;
                tmpIndexData.indexLetter = firstLetter;

                countryDataSorted.add(tmpIndexData);
            }
            index = firstLetter;

            countryDataSorted.add(tmpData);
        }


        return countryDataSorted;
    }


    /**
     * Returns resource id of sim slot image for given slot id
     *
     * @param slotId Slot id
     * @return Resource id
     */
    private int getSlotImageResourceId(int slotId) {
        // Only slots 1..10 have drawables. Any other id returns -1, which callers store as
        // slotImageResourceId.
        switch (slotId) {
            case 1:
                return R.drawable.simslot1;

            case 2:
                return R.drawable.simslot2;

            case 3:
                return R.drawable.simslot3;

            case 4:
                return R.drawable.simslot4;

            case 5:
                return R.drawable.simslot5;

            case 6:
                return R.drawable.simslot6;

            case 7:
                return R.drawable.simslot7;

            case 8:
                return R.drawable.simslot8;

            case 9:
                return R.drawable.simslot9;

            case 10:
                return R.drawable.simslot10;

            default:
                Log.d(TAG, "Unrecognized slot id! ->" + slotId);
                return -1;
        }
    }


    /**
     * Custom Comparator for CountryData, we would like to order elements by their country name
     */
    private class CountryComparator implements Comparator<CountryData> {
        /**
         * Orders arguments by country name, ignoring case
         *
         * @param e1 Argument 1
         * @param e2 Argument 2
         *
         * @return Value representing ordering
         */
        @Override
        public int compare(CountryData e1, CountryData e2) {
            // Both names must be non-null. Header rows never reach this comparator because they
            // are added after sorting.
            return e1.countryName.compareToIgnoreCase(e2.countryName);
        }
    }


    /**
     * Returns resource id from the resource name(which is passed to it). If the lookup
     * throws, the exception is handled internally and -1 is returned.
     *
     * @param resourceName Resource name to be searched
     * @param className Resource type
     * @param packageName Package name that is used for resource organization
     *
     * @return Resource id if found, 0 if not found, -1 on exception
     */
    private int getResourceId(String resourceName, String className, String packageName) {
        // getIdentifier returns 0 for an unknown name. -1 comes only from a thrown exception, e.g.
        // getActivity() returning null after detach.
        try {
            return getActivity().getResources().getIdentifier(resourceName, className, packageName);

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    /**
     *  Custom list adapter for country ListView.
     *
     *  It can reuse two types of element types: indexItem, countryItem
     */
    private class CountriesListArrayAdapter extends ArrayAdapter<CountryData> {
        /**
         * Activity context
         */
        private final Context mContext;

        /**
         * List of country data to be displayed on the list
         */
        private final List<CountryData> mCountryData;

        public CountriesListArrayAdapter(Context context, List<CountryData> values) {
            // -1 is passed as the layout because getView inflates its own layouts and never uses
            // ArrayAdapter's default one.
            super(context, -1, values);
            mContext = context;
            mCountryData = values;
        }


        @Override
        public int getItemViewType(int position) {
            // The enum ordinal is the view type, so it always lies in 0..getViewTypeCount()-1.
            // Adding an ItemType value raises the count automatically.
            return mCountryData.get(position).itemType.ordinal();
        }


        /**
         * Number of view types that can be reused
         * @return Return value
         */
        @Override
        public int getViewTypeCount() {
            return CountryData.ItemType.values().length;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = null;

            RowViewHolder viewHolder = null;

            // The list recycles a convertView only for the same view type, so a reused row already
            // has the right layout and a matching holder in its tag.
            if(convertView == null) {
                // Inflate the layout matching the item type: indexItem or countryItem

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if(mCountryData.get(position).itemType == CountryData.ItemType.CountryItem) {
                    rowView = inflater.inflate(R.layout.countries_list_item, parent, false);

                } else if(mCountryData.get(position).itemType == CountryData.ItemType.IndexItem) {
                    rowView = inflater.inflate(R.layout.index_list_item, parent, false);

                }
            } else {
                rowView = convertView;

                viewHolder = (RowViewHolder) rowView.getTag();
            }

            // A fresh row has no holder yet. Recycled rows reuse the tagged holder and skip
            // findViewById.
            if(viewHolder == null) {
                // In case where ViewHolder is null we need to create new one
                viewHolder = new RowViewHolder();

                // Store child views in the view holder
                if (mCountryData.get(position).itemType == CountryData.ItemType.CountryItem) {
                    viewHolder.countryName = (TextView) rowView.findViewById(R.id.tvListItemCountryName);
                    viewHolder.flag = (ImageView) rowView.findViewById(R.id.ivListItemFlag);
                    viewHolder.simIndicator = (ImageView) rowView.findViewById(R.id.ivListItemSimTypeIndicator);

                } else if (mCountryData.get(position).itemType == CountryData.ItemType.IndexItem) {
                    viewHolder.indexLetter = (TextView) rowView.findViewById(R.id.tvListItemIndex);
                }

                rowView.setTag(viewHolder);
            }

            // Set proper data to proper view holder type
            CountryData countryData = mCountryData.get(position);
            if(countryData != null) {
                if (countryData.itemType == CountryData.ItemType.CountryItem) {
                    if(countryData.countryName != null) {
                        viewHolder.countryName.setText(countryData.countryName);
                    }

                    // M2M rows show the app icon here regardless of flagResourceId.
                    if(countryData.simType == Sim.SimType.M2M) {
                        viewHolder.flag.setImageResource(R.drawable.gsicon144px);
                    } else {
                        viewHolder.flag.setImageResource(countryData.flagResourceId);
                    }

                    // Visibility is set in both branches because a recycled row keeps the previous
                    // row's state.
                    if(countryData.simType == Sim.SimType.Personal) {
                        viewHolder.simIndicator.setVisibility(View.VISIBLE);

                    } else {
                        viewHolder.simIndicator.setVisibility(View.GONE);
                    }


                } else if (countryData.itemType == CountryData.ItemType.IndexItem) {
                    if(countryData.indexLetter != null) {
                        viewHolder.indexLetter.setText(countryData.indexLetter);
                    }

                }
            }

            return rowView;
        }


        /**
         * Element view holder which is reused for list item view holders.
         * We have two usable view holder datas: one for CountryItem and one for IndexItem
         */
        private class RowViewHolder {
            /**
             * Country name for CountryItem
             */
            public TextView countryName;

            /**
             * Flag icon for CountryItem
             */
            public ImageView flag;

            /**
             * Sim type indicator for CountryItem (Personal SIM icon)
             */
            public ImageView simIndicator;

            /**
             * Index letter for IndexItem
             */
            public TextView indexLetter;
        }
    }
}
