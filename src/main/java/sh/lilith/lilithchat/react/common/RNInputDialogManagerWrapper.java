package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Registered for JS as LLCInputDialogManager.
 */
public class RNInputDialogManagerWrapper extends ReactContextBaseJavaModule {

    public RNInputDialogManagerWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCInputDialogManager";
    }
}
