package com.android.toolbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.util.SizeFormatter;
import com.android.toolbox.util.ThemeHelper;

/**
 * The screen after a clean: it reports the free space now. The boost and cooler success screens
 * share its layout and report their own figure.
 */
public class SuccessCleanActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.onSet(this);
        setContentView(R.layout.activity_success);
        ((TextView) findViewById(R.id.tvResult)).setText(getResult());
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The measured figure this screen reports.
     */
    protected String getResult() {
        return "Free space now: " + SizeFormatter.convertStorage(SizeFormatter.getSystemSpaceInfo(this).free);
    }
}
