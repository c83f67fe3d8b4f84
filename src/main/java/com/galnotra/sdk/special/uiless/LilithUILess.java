package com.galnotra.sdk.special.uiless;

import android.app.Activity;
import android.content.Intent;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.abroad.activity.PayActivity;
import com.galnotra.sdk.common.constant.LoginType;

/**
 * The SDK for games without SDK screens of their own; results go to the game's UILessSDKObserver.
 */
public class LilithUILess extends LilithSDK {
    protected LilithUILess() {
    }

    private static void start(Activity activity, Class<? extends Activity> screen, LoginType loginType,
                              boolean bindMode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, screen);
        if (bindMode) {
            intent.putExtra("bind_mode", true);
        }
        if (loginType != null) {
            intent.putExtra("login_type", loginType);
        }
        activity.startActivity(intent);
    }

    /**
     * Logs in with the saved account, or as a guest when there is none.
     */
    @Override
    public void startLogin(Activity activity) {
        start(activity, UILessAutoLoginActivity.class, null, false);
    }

    /**
     * Logs in with the saved account, then binds the login of the type to it.
     */
    public void startLoginAndBind(Activity activity, LoginType loginType) {
        start(activity, UILessAutoLoginActivity.class, loginType, true);
    }

    public void startBind(Activity activity, LoginType loginType) {
        start(activity, UILessBindActivity.class, loginType, false);
    }

    public void startSwitchLogin(Activity activity, LoginType loginType) {
        start(activity, UILessSwitchLoginActivity.class, loginType, false);
    }

    public void startSwitchOrLink(Activity activity, LoginType loginType) {
        start(activity, UILessSwitchOrLinkActivity.class, loginType, false);
    }

    /**
     * Buys an item: its id, price, name, description and the game's context for the server.
     */
    public void startPay(Activity activity, String itemId, int value, String name, String desc, String context) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("pay_item_id", itemId);
        intent.putExtra("pay_value", value);
        intent.putExtra("pay_name", name);
        intent.putExtra("pay_desc", desc);
        intent.putExtra("context", context);
        activity.startActivity(intent);
    }
}
