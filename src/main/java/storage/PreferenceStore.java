/*
 * Wraps one SharedPreferences file. Reads return the stored value or a default. Every write opens
 * its own editor and applies it, so the value is visible to the next read in this process while
 * the disk write happens later.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and session, kept in the SharedPreferences file "sp_sekolah" (mode 0), which
 * ActivityMain and MenuAdapter also read directly.
 */
public class PreferenceStore {
    public SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. Any code opening the same name reaches the same file.
        preferences = context.getSharedPreferences("sp_sekolah", 0);
    }

    /** The stored text, or "" when the key is missing. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /** Stores the text; null removes the key (as Editor.putString does). */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
