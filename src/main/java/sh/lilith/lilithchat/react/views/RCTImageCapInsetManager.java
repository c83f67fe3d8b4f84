/*
 * View manager that registers the native view name RCTImageCapInset for JS.
 */
package sh.lilith.lilithchat.react.views;

import com.facebook.react.uimanager.ViewManager;

public class RCTImageCapInsetManager extends ViewManager {
    @Override
    public String getName() {
        return "RCTImageCapInset";
    }
}
