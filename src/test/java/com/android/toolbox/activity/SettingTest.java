/*
 * Robolectric tests for the device-info screen. The setup registers 4000 MB of data storage with
 * 1000 MB free and the same memory figures. open() alternates main-looper idling with real sleeps,
 * because the usage bars step up on a worker thread that sleeps in real time. The tests check
 * version, model and root texts, used and total sizes with bar percentages, that the RAM bar stops
 * updating once the screen is destroyed, and that a removable card is added to the storage totals.
 */
package com.android.toolbox.activity;

import static com.android.toolbox.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * ShadowStatFs uses 4096-byte blocks, and 256 × 4096 is 1,048,576 bytes, which is 1 MB.
     */
    private static final int BLOCKS_PER_MB = 256;
    private ActivityController<SettingActivity> controller;

    @Before
    public void phone() {
        // 4000 MB total with 1000 MB free means 3000 MB used, which is 75%.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4000 * BLOCKS_PER_MB, 1000 * BLOCKS_PER_MB,
                1000 * BLOCKS_PER_MB);
        Phone.memory(4000, 1000);
    }

    /**
     * Opens the screen and lets the usage bars step up: each step sleeps 8 ms on a worker thread.
     */
    private SettingActivity open() throws InterruptedException {
        // The controller is kept so that the first test can later pause, stop and destroy this
        // exact screen.
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        // 300 rounds of 5 ms give the worker about 1.5 s of real time. Each round also runs
        // whatever the worker has posted to the main looper, so the bars can reach their final
        // values.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return controller.get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int bar(View view) {
        return ((ProgressBar) view.findViewById(R.id.pro_memory)).getProgress();
    }

    @Test
    public void showsDeviceStorageAndRam() throws Exception {
        SettingActivity screen = open();
        View control = screen.findViewById(R.id.layout_control);
        assertEquals(Build.VERSION.RELEASE, text(control, R.id.tvVersion));
        assertEquals(Build.MODEL, text(control, R.id.tvModel));
        // The test device counts as not rooted, so the screen shows the "no" string.
        assertEquals(screen.getString(R.string.no), text(control, R.id.tvRooted));

        View storage = screen.findViewById(R.id.storageUsage);
        assertEquals("Storage", text(storage, R.id.tvTitle));
        assertEquals("4000 MB", text(storage, R.id.tvAll));
        assertEquals("3000 MB", text(storage, R.id.tvUsed));
        assertEquals(75, bar(storage));

        View ram = screen.findViewById(R.id.ramUsage);
        assertEquals("4000 MB", text(ram, R.id.tvAll));
        assertEquals("3000 MB", text(ram, R.id.tvUsed));
        assertEquals(75, bar(ram));

        screen.findViewById(R.id.btnback).performClick();
        assertTrue(screen.isFinishing());
        // Once the screen is gone, the RAM bar is no longer read every 5 s.
        controller.pause().stop().destroy();
        // Freeing 3000 MB would lower the bar to 25% if it were still being read; it stays at 75.
        Phone.memory(4000, 3000);
        idle(5000);
        assertEquals(75, bar(ram));
    }

    @Test
    public void removableCardIsAddedToStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only a mounted, removable external directory is counted as a card.
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000 * BLOCKS_PER_MB, 1000 * BLOCKS_PER_MB,
                1000 * BLOCKS_PER_MB);
        View storage = open().findViewById(R.id.storageUsage);
        assertEquals("6000 MB", text(storage, R.id.tvAll));
        assertEquals("4000 MB", text(storage, R.id.tvUsed));
        // The card adds 2000 MB total and 1000 MB used: 6000 MB total and 4000 MB used, and 4000 /
        // 6000 = 66.7, truncated to 66.
        assertEquals(66, bar(storage));
    }
}
