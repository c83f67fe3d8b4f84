/*
 * Bridge module under the name LLCNewFriendReqDAO, built on a React context, with no callable
 * methods declared here.
 */
package sh.lilith.lilithchat.react.db;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNNewFriendReqDAOWrapper extends ReactContextBaseJavaModule {
    public RNNewFriendReqDAOWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCNewFriendReqDAO";
    }
}
