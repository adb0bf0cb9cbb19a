/*
 * Robolectric test helpers that set up a fake phone state before a screen is built. They send a
 * sticky battery-changed broadcast, set the ActivityManager memory figures, advance main-looper
 * time and read the next started activity.
 */
package com.android.toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The phone's state that tests set: the sticky battery broadcast and the memory figures.
 */
public class Phone {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The broadcast is sticky, so SystemStats' registerReceiver(null, ...) returns it. The scale
     * is fixed at 100, so level is the percent, and temperatureTenths 330 reads as 33.0°C.
     */
    public static void battery(int level, int temperatureTenths) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperatureTenths));
    }

    public static void memory(long totalMb, long availableMb) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Shifting left by 20 multiplies by 1048576, turning MB into bytes; 4096 MB becomes
        // 4294967296.
        memoryInfo.totalMem = totalMb << 20;
        memoryInfo.availMem = availableMb << 20;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The class name of the next activity started from the app, or null.
     */
    public static String nextStarted() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
