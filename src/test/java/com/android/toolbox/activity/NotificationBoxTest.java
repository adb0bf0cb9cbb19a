/*
 * Checks that the notification-access screen shows its title and that the grant button opens the
 * system notification-listener settings.
 */
package com.android.toolbox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationBoxTest {

    @Test
    public void grantOpensNotificationAccessSettings() {
        NotificationBoxActivity screen = Robolectric.buildActivity(NotificationBoxActivity.class).setup().get();
        assertEquals("Notification access", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        screen.findViewById(R.id.btnGrant).performClick();
        // Only the intent's action is compared, because the settings screen is reached by action
        // and not by class name.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
