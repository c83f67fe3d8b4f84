/*
 * Base screen for the manual login activities: it holds the login strategies shown as buttons, a
 * shared connecting dialog and the handling of login results. addLoginButton registers a strategy
 * by type, attaches the shared LoginStrategyListener and adds its button view. onLoginStart shows
 * the dialog; onLoginSuccess and onLoginFailure dismiss it, then either broadcast the user as a
 * type-3 SDK callback or show the error. Every setContentView overload applies an optional
 * background from metadata and caches the layout's first child, which onResume and onPause show
 * and hide. The result callback is registered only between those two calls.
 */
package com.galnotra.sdk.abroad.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galnotra.sdk.R;
import com.galnotra.sdk.ActionRegistry;
import com.galnotra.sdk.ConfigStore;
import com.galnotra.sdk.DialogHelper;
import com.galnotra.sdk.GlobalErrorHandler;
import com.galnotra.sdk.LifeCycleCallback;
import com.galnotra.sdk.LoadingDialog;
import com.galnotra.sdk.LoginStrategyListener;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.LoginResultCallback;
import com.galnotra.sdk.ConfirmClickListener;
import com.galnotra.sdk.CancelClickListener;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.DeviceUtils;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseLoginActivity extends BaseActivity implements BaseLoginStrategy.PreLoginListener {
    private static final String TAG = "BaseLoginActivity";

    /**
     * Public, and shared by onLoginStart and every result callback; each one dismisses the current
     * dialog before replacing or dropping it.
     */
    public LoadingDialog progressDialog;
    /**
     * Keyed by strategy type, so adding a second strategy of the same type replaces the map entry,
     * while both buttons stay in the layout.
     */
    protected final Map<LoginType, BaseLoginStrategy> strategyMap = new HashMap<>();
    /**
     * One listener built with this activity, attached to every strategy added through
     * addLoginButton.
     */
    private final BaseLoginStrategy.ExternalClickListener loginListener = new LoginStrategyListener(
            this);
    protected final LoginResultCallback lifeCycleHelper = new LifeCycleCallback(this, this);

    /**
     * First child of android.R.id.content, captured in applyLoginBackground; null until a content
     * view has been set.
     */
    protected View contentView;

    /**
     * Replaces any showing dialog with a new connecting dialog and returns false; LoginActivity
     * overrides this and returns true instead when its protocol check fails.
     */
    public boolean onLoginStart(View button, BaseLoginStrategy strategy) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new LoadingDialog(this, false).withMessage(R.string.lilith_sdk_abroad_connecting);
        progressDialog.show();
        return false;
    }

    @Override
    public void onPreLoginSuccess(int err, Map<String, String> valueMap, BaseLoginStrategy strategy) {

    }

    @Override
    public void onPreLoginFailed(int errCode, Map<String, String> valueMap, BaseLoginStrategy strategy) {
        // Only the dialog is dismissed; no message is shown to the user for a pre-login failure.
        LogUtils.d(TAG, "Prelogin failed, errCode=" + errCode);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void onLoginSuccess(int errCode, Map<String, String> valueMap, JSONObject savedProfile) {
        LogUtils.d(TAG, "Login success...");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        User user = ((ConfigStore) ModuleManager.getInstance().getManager(0)).getCurrentUser();
        // With no current user, nothing is broadcast and the flow is not finished; only the dialog
        // has been dismissed.
        if (user != null) {
            Intent intent = new Intent(ActionRegistry.SDK_CALLBACK.getAction(this));
            // setPackage restricts the type-3 broadcast to receivers in this app.
            intent.setPackage(getPackageName());
            intent.putExtra("type", 3);
            intent.putExtra("uid", user.getAppUid());
            intent.putExtra("token", user.getAppToken());
            intent.putExtra("login_type", user.getLoginType());
            sendBroadcast(intent);
            finishLoginFlow();
        }
    }

    public void onLoginFailure(int errCode, Map<String, String> loginInfo, JSONObject savedProfile) {
        LogUtils.d(TAG, "Login failed, errCode = " + errCode);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        GlobalErrorHandler.showError(this, errCode);
        // Code 161 also marks the device through DeviceUtils, after the error has been shown.
        if (errCode == 161) {
            DeviceUtils.setStatusToOddDevice(this);
        }
    }

    public void addLoginButton(BaseLoginStrategy strategy, ViewGroup root, Map<String, String> loginInfo) {
        // A null strategy or root returns with no change, so a factory result that may be null can
        // be passed straight in.
        if (strategy == null || root == null) {
            return;
        }
        strategyMap.put(strategy.getType(), strategy);
        // The chained setters run before createLoginButton, so the button is built with this login
        // info and the shared listener; a null view is skipped but the strategy stays in the map.
        View view = strategy.setLoginInfo(loginInfo).setExternalClickListener(loginListener).createLoginButton();
        if (view != null) {
            root.addView(view);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each overload ends here, so the background and the cached child are set whichever form
        // of setContentView is used.
        applyLoginBackground();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyLoginBackground();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyLoginBackground();
    }

    protected void applyLoginBackground() {
        final ViewGroup contentView = findViewById(android.R.id.content);
        final Bundle metaData = ModuleManager.getInstance().getMetaData();
        // The background is applied only when the metadata key is present; a resource id that
        // cannot be found is logged and ignored.
        if (contentView != null && metaData.containsKey("lilith_sdk_login_bg_res_id")) {
            try {
                contentView.setBackgroundResource(
                        metaData.getInt("lilith_sdk_login_bg_res_id", 0));
            } catch (Resources.NotFoundException e) {
                LogUtils.w(TAG, "warning:", e);
            }
        }
        if (contentView != null) {
            // Runs even without the metadata key, so the child is cached whether or not a
            // background was set.
            this.contentView = contentView.getChildAt(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result callback is registered only while the activity is in the foreground, matched
        // by the unregister in onPause.
        registerCallback(lifeCycleHelper, 0);
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterCallback(lifeCycleHelper);
        if (contentView != null) {
            // INVISIBLE hides the layout while paused but keeps its space, and onResume shows it
            // again.
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back only opens this confirmation dialog; what confirm and
        // cancel then do is up to their listeners.
        AlertDialog alertDialog = DialogHelper.createBuilder(this)
                .setCancelable(true)
                .setTitle(R.string.lilith_sdk_abroad_quit_title)
                .setMessage(R.string.lilith_sdk_abroad_quit_message)
                .setPositiveButton(R.string.lilith_sdk_abroad_common_confirm,
                        new ConfirmClickListener(this))
                .setNegativeButton(R.string.lilith_sdk_abroad_common_cancel,
                        new CancelClickListener(this)).create();
        alertDialog.setCanceledOnTouchOutside(false);
        DialogHelper.styleDialog(alertDialog, null);
        // The dialog is not shown while the activity is finishing, and an exception from show is
        // logged rather than thrown.
        if (!isFinishing()) {
            try {
                alertDialog.show();
            } catch (Exception e) {
                LogUtils.w(TAG, "warning:", e);
            }
        }
    }
}
