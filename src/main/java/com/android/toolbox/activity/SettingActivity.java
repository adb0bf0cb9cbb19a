/*
 * Settings screen whose back button finishes it. On creation it binds its views and opens the
 * private VALUES shared preferences together with an editor.
 */
package com.android.toolbox.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.util.ThemeHelper;

public class SettingActivity extends BaseAppCompatActivity {
    private ImageView backButton;
    private LinearLayout controlLayout;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private TextView episodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.onSet(this);
        setContentView(R.layout.activity_setting);
        initViews();
        initPreferences();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run before anything uses these fields; onCreate calls it ahead of initPreferences.
        episodeText = (TextView) findViewById(R.id.tvEpisode);
        controlLayout = (LinearLayout) findViewById(R.id.layout_control);
    }

    private void initPreferences() {
        // VALUES names the preferences file, and MODE_PRIVATE keeps it readable by this app only.
        preferences = getSharedPreferences("VALUES", MODE_PRIVATE);
        // Edits made through this editor are saved only after apply or commit is called.
        preferencesEditor = preferences.edit();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
