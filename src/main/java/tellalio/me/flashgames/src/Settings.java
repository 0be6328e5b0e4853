/*
 * Wraps the private "settings" SharedPreferences file in typed getters and putters, and pairs
 * theme names with background drawables by index. Each put commits through apply, so later reads
 * see the new value at once while the disk write happens in the background.
 */
package tellalio.me.flashgames.src;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import tellalio.me.flashgames.R;

import java.util.Arrays;

// The app's settings, kept in SharedPreferences, and the themes the settings page offers.
public class Settings {

    /**
     * These two arrays are parallel: the name at index i uses the drawable at index i. Both must
     * keep the same length and order.
     */
    public final String[] themeNames = { Config.defaulTheme, "Metaverse", "Dark" };
    public final int[] themeImages = { R.drawable.main_background, R.drawable.metaverse, R.drawable.dark_theme };

    private final Context context;
    private final SharedPreferences preferences;

    public Settings(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    // The background of the named theme; an unknown name gets the default theme's.
    public Drawable getThemeImageByName(String name) {
        int index = Arrays.asList(themeNames).indexOf(name);
        // indexOf gives -1 for an unknown or null name, and max turns that into 0, the first
        // theme. For example, "Dark" gives 2 and dark_theme, while "Blue" gives -1, then 0.
        return ContextCompat.getDrawable(context, themeImages[Math.max(index, 0)]);
    }
}
