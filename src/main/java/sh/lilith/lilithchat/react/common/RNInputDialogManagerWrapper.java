/*
 * Gives JS a module called LLCInputDialogManager, bound to the React context it is built with,
 * with no callable methods declared.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNInputDialogManagerWrapper extends ReactContextBaseJavaModule {
    public RNInputDialogManagerWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCInputDialogManager";
    }
}
