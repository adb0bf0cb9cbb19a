package com.android.toolbox.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the app manager lists it; pkgSize is the size of its package file in bytes.
 */
public class AppInfo {
    private final String appName;
    private final String packageName;
    private final Drawable appIcon;
    private final long pkgSize;

    public AppInfo(String appName, String packageName, Drawable appIcon, long pkgSize) {
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.pkgSize = pkgSize;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public long getPkgSize() {
        return pkgSize;
    }
}
