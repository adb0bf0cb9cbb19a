/*
 * Robolectric tests of the BatterySaver screen. open() sends a battery broadcast at the given
 * level and 30.0°C before building the screen, so the figures the screen shows come from that
 * level. One test walks through the optimize buttons, the Wi-Fi switch and the seek bar, then
 * reopens the screen to show the choices persist. The other checks the remaining-time text at
 * three battery levels.
 */
package com.android.toolbox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.data.prefs.PreferenceHelper;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverTest {

    private BatterySaver open(int level) {
        Phone.battery(level, 300);
        return Robolectric.buildActivity(BatterySaver.class).setup().get();
    }

    private static String text(BatterySaver screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void choicesAreStoredAndKept() {
        BatterySaver screen = open(72);
        assertEquals("20%", text(screen, R.id.tvBateryActive));
        assertEquals("30%", text(screen, R.id.tvSoundBrightness));
        assertEquals("15s", text(screen, R.id.tvLockScreen));
        assertEquals(screen.getString(R.string.str_soundOn), text(screen, R.id.tvSoundType));

        screen.findViewById(R.id.btnOptimizebrightness).performClick();
        assertEquals("40%", text(screen, R.id.tvSoundBrightness));
        int[] sounds = {R.string.str_soundRing, R.string.str_soundMute, R.string.str_soundOn};
        // Each tap is expected to advance the sound mode one step, from on through ring and mute
        // back to on, so three taps return to the starting text.
        for (int sound : sounds) {
            screen.findViewById(R.id.btnOptimizeSound).performClick();
            assertEquals(screen.getString(sound), text(screen, R.id.tvSoundType));
        }

        Switch wifi = screen.findViewById(R.id.swWifi);
        screen.findViewById(R.id.btnOptimizeWifi).performClick();
        assertTrue(wifi.isChecked());
        wifi.performClick();
        assertFalse(wifi.isChecked());
        // Reading with a default of true shows that a false value was actually stored under that
        // key.
        assertFalse(PreferenceHelper.with(Phone.app()).readBoolean("is_OptimizeWifi", true));

        ((SeekBar) screen.findViewById(R.id.sbBateryAvalible)).setProgress(3);
        assertEquals("80%", text(screen, R.id.tvBateryActive));

        // A second screen reads the stored choices back, so its values show they were kept in
        // preferences rather than only in the first screen's fields.
        BatterySaver reopened = open(72);
        assertEquals("40%", text(reopened, R.id.tvSoundBrightness));
        assertEquals("80%", text(reopened, R.id.tvBateryActive));
        reopened.findViewById(R.id.btnBack).performClick();
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void remainingTimeFollowsTheBatteryLevel() {
        BatterySaver screen = open(72);
        assertEquals("03", text(screen, R.id.tvSaveUpHours));
        assertEquals("14", text(screen, R.id.tvSaveUpMin));
        screen = open(4);
        assertEquals("00", text(screen, R.id.tvSaveUpHours));
        assertEquals("14", text(screen, R.id.tvSaveUpMin));
        screen = open(100);
        assertEquals("04", text(screen, R.id.tvSaveUpHours));
        assertTrue(Integer.parseInt(text(screen, R.id.tvSaveUpMin)) < 12);
    }
}
