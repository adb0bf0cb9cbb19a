/*
 * Shows a spinning scan image for 2.5 seconds, then opens SuccessBoostActivity and closes itself.
 * initViews starts the endless rotation and schedules the hand-off on the handler field, and
 * onDestroy clears that same handler.
 */
package com.android.toolbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.util.ThemeHelper;

public class BoostActivity extends AppCompatActivity{

    private ImageView scanImage;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.onSet(this);
        setContentView(R.layout.activity_boost);
        initViews();
    }

    private void initViews() {
        scanImage = (ImageView) findViewById(R.id.imgscan);
        // Pivots at the image's centre (0.5 of its own width and height) and turns once every 700
        // ms, repeating for as long as the view animates.
        RotateAnimation rotate= new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(700);
        scanImage.startAnimation(rotate);

        // onDestroy cancels this callback if the user leaves within 2500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(), SuccessBoostActivity.class));
                // Finishing here keeps the back button from returning to this screen.
                finish();
            }
        }, 2500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

}
