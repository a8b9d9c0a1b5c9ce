package utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store kept in the app's SharedPreferences file "settings". It holds what must
 * survive a restart outside the database, such as the server address under "IP".
 */
public class Settings {

    private final SharedPreferences preferences;

    public Settings(Context ctx) {
        preferences = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Each call wraps the same preferences file, so a value saved through one instance is read
     * through any other.
     */
    public static Settings getInstance(Context ctx) {
        return new Settings(ctx);
    }

    public String getData(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void saveData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getDataInteger(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void saveData(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
