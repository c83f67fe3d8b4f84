/*
 * Handles the password reset result for the reset-by-email activity. Both paths first close its
 * loading dialog. On success it toasts and finishes the activity; on failure it shows the error
 * code and leaves the screen open.
 */
package com.galnotra.sdk;

import android.widget.Toast;

import com.galnotra.sdk.abroad.activity.FindPassByEmailActivity;

import java.util.Map;

/**
 * Ends the password reset screen on success; shows the error otherwise.
 */
public class PasswordCallbackImpl extends PasswordCallback {

    final FindPassByEmailActivity activity;

    public PasswordCallbackImpl(FindPassByEmailActivity activity) {
        this.activity = activity;
    }

    private void dismissProgress() {
        LoadingDialog dialog = activity.getProgressDialog();
        // Skips a missing or already closed dialog, so a result can arrive whether or not the
        // dialog is still up.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onSuccess(Map<String, String> params) {
        dismissProgress();
        Toaster.makeText(activity, R.string.lilith_sdk_abroad_reset_password_success, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    protected void onFailure(int errCode, Map<String, String> params) {
        dismissProgress();
        GlobalErrorHandler.showError(activity, errCode);
    }
}
