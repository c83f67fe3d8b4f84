/*
 * Builds its whole layout in code: a vertical column with a close button, a content area that
 * takes the remaining height, and a row of two hidden buttons. Callers fill the content with
 * setContent, then label and show the buttons they need; results are reported through
 * DialogListener. The window is sized from the two dimension resources given to the constructor. A
 * cancel from the close button reaches onCancel, which does nothing here.
 */
package com.galnotra.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Dialog of the SDK: a title, a close button, a content area and up to two buttons, sized by two dimensions.
 */
public class BaseDialog extends Dialog implements DialogInterface.OnCancelListener {

    /**
     * Gets the result of a dialog.
     */
    public interface DialogListener {
        /**
         * result is a code that depends on the dialog; for the activation dialog, 1 means
         * confirmed and 3 makes the login fail.
         */
        void onResult(BaseDialog dialog, int result);
    }

    private final Button closeButton;
    private final RelativeLayout content;
    private final Button firstButton;
    private final Button secondButton;

    public BaseDialog(Context context, int widthRes, int heightRes) {
        super(context);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        closeButton = new Button(getContext());
        closeButton.setText("X");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, not dismiss, so the cancel listener set below runs.
                cancel();
            }
        });
        content = new RelativeLayout(getContext());
        LinearLayout buttons = new LinearLayout(getContext());
        firstButton = new Button(getContext());
        secondButton = new Button(getContext());
        // Both buttons start GONE and share the row by weight, with width 0 so the weights alone
        // split it. For example, two visible buttons take half each, and one visible button takes
        // the whole row.
        for (Button button : new Button[]{firstButton, secondButton}) {
            button.setVisibility(View.GONE);
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(closeButton);
        // Height 0 with weight 1 makes the content fill the space the close button and button row
        // leave.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons);
        setContentView(root);
        setOnCancelListener(this);
        // The window gets fixed pixel sizes from the two dimension resources.
        getWindow().setLayout(context.getResources().getDimensionPixelSize(widthRes),
                context.getResources().getDimensionPixelSize(heightRes));
    }

    public void setTitleText(String text) {
        // Shown as the window's own title, not in this layout.
        setTitle(text);
    }

    public void setCloseButtonVisibility(int visibility) {
        closeButton.setVisibility(visibility);
    }

    public void setContent(View view, RelativeLayout.LayoutParams params) {
        // Replaces any earlier content, so only one view is shown.
        content.removeAllViews();
        content.addView(view, params);
    }

    public void setFirstButtonVisibility(int visibility) {
        firstButton.setVisibility(visibility);
    }

    public void setSecondButtonVisibility(int visibility) {
        secondButton.setVisibility(visibility);
    }

    public void setFirstButton(String text, View.OnClickListener listener) {
        firstButton.setText(text);
        firstButton.setOnClickListener(listener);
    }

    public void setSecondButton(String text, View.OnClickListener listener) {
        secondButton.setText(text);
        secondButton.setOnClickListener(listener);
    }

    /**
     * The casts hold because each button was added with LinearLayout.LayoutParams.
     */
    public void setButtonWeights(float first, float second) {
        ((LinearLayout.LayoutParams) firstButton.getLayoutParams()).weight = first;
        ((LinearLayout.LayoutParams) secondButton.getLayoutParams()).weight = second;
    }

    /**
     * Empty, so cancelling only closes the dialog; a subclass that must act on cancel overrides
     * this.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
