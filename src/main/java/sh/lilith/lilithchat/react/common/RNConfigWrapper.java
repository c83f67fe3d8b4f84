/*
 * Exposes SDK configuration to JavaScript in two forms. getConstants supplies fixed values that
 * React Native attaches to the module, while get and the static getConfig build a fresh map from
 * the SdkConfig singleton on each call. getConfig is public and static, so native code can build
 * the same map without a module instance.
 */
package sh.lilith.lilithchat.react.common;

import android.content.res.Resources;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

import sh.lilith.lilithchat.react.utils.RNBridgeMapFactory;
import sh.lilith.lilithchat.sdk.SdkConfig;

/**
 * Config在Android代码中以SdkConfig的形式存在
 * 存放一些网络服务的地址、多媒体资源的地址等
 */
public class RNConfigWrapper extends ReactContextBaseJavaModule {

    public RNConfigWrapper(ReactApplicationContext reactContext) {

        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {

        Map<String, Object> constants = new HashMap<>();

        // Both the host and the config URL take the first entry of SdkConfig.ServerHostList. That
        // list must be non-empty when constants are read, or get(0) throws.
        constants.put("ServerHostConfigHost", SdkConfig.ServerHostList.get(0));
        constants.put("ServerHostConfigPort", 80);
        constants.put("CdnHostPrimary", "imv2-gl.example");
        constants.put("CdnHostBackup", "imv2-gl2.example");
        constants.put("ServerConfigUrl", SdkConfig.ServerHostList.get(0));
        constants.put("ConfigIsShowSupport", false);
        constants.put("ConfigSupportPublicAccountId", 10000L);

        return constants;
    }

    /**
     * Resolves with whatever getConfig returns, including null when no map could be created.
     */
    @ReactMethod
    public void get(Promise promise) {

        promise.resolve(getConfig());
    }

    public static WritableMap getConfig() {

        SdkConfig config = SdkConfig.getInstance();
        WritableMap map = RNBridgeMapFactory.createMap();
        // Returns null rather than throwing when RNBridgeMapFactory cannot create a map, and get
        // passes that null straight to JavaScript.
        if (map == null) return null;

        map.putString("imHost", config.getImHost());
        map.putInt("imPort", config.getImPort());
        map.putString("bizHostWithSchemeAndPort", config.getBizHostWithSchemeAndPort());
        map.putString("locale", config.getLocale());
        map.putString("version", config.getVersion());
        map.putBoolean("isShowTranslation", config.showTranslation);
        // versionCode is a fixed literal, not read from SdkConfig, unlike versionName just below
        // it.
        map.putInt("versionCode", 5006015);
        map.putString("versionName", SdkConfig.getVersionName());
        map.putString("userAgent", config.getUserAgent());
        // sysLocale comes from the system Resources, so it reflects the device language even when
        // the SDK locale above differs. toLanguageTag gives a form such as en-US.
        map.putString("sysLocale", Resources.getSystem().getConfiguration().locale.toLanguageTag());
        map.putInt("viewVersion", SdkConfig.getViewVersion());

        // 协议版本
        map.putInt("protoVersion", SdkConfig.getInstance().getProtoVersion());

        map.putBoolean("isShowSendGiftEntrance", SdkConfig.getInstance().showSendGiftEntrance);
        map.putBoolean("isShowPrivateChatSendGiftEntrance", SdkConfig.getInstance().showPrivateChatSendGiftEntrance);
        map.putBoolean("isShowCustomChatSendGiftEntrance", SdkConfig.getInstance().showCustomChatSendGiftEntrance);
        map.putBoolean("isShowGiftCollect", SdkConfig.getInstance().showGiftCollect);
        map.putInt("giftShareType", SdkConfig.getInstance().giftShareType);
        map.putBoolean("isCollectSendMessage", SdkConfig.getInstance().collectSendMessage);
        map.putBoolean("isShowPrivateChatGiftCollect", SdkConfig.getInstance().showPrivateChatGiftCollect);
        map.putBoolean("isShowCustomChatGiftCollect", SdkConfig.getInstance().showCustomChatGiftCollect);
        // Each channel list is sent only when set, and as its toString text rather than a bridge
        // array, so JavaScript receives a single string.
        if (SdkConfig.getInstance().sendGiftEntranceChannelList != null) {
            map.putString("sendGiftEntranceChannelList", SdkConfig.getInstance().sendGiftEntranceChannelList.toString());
        }
        if (SdkConfig.getInstance().giftCollectChannelList != null) {
            // giftCollectChannelList is sent under the key isShowGiftCollectChannelList, which is
            // the key JavaScript has to read.
            map.putString("isShowGiftCollectChannelList", SdkConfig.getInstance().giftCollectChannelList.toString());
        }

        map.putString("serverName", SdkConfig.getInstance().getServerName());

        map.putString("md5", SdkConfig.getInstance().getMd5());
        map.putBoolean("isPrimaryCDNAvailable", SdkConfig.getInstance().primaryCdnAvailable);
        map.putString("serverVersion", SdkConfig.getInstance().getServerVersion());

        return map;
    }

    @Override
    public String getName() {
        return "LLCConfig";
    }
}
