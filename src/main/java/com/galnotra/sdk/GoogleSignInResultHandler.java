/*
 * Lifecycle observer that finishes a Google sign-in for its login strategy. For request code 20001
 * it reads the account from the result intent, stores its ID and ID token in the strategy's
 * parameters and extras, and reports success; any failure reports -1. On stop it signs the client
 * out, revokes access and unregisters the strategy's observer.
 */
package com.galnotra.sdk;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.galnotra.sdk.base.strategy.login.google.GoogleLoginStrategy;

/**
 * 处理Google登录结果
 */
public class GoogleSignInResultHandler extends LifeCycleObserver {
    final GoogleLoginStrategy strategy;

    public GoogleSignInResultHandler(GoogleLoginStrategy googleLoginStrategy, String callerClassName) {
        super(callerClassName);
        strategy = googleLoginStrategy;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // >>> 处理登录结果
        if (requestCode == 20001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // Results for other request codes are ignored. A failed task, a null account or an
            // ApiException each report -1 before any parameter is written.
            if (task.isSuccessful()) {
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    if (account == null) {
                        strategy.notifyLoginResult(false, -1, strategy.getLoginParams());
                        return;
                    }
                    String googleNo = account.getId();
                    String token = account.getIdToken();
                    // The account ID goes in as player_id and the ID token as pass; the same two
                    // values are copied into the open-ID and token extras under third-party keys.
                    strategy.getLoginParams().put("player_id", googleNo);
                    strategy.getLoginParams().put("pass", token);
                    strategy.getOpenIdExtras().putString("third_party_open_id", googleNo);
                    strategy.getTokenExtras().putString("third_party_access_token", token);
                    strategy.notifyLoginResult(true, 0, strategy.getLoginParams());
                } catch(ApiException e) {
                    strategy.notifyLoginResult(false, -1, strategy.getLoginParams());
                    e.printStackTrace();
                }
            } else {
                strategy.notifyLoginResult(false, -1, strategy.getLoginParams());
            }
        }
    }

    @Override
    protected void onStop() {
        if (strategy.getSignInClient() != null) {
            try {
                // Sign-out runs before access is revoked. An exception from either is printed and
                // does not stop the observer from being unregistered.
                strategy.getSignInClient().signOut();
                strategy.getSignInClient().revokeAccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (strategy.getObserver() != null) {
            ModuleManager.getInstance().unregisterObserver(strategy.getObserver());
        }
    }
}
