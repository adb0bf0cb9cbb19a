package com.android.toolbox.view;

import android.content.Context;
import android.content.Intent;

import app.data.prefs.PreferenceHelper;

import com.android.toolbox.activity.PrivacePolicyActivity;

/**
 * Sends the user to the consent screen until the privacy policy has been agreed to.
 */
public class PrivacePolicyView {
    private final Context context;

    public PrivacePolicyView(Context context) {
        this.context = context;
    }

    public void Build() {
        if (!PreferenceHelper.with(context).readBoolean("agreePrivacy", false)) {
            context.startActivity(new Intent(context, PrivacePolicyActivity.class));
        }
    }
}
