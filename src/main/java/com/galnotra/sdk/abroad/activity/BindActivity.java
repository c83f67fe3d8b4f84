/*
 * Transparent activity that links a Facebook, Google or Google Plus/Games login to the current
 * user. onCreate reads the target LoginType from the bind_type extra and builds the matching
 * strategy. It then shows the connecting dialog, registers the bind callback and starts binding. A
 * missing user, a type equal to the user's current login type, an unsupported type or no strategy
 * ends the flow at once through finishBind(-1, true). finishWithSuccess and finishBind each
 * broadcast a type-4 SDK callback with a success flag and finish; onDestroy removes the callback.
 */
package com.galnotra.sdk.abroad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.galnotra.sdk.R;
import com.galnotra.sdk.ActionRegistry;
import com.galnotra.sdk.BindLoginCallback;
import com.galnotra.sdk.BindResultCallback;
import com.galnotra.sdk.ConfigStore;
import com.galnotra.sdk.GlobalErrorHandler;
import com.galnotra.sdk.LoadingDialog;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.StrategyFactory;
import com.galnotra.sdk.Toaster;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.Map;

@NotifyLifeCycle
public class BindActivity extends BaseActivity implements BaseLoginStrategy.PreLoginListener {

    /**
     * Intent extra key whose value is read back as a serializable LoginType.
     */
    public static final String EXTRA_BIND_TYPE = "bind_type";
    private static final String TAG = "BindActivity";

    private final BindResultCallback bindListener = new BindLoginCallback(this);
    public LoginType bindType;
    public BaseLoginStrategy bindStrategy;
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTransparentTheme(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            bindType = (LoginType) intent.getSerializableExtra(EXTRA_BIND_TYPE);
        }
        User user = ((ConfigStore) ModuleManager.getInstance().getManager(0)).getCurrentUser();
        // Binding goes ahead only with a current user and a bind type that differs from the user's
        // own login type; otherwise the else branch logs which check failed.
        if (user != null && bindType != null && user.getLoginType() != bindType) {
            // Other login types match no case and leave bindStrategy null, so they end in the null
            // check below.
            switch (bindType) {
                case TYPE_FACEBOOK_LOGIN:
                case TYPE_GOOGLE_LOGIN:
                case TYPE_GOOGLE_PLUS_OR_GAMES_LOGIN:
                    bindStrategy = StrategyFactory.createLoginStrategy(this, bindType, this);
                    break;
            }
            if (bindStrategy == null) {
                LogUtils.e(TAG, "strategy not found...");
                // With -1 and true, finishBind shows the general error through GlobalErrorHandler
                // and reports failure.
                finishBind(-1, true);
                return;
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new LoadingDialog(this, true).withMessage(R.string.lilith_sdk_abroad_connecting);
            progressDialog.show();

            // Registered before startBind, so the listener is in place when the bind begins;
            // onDestroy removes it.
            registerCallback(bindListener, 0);
            bindStrategy.startBind();
        } else {
            if (user == null) {
                LogUtils.e(TAG, "user is null...");
            } else {
                LogUtils.e(TAG, "bind type not valid...");
            }
            finishBind(-1, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCallback(bindListener);
    }

    public void finishWithSuccess() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Intent intent = new Intent(ActionRegistry.SDK_CALLBACK.getAction(this));
        intent.setPackage(getPackageName());
        // Type 4 with success true; uid, token and login type are added only when a current user
        // exists.
        intent.putExtra("type", 4);
        intent.putExtra("success", true);
        User user = ((ConfigStore) ModuleManager.getInstance().getManager(0)).getCurrentUser();
        if (user != null) {
            intent.putExtra("uid", user.getAppUid());
            intent.putExtra("token", user.getAppToken());
            intent.putExtra("login_type", user.getLoginType());
        }
        sendBroadcast(intent);
        finish();
    }

    public void finishBind(int errCode, boolean showErrorMsg) {
        if (showErrorMsg) {
            // Code 114 gets a toast that passes the strategy's login name twice to the format
            // string instead of the general error, and only when a strategy exists.
            if (errCode != 114) {
                GlobalErrorHandler.showError(this, errCode);
            } else {
                if (bindStrategy != null) {
                    String name = bindStrategy.getLoginName();
                    Toaster.makeText(this, getString(R.string.lilith_sdk_abroad_err_login_bound,
                            name, name), Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Intent intent = new Intent(ActionRegistry.SDK_CALLBACK.getAction(this));
        intent.setPackage(getPackageName());
        intent.putExtra("type", 4);
        // The failure broadcast carries no user fields, only type 4 and success false.
        intent.putExtra("success", false);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onPreLoginFailed(int errCode, Map<String, String> errMap, BaseLoginStrategy strategy) {
        // A pre-login failure ends the bind without any message, unlike the paths that pass true.
        finishBind(errCode, false);
    }

    @Override
    public void onPreLoginSuccess(int errCode, Map<String, String> errMap, BaseLoginStrategy strategy) {
    }
}
