/*
 * Email login screen. The confirm button validates the account and password, then builds a
 * Lilith-type login strategy with them as player_id and pass. It starts that strategy only when
 * the base class's onLoginStart does not take over. The forget button skips validation and opens
 * the recovery screen.
 */
package com.galnotra.sdk.abroad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galnotra.sdk.GlobalErrorHandler;
import com.galnotra.sdk.R;
import com.galnotra.sdk.StrategyFactory;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;

import java.util.HashMap;
import java.util.Map;

/**
 * Own-account (email) login; the server registers an email it does not know. "Forgot password"
 * opens FindPassByEmailActivity for the typed account.
 */
@NotifyLifeCycle
public class RegisterActivity extends BaseLoginActivity implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilith_sdk_abroad_activity_register);
        accountInput = findViewById(R.id.account_input);
        passwordInput = findViewById(R.id.pass_word);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The account is trimmed for both paths, but the password is not, so spaces in it count.
        String account = accountInput.getText().toString().trim();
        if (v.getId() == R.id.btn_forget) {
            // The account goes along as account_name even when it is empty, since validation is
            // skipped on this path.
            startActivity(new Intent(this, FindPassByEmailActivity.class).putExtra("account_name", account));
            return;
        }
        String password = passwordInput.getText().toString();
        if (!GlobalErrorHandler.checkAccount(this, account) || !GlobalErrorHandler.checkPassword(this, password)) {
            return;
        }
        BaseLoginStrategy strategy = StrategyFactory.createLoginStrategy(this, LoginType.TYPE_LILITH_LOGIN, this);
        Map<String, String> loginInfo = new HashMap<>();
        loginInfo.put("player_id", account);
        loginInfo.put("pass", password);
        // The login starts only when onLoginStart returns false for this button and strategy. The
        // info map is set just before startLogin.
        if (!onLoginStart(v, strategy)) {
            strategy.setLoginInfo(loginInfo).startLogin();
        }
    }
}
