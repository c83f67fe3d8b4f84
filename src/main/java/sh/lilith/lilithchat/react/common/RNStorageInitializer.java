/*
 * Points EmotionManager.storageDir at llc_emotion in the app's files folder, where finished
 * packages sit per name and locale; it must run before any downloadPkg.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;

import sh.lilith.lilithchat.lib.emotion.EmotionManager;

/**
 * Gives downloaded emotion packages their folder.
 */
public class RNStorageInitializer {
    private static final RNStorageInitializer INSTANCE = new RNStorageInitializer();

    public static RNStorageInitializer getInstance() {
        return INSTANCE;
    }

    public void init(ReactApplicationContext context) {
        EmotionManager.getInstance().storageDir = new File(context.getFilesDir(), "llc_emotion");
    }
}
