/*
 * Exposes LLCUnreadCountDAO to JS as a module name; the class keeps its React context and defines
 * no bridge methods.
 */
package sh.lilith.lilithchat.react.db;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNUnreadCountDAOWrapper extends ReactContextBaseJavaModule {
    public RNUnreadCountDAOWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCUnreadCountDAO";
    }
}
