package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Registered for JS as LLCChatSelectCommandManager.
 */
public class RNChatSelectCommandManagerWrapper extends ReactContextBaseJavaModule {

    public RNChatSelectCommandManagerWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCChatSelectCommandManager";
    }
}
