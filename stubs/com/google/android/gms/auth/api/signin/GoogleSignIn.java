/*
 * Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignIn). It signs in
 * nobody: a sign-in result holds an account only when a run's own call set one with setAccount.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** Status of a sign-in the user left without choosing an account. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    /** The account the sign-in screen gives; null: nobody signs in. */
    public static void setAccount(GoogleSignInAccount signInAccount) {
        account = signInAccount;
    }

    public static GoogleSignInClient getClient(Context context) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || account == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        return new Task<>(account, null);
    }
}
