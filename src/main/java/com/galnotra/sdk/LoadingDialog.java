/*
 * Builds a progress dialog entirely in code, using a default horizontal LinearLayout that holds a
 * spinner and then a message TextView, with no layout resource.
 */
package com.galnotra.sdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog with a message, shown while the SDK waits for the server.
 */
public class LoadingDialog extends Dialog {
    private final TextView message;

    public LoadingDialog(Context context) {
        this(context, false);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        // The back key follows the cancelable flag, but a touch outside never closes the dialog.
        setCanceledOnTouchOutside(false);
        LinearLayout root = new LinearLayout(getContext());
        root.addView(new ProgressBar(getContext()));
        message = new TextView(getContext());
        root.addView(message);
        setContentView(root);
    }

    /**
     * Returns this so a single chain can set the text and show the dialog, for example new
     * LoadingDialog(ctx).withMessage(id).show().
     */
    public LoadingDialog withMessage(int resId) {
        message.setText(resId);
        return this;
    }
}
