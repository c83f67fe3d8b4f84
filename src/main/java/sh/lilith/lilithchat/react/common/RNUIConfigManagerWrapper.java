/*
 * Lets JavaScript read chat-wide and per-group UI configuration from the UIConfigManager and
 * GroupUIConfigManager singletons, which both return GroupUIConfigManager.UIConfigItem objects
 * that are sent as maps. The load methods ask a manager to load and then resolve from its
 * listener, while the get methods read the manager's current item synchronously. Single-item paths
 * resolve null when there is no item.
 */
package sh.lilith.lilithchat.react.common;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;

import java.util.List;

import sh.lilith.lilithchat.common.uiconfig.GroupUIConfigManager;
import sh.lilith.lilithchat.common.uiconfig.UIConfigManager;
import sh.lilith.lilithchat.react.utils.RNBridgeMapFactory;

/**
 * 对于整个SDK，都支持不同的ui配置
 *
 * 该类主要是为了js提供对UIConfigManager和GroupUIConfigManager的访问的
 */
public class RNUIConfigManagerWrapper extends ReactContextBaseJavaModule {

    public RNUIConfigManagerWrapper(ReactApplicationContext reactContext) {

        super(reactContext);
    }

    @ReactMethod
    public void loadChatUIConfig(final Promise promise) {

        // The promise is resolved from the listener, so it stays pending until the manager calls
        // onLoaded.
        UIConfigManager.getInstance().loadConfig(new UIConfigManager.UIConfigListener() {
            @Override
            public void onLoaded(GroupUIConfigManager.UIConfigItem item) {
                if (item != null) {
                    promise.resolve(item.toMap());
                } else {
                    promise.resolve(null);
                }
            }
        });
    }

    @ReactMethod
    public void loadGroupViewConfig(double groupId, final Promise promise) {

        // JavaScript numbers arrive as double and are cast to long, which drops any fraction: 42.9
        // becomes 42. Whole ids up to 2^53 convert exactly.
        GroupUIConfigManager.getInstance().loadConfig((long) groupId, new GroupUIConfigManager.GroupUIConfigListener() {
            @Override
            public void onLoaded(GroupUIConfigManager.UIConfigItem item) {
                if (item != null) {
                    promise.resolve(item.toMap());
                } else {
                    promise.resolve(null);
                }
            }
        });
    }

    @ReactMethod
    public void getUIConfigPosition(Promise promise) {

        // Unlike loadChatUIConfig, this requests no load and resolves right away with whatever
        // getConfig returns now.
        GroupUIConfigManager.UIConfigItem item = UIConfigManager.getInstance().getConfig();
        if (item != null) {
            promise.resolve(item.toMap());
        } else {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void getGroupPosition(double groupId, Promise promise) {

        GroupUIConfigManager.UIConfigItem item = GroupUIConfigManager.getInstance().getConfig((long) groupId);
        if (item != null) {
            promise.resolve(item.toMap());
        } else {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void getAllGroupPosition(Promise promise) {

        // getAllConfigs must not return null, because size is called on the list. An empty list
        // yields an empty array.
        List<GroupUIConfigManager.UIConfigItem> itemList = GroupUIConfigManager.getInstance().getAllConfigs();
        WritableArray itemArray = RNBridgeMapFactory.createArray();
        if (itemArray != null) {
            if (itemList.size() > 0) {
                for (GroupUIConfigManager.UIConfigItem item : itemList) {
                    itemArray.pushMap(item.toMap());
                }
            }
        }
        promise.resolve(itemArray);
    }

    @Override
    public String getName() {
        return "LLCUIConfigManager";
    }
}
