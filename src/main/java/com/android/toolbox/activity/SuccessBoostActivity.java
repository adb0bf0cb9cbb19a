package com.android.toolbox.activity;

import com.android.toolbox.util.SystemStats;

/**
 * The screen after a boost: it reports the RAM in use now.
 */
public class SuccessBoostActivity extends SuccessCleanActivity {

    @Override
    protected String getResult() {
        return "RAM in use now: " + new SystemStats().getRam(this).getPercent() + "%";
    }
}
