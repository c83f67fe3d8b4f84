package com.galnotra.sdk;

/**
 * Listener of bind results: AccountService posts them as login results (one event), so a screen
 * keeps this registered while its bind runs.
 */
public abstract class BindResultCallback extends LoginResultCallback {
}
