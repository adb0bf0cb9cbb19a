/*
 * Shows three rings spinning at different speeds while a counter climbs from 1% to 100%, then
 * opens CoolerActivity and finishes. On creation it cancels notification id 1235 and writes
 * showhot as true through PreferenceHelper. The counter loop runs on the handler field, which
 * onDestroy clears.
 */
package com.android.toolbox.activity;

import app.data.prefs.PreferenceHelper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.util.ThemeHelper;

public class ScanActivity extends AppCompatActivity {
    private ImageView firstRing;
    private ImageView secondRing;
    private ImageView outerRing;
    private TextView percentText;
    /**
     * Shared with the loop runnable; it goes from 0 to 100 and never resets within one activity
     * instance.
     */
    int progress = 0;
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.onFullSceen(this);
        setContentView(R.layout.activity_scan);
        initViews();
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // cancel does nothing if no notification with this id is showing.
        notificationManager.cancel(1235);
        // Written as true every time this screen is created.
        PreferenceHelper.with(getApplicationContext()).writeBoolean("showhot", true);
    }

    private void initViews() {
        firstRing = (ImageView) findViewById(R.id.vong1);
        secondRing = (ImageView) findViewById(R.id.vong2);
        outerRing = (ImageView) findViewById(R.id.vongngoai);
        // The first ring turns clockwise once per 1800 ms, the second counterclockwise per 800 ms,
        // and the outer ring clockwise per 200 ms.
        RotateAnimation rotateAnimation1 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setInterpolator(new LinearInterpolator());
        rotateAnimation1.setRepeatCount(Animation.INFINITE);
        rotateAnimation1.setDuration(1800);
        firstRing.startAnimation(rotateAnimation1);

        RotateAnimation rotateAnimation2 = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation2.setInterpolator(new LinearInterpolator());
        rotateAnimation2.setRepeatCount(Animation.INFINITE);
        rotateAnimation2.setDuration(800);
        secondRing.startAnimation(rotateAnimation2);

        RotateAnimation rotateAnimation3 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation3.setInterpolator(new LinearInterpolator());
        rotateAnimation3.setRepeatCount(Animation.INFINITE);
        rotateAnimation3.setDuration(200);
        outerRing.startAnimation(rotateAnimation3);
        percentText = (TextView) findViewById(R.id.tvPhantram);

        // First tick at 500 ms, then one every 60 ms. Tick k shows k%, so 100% appears at 500 + 99
        // × 60 = 6440 ms, and the tick at 6500 ms sees 100 and opens CoolerActivity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progress < 100) {
                    progress++;
                    percentText.setText(String.valueOf(progress) + "%");
                    handler.postDelayed(this, 60);

                } else {
                    Intent intent = new Intent(getApplicationContext(), CoolerActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 500);
    }

    /**
     * Stops the count, so a scan left before it ends opens no cooler screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
