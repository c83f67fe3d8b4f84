/*
 * Wraps a click listener and passes a click on only when more than the interval has passed since
 * the previous click.
 */
package com.galnotra.sdk;

import android.os.SystemClock;
import android.view.View;

public class ThrottledClickListener implements View.OnClickListener {

    private long intervalMillis = 0L;
    private long lastClickTime = 0L;

    private View.OnClickListener listener;

    /**
     * Set a click listener, the default interval is 200ms.
     */
    public ThrottledClickListener(View.OnClickListener listener) {
        this(listener, 200L);
    }

    /**
     * Set a click listener with interval time.
     */
    public ThrottledClickListener(View.OnClickListener listener, long intervalMillis) {
        this.listener = listener;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public final void onClick(View v) {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the throttle.
        long currentTime = SystemClock.elapsedRealtime();
        // Strictly greater: with a 200 ms interval, clicks at 1000, 1150 and 1300 ms pass only the
        // first, because 1300 is measured from 1150.
        if ((currentTime - lastClickTime) > intervalMillis) {
            if (listener != null) {
                listener.onClick(v);
            }
        }
        // Updated on dropped clicks too, so a steady run of taps closer than the interval fires
        // only once.
        lastClickTime = currentTime;
    }
}
