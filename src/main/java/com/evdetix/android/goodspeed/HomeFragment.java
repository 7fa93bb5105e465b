/*
 * Draws the home screen from the application-wide connection state and device status; nothing is
 * cached between refreshes. Every refresh goes through updateView, which reads the state and
 * DeviceData from the Application (cast to appDataInterface) and then branches on the state. Each
 * branch first calls hideAndResetAllIndicatorViews and then shows only the indicators that branch
 * supports: country, flag, signal, data usage ring, connection type, status text, Wi-Fi client
 * count and battery. Helper methods turn raw numbers into drawable ids (signal in six steps,
 * battery in 5-percent steps), and processServiceStatus chooses the status message and its colour.
 */
package com.evdetix.android.goodspeed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdetix.android.goodspeed.restclient.Sim;
import com.evdetix.android.goodspeed.restclient.Status;
import com.evdetix.android.goodspeed.util.StringFormatter;
import com.evdetix.android.goodspeed.util.appDataInterface;

import java.util.Locale;

/**
 * Keeps no per-view state of its own; each call to updateView rebuilds what is shown from the
 * Application's current data.
 */
public class HomeFragment extends Fragment
{
    private static final String TAG = HomeFragment.class.getName();

    /**
     * Battery bounds used by checkBatteryPower. They keep the battery text within 0..100 and keep
     * the image index within 0..20.
     */
    private final int MAX_BATTERY_POWER = 100;
    private final int MIN_BATTERY_POWER = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreateView");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        Log.d(TAG, "onResume()");

        // The view already exists by the time onResume runs, so this redraws the screen every time
        // the fragment comes back to the foreground.
        updateView();

        super.onResume();
    }

    /**
     * Returns every indicator to its blank default: texts emptied, images set to the empty,
     * passive or disabled drawables, ring at zero, and all hidden. The texts and icons use
     * INVISIBLE, so they keep their place in the layout, while the searching spinner uses GONE.
     * Returns early when there is no view yet or no longer one.
     */
    private void hideAndResetAllIndicatorViews()
    {
        Log.d(TAG, "hideAndResetAllIndicatorViews()");

        if (getView() == null)
            return;

        TextView statusText = (TextView)getView().findViewById(R.id.tvStatus);
        // processServiceStatus may have set the error colour on an earlier pass, so the colour is
        // reset to normal here.
        statusText.setTextColor(getResources().getColor(R.color.colorStatusTextNormal));
        statusText.setVisibility(View.INVISIBLE);

        ProgressBar searchingProgressBar = (ProgressBar)getView().findViewById(R.id.pbSearchingGs);
        searchingProgressBar.setVisibility(View.GONE);

        TextView refillCountText = (TextView) getView().findViewById(R.id.tvRefillCount);
        refillCountText.setVisibility(View.INVISIBLE);

        ProgressBar usedDataProgressBar = (ProgressBar)getView().findViewById(R.id.pbUsedData);
        // The limit branches in updateView swap in other ring drawables, so the normal foreground
        // drawable is restored here.
        usedDataProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circle_progress_foreground));
        usedDataProgressBar.setProgress(0);

        TextView usedDataText = (TextView)getView().findViewById(R.id.tvUsedData);
        usedDataText.setText("");
        usedDataText.setVisibility(View.INVISIBLE);

        TextView daypassSize = (TextView)getView().findViewById(R.id.tvDaypassSize);
        daypassSize.setText("");
        daypassSize.setVisibility(View.INVISIBLE);

        TextView countryName = (TextView)getView().findViewById(R.id.tvCountryName);
        countryName.setText("");
        countryName.setVisibility(View.INVISIBLE);

        ImageView flagIcon = (ImageView)getView().findViewById(R.id.ivFlagIcon);
        flagIcon.setImageDrawable(null);
        flagIcon.setVisibility(View.INVISIBLE);

        TextView accessTechText = (TextView)getView().findViewById(R.id.tvConnectionType);
        accessTechText.setText("");
        accessTechText.setVisibility(View.INVISIBLE);

        TextView connectedDevices = (TextView)getView().findViewById(R.id.tvConnectedDevs);
        connectedDevices.setText("");
        connectedDevices.setVisibility(View.INVISIBLE);

        TextView batteryPower = (TextView)getView().findViewById(R.id.tvBatteryPower);
        batteryPower.setText("");
        batteryPower.setVisibility(View.INVISIBLE);

        ImageView signalLevelImage = (ImageView)getView().findViewById(R.id.ivSignalLevel);
        signalLevelImage.setImageResource(R.drawable.signallevel0);
        signalLevelImage.setVisibility(View.INVISIBLE);

        ImageView connectedDevsImage = (ImageView)getView().findViewById(R.id.ivConnectedDevs);
        connectedDevsImage.setImageResource(R.drawable.wifipassive);
        connectedDevsImage.setVisibility(View.INVISIBLE);

        ImageView batteryLevelImage = (ImageView)getView().findViewById(R.id.ivBatteryPower);
        batteryLevelImage.setImageResource(R.drawable.batteryleveldisable);
        batteryLevelImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Public redraw entry point, and a no-op when there is no view. The uninitialized and
     * disconnected states share the searching layout. The connected state fills indicators from
     * the device status. Any other state only logs and leaves the screen as it was.
     */
    public void updateView()
    {
        Log.d(TAG, "updateView()");

        if (getView() == null)
            return;

        appDataInterface.States state = ((appDataInterface)getActivity().getApplication()).getState();
        Log.d(TAG, "state:"+state);

        // Asks the activity to rebuild its options menu, so that menu items follow the state read
        // just above.
        getActivity().invalidateOptionsMenu();

        switch(state)
        {
            case uninitialized:
            case disconnected:
            {
                // Searching layout: starts from a full reset and then shows the status text, the
                // searching spinner and the three icons. The icons keep the defaults from the
                // reset: no signal, passive Wi-Fi and disabled battery.
                hideAndResetAllIndicatorViews();

                TextView statusText = (TextView)getView().findViewById(R.id.tvStatus);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.home_status_searching_gs);

                ImageView signalLevelImage = (ImageView)getView().findViewById(R.id.ivSignalLevel);
                signalLevelImage.setVisibility(View.VISIBLE);

                ImageView connectedDevsImage = (ImageView)getView().findViewById(R.id.ivConnectedDevs);
                connectedDevsImage.setVisibility(View.VISIBLE);

                ImageView batteryLevelImage = (ImageView)getView().findViewById(R.id.ivBatteryPower);
                batteryLevelImage.setVisibility(View.VISIBLE);

                ProgressBar searchingProgressBar = (ProgressBar)getView().findViewById(R.id.pbSearchingGs);
                searchingProgressBar.setVisibility(View.VISIBLE);
                break;
            }

            case connected:
            {
                // The spinner is hidden even when no device data or status has arrived yet. In
                // that case nothing is reset, and the other views keep whatever an earlier pass
                // showed.
                getView().findViewById(R.id.pbSearchingGs).setVisibility(View.GONE);

                DeviceData deviceData = ((appDataInterface)getActivity().getApplication()).data();
                if( deviceData != null)
                {
                    Status status = deviceData.getStatus();

                    if( status != null )
                    {
                        // The reset happens only once a status exists, so each connected redraw
                        // starts from blank views.
                        hideAndResetAllIndicatorViews();

                        TextView statusText = (TextView)getView().findViewById(R.id.tvStatus);
                        statusText.setVisibility(View.VISIBLE);

                        // Country, flag, signal and data usage appear only when the device is
                        // connected on a SIM that is not M2M.
                        if((status.convertedConnectionStatus().status == Status.ConnectionStatus.Connected)
                                && (status.getCurrentSim() != null) && (status.getCurrentSim().convertedSimType() != Sim.SimType.M2M))
                        {
                            TextView countryNameText = (TextView)getView().findViewById(R.id.tvCountryName);
                            countryNameText.setVisibility(View.VISIBLE);
                            // A Locale with an empty language and the ISO country code gives the
                            // country name in the device's display language, for example "DE"
                            // becomes "Germany" on an English device.
                            countryNameText.setText((new Locale("", status.getCurrentNetwork().getCountryISO())).getDisplayCountry());

                            ImageView flagIconImage = (ImageView)getView().findViewById(R.id.ivFlagIcon);
                            // The flag drawable name is the ISO code lower-cased with Locale.US
                            // plus "_iso", so "DE" becomes "de_iso". Lower-casing with Locale.US
                            // keeps the result the same under locales such as Turkish.
                            flagIconImage.setImageResource(getResourceId(status.getCurrentNetwork().getCountryISO().toLowerCase(Locale.US)+"_iso", "drawable", getActivity().getPackageName()));
                            flagIconImage.setVisibility(View.VISIBLE);

                            ImageView signalLevelImage = (ImageView)getView().findViewById(R.id.ivSignalLevel);
                            signalLevelImage.setVisibility(View.VISIBLE);
                            // The raw signal level is mapped onto one of six bar images by
                            // calculateSignalLevelImageResourceId.
                            int signalImageResourceId = calculateSignalLevelImageResourceId(status.getCurrentNetwork().getSignalLevel());
                            signalLevelImage.setImageResource(signalImageResourceId);

                            if(status.getData() != null)
                            {
                                ProgressBar usedDataProgressBar = (ProgressBar)getView().findViewById(R.id.pbUsedData);
                                TextView usedDataText = (TextView)getView().findViewById(R.id.tvUsedData);
                                usedDataText.setVisibility(View.VISIBLE);

                                long dailyDataUsage = status.getData().getUsage();

                                // A Destination SIM measures usage against a daily limit. A
                                // Personal SIM shows a full ring with no limit text. Any other SIM
                                // type leaves the ring and the usage text as the reset left them.
                                if(status.getCurrentSim().convertedSimType() == Sim.SimType.Destination)
                                {
                                    long dailyDataLimit = status.getData().getDailyLimit();

                                    // With no positive limit, only the raw usage is shown over an
                                    // empty ring. This guard also keeps the division and modulo
                                    // below from running with a zero limit.
                                    if( dailyDataLimit > 0)
                                    {
                                        // At the fair-use or hard limit, the ring is drawn full
                                        // with the limit drawable and the whole day's usage is
                                        // shown; no refill count is shown.
                                        if((status.convertedServiceStatus() == Status.ServiceStatus.FairUseLimit)
                                                || (status.convertedServiceStatus() == Status.ServiceStatus.HardLimit))
                                        {
                                            usedDataProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.datalimitprogressdrawable));
                                            usedDataProgressBar.setProgress(100);

                                            usedDataText.setText(StringFormatter.dataCounterToStringWithUnit(dailyDataUsage));

                                            TextView daypassSizeText = (TextView)getView().findViewById(R.id.tvDaypassSize);
                                            daypassSizeText.setText(getResources().getString(R.string.home_daypass_size, StringFormatter.daypassSizeToStringWithUnit(status.getData().getDailyLimit())));
                                            daypassSizeText.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            TextView refillCountText = (TextView) getView().findViewById(R.id.tvRefillCount);
                                            // Each full daily limit already used counts as one
                                            // refill. For example, a limit of 500 and a usage of
                                            // 1200 give 1200 / 500 = 2.
                                            int refillCount = (int) (dailyDataUsage / dailyDataLimit);
                                            if (refillCount > 0)
                                            {
                                                // The ordinals array is indexed directly by
                                                // refillCount. A count past the array's last index
                                                // throws ArrayIndexOutOfBoundsException.
                                                String ordinal = getResources().getStringArray(R.array.ordinals)[refillCount];
                                                refillCountText.setText(getResources().getString(R.string.home_daypass_refill, ordinal, getResources().getString(R.string.home_daypass_refill_in_use)));
                                                refillCountText.setVisibility(View.VISIBLE);
                                            }

                                            // Only the usage within the current pass is kept: 1200
                                            // % 500 = 200.
                                            dailyDataUsage = (dailyDataUsage % dailyDataLimit);
                                            usedDataText.setText(StringFormatter.dataCounterToStringWithUnit(dailyDataUsage));

                                            // Continuing the example, 200 / 500 * 100 = 40, so the
                                            // progress is 40. The cast truncates, so 99.8 shows as
                                            // 99. Anything below 1, including 0 right after a
                                            // refill, is shown as 1, so the ring is never empty
                                            // while a pass is active.
                                            float usedDataPercentage = (float) dailyDataUsage / dailyDataLimit * 100;
                                            if(usedDataPercentage < 1f)
                                                usedDataProgressBar.setProgress(1);
                                            else
                                                usedDataProgressBar.setProgress((int) usedDataPercentage);

                                            // This drawable is the same one the reset installs, so
                                            // the ring keeps its normal colour below the limit.
                                            usedDataProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circle_progress_foreground));

                                            TextView daypassSizeText = (TextView) getView().findViewById(R.id.tvDaypassSize);
                                            daypassSizeText.setText(getResources().getString(R.string.home_daypass_size, StringFormatter.daypassSizeToStringWithUnit(status.getData().getDailyLimit())));
                                            daypassSizeText.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    else
                                    {
                                        usedDataText.setText(StringFormatter.dataCounterToStringWithUnit(dailyDataUsage));
                                        usedDataProgressBar.setProgress(0);
                                    }
                                }
                                else if(status.getCurrentSim().convertedSimType() == Sim.SimType.Personal)
                                {
                                    // On a Personal SIM the ring is always full. Its colour marks
                                    // the hard limit, and no daily pass size is shown.
                                    usedDataProgressBar.setProgress(100);

                                    if(status.convertedServiceStatus() == Status.ServiceStatus.HardLimit)
                                        usedDataProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.datalimitprogressdrawable));
                                    else
                                        usedDataProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.personalsimprogressdrawable));

                                    TextView daypassSizeText = (TextView)getView().findViewById(R.id.tvDaypassSize);
                                    daypassSizeText.setVisibility(View.INVISIBLE);

                                    usedDataText.setText(StringFormatter.dataCounterToStringWithUnit(dailyDataUsage));
                                }
                            }
                        }
                        else if(status.convertedConnectionStatus().status == Status.ConnectionStatus.Connected && status.getCurrentSim() != null && status.getCurrentSim().convertedSimType() == Sim.SimType.M2M)
                        {
                            // On an M2M SIM, only the ring changes: it is full and uses the limit
                            // drawable at the hard limit. Otherwise it stays empty from the reset,
                            // and no country or signal is shown.
                            ProgressBar usedDataProgressBar = (ProgressBar)getView().findViewById(R.id.pbUsedData);

                            if (status.convertedServiceStatus() == Status.ServiceStatus.HardLimit)
                            {
                                usedDataProgressBar.setProgress(100);
                                usedDataProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.datalimitprogressdrawable));
                            }
                        }

                        // The connection type is shown only when a network is known and the
                        // service is Ok or at FairUseLimit. In every other case the signal icon is
                        // forced to zero bars, which overrides any level set above; at HardLimit,
                        // for example, the signal shows empty.
                        if((status.getCurrentNetwork() != null) && ((status.convertedServiceStatus() == Status.ServiceStatus.Ok)
                                || (status.convertedServiceStatus() == Status.ServiceStatus.FairUseLimit)))
                        {
                            TextView accessTechText = (TextView)getView().findViewById(R.id.tvConnectionType);
                            accessTechText.setVisibility(View.VISIBLE);
                            Log.d(TAG, "Set access tech");
                            accessTechText.setText(status.getCurrentNetwork().convertedAccessTechString());
                        }
                        else
                        {

                            ImageView signalLevelImage = (ImageView)getView().findViewById(R.id.ivSignalLevel);
                            signalLevelImage.setImageResource(R.drawable.signallevel0);
                            signalLevelImage.setVisibility(View.VISIBLE);
                        }

                        // The message and its colour come from processServiceStatus. The colour is
                        // a resource id that is resolved here.
                        StatusData statusData = processServiceStatus(status);
                        statusText.setText(statusData.statusText);
                        statusText.setTextColor(getResources().getColor(statusData.statusTextColorId));
                    }

                    // This check runs for any non-null status, whatever the connection state or
                    // SIM type, so the client count and battery show even when service is blocked.
                    if(status != null)
                    {
                        TextView connectedDevsText = (TextView)getView().findViewById(R.id.tvConnectedDevs);
                        connectedDevsText.setVisibility(View.VISIBLE);
                        connectedDevsText.setText(String.valueOf(status.getWlanClientCount()));

                        ImageView connectedDevsImage = (ImageView)getView().findViewById(R.id.ivConnectedDevs);
                        // The active Wi-Fi icon replaces the passive default set by the reset.
                        connectedDevsImage.setImageResource(R.drawable.wifiactive);
                        connectedDevsImage.setVisibility(View.VISIBLE);

                        ImageView batteryImage = (ImageView)getView().findViewById(R.id.ivBatteryPower);
                        batteryImage.setVisibility(View.VISIBLE);
                        // Charging only while a charger is reported connected.
                        if(status.getCharger() != null && status.getCharger().isConnected())
                        {
                            int batteryImageResourceId = calculateBatteryPowerImageResourceId(status.getBatteryLevel(), true);
                            batteryImage.setImageResource(batteryImageResourceId);
                        }
                        else
                        {
                            int batteryImageResourceId = calculateBatteryPowerImageResourceId(status.getBatteryLevel(), false);
                            batteryImage.setImageResource(batteryImageResourceId);
                        }


                        TextView batteryLevelText = (TextView)getView().findViewById(R.id.tvBatteryPower);
                        batteryLevelText.setVisibility(View.VISIBLE);

                        // The number is clamped so the text never leaves 0..100; a reported 104
                        // shows as 100.
                        int batteryPower = checkBatteryPower(status.getBatteryLevel());

                        batteryLevelText.setText(getResources().getString(R.string.home_battery_power, String.valueOf(batteryPower)));
                    }
                }

                break;
            }

            default:
            {
                Log.d(TAG, "error default state");
                break;
            }
        }
    }

    /**
     * Looks up a resource id by name, type and package. getIdentifier returns 0 when no such
     * resource exists; -1 is returned only when the lookup throws.
     */
    private int getResourceId(String pVariableName, String pResourcename, String pPackageName)
    {
        try
        {
            return getActivity().getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return -1;
        }
    }

    /*
    * Maps the signal level (0..100) to one of six signal bar images.
    * */
    private int calculateSignalLevelImageResourceId(int signalLevelParameter) {
        Log.d(TAG, "calculateSignalLevelImageResourceId()");
        int signalPower = 0;
        
        // Levels 1..19 give 1 bar, 20..39 give 2, 40..59 give 3, 60..79 give 4, and 80..99 give 5.
        // Levels of 100 or more also give 5, and 0 or below give 0. Five bars are therefore
        // reached at 80.
        if ((signalLevelParameter > 0) && (signalLevelParameter < 100))
            signalPower = signalLevelParameter / 20 + 1;
        else if (signalLevelParameter >= 100)
            signalPower = 5;
        else
            signalPower = 0;

        Log.d(TAG, "signalLevel ="+signalLevelParameter + " signalpower="+signalPower);

        // Zero bars is the starting value, and the switch's default branch keeps it for
        // signalPower 0.
        int imageResourceId = R.drawable.signallevel0;
        switch(signalPower)
        {
            default:
                break;
            case 5:
                imageResourceId = R.drawable.signallevel5;
                break;
            case 4:
                imageResourceId = R.drawable.signallevel4;
                break;
            case 3:
                imageResourceId = R.drawable.signallevel3;
                break;
            case 2:
                imageResourceId = R.drawable.signallevel2;
                break;
            case 1:
                imageResourceId = R.drawable.signallevel1;
                break;
        }

        return imageResourceId;
    }

    /**
     * Clamps the level and divides by 5, giving an index from 0 to 20 with each step 5 percent
     * wide. For example, 47 becomes 9 and picks the 45 image, and 100 becomes 20. The flag chooses
     * between the charging and the plain image set.
     */
    private int calculateBatteryPowerImageResourceId(int batteryPower, boolean isCharging)
    {
        Log.d(TAG, "calculateBatteryPowerImageResourceId() batteryPower="+batteryPower+" isCharging="+isCharging);

        int imageResourceId;

        int power = checkBatteryPower(batteryPower);
        // Integer division rounds down, so 4 percent maps to the 0 image and 99 percent maps to
        // the 95 image.
        power = power / 5;

        Log.d(TAG, "powerLevel ="+power);

        switch(power)
        {
            // The default branch shares the case-0 body, so any index outside 0..20 gets the empty
            // image. It also keeps imageResourceId definitely assigned on every path.
            default:
            case 0:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel0 : R.drawable.batterylevel0;
                break;
            }

            case 1:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel5 : R.drawable.batterylevel5;
                break;
            }

            case 2:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel10 : R.drawable.batterylevel10;
                break;
            }

            case 3:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel15 : R.drawable.batterylevel15;
                break;
            }

            case 4:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel20 : R.drawable.batterylevel20;
                break;
            }

            case 5:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel25 : R.drawable.batterylevel25;
                break;
            }

            case 6:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel30 : R.drawable.batterylevel30;
                break;
            }

            case 7:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel35 : R.drawable.batterylevel35;
                break;
            }

            case 8:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel40 : R.drawable.batterylevel40;
                break;
            }

            case 9:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel45 : R.drawable.batterylevel45;
                break;
            }

            case 10:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel50 : R.drawable.batterylevel50;
                break;
            }

            case 11:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel55 : R.drawable.batterylevel55;
                break;
            }

            case 12:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel60 : R.drawable.batterylevel60;
                break;
            }
            case 13:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel65 : R.drawable.batterylevel65;
                break;
            }
            case 14:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel70 : R.drawable.batterylevel70;
                break;
            }

            case 15:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel75 : R.drawable.batterylevel75;
                break;
            }

            case 16:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel80 : R.drawable.batterylevel80;
                break;
            }

            case 17:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel85 : R.drawable.batterylevel85;
                break;
            }

            case 18:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel90 : R.drawable.batterylevel90;
                break;
            }
            case 19:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel95 : R.drawable.batterylevel95;
                break;
            }

            case 20:
            {
                imageResourceId = isCharging ? R.drawable.chargebatterylevel100 : R.drawable.batterylevel100;
                break;
            }
        }

        return imageResourceId;
    }

    /**
     * Carries the two results of processServiceStatus. The colour field holds a colour resource
     * id, not a colour value.
     */
    private class StatusData
    {
        public String statusText;
        public int statusTextColorId;
    }

    /**
     * Each named service problem gets its own message in the error colour. Any other service
     * status falls to the default branch, where the connection status decides the message and the
     * normal colour is used.
     */
    private StatusData processServiceStatus(Status status)
    {
        StatusData statusData = new StatusData();

        // The service status is read once, so the switch and the default branch use the same
        // value.
        final Status.ServiceStatus serviceStatus = status.convertedServiceStatus();

        switch (serviceStatus)
        {
            case HardLimit:
                statusData.statusText = getResources().getString(R.string.home_service_status_hard_limit);
                statusData.statusTextColorId = R.color.colorStatusTextError;
                break;

            case FairUseLimit:
                statusData.statusText = getResources().getString(R.string.home_service_status_fair_use_limit);
                statusData.statusTextColorId = R.color.colorStatusTextError;
                break;

            case CountrySimMissing:
                statusData.statusText = getResources().getString(R.string.home_service_status_country_sim_missing);
                statusData.statusTextColorId = R.color.colorStatusTextError;
                break;

            case NoSimForCountry:
                statusData.statusText = getResources().getString(R.string.home_service_status_no_sim_for_country);
                statusData.statusTextColorId = R.color.colorStatusTextError;
                break;

            case CountrySimDisabled:
                statusData.statusText = getResources().getString(R.string.home_service_status_country_sim_disabled);
                statusData.statusTextColorId = R.color.colorStatusTextError;
                break;

            case ControlSimError:
                statusData.statusText = getResources().getString(R.string.home_service_status_ctrl_sim_error);
                statusData.statusTextColorId = R.color.colorStatusTextError;
                break;

            case PinPukError:
                statusData.statusText = getResources().getString(R.string.home_service_status_pinpuk_error);
                statusData.statusTextColorId = R.color.colorStatusTextError;
                break;

            case ContactSupport:
                statusData.statusText = getResources().getString(R.string.home_service_status_contact_support);
                statusData.statusTextColorId = R.color.colorStatusTextError;
                break;

            case UnActivated:
                statusData.statusText = getResources().getString(R.string.home_service_status_unactivated);
                statusData.statusTextColorId = R.color.colorStatusTextError;
                break;

            default:
            {
                final Status.ConnectionStatusData connectionStatusData = status.convertedConnectionStatus();

                statusData.statusTextColorId = R.color.colorStatusTextNormal;

                // Connected on a SIM that is known and not M2M gives the generic connected
                // message. Connected on M2M, with no SIM, or not connected at all uses the text id
                // carried by the connection status data.
                if( connectionStatusData.status == Status.ConnectionStatus.Connected)
                {
                    if((status.getCurrentSim() != null) && status.getCurrentSim().convertedSimType() != Sim.SimType.M2M)
                    {
                        statusData.statusText = getResources().getString(R.string.home_status_connected);
                    }
                    else
                    {
                        statusData.statusText = getResources().getString(connectionStatusData.textId);
                    }
                }
                else
                {
                    statusData.statusText = getResources().getString(connectionStatusData.textId);
                }

                break;
            }
        }

        return statusData;
    }

    /**
     * Clamps into MIN_BATTERY_POWER..MAX_BATTERY_POWER: -3 becomes 0, 120 becomes 100, and 57
     * stays 57.
     */
    private int checkBatteryPower(int batteryPower)
    {
        if(batteryPower < MIN_BATTERY_POWER)
        {
            batteryPower = MIN_BATTERY_POWER;
        }
        else if (batteryPower > MAX_BATTERY_POWER)
        {
            batteryPower = MAX_BATTERY_POWER;
        }

        return batteryPower;
    }
}
