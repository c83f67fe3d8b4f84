/*
 * Gives JS the module name LLCChatMessageExtDAO over the given React context; the class declares
 * no methods for the bridge.
 */
package sh.lilith.lilithchat.react.db;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNChatMessageExtDAOWrapper extends ReactContextBaseJavaModule {
    public RNChatMessageExtDAOWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCChatMessageExtDAO";
    }
}
