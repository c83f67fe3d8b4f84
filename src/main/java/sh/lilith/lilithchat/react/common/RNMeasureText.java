/*
 * Exposes a module named RNMeasureText to JS; beyond that name and its React context the class
 * defines nothing.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNMeasureText extends ReactContextBaseJavaModule {
    public RNMeasureText(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNMeasureText";
    }
}
