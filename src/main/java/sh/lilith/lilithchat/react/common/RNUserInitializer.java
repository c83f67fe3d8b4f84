package sh.lilith.lilithchat.react.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;

import sh.lilith.lilithchat.sdk.SdkConfig;

/**
 * Reads the game's app id and the signed-in user's uid that the account SDK saves for the chat.
 */
public class RNUserInitializer {
    private static final RNUserInitializer INSTANCE = new RNUserInitializer();

    public static RNUserInitializer getInstance() {
        return INSTANCE;
    }

    public void init(ReactApplicationContext context) {
        SharedPreferences sp = context.getSharedPreferences("lilithchat_sdk.prefs", Context.MODE_PRIVATE);
        SdkConfig.getInstance().appId = sp.getString("llc_app_id", null);
        SdkConfig.getInstance().appUid = sp.getString("llc_app_uid", null);
    }
}
