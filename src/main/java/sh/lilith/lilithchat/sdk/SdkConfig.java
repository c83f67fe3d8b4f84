package sh.lilith.lilithchat.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.galnotra.sdk.common.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The chat's settings: servers, versions, locale, feature switches. The initializers fill it.
 */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    private static final String VERSION_NAME = "5.6.15";
    private static int viewVersion;

    /** The chat's servers, the first one in use; the network initializer fills it. */
    public static final List<String> ServerHostList = new ArrayList<>();

    public boolean showTranslation;
    public boolean showSendGiftEntrance;
    public boolean showPrivateChatSendGiftEntrance;
    public boolean showCustomChatSendGiftEntrance;
    public boolean showGiftCollect;
    public int giftShareType;
    public boolean collectSendMessage;
    public boolean showPrivateChatGiftCollect;
    public boolean showCustomChatGiftCollect;
    public List<String> sendGiftEntranceChannelList;
    public List<String> giftCollectChannelList;
    /** Whether the primary CDN host answers; LilithChat.checkNetwork finds out. */
    public volatile boolean primaryCdnAvailable = true;
    public String appId;
    public String appUid;

    private Context context;
    private String locale;
    private String version;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static int getViewVersion() {
        return viewVersion;
    }

    public static void setViewVersion(int version) {
        viewVersion = version;
    }

    /** Takes the locale and the game's version from the context that requests go through. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        locale = context.getResources().getConfiguration().locale.toLanguageTag();
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
    }

    /** Posts to the chat's server path; blocking. */
    public JSONObject post(String path, Map<String, String> params) throws IOException, JSONException {
        return HttpUtils.post(context, path, params);
    }

    public String getImHost() {
        return Uri.parse(ServerHostList.get(0)).getHost();
    }

    public int getImPort() {
        return Uri.parse(ServerHostList.get(0)).getPort();
    }

    public String getBizHostWithSchemeAndPort() {
        return ServerHostList.get(0);
    }

    public String getLocale() {
        return locale;
    }

    public String getVersion() {
        return version;
    }

    public String getUserAgent() {
        return "LilithChat/" + VERSION_NAME + " Android/" + Build.VERSION.RELEASE;
    }

    public int getProtoVersion() {
        return 1;
    }

    // What the chat's server reports of itself; this server tells none.
    public String getServerName() {
        return null;
    }

    public String getMd5() {
        return null;
    }

    public String getServerVersion() {
        return null;
    }
}
