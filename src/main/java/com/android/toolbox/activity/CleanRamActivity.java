/*
 * Shows a spinning image while a background task asks the system to kill the background processes
 * of running apps and then runs garbage collection, after which the available memory is written
 * into freedMemoryText. A separate 3000 ms timer swaps the animation layer for the content layer
 * and slides in the header. 600 ms later it slides in adLayout, and 20 s after that the screen
 * finishes itself unless the close button finishes it first. The task and the timer are not
 * linked, so the memory text may be set before or after the content layer appears. Every timed
 * step goes through uiHandler.
 */
package com.android.toolbox.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.util.SizeFormatter;
import com.android.toolbox.util.ThemeHelper;

import java.util.List;

public class CleanRamActivity extends Activity {
    private LinearLayout startLayout;
    private TextView closeAdButton;
    private FrameLayout customAdLayout;
    private FrameLayout contentLayout;
    private ImageView rotateImage;
    private TextView freedMemoryText;
    LinearLayout adLayout;
    private FrameLayout headerLayout;
    private FrameLayout animationLayout;
    /**
     * The delayed runnables posted to this handler touch this activity's views and call finish();
     * onDestroy removes any still waiting.
     */
    private Handler uiHandler = new Handler();
    private Boolean isCleaning;
    /**
     * First timed step, run 3000 ms after onCreate. It keeps adLayout hidden while the content
     * appears so that it can slide in on its own later, and it chains finishRunnable so adLayout
     * shows about 3600 ms after onCreate.
     */
    private Runnable transitionRunnable = new Runnable() {
        @Override
        public void run() {
            animationLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.GONE);

            Animation animHeader = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_right);
            headerLayout.startAnimation(animHeader);
            uiHandler.postDelayed(finishRunnable, 600);
        }
    };
    /**
     * Last timed step. It slides adLayout in from the top and queues finish() 20000 ms later, so
     * without a tap on the close button the screen closes about 23.6 s after onCreate.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            adLayout.setVisibility(View.VISIBLE);
            Animation animAd = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_top_bot);
            adLayout.startAnimation(animAd);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 20000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.onTranlucent(this);
        setContentView(R.layout.activity_custom_ad);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes any notification this app shows under id 113; cancel does nothing if none is
        // showing.
        notificationManager.cancel(113);

        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 the window may extend under the system bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // initialize UI components
        initViews();
        // Must follow initViews, because the view fields are null until it runs.
        startLayout.setVisibility(View.VISIBLE);
        // and start animation
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Linear interpolation keeps the speed even across the seam between loops; one full turn
        // every 800 ms, repeating while the view is shown.
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(800);
        rotateImage.startAnimation(rotate);

        // do our work
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                isCleaning = true;
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the main thread, so the process loop and the gc calls do not stall the
                // spinner.
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                for (int i = 0; i < processes.size(); i++) {
                    // Each running process is passed by the first package name in its pkgList.
                    activityManager.killBackgroundProcesses(processes.get(i).pkgList[0]);
                }

                // These calls act on this app's own heap, not on the processes asked to stop.
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main thread, so it may update freedMemoryText
                // directly.
                isCleaning = false;
                ActivityManager.MemoryInfo mi1 = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(mi1);

                Resources res = getResources();
                // Shows the available memory read after cleaning, formatted by SizeFormatter, not
                // the difference from before.
                freedMemoryText.setText(res.getString(R.string.str_memoryfree, SizeFormatter.convertStorage(mi1.availMem)));
                super.onPostExecute(result);
            }
        }.execute();

        // Scheduled without waiting for the task, so the transition happens at 3000 ms whether or
        // not cleaning has finished.
        uiHandler.postDelayed(transitionRunnable, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        rotateImage = (ImageView) findViewById(R.id.img_rotage);
        startLayout = (LinearLayout) findViewById(R.id.layout_start);
        freedMemoryText = (TextView) findViewById(R.id.tvFreedMemory);
        closeAdButton = (TextView) findViewById(R.id.btnCloseAd);
        customAdLayout = (FrameLayout) findViewById(R.id.activity_custom_ad);
        // Finishing here leaves the delayed runnables to be removed by onDestroy.
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentLayout = (FrameLayout) findViewById(R.id.layout_content);
        headerLayout = (FrameLayout) findViewById(R.id.layout_header);
        animationLayout = (FrameLayout) findViewById(R.id.animation);
        adLayout = (LinearLayout) findViewById(R.id.layout_ad);
    }
}
