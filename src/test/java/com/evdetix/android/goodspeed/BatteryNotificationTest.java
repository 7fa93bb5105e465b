/*
 * Drives the battery warning through the device's status alone: each step puts a new status on
 * FakeDevice, lets RestService poll it by moving app time on, and reads the text of the first
 * posted notification. A drop while still unplugged must not change the text, while plugging in
 * and out again must let the stronger warning through.
 */
package com.evdetix.android.goodspeed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * A low battery without a charger posts one notification per unplugged period.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryNotificationTest {
    @Rule
    public final FakeDevice device = new FakeDevice();

    @Test
    public void oneNotificationPerUnpluggedPeriod() throws Exception {
        // Battery 10 with no charger is low enough to trigger the first warning as soon as the
        // launch's 3 s of polling has run.
        device.answer("status", FakeDevice.status("DESTINATION", "OK", 0, 1000, 10, false));
        MainActivity activity = Phone.launch(true);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        assertEquals(1, notifications.size());
        assertEquals(activity.getString(R.string.notification_low_battery), text(notifications));

        // A drop to 5 while still unplugged belongs to the same period, so the text must stay the
        // low-battery one and no very-low warning may replace it.
        device.answer("status", FakeDevice.status("DESTINATION", "OK", 0, 1000, 5, false));
        Phone.advance(5000);
        assertEquals(activity.getString(R.string.notification_low_battery), text(notifications));

        // Plugging the charger in ends the unplugged period; the next status with the charger gone
        // starts a new one, in which battery 5 now brings the very-low text.
        device.answer("status", FakeDevice.status("DESTINATION", "OK", 0, 1000, 5, true));
        Phone.advance(5000);
        device.answer("status", FakeDevice.status("DESTINATION", "OK", 0, 1000, 5, false));
        Phone.advance(5000);
        assertEquals(activity.getString(R.string.notification_very_low_battery), text(notifications));
    }

    /**
     * Reads only the first notification, so it relies on the app keeping one notification in place
     * rather than adding more.
     */
    private static String text(ShadowNotificationManager notifications) {
        Notification notification = notifications.getAllNotifications().get(0);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
