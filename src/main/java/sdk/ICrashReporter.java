package sdk;

import android.util.Log;

import com.galnotra.sdk.LilithSDK;

/**
 * Reports a crash of the game to the SDK's error log, then lets the handler that was in place
 * before go on with it.
 */
public class ICrashReporter {
    private static final class Reporter implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        Reporter(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            LilithSDK.getInstance().reportErrorLog(Log.getStackTraceString(e));
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        }
    }

    /** Puts the reporter in front of the current handler, unless it is already there. */
    public static synchronized void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof Reporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new Reporter(current));
        }
    }
}
