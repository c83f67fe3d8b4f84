/*
 * Registers a module under the name ReactNativeExceptionHandler, without the LLC prefix, bound to
 * its React context, and declares no methods for JS.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ReactNativeExceptionHandlerModule extends ReactContextBaseJavaModule {
    public ReactNativeExceptionHandlerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReactNativeExceptionHandler";
    }
}
