/*
 * A React Native module with no bridged methods of its own, which JS reaches under the name
 * LLCReportManager.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNReportManagerWrapper extends ReactContextBaseJavaModule {
    public RNReportManagerWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS finds this module by this exact name.
        return "LLCReportManager";
    }
}
