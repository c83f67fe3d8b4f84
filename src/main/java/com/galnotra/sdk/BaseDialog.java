package com.galnotra.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Dialog of the SDK: a title with a close button, a content area and up to two buttons, at the size of two
 * dimension resources.
 */
public class BaseDialog extends Dialog implements DialogInterface.OnCancelListener {

    /**
     * Gets the result of a dialog.
     */
    public interface DialogListener {
        void onResult(BaseDialog dialog, int result);
    }

    private final TextView title;
    private final Button closeButton;
    private final RelativeLayout content;
    private final Button firstButton;
    private final Button secondButton;

    public BaseDialog(Context context, int widthRes, int heightRes) {
        super(context);
        Context ctx = getContext();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = new LinearLayout(ctx);
        title = new TextView(ctx);
        closeButton = new Button(ctx);
        closeButton.setText("X");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        top.addView(closeButton);
        content = new RelativeLayout(ctx);
        LinearLayout buttons = new LinearLayout(ctx);
        firstButton = new Button(ctx);
        secondButton = new Button(ctx);
        buttons.addView(firstButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(secondButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);
        root.addView(top);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons);
        setContentView(root);
        setOnCancelListener(this);
        getWindow().setLayout(ctx.getResources().getDimensionPixelSize(widthRes),
                ctx.getResources().getDimensionPixelSize(heightRes));
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setCloseButtonVisibility(int visibility) {
        closeButton.setVisibility(visibility);
    }

    public void setContent(View view, RelativeLayout.LayoutParams params) {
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

    public void setButtonWeights(float first, float second) {
        ((LinearLayout.LayoutParams) firstButton.getLayoutParams()).weight = first;
        ((LinearLayout.LayoutParams) secondButton.getLayoutParams()).weight = second;
        firstButton.requestLayout();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
