/*
 * Registers LLCChatMessageStorageManager for JS; this module keeps its React context and declares
 * no methods JS could call on it.
 */
package sh.lilith.lilithchat.react.db;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNChatMessageStorageManagerWrapper extends ReactContextBaseJavaModule {
    public RNChatMessageStorageManagerWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCChatMessageStorageManager";
    }
}
