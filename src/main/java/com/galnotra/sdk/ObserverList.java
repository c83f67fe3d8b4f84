/*
 * Keeps observers in a copy-on-write list, each with an optional Handler. add removes any entry
 * for the same observer first, so adding it again only replaces its handler and moves it to the
 * end. notifyObservers walks a snapshot of the list and either calls update directly or posts the
 * call to the handler's thread.
 */
package com.galnotra.sdk;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's observers, each called on its own handler's thread, or on the sender's without one.
 */
public class ObserverList<T extends SDKObserver> {
    private final CopyOnWriteArrayList<Entry<T>> entries = new CopyOnWriteArrayList<>();

    private static final class Entry<T> {
        final T observer;
        final Handler target;

        Entry(T observer, Handler target) {
            this.observer = observer;
            this.target = target;
        }
    }

    public void add(T observer) {
        add(observer, null);
    }

    public synchronized void add(T observer, Handler target) {
        if (observer != null) {
            remove(observer);
            entries.add(new Entry<T>(observer, target));
        }
    }

    public synchronized void remove(T observer) {
        for (Entry<T> e : entries) {
            // Matching is by identity, so a different but equal observer is not removed.
            if (e.observer == observer) {
                entries.remove(e);
            }
        }
    }

    public void notifyObservers(final Object message) {
        // The loop sees the list as it was when iteration began, so adds or removes made during a
        // notification take effect from the next call.
        for (final Entry<T> e : entries) {
            if (e.target == null) {
                e.observer.update(message);
            } else {
                e.target.post(new Runnable() {
                    @Override
                    public void run() {
                        e.observer.update(message);
                    }
                });
            }
        }
    }
}
