/*
 * Consent screen: the user must tick the checkbox and press continue. That stores agreePrivacy as
 * true through PreferenceHelper and closes the screen; without the tick, a toast is shown instead.
 * Back does nothing, so the screen only closes itself after agreement. The policy text is read
 * from a raw resource each time the link is tapped and shown in a PrivacyDialog.
 */
package com.android.toolbox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.data.prefs.PreferenceHelper;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.util.ThemeHelper;
import com.android.toolbox.view.PrivacyDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrivacePolicyActivity extends Activity {
    private LinearLayout rootLayout;
    private CheckBox agreeCheckBox;
    private TextView showPrivacyButton;
    private Button continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.onTranlucent(this);
        ThemeHelper.onSet(this);
        setContentView(R.layout.activity_privace_policy);
        initView();
    }

    /**
     * Leaving this empty, without calling super, keeps Back from closing the screen.
     */
    @Override
    public void onBackPressed() {
        // disable back
    }

    /**
     * Copies the raw resource byte by byte into a buffer. toString decodes it with the platform
     * default charset. If reading fails, whatever was read so far is returned, possibly an empty
     * string.
     */
    private String readPrivacyText() {
        InputStream is = getResources().openRawResource(R.raw.privacy);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int i = is.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);

                i = is.read();
            }

            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteArrayOutputStream.toString();
    }

    public void initView() {
        agreeCheckBox = (CheckBox) findViewById(R.id.cbAgree);
        showPrivacyButton = (TextView) findViewById(R.id.btnShowPrivacy);
        showPrivacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyDialog dialog = new PrivacyDialog();
                // The text is read again on every tap; nothing is cached between taps.
                dialog.showDialog(PrivacePolicyActivity.this, readPrivacyText());
            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.activity_privace_policy);
        continueButton = (Button) findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is checked at click time, so ticking and unticking before then has
                // no effect.
                if (agreeCheckBox.isChecked()) {
                    PreferenceHelper.with(getApplicationContext()).writeBoolean("agreePrivacy", true);
                    finish();
                } else {
                    Toast.makeText(PrivacePolicyActivity.this, getString(R.string.agreefail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
