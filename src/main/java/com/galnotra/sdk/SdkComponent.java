package com.galnotra.sdk;

/**
 * An optional part of the SDK (Google games, GeeTest, review), driven by named commands.
 */
public interface SdkComponent {
    Object execute(String command, Object... args);
}
