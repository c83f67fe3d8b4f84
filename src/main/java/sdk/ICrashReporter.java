package sdk;

import android.util.Log;

import com.galnotra.sdk.LilithSDK;

/**
 * Reports a crash of the game to the SDK's error log, then lets the handler that was in place
 * before go on with it.
 */
public class ICrashReporter {
    private static boolean installed;

    /** Installs the reporter once: a second install would chain it behind the SDK's handler and loop. */
    public static synchronized void init() {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                LilithSDK.getInstance().reportErrorLog(Log.getStackTraceString(e));
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
