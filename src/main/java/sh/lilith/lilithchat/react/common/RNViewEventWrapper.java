/*
 * Native module exposed to JS as LLCViewEvent; it carries its context and name and nothing more.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNViewEventWrapper extends ReactContextBaseJavaModule {
    public RNViewEventWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCViewEvent";
    }
}
