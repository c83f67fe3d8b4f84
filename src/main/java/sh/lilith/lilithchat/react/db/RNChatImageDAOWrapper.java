/*
 * A module JS reaches as LLCChatImageDAO; apart from its name and React context it declares
 * nothing.
 */
package sh.lilith.lilithchat.react.db;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNChatImageDAOWrapper extends ReactContextBaseJavaModule {
    public RNChatImageDAOWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCChatImageDAO";
    }
}
