/*
 * One Robolectric test of the RAM cleaner screen. It fakes 4000 MB of memory with 1500 MB free,
 * one running background process and a posted notification with id 113, and runs AsyncTasks
 * inline. It then checks that opening the screen cancels that notification and kills the
 * background package, that the freed-memory text appears after 3 s, and that the ad panel appears
 * 600 ms later with a close button that finishes the screen.
 */
package com.android.toolbox.activity;

import static com.android.toolbox.Phone.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.Phone;
import com.android.toolbox.util.SizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CleanRamTest {

    @Test
    public void cleanKillsBackgroundAppsThenShowsFreeMemoryAndTheClosablePanel() {
        Phone.memory(4000, 1500);
        ActivityManager activityManager = (ActivityManager) Phone.app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.game", 42,
                new String[]{"com.example.game"});
        // The process list is what the screen reads when it picks packages to kill.
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        NotificationManager notifications = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 113 is the notification the screen is expected to cancel when it opens.
        notifications.notify(113, new NotificationCompat.Builder(Phone.app(), "status")
                .setSmallIcon(android.R.drawable.stat_sys_warning).build());
        // Running each AsyncTask on the calling thread makes its effects visible as soon as
        // setup() returns, so the assertions right below need no extra step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        CleanRamActivity screen = Robolectric.buildActivity(CleanRamActivity.class).setup().get();
        assertNull(shadowOf(notifications).getNotification(113));
        // The shadow records the package last passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());

        idle(3000);
        // 1500L << 20 turns the 1500 MB of free memory given to Phone.memory into 1,572,864,000
        // bytes, which SizeFormatter then formats for the string resource.
        assertEquals(screen.getString(R.string.str_memoryfree, SizeFormatter.convertStorage(1500L << 20)),
                ((TextView) screen.findViewById(R.id.tvFreedMemory)).getText().toString());
        // The ad panel needs a further 600 ms after the freed-memory text before it becomes
        // visible.
        idle(600);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_ad).getVisibility());
        screen.findViewById(R.id.btnCloseAd).performClick();
        assertTrue(screen.isFinishing());
    }
}
