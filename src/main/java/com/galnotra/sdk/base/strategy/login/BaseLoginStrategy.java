/*
 * Defines the shared flow of a login method. A caller picks a mode with startLogin, startBind or
 * startPreLogin, and each one runs the subclass's preLogin. A click on the button from
 * createLoginButton also runs startLogin, unless the external click listener takes the click.
 * notifyLoginResult receives preLogin's outcome and reports failure or success to the
 * PreLoginListener. On success it goes on by the stored mode: it logs in through the manager
 * ModuleManager returns for 0, or it binds through its handler 6. loginParams is the map that
 * subclasses fill, and getLoginParams hands it out as is.
 */
package com.galnotra.sdk.base.strategy.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.galnotra.sdk.AccountService;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.StrategyLoginHandler;
import com.galnotra.sdk.common.constant.LoginType;

import java.util.HashMap;
import java.util.Map;

/**
 * A way to log in: it gets the login's credentials (pre-login) into its login params, tells its
 * PreLoginListener, then logs in through module 0 or binds through the AccountService.
 */
public abstract class BaseLoginStrategy implements View.OnClickListener {

    public interface PreLoginListener {
        void onPreLoginSuccess(int errCode, Map<String, String> valueMap, BaseLoginStrategy strategy);

        void onPreLoginFailed(int errCode, Map<String, String> valueMap, BaseLoginStrategy strategy);
    }

    public interface ExternalClickListener {
        boolean onClick(View button, BaseLoginStrategy strategy);
    }

    /**
     * notifyLoginResult reads mode after preLogin has run, so a second start before the first
     * result arrives changes what that first result does.
     */
    private static final int MODE_LOGIN = 0;
    private static final int MODE_BIND = 1;
    private static final int MODE_PRE_LOGIN = 2;

    protected final Activity activity;
    private final LoginType type;
    private final PreLoginListener listener;
    protected final Map<String, String> loginParams = new HashMap<>();
    /**
     * It is passed unchanged to the login call in MODE_LOGIN, and it stays null unless
     * setLoginInfo was called.
     */
    private Map<String, String> loginInfo;
    private ExternalClickListener externalClickListener;
    private int mode;

    protected BaseLoginStrategy(Activity activity, LoginType type, PreLoginListener listener) {
        this.activity = activity;
        this.type = type;
        this.listener = listener;
    }

    public LoginType getType() {
        return type;
    }

    public Activity getActivity() {
        return activity;
    }

    public Map<String, String> getLoginParams() {
        return loginParams;
    }

    public abstract String getLoginName();

    protected abstract void preLogin();

    public BaseLoginStrategy setLoginInfo(Map<String, String> loginInfo) {
        this.loginInfo = loginInfo;
        return this;
    }

    public BaseLoginStrategy setExternalClickListener(ExternalClickListener listener) {
        externalClickListener = listener;
        return this;
    }

    public View createLoginButton() {
        Button button = new Button(activity);
        button.setText(getLoginName());
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // A listener that returns true takes over the click, and no login starts. A false return
        // or no listener falls through to startLogin.
        if (externalClickListener != null && externalClickListener.onClick(v, this)) {
            return;
        }
        startLogin();
    }

    public void startLogin() {
        mode = MODE_LOGIN;
        preLogin();
    }

    public void startBind() {
        mode = MODE_BIND;
        preLogin();
    }

    public void startPreLogin() {
        mode = MODE_PRE_LOGIN;
        preLogin();
    }

    /**
     * A failure stops at the listener, whatever the mode. On success the listener hears first,
     * then MODE_LOGIN and MODE_BIND go on. MODE_PRE_LOGIN ends after the listener.
     */
    public void notifyLoginResult(boolean success, int errCode, Map<String, String> params) {
        if (!success) {
            listener.onPreLoginFailed(errCode, params, this);
            return;
        }
        listener.onPreLoginSuccess(errCode, params, this);
        if (mode == MODE_LOGIN) {
            ((StrategyLoginHandler) ModuleManager.getInstance().getManager(0)).login(loginInfo, null, this);
        } else if (mode == MODE_BIND) {
            ((AccountService) ModuleManager.getInstance().getHandler(6)).bind(new HashMap<String, String>(), this);
        }
    }
}
