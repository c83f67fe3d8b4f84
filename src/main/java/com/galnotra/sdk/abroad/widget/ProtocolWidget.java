/*
 * Horizontal wrapper holding one check box, built in code with id protocol_check and the agree
 * text; the login screen reads its state through getChecked.
 */
package com.galnotra.sdk.abroad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.galnotra.sdk.R;

/**
 * The "I agree to the protocol" check box of the login screen.
 */
public class ProtocolWidget extends LinearLayout {
    private final CheckBox checkBox;

    public ProtocolWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkBox = new CheckBox(context);
        checkBox.setId(R.id.protocol_check);
        checkBox.setText(R.string.lilith_sdk_abroad_protocol_agree);
        addView(checkBox);
    }

    /**
     * Reports the box's current state; no change listener is set, so callers read it when they
     * need it.
     */
    public boolean getChecked() {
        return checkBox.isChecked();
    }
}
