/*
 * Confirm button of the activation code dialog: it reads the trimmed code and refuses an empty one
 * with a toast. Otherwise it stores the code under activate_code for AccountService.login to send,
 * closes the dialog and reports result 1, which makes the login retry.
 */
package com.galnotra.sdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Keeps the typed activation code for the next login request and reports result 1.
 */
public class ActivationConfirmClickListener implements View.OnClickListener {

    final ActivationCodeDialog dialog;

    public ActivationConfirmClickListener(ActivationCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String code = ((EditText) dialog.findViewById(R.id.acti_code_input)).getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toaster.makeText(dialog.getContext(), R.string.lilith_sdk_acti_code_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        ((ConfigStore) ModuleManager.getInstance().getManager(0)).putString("activate_code", code);
        dialog.dismiss();
        // Runs after the code is saved, so the login that result 1 retries already sends it.
        if (dialog.callback != null) {
            dialog.callback.onResult(dialog, 1);
        }
    }
}
