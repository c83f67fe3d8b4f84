/*
 * Shows the user-facing reaction to a Google login error code on the strategy's current activity.
 * Code 114 gets a formatted toast, -22 a fixed toast and -20 nothing, and every other code goes to
 * the shared error display. Nothing happens when the strategy has no activity.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.galnotra.sdk.base.strategy.login.google.GoogleLoginStrategy;

public class GoogleLoginErrorTask implements Runnable {
    final GoogleLoginStrategy strategy;
    final int errorCode;

    public GoogleLoginErrorTask(GoogleLoginStrategy googleLoginStrategy, int code) {
        strategy = googleLoginStrategy;
        errorCode = code;
    }

    @Override
    public void run() {
        Activity activity = strategy.getActivity();
        if (activity == null) return;

        switch (errorCode) {
            case 114: {
                String loginName = strategy.getLoginName();
                // The login name fills both format arguments of the message string.
                Toaster.makeText(
                        activity,
                        activity.getString(
                                R.string.lilith_sdk_abroad_err_login_bound,
                                loginName,
                                loginName
                        ),
                        Toast.LENGTH_SHORT
                ).show();
                break;
            }

            // Code -20 produces no message.
            case -20: {
                break;
            }

            case -22: {
                // Google 服务不可用
                Toaster.makeText(activity, R.string.lilith_sdk_login_google_not_valid, Toast.LENGTH_SHORT).show();
                break;
            }

            default: {
                GlobalErrorHandler.showError(activity, errorCode);
                break;
            }
        }
    }
}
