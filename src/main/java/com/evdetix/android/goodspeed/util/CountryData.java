/*
 * Serializable holder of public fields for one list item, tagged by itemType as an index entry or
 * a country entry, with SIM slot details.
 */
package com.evdetix.android.goodspeed.util;

import com.evdetix.android.goodspeed.restclient.Sim;

import java.io.Serializable;

public class CountryData implements Serializable {

    public String countryIso;
    public String countryName;
    public String indexLetter;
    public int flagResourceId;
    public int slotImageResourceId;
    public ItemType itemType;
    public Sim.SimType simType;
    public String iccid;
    public int slotId;

    public enum ItemType {
        IndexItem,
        CountryItem
    }

}
