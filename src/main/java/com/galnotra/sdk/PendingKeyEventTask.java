/*
 * Asks the player, on the activity's UI thread, whether to quit. execute schedules run through
 * runOnUiThread. run builds a dialog whose title and message come from the abroad or domestic
 * string resources looked up by name, styles its buttons, and finishes the activity only when the
 * player confirms.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A key event the SDK's service accepted (back): asks the player whether to quit the activity.
 */
public class PendingKeyEventTask implements Runnable {
    private final Activity activity;
    private final boolean isForeign;

    public PendingKeyEventTask(LilithSDK sdk, Activity activity, boolean isForeign) {
        this.activity = activity;
        this.isForeign = isForeign;
    }

    public void execute() {
        // runOnUiThread runs the task at once when already on the UI thread; otherwise it posts
        // the task.
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        // The activity may be closing by the time the task runs, and a dialog on it would fail to
        // show, so the task does nothing.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = DialogHelper.createBuilder(activity)
                .setTitle(DialogHelper.getRegionString(activity, isForeign, "lilith_sdk_abroad_quit_title",
                        "lilith_sdk_domestic_quit_title"))
                .setMessage(DialogHelper.getRegionString(activity, isForeign, "lilith_sdk_abroad_quit_message",
                        "lilith_sdk_domestic_quit_message"))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).create();
        // This must come before show, because styling works through the show listener. A null
        // colour selects the SDK's default button colour.
        DialogHelper.styleDialog(dialog, null);
        dialog.show();
    }
}
