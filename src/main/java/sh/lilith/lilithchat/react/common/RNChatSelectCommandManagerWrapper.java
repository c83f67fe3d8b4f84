/*
 * Registers the name LLCChatSelectCommandManager for JS over the given React context; the class
 * adds no bridge methods, so the module carries only its name.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNChatSelectCommandManagerWrapper extends ReactContextBaseJavaModule {
    public RNChatSelectCommandManagerWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCChatSelectCommandManager";
    }
}
