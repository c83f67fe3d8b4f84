package sh.lilith.lilithchat.lib.emotion;

import com.facebook.react.bridge.WritableMap;

import org.json.JSONObject;

import sh.lilith.lilithchat.react.utils.RNBridgeMapFactory;

/**
 * An emotion package the server offers: name (what a download asks for), title and emotion count.
 */
public class EmotionPackage {
    private final JSONObject json;

    EmotionPackage(JSONObject json) {
        this.json = json;
    }

    public WritableMap toMap() {
        WritableMap map = RNBridgeMapFactory.createMap();
        if (map != null) {
            map.putString("name", json.optString("name"));
            map.putString("title", json.optString("title"));
            map.putInt("count", json.optInt("count"));
        }
        return map;
    }
}
