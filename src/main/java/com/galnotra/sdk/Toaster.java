/*
 * Builds toasts from text or a string resource, and always hands Toast.makeText the application
 * context rather than the context the caller passed in.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the SDK, made with the application context.
 */
public final class Toaster {
    private Toaster() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        // Resolves the resource with the caller's context, then goes through the text overload.
        return makeText(context, context.getString(resId), duration);
    }
}
