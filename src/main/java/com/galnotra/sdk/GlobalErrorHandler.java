/*
 * Turns server error codes and invalid input into short toasts for the user. showError formats a
 * code into the connection-error string, and each check method works out a validity flag and hands
 * it, with a message resource, to check. check toasts only when the flag is false and returns the
 * flag, so callers can stop at the first bad field.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

/**
 * Shows the server's error codes and checks the user's input, telling the user what is wrong.
 */
public final class GlobalErrorHandler {
    private GlobalErrorHandler() {
    }

    public static void showError(Context context, int errCode) {
        if (context != null) {
            // The code goes into the string as text, so 502 appears as "502". With a null context
            // nothing is shown.
            Toaster.makeText(context, context.getString(R.string.lilith_sdk_err_connection, String.valueOf(errCode)),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean check(Context context, boolean valid, int message) {
        if (!valid) {
            Toaster.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    public static boolean checkAccount(Context context, String account) {
        return check(context, !TextUtils.isEmpty(account) && Patterns.EMAIL_ADDRESS.matcher(account).matches(),
                R.string.lilith_sdk_err_account_format);
    }

    public static boolean checkPassword(Context context, CharSequence password) {
        // The length bounds are inclusive: 6 and 16 characters pass, while 5 or 17 fail. A null
        // password fails before length is read.
        return check(context, password != null && password.length() >= 6 && password.length() <= 16,
                R.string.lilith_sdk_err_password_format);
    }

    public static boolean checkVerifyCode(Context context, CharSequence verifyCode) {
        return check(context, !TextUtils.isEmpty(verifyCode), R.string.lilith_sdk_err_verify_code_empty);
    }

    public static boolean checkProtocol(Context context, boolean checked) {
        return check(context, checked, R.string.lilith_sdk_err_protocol_unchecked);
    }
}
