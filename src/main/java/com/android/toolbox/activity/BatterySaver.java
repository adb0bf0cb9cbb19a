/*
 * Shows a battery-saver settings screen whose controls read and write a shared preference store
 * through PreferenceHelper. onCreate inflates the layout and initViews binds the views and the
 * back button. initListeners then seeds defaults on first run, restores each control from the
 * stored values, and attaches click and seek handlers that cycle or toggle those values. Last, it
 * calls getTimeRemain to fill the remaining-time labels. The stored keys for smart save, wifi,
 * bluetooth, brightness, lock-screen time, sound mode and save level are the state all handlers
 * share, so the preferences, not the widgets, hold the current settings.
 */
package com.android.toolbox.activity;

import app.data.prefs.PreferenceHelper;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;

import java.util.Random;

public class BatterySaver extends AppCompatActivity {


    private Switch smartSaveSwitch;
    private Switch wifiSwitch;
    /**
     * Has five positions, 0 to 4, which stand for save levels 20, 40, 60, 80 and 100 percent;
     * initListeners keeps bar, label and stored level in step.
     */
    private SeekBar levelSeekBar;
    private TextView batteryActiveText;
    private LinearLayout smartSaveLayout;
    private LinearLayout brightnessLayout;
    private LinearLayout soundLayout;
    private LinearLayout lockScreenLayout;
    /**
     * Hour part of the estimate written by getTimeRemain; minutesText below holds the minute part,
     * and both are shown with at least two digits.
     */
    private TextView hoursText;
    private TextView minutesText;
    private Switch bluetoothSwitch;
    private LinearLayout bluetoothLayout;
    private LinearLayout wifiLayout;
    private TextView lockScreenText;
    private TextView soundText;
    private TextView brightnessText;

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver);
        // initViews must run first, because initListeners uses every view it looks up.
        initViews();
        initListeners();
    }


    private void initViews() {

        smartSaveSwitch = (Switch) findViewById(R.id.swTurnOnOptimize);
        bluetoothSwitch = (Switch) findViewById(R.id.swBluetooth);
        wifiSwitch = (Switch) findViewById(R.id.swWifi);
        bluetoothLayout = (LinearLayout) findViewById(R.id.btnOptimizeBluetooth);
        wifiLayout = (LinearLayout) findViewById(R.id.btnOptimizeWifi);
        brightnessLayout = (LinearLayout) findViewById(R.id.btnOptimizebrightness);
        lockScreenLayout = (LinearLayout) findViewById(R.id.btnOptimizeLockScreen);
        soundLayout = (LinearLayout) findViewById(R.id.btnOptimizeSound);
        smartSaveLayout = (LinearLayout) findViewById(R.id.activity_smart_save);
        lockScreenText = (TextView) findViewById(R.id.tvLockScreen);
        soundText = (TextView) findViewById(R.id.tvSoundType);
        brightnessText = (TextView) findViewById(R.id.tvSoundBrightness);
        levelSeekBar = (SeekBar) findViewById(R.id.sbBateryAvalible);
        batteryActiveText = (TextView) findViewById(R.id.tvBateryActive);
        hoursText = (TextView) findViewById(R.id.tvSaveUpHours);
        minutesText = (TextView) findViewById(R.id.tvSaveUpMin);
        backButton = (ImageView) findViewById(R.id.btnBack);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Estimates the remaining time by reading the current level from the sticky battery broadcast
     * and picking a fixed hours/minutes pair for the range that level falls in.
     */
    public void getTimeRemain() {
        // Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
        // without subscribing to later updates.
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // This is -1 when the extra is absent; -1 matches no range below, so the estimate stays at
        // 00:00.
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        int hoursUp = 0;
        int minutesUp = 0;

        // Fixed time estimate per battery level range
        Random rand = new Random();
        // Ranges run from low to high. Level 5 lands in the second branch (0h32m), level 30 in the
        // fourth (2h14m) and level 61 gives 3h14m.
        if (level < 5 && level >= 0) {
            hoursUp = 0;
            minutesUp = 14;
        } else if (level <= 10 && level >= 5) {
            hoursUp = 0;
            minutesUp = 32;
        } else if (level <= 20 && level > 10) {
            hoursUp = 1;
            minutesUp = 49;
        } else if (level <= 30 && level > 20) {
            hoursUp = 2;
            minutesUp = 14;
        } else if (level <= 60 && level > 30) {
            hoursUp = 2;
            minutesUp = 45;
        } else if (level <= 80 && level > 60) {
            hoursUp = 3;
            minutesUp = 14;
        } else if (level <= 90 && level > 80) {
            hoursUp = 3;
            minutesUp = 40;
        } else if (level <= 100 && level > 90) {
            hoursUp = 4;
            // Only the top range varies: nextInt(12) yields 0 to 11, so level 95 shows 04 hours
            // and between 00 and 11 minutes.
            minutesUp = rand.nextInt(12);
        }

        // Pads single-digit minutes with a leading zero, so 14 shows as 14 and 7 as 07.
        if (minutesUp >= 10) {
            minutesText.setText(String.valueOf(minutesUp));
        } else {
            minutesText.setText("0" + String.valueOf(minutesUp));
        }

        // Every hour value in the table is 4 or less, so this always takes the else branch; for
        // example, 2 shows as 02.
        if (hoursUp > 10) {
            hoursText.setText(String.valueOf(hoursUp));
        } else {
            hoursText.setText("0" + String.valueOf(hoursUp));
        }

    }

    private void initListeners() {

        // Gives the bar five steps, 0 to 4, matching the five cases of both switches below.
        levelSeekBar.setMax(4);


        smartSaveSwitch.setChecked(PreferenceHelper.with(getApplicationContext())
                .readBoolean("is_TurnOnSmartSave", false));

        // Runs on first run only: it writes defaults for every setting and sets isFirstSet, so
        // this block is skipped afterwards.
        if (!PreferenceHelper.with(getApplicationContext()).readBoolean("isFirstSet", false)) {
            PreferenceHelper.with(getApplicationContext()).writeBoolean("is_OptimizeBluetooth", false);
            PreferenceHelper.with(getApplicationContext()).writeBoolean("is_OptimizeWifi", false);
            PreferenceHelper.with(getApplicationContext()).writeInt("is_OptimizeBrightness", 30);
            PreferenceHelper.with(getApplicationContext()).writeInt("is_OptimizeLockScreen", 15);
            PreferenceHelper.with(getApplicationContext()).writeInt("is_OptimizeSound", 0);
            PreferenceHelper.with(getApplicationContext()).writeInt("is_BaterySaveLevel", 20);
            PreferenceHelper.with(getApplicationContext()).writeBoolean("isFirstSet", true);
            // The seek listener isn't attached yet, so this writes nothing. The switch just below
            // then moves the bar to 0, because the default level written above is 20.
            levelSeekBar.setProgress(1);
        }


        // Restores bar and label from the stored level. Any value other than the five multiples of
        // 20 matches no case and leaves both unchanged. This runs before the seek listener is set,
        // so restoring does not write the value back.
        switch (PreferenceHelper.with(getApplicationContext()).readInt("is_BaterySaveLevel", 20)) {
            case 20:
                levelSeekBar.setProgress(0);
                batteryActiveText.setText("20%");
                break;
            case 40:
                levelSeekBar.setProgress(1);
                batteryActiveText.setText("40%");
                break;
            case 60:
                levelSeekBar.setProgress(2);
                batteryActiveText.setText("60%");
                break;
            case 80:
                levelSeekBar.setProgress(3);
                batteryActiveText.setText("80%");
                break;
            case 100:
                levelSeekBar.setProgress(4);
                batteryActiveText.setText("100%");
                break;
        }

        // Stores the switch state after the click has already toggled it.
        smartSaveSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smartSaveSwitch.isChecked()) {
                    PreferenceHelper.with(getApplicationContext())
                            .writeBoolean("is_TurnOnSmartSave", true);
                } else {
                    PreferenceHelper.with(getApplicationContext())
                            .writeBoolean("is_TurnOnSmartSave", false);
                }
            }
        });

        wifiSwitch.setChecked(PreferenceHelper.with(getApplicationContext())
                .readBoolean("is_OptimizeWifi", false));

        bluetoothSwitch.setChecked(PreferenceHelper.with(getApplicationContext())
                .readBoolean("is_OptimizeBluetooth", false));

        lockScreenText.setText(String.valueOf(PreferenceHelper
                .with(getApplicationContext())
                .readInt("is_OptimizeLockScreen", 15)) + "s");

        brightnessText.setText(String.valueOf(PreferenceHelper
                .with(getApplicationContext())
                .readInt("is_OptimizeBrightness", 30)) + "%");

        int soundType = PreferenceHelper.with(getApplicationContext())
                .readInt("is_OptimizeSound", 0);

        // Sound modes are 0 for on, 1 for ring and any other value for mute; the sound row's click
        // handler cycles through them.
        if (soundType == 0) {
            soundText.setText(getString(R.string.str_soundOn));
        } else if (soundType == 1) {
            soundText.setText(getString(R.string.str_soundRing));
        } else {
            soundText.setText(getString(R.string.str_soundMute));
        }

        levelSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Maps bar position to level as 20 * (progress + 1); for example, position
                        // 2 stores 60 and shows 60%.
                        switch (progress) {
                            case 0:
                                batteryActiveText.setText("20%");
                                PreferenceHelper.with(getApplicationContext())
                                        .writeInt("is_BaterySaveLevel", 20);
                                break;
                            case 1:
                                batteryActiveText.setText("40%");
                                PreferenceHelper.with(getApplicationContext())
                                        .writeInt("is_BaterySaveLevel", 40);
                                break;
                            case 2:
                                batteryActiveText.setText("60%");
                                PreferenceHelper.with(getApplicationContext())
                                        .writeInt("is_BaterySaveLevel", 60);
                                break;
                            case 3:
                                batteryActiveText.setText("80%");
                                PreferenceHelper.with(getApplicationContext())
                                        .writeInt("is_BaterySaveLevel", 80);
                                break;
                            case 4:
                                batteryActiveText.setText("100%");
                                PreferenceHelper.with(getApplicationContext())
                                        .writeInt("is_BaterySaveLevel", 100);
                                break;
                        }
                    }

                });


        brightnessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps brightness up by 10 from the stored value, which reads as 30 when unset.
                int brightnessValue = PreferenceHelper
                        .with(getApplicationContext())
                        .readInt("is_OptimizeBrightness", 30) + 10;


                // Wraps past 100 back to 20: 90 becomes 100, then 100 + 10 = 110 resets to 20.
                if (brightnessValue > 100) {
                    brightnessValue = 20;
                }

                PreferenceHelper.with(getApplicationContext())
                        .writeInt("is_OptimizeBrightness", brightnessValue);

                brightnessText.setText(String.valueOf(brightnessValue) + "%");

            }
        });


        lockScreenLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cycles through 15, 30, 45 and 60 seconds; at 60, 60 + 15 = 75 exceeds 60 and
                // resets to 15.
                int timeLockScreen = PreferenceHelper
                        .with(getApplicationContext())
                        .readInt("is_OptimizeLockScreen", 15) + 15;

                if (timeLockScreen > 60) {
                    timeLockScreen = 15;
                }

                PreferenceHelper
                        .with(getApplicationContext())
                        .writeInt("is_OptimizeLockScreen", timeLockScreen);

                lockScreenText.setText(String.valueOf(timeLockScreen) + "s");
            }
        });

        soundLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int soundType;


                soundType = PreferenceHelper.with(getApplicationContext())
                        .readInt("is_OptimizeSound", 0);

                // Mapping 2 to -1 makes the increment below wrap the cycle 0, 1, 2 back to 0.
                if (soundType == 2) {
                    soundType = -1;
                }

                soundType = soundType + 1;

                if (soundType == 0) {
                    soundText.setText(getString(R.string.str_soundOn));
                } else if (soundType == 1) {
                    soundText.setText(getString(R.string.str_soundRing));
                } else {
                    soundText.setText(getString(R.string.str_soundMute));
                }
                PreferenceHelper.with(getApplicationContext())
                        .writeInt("is_OptimizeSound", soundType);
            }
        });

        // The row and the switch both call checkBluetooth, so a tap on either flips the same
        // stored flag; wifi below works the same way.
        bluetoothLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkBluetooth();
            }


        });

        bluetoothSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkBluetooth();
            }
        });

        wifiSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkWifi();
            }
        });

        wifiLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkWifi();
            }
        });

        // Called last, once every view it writes to has been bound.
        getTimeRemain();

    }



    /**
     * Toggles the stored wifi flag and sets the switch from the new value. A click on the switch
     * itself toggles it first, and the switch is then overwritten from the preference, so the two
     * end up matching.
     */
    public void checkWifi() {
        if (!PreferenceHelper.with(getApplicationContext())
                .readBoolean("is_OptimizeWifi", false)) {
            PreferenceHelper.with(getApplicationContext()).writeBoolean(
                    "is_OptimizeWifi", true);
            wifiSwitch.setChecked(true);


        } else {
            PreferenceHelper.with(getApplicationContext()).writeBoolean(
                    "is_OptimizeWifi", false);
            wifiSwitch.setChecked(false);


        }
    }


    /**
     * Does the same toggle as checkWifi, for the bluetooth flag and switch.
     */
    public void checkBluetooth() {
        if (!PreferenceHelper.with(getApplicationContext())
                .readBoolean("is_OptimizeBluetooth", false)) {
            PreferenceHelper.with(getApplicationContext()).writeBoolean(
                    "is_OptimizeBluetooth", true);
            bluetoothSwitch.setChecked(true);


        } else {
            PreferenceHelper.with(getApplicationContext()).writeBoolean(
                    "is_OptimizeBluetooth", false);
            bluetoothSwitch.setChecked(false);


        }
    }

}
