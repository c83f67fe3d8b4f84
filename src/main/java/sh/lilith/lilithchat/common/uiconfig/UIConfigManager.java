/*
 * Loads the chat view's UI config on a new thread through GroupUIConfigManager.load, which adds
 * the screen size to the request, and keeps the last config that loaded.
 */
package sh.lilith.lilithchat.common.uiconfig;

import java.util.HashMap;

/**
 * The UI config of the chat's own view, loaded from the chat's server and kept once loaded.
 */
public class UIConfigManager {

    public interface UIConfigListener {
        void onLoaded(GroupUIConfigManager.UIConfigItem item);
    }

    private static final UIConfigManager INSTANCE = new UIConfigManager();

    /**
     * Volatile, so a config written by the loading thread is seen by callers of getConfig on other
     * threads; it is null until a load succeeds.
     */
    private volatile GroupUIConfigManager.UIConfigItem config;

    public static UIConfigManager getInstance() {
        return INSTANCE;
    }

    public void loadConfig(final UIConfigListener listener) {
        new Thread(() -> {
            GroupUIConfigManager.UIConfigItem item = GroupUIConfigManager.load("/chat/ui_config", new HashMap<>());
            // A failed load leaves any earlier config in place.
            if (item != null) {
                config = item;
            }
            // Runs on the loading thread and receives null when the load failed.
            listener.onLoaded(item);
        }).start();
    }

    public GroupUIConfigManager.UIConfigItem getConfig() {
        return config;
    }
}
