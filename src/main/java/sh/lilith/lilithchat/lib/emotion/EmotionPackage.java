package sh.lilith.lilithchat.lib.emotion;

import com.facebook.react.bridge.WritableMap;

import org.json.JSONObject;

import sh.lilith.lilithchat.react.utils.RNBridgeMapFactory;

/**
 * An emotion package the server offers: its name (what a download asks for), title and emotion count.
 */
public class EmotionPackage {
    public final String name;
    public final String title;
    public final int count;

    EmotionPackage(JSONObject json) {
        name = json.optString("name");
        title = json.optString("title");
        count = json.optInt("count");
    }

    public WritableMap toMap() {
        WritableMap map = RNBridgeMapFactory.createMap();
        if (map != null) {
            map.putString("name", name);
            map.putString("title", title);
            map.putInt("count", count);
        }
        return map;
    }
}
