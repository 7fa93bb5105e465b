/*
 * Turns byte counts into display text using binary units, with 1 KB being 1024 bytes, and parses
 * text such as "1.5GB" back into bytes. Each formatter picks its unit with the same thresholds as
 * dataCounterUnit, so a number and its unit label stay consistent. Output uses the default locale,
 * so the decimal separator may be a comma.
 */
package com.evdetix.android.goodspeed.util;

import android.util.Log;

import java.util.Locale;

public class StringFormatter {

    private static final String TAG = "StringFormatter";

    private static final int KILOBYTE = 1024;
    private static final int MEGABYTE = KILOBYTE * KILOBYTE;
    /**
     * 1024 cubed is 1073741824, which still fits in an int.
     */
    private static final int GIGABYTE = KILOBYTE * MEGABYTE;

    public static String dataCounterToString(long inData) {
        // Convert long in bytes to string for display by KB, MB or GB
        double dataConverted = inData;
        // For example, 1572864 bytes takes the MB branch and gives "1.5". Values under 1024,
        // including negative ones, take the KB branch. Here 300 bytes gives "0", and 512 bytes
        // gives "1" because 0.5 rounds half up.
        if (inData >= GIGABYTE)
            return String.format(Locale.getDefault(), "%.1f", dataConverted / GIGABYTE);
        else if (inData >= MEGABYTE)
            return String.format(Locale.getDefault(), "%.1f", dataConverted / MEGABYTE);
        else
            return String.format(Locale.getDefault(), "%.0f", dataConverted / KILOBYTE);
    }


    public static String dataCounterToStringWithUnit(long inData) {
        // Convert long in bytes to string for display by KB, MB or GB
        double dataConverted = inData;
        if (inData >= GIGABYTE)
            return String.format(Locale.getDefault(), "%.2f",
                    dataConverted / GIGABYTE) + " GB";
        else if (inData >= MEGABYTE)
            return String.format(Locale.getDefault(), "%.1f",
                    dataConverted / MEGABYTE) + " MB";
        else
            return String.format(Locale.getDefault(), "%.0f",
                    dataConverted / KILOBYTE) + " KB";
    }

    /**
     * Rounds to whole units, so 1.5 GB shows as "2 GB" and anything under 1 GB is shown in MB.
     */
    public static String daypassSizeToStringWithUnit(long inData) {
        // Convert long in bytes to string for display by MB or GB
        double dataConverted = inData;
        if (inData >= GIGABYTE)
            return String.format(Locale.getDefault(), "%.0f",
                    dataConverted / GIGABYTE) + " GB";
        else
            return String.format(Locale.getDefault(), "%.0f",
                    dataConverted / MEGABYTE) + " MB";
    }

    public static long stringSizeToLong(String inData) {
        // Convert string with size and units to long
        if (inData == null) {
            return 0;
        }
        String units;
        double size;
        double inValue;
        // Accepts digits, an optional dot with at most one decimal digit, then KB, MB or GB with
        // no space. "1.5GB" matches, while "1.25GB" and "1.5 GB" do not and give 0.
        if (inData.matches("^[0-9]+[.]{0,1}[0-9]{0,1}[KMG][B]{1,1}$")) {
            units = inData.substring(inData.length() - 2);
            size = 0;
            String sizeText = inData.substring(0, inData.length() - 2);
            inValue = Double.parseDouble(sizeText);
            Log.d(TAG, "size " + sizeText + " units " + units + " inValue " + inValue);
            if (units.equals("KB"))
                size = inValue * KILOBYTE;
            else if (units.equals("MB"))
                size = inValue * MEGABYTE;
            else if (units.equals("GB"))
                size = inValue * GIGABYTE;
        }
        else
            size = 0;
        // The cast truncates the value. For example, "1.5GB" becomes 1.5 × 1073741824 =
        // 1610612736.
        return (long) size;
    }


    public static String dataCounterUnit(long inData) {
        if (inData >= GIGABYTE)
            return "GB";
        else if (inData >= MEGABYTE)
            return "MB";
        else
            return "KB";
    }

}
