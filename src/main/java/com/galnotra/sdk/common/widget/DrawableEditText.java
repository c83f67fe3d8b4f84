/*
 * A text field that reports taps on its right compound drawable to a DrawableClickListener, once
 * direction 2 is enabled with setDirectionEnable. Enabled directions are kept as one bit per
 * index. onTouchEvent checks only the right drawable, and every other touch goes to EditText.
 */
package com.galnotra.sdk.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText whose compound drawables (0 left, 1 top, 2 right, 3 bottom) take clicks, for the
 * directions enabled.
 */
public class DrawableEditText extends EditText {

    public interface DrawableClickListener {
        boolean onDrawableClick(View view, int direction, Drawable drawable);
    }

    private int enabledDirections;
    private DrawableClickListener drawableClickListener;

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirectionEnable(int direction) {
        // Bits add up and are never cleared; direction 2 sets the bit worth 4.
        enabledDirections |= 1 << direction;
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        drawableClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        // A release counts when its x falls within the drawable's width just inside the right
        // padding, or further right. For example, width 300, padding 10 and a 24-wide drawable
        // give x >= 266. If the listener returns false, the event goes on to EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && drawableClickListener != null && end != null
                && (enabledDirections & (1 << 2)) != 0
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()
                && drawableClickListener.onDrawableClick(this, 2, end)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
