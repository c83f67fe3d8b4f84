package com.galnotra.sdk;

import android.content.Context;

import java.util.Locale;

/**
 * Base of the customer services LilithSDK finds by class name; LilithSDK is their caller.
 */
public abstract class CustomerServiceProxy implements CustomerServiceInterface {
    protected LilithSDK caller;
    protected Context context;
    protected Locale locale = Locale.getDefault();

    public void setCaller(LilithSDK caller) {
        this.caller = caller;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void release() {
    }
}
