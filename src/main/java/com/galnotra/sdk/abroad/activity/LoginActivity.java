/*
 * Manual login screen built on BaseLoginActivity. onCreate adds a button through addLoginButton
 * for each supported login type among quick, Facebook, Google and Google Plus/Games, in that
 * order. lilithLoginButton is shown only when TYPE_LILITH_LOGIN is supported. While the protocol
 * widget is visible, both strategy logins (through onLoginStart) and lilithLoginButton require its
 * box to pass GlobalErrorHandler.checkProtocol. lilithLoginButton opens RegisterActivity with
 * show_register set to false.
 */
package com.galnotra.sdk.abroad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galnotra.sdk.R;
import com.galnotra.sdk.GlobalErrorHandler;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.StrategyFactory;
import com.galnotra.sdk.ThrottledClickListener;
import com.galnotra.sdk.abroad.widget.ProtocolWidget;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;

@NotifyLifeCycle
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener {

    private ViewGroup buttonGroup;
    private ProtocolWidget protocolWidget;
    private Button lilithLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lilith_sdk_abroad_activity_login);
        buttonGroup = findViewById(R.id.login_btn_group);
        protocolWidget = findViewById(R.id.widget_protocol);
        lilithLoginButton = findViewById(R.id.lilith_login_btn);

        // This visibility also controls enforcement, since both protocol checks below run only
        // while the widget is VISIBLE.
        if (ModuleManager.getInstance().shouldShowProtocol()) {
            protocolWidget.setVisibility(View.VISIBLE);
        } else {
            protocolWidget.setVisibility(View.GONE);
        }

        // The order of these checks fixes the order of the buttons in the group; an unsupported
        // type adds nothing.
        if (StrategyFactory.isLoginTypeSupported(LoginType.TYPE_QUICK_LOGIN)) {
            BaseLoginStrategy quickLoginStrategy = StrategyFactory
                    .createLoginStrategy(this, LoginType.TYPE_QUICK_LOGIN, this);
            addLoginButton(quickLoginStrategy, buttonGroup, null);
        }
        if (StrategyFactory.isLoginTypeSupported(LoginType.TYPE_FACEBOOK_LOGIN)) {
            BaseLoginStrategy fbStrategy = StrategyFactory
                    .createLoginStrategy(this, LoginType.TYPE_FACEBOOK_LOGIN, this);
            addLoginButton(fbStrategy, buttonGroup, null);
        }
        if (StrategyFactory.isLoginTypeSupported(LoginType.TYPE_GOOGLE_LOGIN)) {
            BaseLoginStrategy gStrategy = StrategyFactory
                    .createLoginStrategy(this, LoginType.TYPE_GOOGLE_LOGIN, this);
            addLoginButton(gStrategy, buttonGroup, null);
        }
        if (StrategyFactory.isLoginTypeSupported(LoginType.TYPE_GOOGLE_PLUS_OR_GAMES_LOGIN)) {
            BaseLoginStrategy gpStrategy = StrategyFactory
                    .createLoginStrategy(this, LoginType.TYPE_GOOGLE_PLUS_OR_GAMES_LOGIN, this);
            addLoginButton(gpStrategy, buttonGroup, null);
        }
        if (StrategyFactory.isLoginTypeSupported(LoginType.TYPE_LILITH_LOGIN)) {
            lilithLoginButton.setVisibility(View.VISIBLE);
            // The click is routed through a ThrottledClickListener built with this activity, which
            // leads to onClick below.
            lilithLoginButton.setOnClickListener(new ThrottledClickListener(this));
        } else {
            lilithLoginButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onLoginStart(View button, BaseLoginStrategy strategy) {
        // Returns true without calling super, so no connecting dialog appears; otherwise the base
        // class shows it and returns false.
        if (protocolWidget != null && protocolWidget.getVisibility() == View.VISIBLE
                && !GlobalErrorHandler.checkProtocol(this, protocolWidget.getChecked())) {
            return true;
        }
        return super.onLoginStart(button, strategy);
    }

    @Override
    public void onClick(View v) {
        if (v == lilithLoginButton) {
            // Same protocol check as onLoginStart; a failed check leaves the user on this screen.
            if (protocolWidget != null && protocolWidget.getVisibility() == View.VISIBLE
                    && !GlobalErrorHandler.checkProtocol(this, protocolWidget.getChecked())) {
                return;
            }

            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            intent.putExtra("show_register", false);
            startActivity(intent);
        }
    }
}
