/*
 * Builds a dialog with a title and buttons whose text is picked by the module manager's abroad
 * flag, with the lilith_sdk_acti_code layout centred as content. The confirm button always shows;
 * a second "acquire" button shows only when the config store holds a non-empty activate_url.
 * Cancelling removes activate_code from the same store and reports result 3 to the listener.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

public class ActivationCodeDialog extends BaseDialog {

    /**
     * Stays null when the store has no activate_url key, which hides the second button.
     */
    String activateUrl;
    BaseDialog.DialogListener callback;

    public ActivationCodeDialog(Context context, BaseDialog.DialogListener cb) {
        super(context, R.dimen.lilith_sdk_acti_code_dialog_width, R.dimen.lilith_sdk_common_dialog_height);

        this.callback = cb;

        boolean isAbroad = ModuleManager.getInstance().isAbroad();

        setTitleText(DialogHelper.getRegionString(getContext(), isAbroad, "lilith_sdk_abroad_acti_dialog_title", "lilith_sdk_domestic_acti_dialog_title"));
        // With the close button gone, the dialog is left through its buttons or by cancelling.
        setCloseButtonVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        View v = getLayoutInflater().inflate(R.layout.lilith_sdk_acti_code, null);
        setContent(v, lp);

        setFirstButtonVisibility(View.VISIBLE);
        setFirstButton(DialogHelper.getRegionString(getContext(), isAbroad, "lilith_sdk_abroad_common_confirm", "lilith_sdk_domestic_quit_confirm"), new ActivationConfirmClickListener(this));

        // getManager(0) must return a ConfigStore, or the cast throws.
        ConfigStore configStore = (ConfigStore) ModuleManager.getInstance().getManager(0);
        // Checking contains first means a missing key leaves activateUrl null instead of relying
        // on what getString returns for it.
        if (configStore.contains("activate_url")) {
            activateUrl = configStore.getString("activate_url");
        }


        if (!TextUtils.isEmpty(activateUrl)) {
            setSecondButtonVisibility(View.VISIBLE);
            // Weights are set only when both buttons are shown.
            setButtonWeights(3f, 5f);
            setSecondButton(DialogHelper.getRegionString(getContext(), isAbroad, "lilith_sdk_abroad_acti_acquire", "lilith_sdk_domestic_acti_acquire"), new ActivationAcquireClickListener(this));
        } else {
            setSecondButtonVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ConfigStore configStore = (ConfigStore) ModuleManager.getInstance().getManager(0);
        // Runs after the base cancel handling, before the listener hears of it.
        configStore.remove("activate_code");

        // The listener may be null, in which case the cancel is not reported.
        if (callback != null) {
            callback.onResult(this, 3);
        }
    }
}
