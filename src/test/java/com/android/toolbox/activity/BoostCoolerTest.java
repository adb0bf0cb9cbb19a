/*
 * Robolectric tests that run the boost and cooler flows through to their success screens. Each
 * screen finishes itself after a delay and starts the next. next() advances the main looper by
 * that delay, checks the hand-off and builds the started activity from its intent. The cooler test
 * also checks that opening the scan clears the hot-battery notice and re-arms "showhot", and that
 * a scan torn down early starts nothing.
 */
package com.android.toolbox.activity;

import static com.android.toolbox.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.TextView;

import app.data.prefs.PreferenceHelper;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoostCoolerTest {

    /**
     * Waits the screen's delay, checks that it finished into the next screen, and opens that one.
     */
    private static Activity next(Activity screen, long millis, Class<? extends Activity> expected) {
        idle(millis);
        assertTrue(screen.isFinishing());
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String result(Activity success) {
        return ((TextView) success.findViewById(R.id.tvResult)).getText().toString();
    }

    @Test
    public void boostReachesItsSuccessScreen() {
        // 4000 MB total with 1000 MB available is 75% in use, the figure the success screen should
        // report.
        Phone.memory(4000, 1000);
        Activity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        assertFalse(boost.isFinishing());
        Activity success = next(boost, 2500, SuccessBoostActivity.class);
        assertEquals("RAM in use now: 75%", result(success));
        success.findViewById(R.id.btnBack).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void coolerScanReachesItsSuccessScreen() {
        // 385 tenths is 38.5°C, the value read back on the success screen.
        Phone.battery(60, 385);
        NotificationManager notifications = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(1235, new NotificationCompat.Builder(Phone.app(), "status")
                .setSmallIcon(android.R.drawable.stat_sys_warning).build());
        PreferenceHelper.with(Phone.app()).writeBoolean("showhot", false);

        Activity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertNull(shadowOf(notifications).getNotification(1235));
        assertTrue(PreferenceHelper.with(Phone.app()).readBoolean("showhot", false));
        // 500 ms of start delay plus 99 steps of 60 ms is the time the test allows for the counter
        // to reach 100%. A further 60 ms in next() then moves on to the cooler screen.
        idle(500 + 99 * 60);
        assertEquals("100%", ((TextView) scan.findViewById(R.id.tvPhantram)).getText().toString());
        Activity cooler = next(scan, 60, CoolerActivity.class);
        Activity success = next(cooler, 2500, SuccessCoolerActivity.class);
        assertEquals("Battery temperature now: 38.5°C", result(success));

        // A scan left before it ends opens no cooler screen.
        shadowOf(Phone.app()).clearNextStartedActivities();
        // The scan is paused, stopped and destroyed before any of its delays end. The 7000 ms idle
        // covers the whole scan, so any pending hand-off would have fired by then.
        Robolectric.buildActivity(ScanActivity.class).setup().pause().stop().destroy();
        idle(7000);
        assertNull(Phone.nextStarted());
    }
}
