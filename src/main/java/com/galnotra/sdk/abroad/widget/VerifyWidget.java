/*
 * Builds a code input and an acquire button side by side in code. One listener reacts to the
 * button and receives the widget itself. The typed code is exposed for the holding screen to
 * validate.
 */
package com.galnotra.sdk.abroad.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnotra.sdk.R;

/**
 * A verify code input with the button that asks for a code.
 */
public class VerifyWidget extends LinearLayout {

    public interface AcquireButtonClickListener {
        void onAcquireClick(VerifyWidget widget);
    }

    private final EditText codeInput;
    private final Button acquireButton;

    public VerifyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeInput = new EditText(context);
        codeInput.setId(R.id.verify_code);
        codeInput.setHint(R.string.lilith_sdk_abroad_verify_code_hint);
        acquireButton = new Button(context);
        acquireButton.setId(R.id.verify_acquire);
        acquireButton.setText(R.string.lilith_sdk_abroad_verify_acquire);
        // A width of 0 with weight 1 makes the input take all the space the button leaves.
        addView(codeInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(acquireButton);
    }

    /**
     * Each call replaces the button's click listener. The listener is wrapped so it gets this
     * widget rather than the clicked view.
     */
    public void setOnAcquireButtonClickListener(final AcquireButtonClickListener listener) {
        acquireButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAcquireClick(VerifyWidget.this);
            }
        });
    }

    /**
     * Returns the live Editable, not a snapshot, so later typing changes what the caller holds;
     * call toString for a fixed value.
     */
    public Editable getVerifyCode() {
        return codeInput.getText();
    }
}
