/*
 * Registers LLCUtils as a native module name for JS; the class itself defines no callable methods.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNUtils extends ReactContextBaseJavaModule {
    public RNUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCUtils";
    }
}
