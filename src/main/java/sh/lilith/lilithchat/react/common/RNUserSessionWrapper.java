/*
 * A module registered for JS as LLCUserSession, holding its React context; no methods are declared
 * for the bridge.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNUserSessionWrapper extends ReactContextBaseJavaModule {
    public RNUserSessionWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCUserSession";
    }
}
