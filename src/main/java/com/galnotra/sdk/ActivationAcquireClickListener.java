/*
 * Opens the dialog's activateUrl in an app that handles ACTION_VIEW, so the user can get an
 * activation code.
 */
package com.galnotra.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the page where an activation code is had.
 */
public class ActivationAcquireClickListener implements View.OnClickListener {

    final ActivationCodeDialog dialog;

    public ActivationAcquireClickListener(ActivationCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.activateUrl));
        // NEW_TASK lets the dialog's context start the activity even when that context is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.getContext().startActivity(intent);
    }
}
