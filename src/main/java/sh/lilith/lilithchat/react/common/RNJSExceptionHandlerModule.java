/*
 * Native module that JS finds as RNJSExceptionHandler, a name without the LLC prefix; it holds its
 * context and declares no methods.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNJSExceptionHandlerModule extends ReactContextBaseJavaModule {
    public RNJSExceptionHandlerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNJSExceptionHandler";
    }
}
