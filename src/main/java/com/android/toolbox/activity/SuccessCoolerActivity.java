package com.android.toolbox.activity;

import com.android.toolbox.util.SystemStats;

/**
 * The screen after cooling: it reports the battery temperature now.
 */
public class SuccessCoolerActivity extends SuccessCleanActivity {

    @Override
    protected String getResult() {
        return "Battery temperature now: " + new SystemStats().batteryTemperature(this) + "°C";
    }
}
