/*
 * Phone association screen. The acquire button asks AccountService to send an SMS code to the
 * trimmed number. Once the typed code passes validation, the confirm button sends the number and
 * code to associate them. Results arrive through two ModuleManager observers, one for the code
 * request and one for the association, registered only while the screen is resumed.
 */
package com.galnotra.sdk.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galnotra.sdk.AccountService;
import com.galnotra.sdk.ErrorCallback;
import com.galnotra.sdk.GlobalErrorHandler;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.PhoneAssociateErrorCallback;
import com.galnotra.sdk.PhoneAssociateSmsCallback;
import com.galnotra.sdk.R;
import com.galnotra.sdk.SmsCodeCallback;
import com.galnotra.sdk.abroad.widget.VerifyWidget;

/**
 * Associates a phone number with the current user: an SMS code is sent to it and typed back.
 */
public class PhoneAssociateActivity extends CommonTitleActivity implements View.OnClickListener,
        VerifyWidget.AcquireButtonClickListener {

    private final ErrorCallback sendCallback = new PhoneAssociateErrorCallback(this);
    private final SmsCodeCallback associateCallback = new PhoneAssociateSmsCallback(this);
    private EditText phoneInput;
    private VerifyWidget verifyWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilith_sdk_activity_phone_associate);
        phoneInput = findViewById(R.id.phone_input);
        verifyWidget = findViewById(R.id.phone_verify);
        verifyWidget.setOnAcquireButtonClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    /**
     * The handler is looked up on each use rather than kept in a field.
     */
    private static AccountService service() {
        return (AccountService) ModuleManager.getInstance().getHandler(6);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and dropping in onPause means answers that arrive while the
        // screen is paused do not reach these callbacks.
        registerCallback(sendCallback, 0);
        registerCallback(associateCallback, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterCallback(sendCallback);
        unregisterCallback(associateCallback);
    }

    @Override
    public void onAcquireClick(VerifyWidget widget) {
        // true marks a phone number; the email recovery screen passes false for an account.
        service().sendVerifyCode(phoneInput.getText().toString().trim(), true);
    }

    @Override
    public void onClick(View v) {
        // Only the code is checked here; the phone number is sent as typed after trimming.
        if (GlobalErrorHandler.checkVerifyCode(this, verifyWidget.getVerifyCode())) {
            service().associatePhone(phoneInput.getText().toString().trim(), verifyWidget.getVerifyCode().toString());
        }
    }
}
