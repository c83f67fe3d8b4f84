/*
 * View manager under the name FastImageView, which FastImageViewModule also uses.
 */
package sh.lilith.lilithchat.react.views.fastimage;

import com.facebook.react.uimanager.ViewManager;

public class FastImageViewManager extends ViewManager {
    @Override
    public String getName() {
        return "FastImageView";
    }
}
