/*
 * Robolectric tests for the background check service. Each start() runs create and one start
 * command, and it requires the service to stop itself. Busy memory posts notification 113, which
 * opens the RAM cleaner. A hot battery posts notification 1235, which opens the scan screen, but
 * only once until the scan screen has been opened. A calm phone posts neither.
 */
package com.android.toolbox.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.android.toolbox.Phone;
import com.android.toolbox.activity.CleanRamActivity;
import com.android.toolbox.activity.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    private final NotificationManager notifications =
            (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);

    private Notification notification(int id) {
        return shadowOf(notifications).getNotification(id);
    }

    /**
     * startCommand(0, 1) passes no flags and start id 1; the assertion requires each run to end
     * with the service stopping itself.
     */
    private static void start() {
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * The component is read from the intent saved in the content PendingIntent, which shows the
     * screen a tap would open.
     */
    private static String opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void busyMemoryAndHotBatteryPostTheirWarningsAndTheHeatOneOnce() {
        // 200 MB free of 1000 MB and a temperature of 42.0 degrees (420 tenths) trigger both
        // warnings; the calm test uses 500 MB free and 30.0 degrees.
        Phone.memory(1000, 200);
        Phone.battery(50, 420);
        start();
        assertEquals(CleanRamActivity.class.getName(), opens(notification(113)));
        assertEquals(ScanActivity.class.getName(), opens(notification(1235)));

        // After cancelling both warnings, a second run posts the memory warning again but not the
        // heat warning.
        notifications.cancelAll();
        start();
        assertNotNull(notification(113));
        assertNull(notification(1235));

        // Opening the scan screen allows the heat warning to be posted again on the next run.
        Robolectric.buildActivity(ScanActivity.class).setup();
        start();
        assertNotNull(notification(1235));
    }

    @Test
    public void calmPhonePostsNothing() {
        Phone.memory(1000, 500);
        Phone.battery(50, 300);
        start();
        assertNull(notification(113));
        assertNull(notification(1235));
    }
}
