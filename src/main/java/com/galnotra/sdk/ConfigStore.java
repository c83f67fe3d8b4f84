/*
 * Keeps the current user in memory and mirrors it to the lilith_sdk_config preferences, along with
 * loose string settings such as activate_code. onCreate loads the user from storage, onDestroy
 * drops only the in-memory copy, and setCurrentUser writes both. As a StrategyLoginHandler it
 * forwards login to the AccountService held as handler 6.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;

import org.json.JSONObject;

import java.util.Map;

/**
 * The SDK's settings and current user, kept in shared preferences. It also logs in for the strategies, through
 * the AccountService.
 */
public class ConfigStore implements Lifecycle, StrategyLoginHandler {
    private final SharedPreferences prefs;
    /**
     * Read and written only in the synchronized methods; null means no one is logged in.
     */
    private User currentUser;

    public ConfigStore(Context context) {
        prefs = context.getSharedPreferences("lilith_sdk_config", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        refresh();
    }

    @Override
    public void onDestroy() {
        currentUser = null;
    }

    /**
     * Reloads the current user from storage.
     */
    public synchronized void refresh() {
        currentUser = null;
        // Missing or unknown type codes make type null, and then no user is loaded even if a uid
        // is stored.
        LoginType type = LoginType.parseValue(prefs.getInt("user_type", -1), prefs.getInt("user_auth_type", -1));
        // The presence of user_uid marks a saved user.
        if (prefs.contains("user_uid") && type != null) {
            currentUser = new User(prefs.getLong("user_uid", 0), prefs.getString("user_token", ""), type,
                    new UserInfo(prefs.getBoolean("user_new_reg", false), prefs.getString("user_ip", "")));
        }
    }

    public synchronized User getCurrentUser() {
        return currentUser;
    }

    /**
     * Saves the logged-in user, or forgets it with null.
     */
    public synchronized void setCurrentUser(User user) {
        currentUser = user;
        // user_uid is always removed first, so saving null leaves the other user keys behind, but
        // refresh then finds no user.
        SharedPreferences.Editor editor = prefs.edit().remove("user_uid");
        if (user != null) {
            // A missing UserInfo is saved as not newly registered, with an empty ip.
            editor.putLong("user_uid", user.getAppUid()).putString("user_token", user.getAppToken())
                    .putInt("user_type", user.getLoginType().getLoginType())
                    .putInt("user_auth_type", user.getLoginType().getAuthType())
                    .putBoolean("user_new_reg", user.userInfo != null && user.userInfo.isNewReg())
                    .putString("user_ip", user.userInfo == null ? "" : user.userInfo.getIp());
        }
        // apply writes in the background, but the in-memory user is already set, so getCurrentUser
        // sees the change at once.
        editor.apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * Handler 6 is taken to be the AccountService.
     */
    @Override
    public void login(Map<String, String> params, JSONObject savedProfile, BaseLoginStrategy strategy) {
        ((AccountService) ModuleManager.getInstance().getHandler(6)).login(params, savedProfile, strategy);
    }
}
