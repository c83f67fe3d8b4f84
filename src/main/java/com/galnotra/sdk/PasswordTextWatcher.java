/*
 * Watches the password field and resets its end drawable after every change. The show-password
 * icon appears when the text is non-empty, and no icon appears when the text is empty.
 */
package com.galnotra.sdk;

import android.text.Editable;
import android.text.TextWatcher;

import com.galnotra.sdk.abroad.activity.FindPassByEmailActivity;

/**
 * Shows the password's show/hide icon only while there is a password.
 */
public class PasswordTextWatcher implements TextWatcher {

    final FindPassByEmailActivity activity;

    public PasswordTextWatcher(FindPassByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A resource id of 0 clears the end drawable, so deleting the last character removes the
        // icon.
        DialogHelper.setEndDrawable(activity.getPasswordInput(),
                s.length() > 0 ? R.drawable.lilith_sdk_abroad_show_password_dim : 0);
    }
}
