/*
 * Spins two images in opposite directions at one turn per 700 ms, then moves on to
 * SuccessCoolerActivity. The handler field holds that single pending step so onDestroy can drop
 * it.
 */
package com.android.toolbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.util.ThemeHelper;

public class CoolerActivity extends Activity {
    private ImageView firstImage;
    private ImageView secondImage;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.onTranlucent(this);
        setContentView(R.layout.activity_cooler);
        initViews();

        // The first image turns clockwise (0 to 360) and the second counterclockwise (360 to 0).
        // Both use the same 700 ms period, so they mirror each other.
        RotateAnimation rotateAnimation1 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setInterpolator(new LinearInterpolator());
        rotateAnimation1.setRepeatCount(Animation.INFINITE);
        rotateAnimation1.setDuration(700);
        firstImage.startAnimation(rotateAnimation1);

        RotateAnimation rotateAnimation2 = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation2.setInterpolator(new LinearInterpolator());
        rotateAnimation2.setRepeatCount(Animation.INFINITE);
        rotateAnimation2.setDuration(700);
        secondImage.startAnimation(rotateAnimation2);

        // After 2500 ms it opens the success screen and finishes, so Back does not return to this
        // animation. Leaving the screen first cancels it in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), SuccessCoolerActivity.class);
                startActivity(intent);
                finish();

            }
        }, 2500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        // Fields are bound here; onCreate starts the animations on them right after this call.
        firstImage = (ImageView) findViewById(R.id.imgV1);
        secondImage = (ImageView) findViewById(R.id.imgV2);
    }
}
