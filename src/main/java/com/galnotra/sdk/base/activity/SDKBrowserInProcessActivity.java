package com.galnotra.sdk.base.activity;

/**
 * The SDK's browser screen running in the game's own process.
 */
public class SDKBrowserInProcessActivity extends SDKBrowserActivity {
}
