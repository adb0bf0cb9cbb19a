package com.android.toolbox.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.android.toolbox.model.RamInfo;

/**
 * Reads the memory figures and, from the sticky ACTION_BATTERY_CHANGED broadcast, the battery's
 * level and temperature.
 */
public class SystemStats {

    public RamInfo getRam(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return new RamInfo(memoryInfo.totalMem, memoryInfo.availMem);
    }

    /**
     * The battery level in percent of its scale.
     */
    public static int batteryLevel(Context context) {
        Intent batteryStatus = batteryStatus(context);
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100
                / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    /**
     * The battery temperature in degrees C; the broadcast gives tenths of a degree.
     */
    public float batteryTemperature(Context context) {
        return batteryStatus(context).getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    private static Intent batteryStatus(Context context) {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
