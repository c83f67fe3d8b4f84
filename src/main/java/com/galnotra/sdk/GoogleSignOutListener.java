package com.galnotra.sdk;

/**
 * Gets the end of a Google sign-out.
 */
public interface GoogleSignOutListener {
    void onSignOut(boolean success);
}
