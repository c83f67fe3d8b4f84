/*
 * Gives JS a module called LLCIMBroker, tied to its React context, with no methods of its own.
 */
package sh.lilith.lilithchat.react.network;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNIMBrokerWrapper extends ReactContextBaseJavaModule {
    public RNIMBrokerWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCIMBroker";
    }
}
