/*
 * Builds the app-manager screen. It applies the theme before inflating the layout, fills a
 * vertical RecyclerView from getUserApps(), and wires the back button to close the screen.
 * getUserApps() walks the installed applications and keeps those without the system flag. It turns
 * each into an AppInfo with its label, package name, icon and package-file size, which
 * AppListAdapter then shows.
 */
package com.android.toolbox.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.adapter.AppListAdapter;
import com.android.toolbox.model.AppInfo;
import com.android.toolbox.util.ThemeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps that are not system apps, each with its size and an uninstall button.
 */
public class AppManagerACtivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.onSet(this);
        setContentView(R.layout.activity_app_manager);
        RecyclerView appList = (RecyclerView) findViewById(R.id.rvApps);
        appList.setLayoutManager(new LinearLayoutManager(this));
        // The list is read once, here, so apps installed or removed while the screen is open do
        // not show until it is created again.
        appList.setAdapter(new AppListAdapter(getUserApps(), this));
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The size of each app is the length of its installed package file.
     */
    private List<AppInfo> getUserApps() {
        PackageManager packageManager = getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(new AppInfo(info.loadLabel(packageManager).toString(), info.packageName,
                        info.loadIcon(packageManager), new File(info.sourceDir).length()));
            }
        }
        return apps;
    }
}
