package com.galnotra.sdk;

import android.content.Context;

/**
 * The SDK's broadcast actions: SDK_CALLBACK for SdkEventReceiver, VERIFY for VerifyReceiver.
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

    public static final class Config {
        private Config() {
        }

        /** Whether the init config's values override the manifest's (see AppUtils.getConfigValue). */
        public static volatile boolean useOverridedConfig = false;
    }
}
