/*
 * Reads and writes boolean settings in the private preferences file named by NAME, which is opened
 * through the given context on each call.
 */
package sh.lilithgame.hgame.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's own settings, in one preferences file.
 */
public class SharePreferenceUtil {
    private static final String NAME = "hgame";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a getBoolean right after it already sees the
        // new value from memory.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
