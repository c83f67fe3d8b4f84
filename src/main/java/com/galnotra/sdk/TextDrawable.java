/*
 * Drawable that paints one string at a fixed size and color, sized to the text's measured bounds.
 * The constructor sets up an anti-aliased, left-aligned fill paint and measures the text once into
 * textBounds, which then supplies the intrinsic width and height. The draw method applies the
 * current alpha and color filter to the paint just before drawing. Both setters call
 * invalidateSelf so the host redraws.
 */
package com.galnotra.sdk;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {

    private String text;

    private Paint paint;

    private float textSize;

    private int textColor;

    private int alpha;

    private ColorFilter colorFilter;

    private Rect textBounds;

    public TextDrawable(String text, float textSize, int textColor) {
        super();
        this.text = text;
        this.textSize = textSize;
        this.textColor = textColor;
        this.alpha = 255;
        this.textBounds = new Rect();

        paint = new Paint();
        // set text size
        paint.setTextSize(this.textSize);
        // set text color
        paint.setColor(this.textColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);

        // Measured once here; no method changes the text or size afterwards, so the intrinsic size
        // stays consistent with what is drawn.
        paint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds;
        if (null != canvas) {
            bounds = this.getBounds();

            // Saving and restoring keeps the translation to the bounds' top-left from carrying
            // over into the caller's canvas.
            int saveCount = canvas.save();
            canvas.translate(bounds.left, bounds.top);

            paint.setAlpha(this.alpha);
            paint.setColorFilter(this.colorFilter);

            // Drawing at y equal to the intrinsic height puts the baseline that far below the
            // translated origin, for example 24 px down for text measured 24 px high.
            canvas.drawText(this.text, 0, this.getIntrinsicHeight(), paint);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        this.invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        this.invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.textBounds == null ? super.getIntrinsicWidth() : this.textBounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.textBounds == null ? super.getIntrinsicHeight() : this.textBounds.height();
    }

    @Override
    public int getOpacity() {
        // Reports no fixed opacity, whatever alpha is set.
        return PixelFormat.UNKNOWN;
    }
}
