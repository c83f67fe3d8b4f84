/*
 * Resets SdkConfig.ServerHostList to one entry, the server URL HttpUtils reads from the context.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;

import com.galnotra.sdk.common.util.HttpUtils;

import sh.lilith.lilithchat.sdk.SdkConfig;

/**
 * Points the chat at its server, the manifest's lilith_sdk_server.
 */
public class RNNetworkInitializer {
    private static final RNNetworkInitializer INSTANCE = new RNNetworkInitializer();

    public static RNNetworkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(ReactApplicationContext context) {
        // Clearing first means a repeated init replaces the URL at index 0, the one SdkConfig's
        // host getters use.
        SdkConfig.ServerHostList.clear();
        SdkConfig.ServerHostList.add(HttpUtils.serverUrl(context));
    }
}
