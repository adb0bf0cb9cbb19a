/*
 * Typed reads and writes over the app's default SharedPreferences. Callers get a fresh helper from
 * with(context) each time, and every helper works on the same underlying store, so a value written
 * through one is read by any other.
 */
package app.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences, the one store every screen shares.
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferenceHelper with(Context context) {
        return new PreferenceHelper(context);
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a
     * readBoolean right after this sees the new value.
     */
    public void writeBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int readInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void writeInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
