package com.galnotra.sdk;

/**
 * Formats the game's pay context for reports: trimmed, empty when absent.
 */
public class PayContextFormatter {
    public static String format(String context) {
        return context == null ? "" : context.trim();
    }
}
