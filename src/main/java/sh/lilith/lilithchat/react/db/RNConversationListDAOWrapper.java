/*
 * Native module named LLCConversationListDAO for JS; it is bound to its React context and exposes
 * no methods of its own.
 */
package sh.lilith.lilithchat.react.db;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNConversationListDAOWrapper extends ReactContextBaseJavaModule {
    public RNConversationListDAOWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCConversationListDAO";
    }
}
