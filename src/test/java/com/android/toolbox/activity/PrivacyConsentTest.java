/*
 * Robolectric tests for the privacy consent gate. The setup launches the main screen and reads
 * every activity it started until it finds the consent screen, then builds that screen. The tests
 * check the policy dialog, that back and an unticked continue both leave the screen open, and that
 * a ticked continue stores the "agreePrivacy" flag so that a later main-screen launch no longer
 * opens the consent screen.
 */
package com.android.toolbox.activity;

import static com.android.toolbox.Phone.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import app.data.prefs.PreferenceHelper;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    private PrivacePolicyActivity consent;

    @Before
    public void firstLaunch() {
        Phone.battery(50, 300);
        Phone.memory(4000, 2000);
        Robolectric.buildActivity(MainActivity.class).setup();
        String started;
        // The loop stops at the consent screen or when nothing else was started; in the second
        // case, started is null and the assertion below fails.
        do {
            started = nextStarted();
        } while (started != null && !started.equals(PrivacePolicyActivity.class.getName()));
        assertEquals(PrivacePolicyActivity.class.getName(), started);
        consent = Robolectric.buildActivity(PrivacePolicyActivity.class).setup().get();
    }

    private boolean agreed() {
        // The flag reads false until it has been stored, so agreed() is false on a first launch.
        return PreferenceHelper.with(Phone.app()).readBoolean("agreePrivacy", false);
    }

    @Test
    public void tickedContinueStoresConsentAndLaterLaunchesSkipIt() {
        consent.findViewById(R.id.btnShowPrivacy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.text_dialog)).getText().toString();
        assertTrue(text.contains("sends none of them anywhere"));
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());

        // Back is ignored here, so the user cannot leave without deciding.
        consent.onBackPressed();
        assertFalse(consent.isFinishing());
        ((CheckBox) consent.findViewById(R.id.cbAgree)).setChecked(true);
        consent.findViewById(R.id.btnContinue).performClick();
        assertTrue(agreed());
        assertTrue(consent.isFinishing());

        Robolectric.buildActivity(MainActivity.class).setup();
        String started;
        // Every activity the second launch starts is checked, so the consent screen must not
        // appear anywhere in that sequence.
        while ((started = nextStarted()) != null) {
            assertNotEquals(PrivacePolicyActivity.class.getName(), started);
        }
    }

    @Test
    public void untickedContinueOnlyWarns() {
        // The box was never ticked, so continue shows a toast and stores nothing.
        consent.findViewById(R.id.btnContinue).performClick();
        assertEquals(consent.getString(R.string.agreefail), ShadowToast.getTextOfLatestToast());
        assertFalse(agreed());
        assertFalse(consent.isFinishing());
    }
}
