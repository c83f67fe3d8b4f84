/*
 * Links the intent's "login_type" to the signed-in user, or logs in with it when nobody is signed
 * in, showing only a progress dialog and a confirm dialog. onCreate fixes actionType (1 with a
 * current user, 2 without) and starts a pre-login. On success, the pre-login's listener hands the
 * strategy to onPreLogin. That method records the strategy and sends either a bind through handler
 * 6 or a no-register login through manager 0, registering bindCallback or loginCallback first.
 * Outcomes go out through AccountService.sendResult as type 3, 4 or 6, with the session's login
 * type.
 */
package com.galnotra.sdk.special.uiless;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Pair;

import com.galnotra.sdk.AccountService;
import com.galnotra.sdk.ConfigStore;
import com.galnotra.sdk.DialogHelper;
import com.galnotra.sdk.GlobalErrorHandler;
import com.galnotra.sdk.LoadingDialog;
import com.galnotra.sdk.LoginFlowManager;
import com.galnotra.sdk.LoginResultCallback;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.R;
import com.galnotra.sdk.StrategyFactory;
import com.galnotra.sdk.StrategyLoginHandler;
import com.galnotra.sdk.SwitchOrLinkCaptchaListener;
import com.galnotra.sdk.SwitchOrLinkConfirmClickListener;
import com.galnotra.sdk.SwitchOrLinkLoginCallback;
import com.galnotra.sdk.SwitchOrLinkResultCallback;
import com.galnotra.sdk.ThirdPartyErrorContext;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;

import java.util.HashMap;
import java.util.Map;

/**
 * UI-less switch or link of "login_type". With a user (action type 1) the login is bound, or on 114
 * switched to its account once confirmed; without (type 2) its account logs in, 137: it has none.
 */
@NotifyLifeCycle
public class UILessSwitchOrLinkActivity extends BaseActivity {

    /**
     * Ties the activity to the requested login type and owns one Listener. That listener is given
     * to the factory and to ThirdPartyErrorContext as the pre-login listener.
     */
    public static final class Session {
        public final UILessSwitchOrLinkActivity activity;
        public final LoginType loginType;
        final Listener listener = new Listener();

        Session(UILessSwitchOrLinkActivity activity, LoginType loginType) {
            this.activity = activity;
            this.loginType = loginType;
        }

        /**
         * A success forwards the ready strategy to onPreLogin, and a failure ends the flow as a
         * type 6 failure with the pre-login's code.
         */
        public final class Listener implements BaseLoginStrategy.PreLoginListener {
            /**
             * Lets holders of the listener reach the Session it belongs to.
             */
            public final Session owner = Session.this;

            @Override
            public void onPreLoginSuccess(int errCode, Map<String, String> valueMap, BaseLoginStrategy strategy) {
                activity.onPreLogin(strategy);
            }

            @Override
            public void onPreLoginFailed(int errCode, Map<String, String> valueMap, BaseLoginStrategy strategy) {
                activity.notifySwitchResult(false, errCode);
            }
        }
    }

    /**
     * Cleared at each onPreLogin so that values from an earlier attempt are not sent again; in the
     * type 2 path it carries "no_register" = "1".
     */
    private final Map<String, String> requestParams = new HashMap<>();
    /**
     * Keyed by strategy type. Each pre-login stores its strategy with a copy of the login params
     * taken at that moment, and a second pre-login of the same type replaces the entry.
     */
    private final Map<LoginType, Pair<BaseLoginStrategy, Map<String, String>>> loginInfoMap = new HashMap<>();
    private final LoginFlowManager.CaptchaCallback captchaCallback = new SwitchOrLinkCaptchaListener(this);
    private final LoginResultCallback loginCallback = new SwitchOrLinkLoginCallback(this);
    private final LoginResultCallback bindCallback = new SwitchOrLinkResultCallback(this);
    private Session session;
    private BaseLoginStrategy currentStrategy;
    private LoadingDialog progressDialog;
    private int actionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparentTheme(true);
        super.onCreate(savedInstanceState);
        session = new Session(this, (LoginType) getIntent().getSerializableExtra("login_type"));
        // Decided once at creation, so a user who signs in later doesn't change the path taken.
        actionType = ((ConfigStore) ModuleManager.getInstance().getManager(0)).getCurrentUser() != null ? 1 : 2;
        BaseLoginStrategy strategy = StrategyFactory.createLoginStrategy(this, session.loginType, session.listener);
        // Without a strategy the flow ends as a type 6 failure with -1, before any dialog is
        // shown.
        if (strategy == null) {
            notifySwitchResult(false, -1);
            return;
        }
        // The dialog stays open until a login or bind result, or onDestroy, dismisses it.
        showProgress(getString(R.string.lilith_sdk_abroad_connecting));
        strategy.startPreLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
        unregisterCallback(loginCallback);
        unregisterCallback(bindCallback);
    }

    void onPreLogin(BaseLoginStrategy strategy) {
        // The params are copied so that later changes to the strategy's own map leave the recorded
        // entry as it was.
        loginInfoMap.put(strategy.getType(), new Pair<>(strategy, new HashMap<>(
                strategy.getLoginParams())));
        currentStrategy = strategy;
        requestParams.clear();
        if (actionType == 1) {
            registerCallback(bindCallback, 0);
            ((AccountService) ModuleManager.getInstance().getHandler(6)).bind(requestParams, strategy);
        } else {
            // Type 2 only: the login asks the server not to register a new account, and the
            // resulting code 137 means the login has no account.
            requestParams.put("no_register", "1");
            registerCallback(loginCallback, 0);
            ((StrategyLoginHandler) ModuleManager.getInstance().getManager(0)).login(requestParams, null, strategy);
        }
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public LoginFlowManager.CaptchaCallback getCaptchaCallback() {
        return captchaCallback;
    }

    public BaseLoginStrategy getCurrentStrategy() {
        return currentStrategy;
    }

    /**
     * Lets collaborators replace the strategy that onPreLogin set, for example during a later step
     * of the flow.
     */
    public void setCurrentStrategy(BaseLoginStrategy strategy) {
        currentStrategy = strategy;
    }

    public Map<LoginType, Pair<BaseLoginStrategy, Map<String, String>>> getLoginInfoMap() {
        return loginInfoMap;
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * Any earlier dialog is dismissed first, so at most one progress dialog is open at a time.
     */
    public void showProgress(String message) {
        dismissProgress();
        progressDialog = new LoadingDialog(this, false);
        progressDialog.setTitle(message);
        progressDialog.show();
    }

    public void dismissProgress() {
        // Does nothing when no dialog was made or it is already hidden; the reference is kept
        // either way.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void onLoginSuccess() {
        dismissProgress();
    }

    public void onLoginFailed() {
        dismissProgress();
    }

    /**
     * Releasing bindCallback here keeps later result dispatches, such as the login after a switch,
     * from reaching it.
     */
    public void onBindSuccess() {
        dismissProgress();
        unregisterCallback(bindCallback);
    }

    /**
     * A bind failure gets the same cleanup as a success; the report is left to notifyBindResult.
     */
    public void onBindFailed() {
        onBindSuccess();
    }

    /**
     * A type 2 login reports as type 3, while other logins report as a type 6 switch.
     */
    public void onLoginSuccessForTypeTwo() {
        broadcast(3, true, 0);
    }

    public void onLoginSuccessForOtherTypes() {
        notifySwitchResult(true, 0);
    }

    public void notifyBindSuccess() {
        notifyBindResult(true);
    }

    /**
     * A success reports code 0, and a failure reports -1.
     */
    public void notifyBindResult(boolean success) {
        broadcast(4, success, success ? 0 : -1);
    }

    public void notifySwitchResult(boolean success, int errCode) {
        broadcast(6, success, errCode);
    }

    /**
     * Hands over the session's listener, the same one the first pre-login used.
     */
    public void handleSpecialLoginError() {
        new ThirdPartyErrorContext(session.listener).show();
    }

    /**
     * The error is shown in every case, but only with finish does the flow end, reporting a type 6
     * failure with the same code.
     */
    public void showLoginError(LoginType loginType, int errCode,
            boolean finish) {
        GlobalErrorHandler.showError(this, errCode);
        if (finish) {
            notifySwitchResult(false, errCode);
        }
    }

    /**
     * Asks whether to switch to the account the login belongs to; confirm logs in with it. The login
     * callback is registered after the bind result's dispatch, which must not reach it.
     */
    public void confirmSwitchAccount(Map params,
            BaseLoginStrategy strategy) {
        registerCallback(loginCallback, 0);
        // Because the dialog can't be cancelled, only the buttons close it: confirm passes params
        // and strategy to its listener, and cancel reports a type 4 failure with -1.
        AlertDialog dialog = DialogHelper.createBuilder(this).setCancelable(false)
                .setMessage(getString(R.string.lilith_sdk_sp_uiless_switch_confirm, strategy.getLoginName()))
                .setPositiveButton(R.string.lilith_sdk_abroad_common_confirm,
                        new SwitchOrLinkConfirmClickListener(this, params, strategy))
                .setNegativeButton(R.string.lilith_sdk_abroad_common_cancel,
                        (d, which) -> notifyBindResult(false)).create();
        dialog.show();
    }

    /**
     * Every report from this activity names the session's login type, even a missing one.
     */
    private void broadcast(int type, boolean success, int errCode) {
        AccountService.sendResult(this, type, success, session.loginType, errCode);
    }
}
