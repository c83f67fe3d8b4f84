package com.galnotra.sdk.special.uiless;

import android.content.Intent;
import android.os.Bundle;

import com.galnotra.sdk.ActionRegistry;
import com.galnotra.sdk.ConfigStore;
import com.galnotra.sdk.LoginResultCallback;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.StrategyFactory;
import com.galnotra.sdk.SwitchLoginCallback;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;

import java.util.Map;

/**
 * Switches the account by logging in with another login ("login_type") without SDK screens;
 * reports type 6.
 */
@NotifyLifeCycle
public class UILessSwitchLoginActivity extends BaseActivity implements BaseLoginStrategy.PreLoginListener {

    private final LoginResultCallback callback = new SwitchLoginCallback(this);
    private LoginType loginType;
    private int errCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparentTheme(true);
        super.onCreate(savedInstanceState);
        loginType = (LoginType) getIntent().getSerializableExtra("login_type");
        BaseLoginStrategy strategy = StrategyFactory.createLoginStrategy(this, loginType, this);
        if (strategy == null) {
            notifySwitchFailed(this, loginType);
            return;
        }
        registerCallback(callback, 0);
        strategy.startLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCallback(callback);
    }

    public static LoginType getLoginType(UILessSwitchLoginActivity activity) {
        return activity.loginType;
    }

    public static void onLoginSuccess(UILessSwitchLoginActivity activity) {
        activity.unregisterCallback(activity.callback);
    }

    public static void onLoginFailed(UILessSwitchLoginActivity activity, int errCode) {
        activity.unregisterCallback(activity.callback);
        activity.errCode = errCode;
    }

    public static void notifySwitchSuccess(UILessSwitchLoginActivity activity, LoginType loginType) {
        User user = ((ConfigStore) ModuleManager.getInstance().getManager(0)).getCurrentUser();
        Intent intent = activity.result();
        intent.putExtra("uid", user.getAppUid());
        intent.putExtra("token", user.getAppToken());
        intent.putExtra("login_type", user.getLoginType());
        activity.sendBroadcast(intent);
        activity.finish();
    }

    public static void notifySwitchFailed(UILessSwitchLoginActivity activity, LoginType loginType) {
        Intent intent = activity.result();
        intent.putExtra("success", false);
        intent.putExtra("login_type", loginType);
        intent.putExtra("", activity.errCode);
        activity.sendBroadcast(intent);
        activity.finish();
    }

    private Intent result() {
        Intent intent = new Intent(ActionRegistry.SDK_CALLBACK.getAction(this));
        intent.setPackage(getPackageName());
        intent.putExtra("type", 6);
        return intent;
    }

    @Override
    public void onPreLoginSuccess(int errCode, Map<String, String> valueMap, BaseLoginStrategy strategy) {
    }

    @Override
    public void onPreLoginFailed(int errCode, Map<String, String> valueMap, BaseLoginStrategy strategy) {
        this.errCode = errCode;
        notifySwitchFailed(this, loginType);
    }
}
