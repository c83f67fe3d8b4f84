package com.galnotra.sdk;

import android.content.Context;

/**
 * The broadcast actions of the SDK, one per app: SDK_CALLBACK carries SDK events to SdkEventReceiver, VERIFY
 * the verify service events to VerifyReceiver.
 */
public enum ActionRegistry {
    SDK_CALLBACK(".lilith.sdk.CALLBACK"),
    VERIFY(".lilith.sdk.VERIFY");

    private final String suffix;

    ActionRegistry(String suffix) {
        this.suffix = suffix;
    }

    public String getAction(Context context) {
        return context == null ? null : context.getPackageName() + suffix;
    }

    public static final class Actions {
        private Actions() {
        }

        public static String sdkEventAction(Context context) {
            return SDK_CALLBACK.getAction(context);
        }

        public static String verifyAction(Context context) {
            return VERIFY.getAction(context);
        }
    }

    public static final class ActionKey {
        private ActionKey() {
        }

        public static String getAction(Context context) {
            return SDK_CALLBACK.getAction(context);
        }
    }

    public static final class Config {
        private Config() {
        }

        /** Whether the init config's values override the manifest's (see AppUtils.getConfigValue). */
        public static volatile boolean useOverridedConfig = false;
    }
}
