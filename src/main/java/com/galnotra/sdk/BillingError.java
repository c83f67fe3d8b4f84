package com.galnotra.sdk;

/**
 * A billing response code (0 = OK) handed to the pay flow's callbacks.
 */
public class BillingError {
    final int code;

    public BillingError(int code) {
        this.code = code;
    }
}
