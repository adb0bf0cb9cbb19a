/*
 * A one-shot started service that checks memory use and battery heat and posts a notification for
 * each that passes its threshold. onStartCommand reads both figures through SystemStats, builds
 * each notice with buildNotification on the "status" channel, and then stops itself with its own
 * start id. The heat notice is gated by the shared "showhot" preference, which this service clears
 * once it posts.
 */
package com.android.toolbox.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.data.prefs.PreferenceHelper;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.activity.CleanRamActivity;
import com.android.toolbox.activity.ScanActivity;
import com.android.toolbox.util.SystemStats;

/**
 * Checks the phone once per start: busy memory posts notification 113, which opens
 * CleanRamActivity; a hot battery posts 1235, which opens ScanActivity, once until that screen
 * sets "showhot" again. Then it stops itself.
 */
public class MyService extends Service {
    private static final String CHANNEL_ID = "status";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SystemStats systemStats = new SystemStats();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from API 26; creating one whose id already exists keeps that
        // channel, so doing this on every start is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        int ramPercent = systemStats.getRam(this).getPercent();
        // Posts at 70% in use or more; for example, 4000 MB total with 1000 MB available gives 75,
        // which posts.
        if (ramPercent >= 70) {
            notificationManager.notify(113, buildNotification("RAM is " + ramPercent + "% used. Tap to free memory.",
                    CleanRamActivity.class));
        }
        float temperature = systemStats.batteryTemperature(this);
        // 40°C is a broadcast value of 400 tenths. The default of true means the first hot reading
        // posts even before the preference has ever been written.
        if (temperature >= 40 && PreferenceHelper.with(this).readBoolean("showhot", true)) {
            notificationManager.notify(1235, buildNotification("The battery is at " + temperature + "°C. Tap to cool it.",
                    ScanActivity.class));
            PreferenceHelper.with(this).writeBoolean("showhot", false);
        }
        // stopSelf(startId) stops the service only if no later start has arrived since.
        // START_NOT_STICKY keeps the system from restarting it on its own after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private Notification buildNotification(String text, Class<?> target) {
        // Both targets use request code 0, but their intents name different components, so one
        // PendingIntent does not replace the other. FLAG_IMMUTABLE is required for PendingIntents
        // on API 31 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, target),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
    }
}
