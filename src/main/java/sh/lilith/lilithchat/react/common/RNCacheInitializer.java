package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;

import sh.lilith.lilithchat.lib.emotion.EmotionManager;

/**
 * Gives emotion downloads their cache folder, where a package is written before it is put in place.
 */
public class RNCacheInitializer {
    private static final RNCacheInitializer INSTANCE = new RNCacheInitializer();

    public static RNCacheInitializer getInstance() {
        return INSTANCE;
    }

    public void init(ReactApplicationContext context) {
        EmotionManager.getInstance().cacheDir = new File(context.getCacheDir(), "llc_emotion");
    }
}
