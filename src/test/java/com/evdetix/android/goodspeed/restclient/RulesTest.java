/*
 * Pins down conversions in the REST client models and the formatting helpers. Device strings are
 * mapped to enums, access technologies to generation labels, byte counts to sized strings, and
 * booleans are read by Gson through BooleanAdapter. Unrecognised inputs must fall back to unknown
 * values rather than fail.
 */
package com.evdetix.android.goodspeed.restclient;

import com.evdetix.android.goodspeed.R;
import com.evdetix.android.goodspeed.util.StringFormatter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules that polling and the home screen rest on: the device's values converted, data sizes
 * formatted, booleans read.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void statusConversions() {
        Status status = new Status();
        status.setServiceStatus("NOK");
        assertEquals(Status.ServiceStatus.NotOk, status.convertedServiceStatus());
        status.setServiceStatus("NO_QUOTA");
        assertEquals(Status.ServiceStatus.NoQuata, status.convertedServiceStatus());
        // Lowercase ok maps to the unknown status, so the match is exact and case-sensitive.
        status.setServiceStatus("ok");
        assertEquals(Status.ServiceStatus.UnknownServiceStatus, status.convertedServiceStatus());

        status.setConnectionStatus("CONNECTED");
        assertEquals(Status.ConnectionStatus.Connected, status.convertedConnectionStatus().status);
        status.setConnectionStatus("MODEM_OFF");
        // The connection conversion yields both a status and a text resource. An unrecognised
        // value such as SLEEPING gets the unknown status paired with the unknown error text.
        assertEquals(R.string.home_status_modem_off, status.convertedConnectionStatus().textId);
        status.setConnectionStatus("SLEEPING");
        assertEquals(Status.ConnectionStatus.UnknownConnectionStatus, status.convertedConnectionStatus().status);
        assertEquals(R.string.home_status_unknown_error, status.convertedConnectionStatus().textId);
    }

    @Test
    public void simAndNetworkConversions() {
        Sim sim = new Sim();
        sim.setSimType("PERSONAL");
        assertEquals(Sim.SimType.Personal, sim.convertedSimType());
        // The device's own UNKNOWN value maps to Unknown, which is distinct from UnknownSimType,
        // the result for unrecognised strings such as m2m.
        sim.setSimType("UNKNOWN");
        assertEquals(Sim.SimType.Unknown, sim.convertedSimType());
        sim.setSimType("m2m");
        assertEquals(Sim.SimType.UnknownSimType, sim.convertedSimType());

        Network network = new Network();
        network.setAccessTech("HSPA_PLUS");
        assertEquals("3.5G", network.convertedAccessTechString());
        network.setAccessTech("EDGE");
        assertEquals("2.5G", network.convertedAccessTechString());
        network.setAccessTech("lte");
        // Unmatched and null access technologies both give an empty string rather than an
        // exception.
        assertEquals("", network.convertedAccessTechString());
        network.setAccessTech(null);
        assertEquals("", network.convertedAccessTechString());
    }

    @Test
    public void dataSizesSwitchUnitAtEachBinaryThreshold() {
        // Below 1048576 the count is shown in whole KB and rounded, so 1023 gives 1 KB and 1047552
        // gives 1023 KB. At exactly 1048576 the unit becomes MB with one decimal, and at
        // 1073741824 it becomes GB with two.
        assertEquals("1 KB", StringFormatter.dataCounterToStringWithUnit(1023));
        assertEquals("1023 KB", StringFormatter.dataCounterToStringWithUnit(1024 * 1024 - 1024));
        assertEquals("1.0 MB", StringFormatter.dataCounterToStringWithUnit(1024 * 1024));
        assertEquals("1.00 GB", StringFormatter.dataCounterToStringWithUnit(1024L * 1024 * 1024));

        // Day pass sizes use whole MB up to just under 1073741824: 524288 rounds up to 1 MB and
        // 1073741823 shows 1024 MB. At GB, 1610612736 rounds to 2 GB.
        assertEquals("1 MB", StringFormatter.daypassSizeToStringWithUnit(512 * 1024));
        assertEquals("1024 MB", StringFormatter.daypassSizeToStringWithUnit(1024L * 1024 * 1024 - 1));
        assertEquals("2 GB", StringFormatter.daypassSizeToStringWithUnit(1536L * 1024 * 1024));
    }

    @Test
    public void booleanAdapterReadsBooleansAndNullOnly() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Boolean.class, new BooleanAdapter()).create();
        assertEquals(Boolean.TRUE, gson.fromJson("true", Boolean.class));
        assertEquals(Boolean.FALSE, gson.fromJson("false", Boolean.class));
        assertNull(gson.fromJson("null", Boolean.class));
        // Writing null produces the JSON null literal.
        assertEquals("null", gson.toJson(null, Boolean.class));
        try {
            // A quoted string must be rejected. Gson wraps the adapter's IllegalStateException in
            // a JsonSyntaxException, which the catch below checks.
            gson.fromJson("\"true\"", Boolean.class);
            throw new AssertionError("a string is no boolean");
        } catch (JsonSyntaxException expected) {
            assertTrue(expected.getCause() instanceof IllegalStateException);
        }
    }
}
