/*
 * Static helpers that give an activity its window look. onSet and onTranlucent swap the theme
 * resource and must run before setContentView. onFullSceen sets the full-screen window flag.
 */
package com.android.toolbox.util;

import android.app.Activity;
import android.view.WindowManager;

import com.alltoolbox.cleaner.R;

/**
 * Window themes of the app's screens; each is applied before setContentView.
 */
public class ThemeHelper {

    public static void onSet(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }

    public static void onTranlucent(Activity activity) {
        activity.setTheme(R.style.AppTheme_Translucent);
    }

    public static void onFullSceen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
