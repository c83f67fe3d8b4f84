package com.galnotra.sdk;

import com.galnotra.sdk.special.uiless.UILessSwitchOrLinkActivity;

/**
 * The "no account" error of a third-party login in the switch-or-link flow, of the login's
 * pre-login listener (parent); shows its dialog on the UI thread.
 */
public class ThirdPartyErrorContext {

    final UILessSwitchOrLinkActivity.Session.Listener parent;

    public ThirdPartyErrorContext(UILessSwitchOrLinkActivity.Session.Listener parent) {
        this.parent = parent;
    }

    public void show() {
        parent.owner.activity.runOnUiThread(new ThirdPartyNoAccountDialogRunnable(this));
    }
}
