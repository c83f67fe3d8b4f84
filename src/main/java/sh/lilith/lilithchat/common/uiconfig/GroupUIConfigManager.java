package sh.lilith.lilithchat.common.uiconfig;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.facebook.react.bridge.WritableMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import sh.lilith.lilithchat.lib.log.LogUtil;
import sh.lilith.lilithchat.react.utils.RNBridgeMapFactory;
import sh.lilith.lilithchat.sdk.SdkConfig;

/**
 * The UI configs of group chats: where each group's chat view sits on the screen, loaded from the
 * chat's server by group id and kept once loaded.
 */
public class GroupUIConfigManager {

    public interface GroupUIConfigListener {
        void onLoaded(UIConfigItem item);
    }

    /** A chat view's place on the screen in pixels (x, y, width, height); id is the group's, 0 for the chat's. */
    public static class UIConfigItem {
        private final JSONObject json;

        UIConfigItem(JSONObject json) {
            this.json = json;
        }

        public WritableMap toMap() {
            WritableMap map = RNBridgeMapFactory.createMap();
            if (map != null) {
                for (String key : new String[]{"id", "x", "y", "width", "height"}) {
                    map.putDouble(key, json.optLong(key));
                }
            }
            return map;
        }
    }

    private static final GroupUIConfigManager INSTANCE = new GroupUIConfigManager();

    private final Map<Long, UIConfigItem> configs = new ConcurrentSkipListMap<>();

    public static GroupUIConfigManager getInstance() {
        return INSTANCE;
    }

    public void loadConfig(final long groupId, final GroupUIConfigListener listener) {
        new Thread(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("group_id", String.valueOf(groupId));
            UIConfigItem item = load("/chat/ui_config/group", params);
            if (item != null) {
                configs.put(groupId, item);
            }
            listener.onLoaded(item);
        }).start();
    }

    public UIConfigItem getConfig(long groupId) {
        return configs.get(groupId);
    }

    public List<UIConfigItem> getAllConfigs() {
        return new ArrayList<>(configs.values());
    }

    /** Asks the server for the config of a view on this screen; null when it has none or can't be reached. */
    static UIConfigItem load(String path, Map<String, String> params) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        params.put("width", String.valueOf(metrics.widthPixels));
        params.put("height", String.valueOf(metrics.heightPixels));
        try {
            JSONObject json = SdkConfig.getInstance().post(path, params);
            if (json.optInt("code", -1) == 0) {
                return new UIConfigItem(json.getJSONObject("data"));
            }
            LogUtil.info("no UI config at %s: %s", path, json.optString("msg"));
        } catch (IOException | JSONException e) {
            LogUtil.info("UI config at %s failed: %s", path, e);
        }
        return null;
    }
}
