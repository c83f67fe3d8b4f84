/*
 * On create, this screen takes the stored user from ConfigStore and asks AccountService to log it
 * in again. It listens for the answer through an AutoLoginCallback registered only for that
 * attempt. Subclasses can switch the attempt off with canAutoLogin and react through the start,
 * success and failure hooks. markSuccess and markFailure both drop the callback and hide the given
 * login view.
 */
package com.galnotra.sdk.base.activity;

import android.os.Bundle;
import android.view.View;

import com.galnotra.sdk.AccountService;
import com.galnotra.sdk.AutoLoginCallback;
import com.galnotra.sdk.ConfigStore;
import com.galnotra.sdk.JsonCallback;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.model.User;

import java.util.Map;

/**
 * Logs the stored user in again by its token when created; without a stored user it fails at once.
 */
public abstract class CommonAutoLoginActivity extends BaseActivity {

    public View loginView;
    private final JsonCallback autoLoginCallback = new AutoLoginCallback(this, this);

    /**
     * Unregistering here stops listening as soon as a result is known; a null view only skips the
     * hiding.
     */
    public void markSuccess(View loginView) {
        unregisterCallback(autoLoginCallback);
        if (loginView != null) {
            loginView.setVisibility(View.GONE);
        }
    }

    public void markFailure(View loginView) {
        markSuccess(loginView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!canAutoLogin()) {
            return;
        }
        User user = ((ConfigStore) ModuleManager.getInstance().getManager(0)).getCurrentUser();
        if (user == null) {
            // Error code -1 with no response map marks a missing stored user; no request is made
            // and the callback is never registered.
            onAutoLoginFailed(-1, null);
            return;
        }
        onAutoLoginStart(user);
        // The callback is registered before the request is sent, so the answer cannot arrive
        // before anyone listens.
        registerCallback(autoLoginCallback, 0);
        ((AccountService) ModuleManager.getInstance().getHandler(6)).autoLogin(user);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCallback(autoLoginCallback);
    }

    protected boolean canAutoLogin() {
        return true;
    }

    protected void onAutoLoginStart(User user) {
    }

    public void onAutoLoginSuccess(Map<String, String> responseMap) {
    }

    public void onAutoLoginFailed(int errCode, Map<String, String> responseMap) {
    }
}
