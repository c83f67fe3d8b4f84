/*
 * A native module JS sees as LLCAudioRecordManager; it only supplies that name and holds its React
 * context, exposing no methods.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNAudioRecordManagerWrapper extends ReactContextBaseJavaModule {
    public RNAudioRecordManagerWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCAudioRecordManager";
    }
}
