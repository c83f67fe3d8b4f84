/*
 * Base screen for the SDK. Each instance sits in a static list from onCreate to onDestroy, so
 * finishAll can close every open screen at once. It can switch to a translucent theme before the
 * window is built. For subclasses carrying @NotifyLifeCycle it posts each callback with a step
 * code: 0 restore, 1 create, 2 start, 3 resume, 4 pause, 5 stop, 6 new intent, 7 activity result,
 * 8 permissions result.
 */
package com.galnotra.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnotra.sdk.EventListener;
import com.galnotra.sdk.ModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's screens; one marked @NotifyLifeCycle posts [class name, code, values] as event 100.
 */
public class BaseActivity extends Activity {
    /**
     * Shared by every screen; every read and write locks on the list itself.
     */
    private static final List<BaseActivity> sActivities = new ArrayList<>();
    private boolean transparentTheme;

    /**
     * Closes every open SDK screen.
     */
    public static void finishAll() {
        List<BaseActivity> open;
        synchronized (sActivities) {
            // Copying under the lock lets finish run outside it while screens add or remove
            // themselves.
            open = new ArrayList<>(sActivities);
        }
        for (BaseActivity activity : open) {
            activity.finish();
        }
    }

    /**
     * Called before super.onCreate: the screen gets the translucent theme, with no title bar.
     */
    public void setTransparentTheme(boolean transparent) {
        transparentTheme = transparent;
    }

    /**
     * thread is passed to ModuleManager unchanged; the SDK's screens shown here pass 0.
     */
    public void registerCallback(EventListener listener, int thread) {
        ModuleManager.getInstance().registerObserver(listener, thread);
    }

    public void unregisterCallback(EventListener listener) {
        ModuleManager.getInstance().unregisterObserver(listener);
    }

    /**
     * Ends the login flow: this screen and the other SDK screens under it.
     */
    public void finishLoginFlow() {
        finishAll();
    }

    private void notifyLifeCycle(int code, Object... values) {
        // The check is on the runtime class, and NotifyLifeCycle is not @Inherited, so each
        // subclass needs its own annotation.
        if (getClass().isAnnotationPresent(NotifyLifeCycle.class)) {
            ModuleManager.getInstance().notifyObservers(100, getClass().getName(), code, values);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied here because it must be set before super.onCreate builds the
        // window.
        if (transparentTheme) {
            setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        }
        super.onCreate(savedInstanceState);
        synchronized (sActivities) {
            sActivities.add(this);
        }
        notifyLifeCycle(1);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore runs after onStart, so observers see codes 1 and 2 before 0, which carries the
        // restored bundle.
        notifyLifeCycle(0, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        notifyLifeCycle(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyLifeCycle(3);
    }

    @Override
    protected void onPause() {
        super.onPause();
        notifyLifeCycle(4);
    }

    @Override
    protected void onStop() {
        super.onStop();
        notifyLifeCycle(5);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        notifyLifeCycle(6, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        notifyLifeCycle(7, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        notifyLifeCycle(8, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Only the list removal happens here; no life-cycle event is posted for destroy.
        super.onDestroy();
        synchronized (sActivities) {
            sActivities.remove(this);
        }
    }
}
