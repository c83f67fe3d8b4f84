/*
 * JS finds this module as LLCGroupMemberAndAvatarManager; the class holds its React context and
 * adds no methods to the bridge.
 */
package sh.lilith.lilithchat.react.db;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNGroupMemberAndAvatarManagerWrapper extends ReactContextBaseJavaModule {
    public RNGroupMemberAndAvatarManagerWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCGroupMemberAndAvatarManager";
    }
}
