package com.galnotra.sdk;

/**
 * Gets what the player chose in the rate dialog: 1 rate, 0 later.
 */
public interface RateActionListener {
    void onRateAction(int action);
}
