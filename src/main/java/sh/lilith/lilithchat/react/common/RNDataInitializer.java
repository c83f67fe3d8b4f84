package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;

import sh.lilith.lilithchat.sdk.SdkConfig;

/**
 * Fills SdkConfig from the context: locale and the game's version.
 */
public class RNDataInitializer {
    private static final RNDataInitializer INSTANCE = new RNDataInitializer();

    public static RNDataInitializer getInstance() {
        return INSTANCE;
    }

    public void init(ReactApplicationContext context) {
        SdkConfig.getInstance().init(context);
    }
}
