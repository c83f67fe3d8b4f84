package com.galnotra.sdk;

/**
 * Listener of the events that ModuleManager dispatches (identifier, values).
 */
public abstract class EventListener {
    public abstract void onUpdate(int identifier, Object[] params);
}
