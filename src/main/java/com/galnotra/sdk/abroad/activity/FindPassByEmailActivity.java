/*
 * Password reset screen for the account named in the account_name extra. The user requests a
 * verification code through the VerifyWidget, enters a new password and confirms. Confirming
 * validates password, account and code through GlobalErrorHandler, shows the connecting dialog and
 * asks the AccountService handler to reset the password. Results come back through callbacks
 * registered only between onResume and onPause. The separate listener and callback objects are
 * each built with this activity. The password field's end drawable switches it between masked and
 * plain text.
 */
package com.galnotra.sdk.abroad.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnotra.sdk.R;
import com.galnotra.sdk.AccountService;
import com.galnotra.sdk.DialogHelper;
import com.galnotra.sdk.ErrorCallback;
import com.galnotra.sdk.GlobalErrorHandler;
import com.galnotra.sdk.LoadingDialog;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.PasswordCallback;
import com.galnotra.sdk.PasswordCallbackImpl;
import com.galnotra.sdk.PasswordTextWatcher;
import com.galnotra.sdk.ThrottledClickListener;
import com.galnotra.sdk.VerifyAcquireListener;
import com.galnotra.sdk.VerifyErrorCallback;
import com.galnotra.sdk.abroad.widget.VerifyWidget;
import com.galnotra.sdk.base.activity.CommonTitleActivity;
import com.galnotra.sdk.common.widget.DrawableEditText;

public class FindPassByEmailActivity extends CommonTitleActivity implements View.OnClickListener,
        DrawableEditText.DrawableClickListener {
    private static final String TAG = "FindPassByEmailActivity";

    private TextView emailText;
    private VerifyWidget verifyWidget;
    private DrawableEditText passwordInput;
    private Button confirmButton;
    private LoadingDialog progressDialog;

    /**
     * Null or empty when the extra is missing; the email text then keeps its layout value, and
     * checkAccount in onClick decides whether confirming may go on.
     */
    private String accountName;

    /**
     * Built with this activity as the click handler and attached to the confirm button only.
     */
    private final ThrottledClickListener confirmClickListener = new ThrottledClickListener(this);
    private final VerifyWidget.AcquireButtonClickListener verifyClickListener = new VerifyAcquireListener(this);
    private final ErrorCallback verifyCallback = new VerifyErrorCallback(this);
    private final PasswordCallback passwordCallback = new PasswordCallbackImpl(this);

    /**
     * What the listener classes built with this activity read of it.
     */
    public String getAccountName() {
        return accountName;
    }

    public LoadingDialog getProgressDialog() {
        return progressDialog;
    }

    public DrawableEditText getPasswordInput() {
        return passwordInput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilith_sdk_abroad_activity_find_pass_email);
        emailText = findViewById(R.id.email_text);
        verifyWidget = findViewById(R.id.email_verify);
        passwordInput = findViewById(R.id.pass_word);
        confirmButton = findViewById(R.id.btn_confirm);

        verifyWidget.setOnAcquireButtonClickListener(verifyClickListener);
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        // These arguments only fill the hint text; nothing here enforces them, since the password
        // is checked by checkPassword on confirm.
        passwordInput.setHint(getResources().getString(R.string.lilith_sdk_abroad_register_password_hint, "6", "16"));
        // Direction 2 is the value tested in onDrawableClick, so only that drawable toggles the
        // masking.
        passwordInput.setDirectionEnable(2);
        passwordInput.setDrawableClickListener(this);
        // Listens to the password text, built with this activity.
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

        Intent intent = getIntent();
        if (intent != null) {
            accountName = intent.getStringExtra("account_name");
        }

        if (!TextUtils.isEmpty(accountName)) {
            emailText.setText(accountName);
        }

        confirmButton.setOnClickListener(confirmClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both callbacks are registered only while the screen is in the foreground and are removed
        // again in onPause.
        registerCallback(verifyCallback, 0);
        registerCallback(passwordCallback, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterCallback(verifyCallback);
        unregisterCallback(passwordCallback);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            final Editable password = passwordInput.getText();
            final Editable verifyCode = verifyWidget.getVerifyCode();
            // Checks run in the order password, account, code and stop at the first failure, since
            // || short-circuits.
            if (!GlobalErrorHandler.checkPassword(this, password) || !GlobalErrorHandler.checkAccount(this, accountName)
                    || !GlobalErrorHandler.checkVerifyCode(this, verifyCode)) {
                return;
            }

            // Any earlier dialog is dismissed first, so only one connecting dialog is tracked.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new LoadingDialog(this).withMessage(R.string.lilith_sdk_abroad_connecting);
            // After the dialog shows, handler 6 cast to AccountService performs the reset, with
            // the trailing 1 passed through; nothing in this method dismisses the dialog
            // afterwards.
            progressDialog.show();
            ((AccountService) ModuleManager.getInstance().getHandler(6))
                    .resetPassword(accountName, password.toString(), verifyCode.toString(), 1);
        }
    }

    @Override
    public boolean onDrawableClick(View view, int direction, Drawable drawable) {
        // Only the end-side drawable (direction 2) toggles; clicks on other drawables, or on an
        // empty field, change nothing.
        if (direction == 2) {
            final Editable text = passwordInput.getText();
            if (text != null && text.length() > 0) {
                // The selection is saved before swapping the transformation method and restored
                // afterwards, so the cursor stays where it was.
                int startSelection = passwordInput.getSelectionStart();
                int endSelection = passwordInput.getSelectionEnd();
                // A masked field becomes plain text with the bright icon; otherwise it is masked
                // again with the dim icon.
                if (passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    passwordInput.setTransformationMethod(null);
                    DialogHelper.setEndDrawable(passwordInput,
                            R.drawable.lilith_sdk_abroad_show_password);
                } else {
                    passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                    DialogHelper.setEndDrawable(passwordInput,
                            R.drawable.lilith_sdk_abroad_show_password_dim);
                }
                passwordInput.setSelection(startSelection, endSelection);
            }
        }
        // Returns false whether or not the toggle ran.
        return false;
    }
}
