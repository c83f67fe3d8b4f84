package sh.lilith.lilithchat.react.views;

import com.facebook.react.uimanager.ViewManager;

/**
 * The native view type JS refers to as RCTImageCapInset.
 */
public class RCTImageCapInsetManager extends ViewManager {

    @Override
    public String getName() {
        return "RCTImageCapInset";
    }
}
