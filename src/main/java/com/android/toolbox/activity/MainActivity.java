/*
 * Home screen: a navigation drawer and six buttons each open another screen, while three circular
 * gauges show RAM use percent, battery level and battery temperature. onCreate calls initViews,
 * which wires the buttons and then calls controlView. controlView reads the stats once, fills the
 * texts and starts a Handler loop that raises each gauge counter by one per tick. When a gauge
 * reports a progress change, its listener sets it back: battery and temperature to the loop's
 * counters, RAM to the final percent. initViews also starts MyService, and on API 23+ controlView
 * asks for storage permission through Dexter.
 */
package com.android.toolbox.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.model.RamInfo;
import com.android.toolbox.service.MyService;
import com.android.toolbox.util.SystemStats;
import com.android.toolbox.util.ThemeHelper;
import com.android.toolbox.view.CircularSeekBar;
import com.android.toolbox.view.CircularSeekBar1;
import com.android.toolbox.view.PrivacePolicyView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

public class MainActivity extends BaseAppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private CircularSeekBar1 batteryProgress;
    private CircularSeekBar ramProgress;
    private TextView ramUsageText;
    private CircularSeekBar1 temperatureProgress;
    private WaveLoadingView waveLoadingView;
    private TextView batteryText;
    private TextView temperatureText;
    private LinearLayout cleanButton;
    private LinearLayout boostButton;
    private TextView labelText;
    private LinearLayout batteryButton;
    private LinearLayout coolerButton;
    private LinearLayout settingsButton;
    private LinearLayout appManagerButton;
    private TextView ramInfoText;

    /**
     * Gauge counters start at 0 and are raised only by the loop in controlView; the battery and
     * temperature listeners read them to restore the shown progress.
     */
    int ramProgressValue = 0;
    int batteryProgressValue = 0;
    int temperatureProgressValue = 0;
    /**
     * Set once in controlView and used both as the shown text and as the rounded target of the
     * temperature gauge.
     */
    float batteryTemp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.onSet(this);
        setContentView(R.layout.activity_main);
        // Must run before setFont, which styles text views bound here.
        initViews();
        setFont();

        // Same toolbar view that initViews stored in the field.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An empty title keeps any title text off the toolbar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();

        PrivacePolicyView policyView = new PrivacePolicyView(this);
        policyView.Build();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Every item is left to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ids not listed open nothing, but the drawer still closes, and returning true reports the
     * item as handled. The cooler entry opens ScanActivity, which itself leads on to
     * CoolerActivity.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_app) {
            startActivity(new Intent(getApplicationContext(), AppManagerACtivity.class));
        } else if (id == R.id.nav_battery) {
            startActivity(new Intent(getApplicationContext(), BatterySaver.class));
        } else if (id == R.id.nav_cleaner) {
            startActivity(new Intent(getApplicationContext(), CleanJunkActivity.class));
        } else if (id == R.id.nav_booster) {
            startActivity(new Intent(getApplicationContext(), BoostActivity.class));
        } else if (id == R.id.nav_cooler) {
            startActivity(new Intent(getApplicationContext(), ScanActivity.class));
        } else if (id == R.id.nav_setting) {
            startActivity(new Intent(getApplicationContext(), SettingActivity.class));
        } else if (id == R.id.nav_noti) {
            startActivity(new Intent(getApplicationContext(), NotificationBoxActivity.class));
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Besides binding views, it ends by reading stats and starting MyService, so both happen on
     * every onCreate. The cooler button opens ScanActivity, the same as the drawer's cooler entry.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        batteryProgress = (CircularSeekBar1) findViewById(R.id.prRom);
        ramProgress = (CircularSeekBar) findViewById(R.id.prRam);
        ramUsageText = (TextView) findViewById(R.id.tvRamuse);
        temperatureProgress = (CircularSeekBar1) findViewById(R.id.prCpu);
        waveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        batteryText = (TextView) findViewById(R.id.tvRom);
        temperatureText = (TextView) findViewById(R.id.tvCPU);
        cleanButton = (LinearLayout) findViewById(R.id.btnCLean);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), CleanJunkActivity.class));
            }
        });

        boostButton = (LinearLayout) findViewById(R.id.btnBoost);
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), BoostActivity.class));
            }
        });

        labelText = (TextView) findViewById(R.id.textView11);
        batteryButton = (LinearLayout) findViewById(R.id.btnBattery);
        batteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), BatterySaver.class));
            }
        });
        coolerButton = (LinearLayout) findViewById(R.id.btnCooler);
        coolerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ScanActivity.class));
            }
        });

        settingsButton = (LinearLayout) findViewById(R.id.btnSettings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
            }
        });
        appManagerButton = (LinearLayout) findViewById(R.id.btnAppmanager);
        appManagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AppManagerACtivity.class));
            }
        });
        ramInfoText = (TextView) findViewById(R.id.tvInfoRamuse);

        controlView();
        // Each call on a running service delivers a new start to it instead of creating a second
        // instance.
        startService(new Intent(this.getApplicationContext(), MyService.class));
    }

    /**
     * Reads RAM, battery level and battery temperature once. The gauges then count up from 0 to
     * these values.
     */
    public void controlView() {
        SystemStats systemStats = new SystemStats();
        final RamInfo ramInfo = systemStats.getRam(getApplicationContext());

        // The RAM and battery gauges use a 0 to 100 scale, matching a percent and a battery level.
        ramProgress.setMax(100);
        batteryProgress.setMax(100);

        // The RAM percent is shown as a bare number, and the line below shows used and total in
        // MB, e.g. "1800MB / 3000MB".
        ramUsageText.setText(String.valueOf(ramInfo.getPercent()));
        ramInfoText.setText(String.valueOf(ramInfo.getUsedMb()) + "MB / " + String.valueOf(ramInfo.getTotalMb()) + "MB");
        final int batteryLevel = SystemStats.batteryLevel(getApplicationContext());
        batteryText.setText(String.valueOf(batteryLevel));
        // Kept in the field so the loop's temperature target can be derived from it.
        batteryTemp = systemStats.batteryTemperature(this.getApplicationContext());
        temperatureText.setText(String.valueOf(batteryTemp));

        final Handler handler = new Handler();
        // The first tick comes after 100 ms, then one every 10 ms. Each gauge rises by 1 per tick
        // until it reaches its own target, and the ticks stop once all three have. For example,
        // 65% RAM is reached after 65 ticks, about 750 ms from the start.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (batteryProgressValue < batteryLevel) {
                    batteryProgressValue++;
                    batteryProgress.setProgress(batteryProgressValue);
                }
                if (ramProgressValue < ramInfo.getPercent()) {
                    ramProgressValue++;
                    ramProgress.setProgress(ramProgressValue);
                }
                // The target is the rounded temperature, e.g. 31.6 gives 32, so the gauge rises to
                // 32 while the text shows 31.6.
                if (temperatureProgressValue < Math.round(batteryTemp)) {
                    temperatureProgressValue++;
                    temperatureProgress.setProgress(temperatureProgressValue);
                }

                // Reposts only while some gauge is below its target. If all three targets are 0 or
                // less, the first tick changes nothing and no further tick is posted.
                if(batteryProgressValue < batteryLevel || ramProgressValue < ramInfo.getPercent() || temperatureProgressValue < Math.round(batteryTemp)){
                    handler.postDelayed(this, 10);
                }
            }
        }, 100);
        // Runtime permissions apply from API 23; Dexter must be initialized before
        // requestStoragePermission calls checkPermissions.
        if (Build.VERSION.SDK_INT >= 23) {
            Dexter.initialize(this);
            requestStoragePermission();
        }
        temperatureProgress.setOnSeekBarChangeListener(new CircularSeekBar1.SeekBarListener1() {
            @Override
            public void onProgressChanged(CircularSeekBar1 seekBar, int progress, boolean fromUser) {
                temperatureProgress.setProgress(temperatureProgressValue);
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar1 seekBar) {

            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar1 seekBar) {

            }
        });
        batteryProgress.setOnSeekBarChangeListener(new CircularSeekBar1.SeekBarListener1() {
            @Override
            public void onProgressChanged(CircularSeekBar1 seekBar, int progress, boolean fromUser) {
                batteryProgress.setProgress(batteryProgressValue);
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar1 seekBar) {

            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar1 seekBar) {

            }
        });
        ramProgress.setOnSeekBarChangeListener(new CircularSeekBar.SeekBarListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {

                // Unlike the other two listeners, this one restores the final RAM percent rather
                // than the loop counter.
                ramProgress.setProgress(ramInfo.getPercent());

            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {

            }
        });
    }

    public void setFont() {
        // Loads the typeface from assets on each call and applies it to the five text views bound
        // in initViews.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/utm.TTF");
        labelText.setTypeface(typeface);
        ramUsageText.setTypeface(typeface);
        ramInfoText.setTypeface(typeface);
        batteryText.setTypeface(typeface);
        temperatureText.setTypeface(typeface);
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE through Dexter with a listener that takes no action on the
     * result.
     */
    private void requestStoragePermission() {
        try {
            Dexter.checkPermissions(new MultiplePermissionsListener() {

                @Override
                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (Exception e) {
        }
    }

}
