/*
 * Registers a React Native module under the name "LLCOfficialInformStorageManager", which
 * JavaScript uses to find it; the module declares no methods of its own.
 */
package sh.lilith.lilithchat.common.official_inform;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNOfficialInformStorageManagerWrapper extends ReactContextBaseJavaModule {
    public RNOfficialInformStorageManagerWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCOfficialInformStorageManager";
    }
}
