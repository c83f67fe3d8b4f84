/*
 * Native module also named FastImageView, the name its view manager uses; it is bound to its React
 * context and declares no methods.
 */
package sh.lilith.lilithchat.react.views.fastimage;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class FastImageViewModule extends ReactContextBaseJavaModule {
    public FastImageViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "FastImageView";
    }
}
