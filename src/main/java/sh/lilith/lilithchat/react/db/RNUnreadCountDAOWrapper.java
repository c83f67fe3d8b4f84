package sh.lilith.lilithchat.react.db;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Registered for JS as LLCUnreadCountDAO.
 */
public class RNUnreadCountDAOWrapper extends ReactContextBaseJavaModule {

    public RNUnreadCountDAOWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LLCUnreadCountDAO";
    }
}
