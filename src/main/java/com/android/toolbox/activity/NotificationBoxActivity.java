/*
 * Shows the notification box screen with a grant card. Tapping the card's grant action opens the
 * system notification-listener settings so the user can switch access on, and the back button
 * closes the screen. The click opens the same settings page whatever access the app already has.
 */
package com.android.toolbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.util.ThemeHelper;
import com.android.toolbox.view.customGrantView;

/**
 * The notification box needs notification access: its card asks for it and opens the system's
 * notification-access settings.
 */
public class NotificationBoxActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views take its attributes.
        ThemeHelper.onSet(this);
        setContentView(R.layout.activity_notification_box);
        customGrantView grantView = (customGrantView) findViewById(R.id.grantView);
        grantView.setGrantClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
