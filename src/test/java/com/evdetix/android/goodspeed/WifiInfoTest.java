/*
 * Checks that the Wi-Fi info menu item stays hidden until product data arrives. It then checks
 * that the item's screen shows the SSID and password, fetches the QR image over HTTP and shares
 * both values. The product request is set to fail before launch, then switched to the sample
 * answer, and time is advanced so a later request can succeed. A local MockWebServer serves the
 * image.
 */
package com.evdetix.android.goodspeed;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi info screen, with the device's QR image, and sharing SSID and password.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiInfoTest {
    /**
     * Shut down in tearDown, so port 80 is released after every test.
     */
    private final MockWebServer images = new MockWebServer();
    @Rule
    public final FakeDevice device = new FakeDevice();

    @After
    public void tearDown() throws Exception {
        images.shutdown();
    }

    @Test
    public void menuItemWhenConnectedShowsWifiAndShares() throws Exception {
        device.fail("product", 500);
        images.enqueue(new MockResponse().setBody(new Buffer().write(
                Files.readAllBytes(Paths.get("stubs/device/sample/img/qrcode_ssid_wifikey.png")))));
        images.start(InetAddress.getByName("127.0.0.1"), 80);
        MainActivity activity = Phone.launch(true);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.action_show_wlan_information).isVisible());

        device.answer("product", FakeDevice.sample("product.json"));
        // Eight seconds lets the app request the product again and get the sample answer, after
        // which the item becomes visible.
        Phone.advance(8000);
        assertTrue(toolbar.getMenu().findItem(R.id.action_show_wlan_information).isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_show_wlan_information);
        Phone.advance(1000);
        assertEquals("Pocket-4F2A", ((TextView) activity.findViewById(R.id.tvSSID)).getText().toString());
        assertEquals("sunny-river-42", ((TextView) activity.findViewById(R.id.tvPassword)).getText().toString());
        assertEquals("/img/qrcode_ssid_wifikey.png", images.takeRequest().getPath());
        // The decoded bitmap must be 64 pixels wide, which shows that the served file reached the
        // image view.
        assertEquals(64, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivQrCode)).getDrawable())
                .getBitmap().getWidth());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share starts a send intent directly, and its text must carry both the SSID and the
        // password.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Pocket-4F2A") && text.contains("sunny-river-42"));
    }
}
