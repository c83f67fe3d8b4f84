package sh.lilith.lilithchat.pojo;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import sh.lilith.lilithchat.react.utils.RNBridgeMapFactory;

/**
 * One blocked user: the user's id and name, as JS sends and reads them.
 */
public class BlacklistEntry {
    public long uid;
    public String name;

    public WritableMap toMap() {
        WritableMap map = RNBridgeMapFactory.createMap();
        if (map != null) {
            // JS numbers are doubles.
            map.putDouble("uid", uid);
            map.putString("name", name);
        }
        return map;
    }

    public void fromMap(ReadableMap map) {
        uid = (long) map.getDouble("uid");
        name = map.hasKey("name") ? map.getString("name") : null;
    }
}
