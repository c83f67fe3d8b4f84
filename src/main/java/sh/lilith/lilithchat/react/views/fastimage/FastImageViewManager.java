package sh.lilith.lilithchat.react.views.fastimage;

import com.facebook.react.uimanager.ViewManager;

/**
 * The native view type JS refers to as FastImageView.
 */
public class FastImageViewManager extends ViewManager {

    @Override
    public String getName() {
        return "FastImageView";
    }
}
