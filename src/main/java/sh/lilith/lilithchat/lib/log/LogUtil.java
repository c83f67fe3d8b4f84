package sh.lilith.lilithchat.lib.log;

import android.util.Log;

/**
 * The chat's log, under the tag LilithChat.
 */
public final class LogUtil {
    private static final String TAG = "LilithChat";

    private LogUtil() {
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, args.length == 0 ? message : String.format(message, args));
    }
}
