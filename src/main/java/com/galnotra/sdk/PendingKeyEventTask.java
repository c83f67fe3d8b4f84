package com.galnotra.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A key event the SDK's service accepted (the back key): asks the player on the main thread whether to quit,
 * and finishes the activity when they confirm.
 */
public class PendingKeyEventTask implements Runnable {
    private final LilithSDK sdk;
    private final Activity activity;
    private final boolean isForeign;

    public PendingKeyEventTask(LilithSDK sdk, Activity activity, boolean isForeign) {
        this.sdk = sdk;
        this.activity = activity;
        this.isForeign = isForeign;
    }

    public void execute() {
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = DialogHelper.createBuilder(activity)
                .setTitle(DialogHelper.getRegionString(activity, isForeign, "lilith_sdk_abroad_quit_title",
                        "lilith_sdk_domestic_quit_title"))
                .setMessage(DialogHelper.getRegionString(activity, isForeign, "lilith_sdk_abroad_quit_message",
                        "lilith_sdk_domestic_quit_message"))
                .setNegativeButton(DialogHelper.getRegionString(activity, isForeign, "lilith_sdk_abroad_common_cancel",
                        "lilith_sdk_domestic_quit_cancel"), null)
                .setPositiveButton(DialogHelper.getRegionString(activity, isForeign, "lilith_sdk_abroad_common_confirm",
                        "lilith_sdk_domestic_quit_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).create();
        DialogHelper.styleDialog(dialog, null);
        dialog.show();
    }
}
