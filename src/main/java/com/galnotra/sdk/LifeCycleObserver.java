/*
 * Turns generic event updates into calls on lifecycle hook methods. onUpdate keeps only updates
 * with identifier 100 whose first parameter equals the key given at construction, then switches on
 * the integer code in the second parameter. Optional arguments in a third Object[] parameter are
 * unpacked into the hook's arguments. Subclasses override just the hooks they need, since each
 * defaults to doing nothing, and onUpdate is final so the filtering always applies.
 */
package com.galnotra.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Activity life cycle event listener.
 */
public abstract class LifeCycleObserver extends EventListener {

    private static final String TAG = "LifeCycleObserver";

    /**
     * Compared with params[0]; if it is null, no update ever matches.
     */
    private String lifeCycleKey;

    public LifeCycleObserver(String lifeCycleKey) {
        this.lifeCycleKey = lifeCycleKey;
    }

    @Override
    public final void onUpdate(int identifier, Object[] params) {
        // 100 identifies life cycle events
        if (identifier != 100 || params == null || params.length < 2) {
            return;
        }

        String key = (String) params[0];
        if (key == null || !key.equals(this.lifeCycleKey)) {
            return;
        }

        // A null or non-Integer code throws while unboxing or casting.
        int lifeCycle = (Integer) params[1];
        // A third parameter, when present, must be an Object[] or the cast throws.
        Object[] values = params.length >= 3 ? (Object[]) params[2] : null;

        Log.d(TAG, lifeCycleKey + " in life cycle " + lifeCycle);

        // Codes 0 to 8 map to restore, create, start, resume, pause, stop, new intent, activity
        // result and permission result; any other code is ignored.
        switch (lifeCycle) {
            case 1:
                onCreate();
                break;

            case 2:
                onStart();
                break;

            case 3:
                onResume();
                break;

            case 4:
                onPause();
                break;

            case 5:
                onStop();
                break;

            case 0:
                Bundle savedInstanceState = null;
                // Missing arguments still call the hook, with null.
                if (values != null && values.length > 0) {
                    savedInstanceState = (Bundle) values[0];
                }
                onRestoreState(savedInstanceState);
                break;

            case 6:
                Intent newIntent = null;
                if (values != null && values.length > 0) {
                    newIntent = (Intent) values[0];
                }
                onNewIntent(newIntent);
                break;

            case 8:
                int requestCode = 0;
                String[] permissions = null;
                int[] grantResults = null;
                // All three arguments must be present; otherwise the hook gets 0, null and null.
                if (values != null && values.length > 2) {
                    requestCode = (Integer) values[0];
                    permissions = (String[]) values[1];
                    grantResults = (int[]) values[2];
                }
                onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

            case 7:
                int resultRequestCode = 0;
                Intent data = null;
                int resultCode = 0;
                // Argument order here is request code, result code, then Intent, unlike the
                // permission case where the second entry is a String[].
                if (values != null && values.length > 2) {
                    resultRequestCode = (Integer) values[0];
                    resultCode = (Integer) values[1];
                    data = (Intent) values[2];
                }
                onActivityResult(resultRequestCode, resultCode, data);
                break;

            default:
                break;
        }

    }


    /**
     * Called when activity is created.
     */
    protected void onCreate() {
    }

    /**
     * Called when activity returns the result.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Called when the permissions are requested.
     */
    protected void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    /**
     * Called when new intent is received.
     */
    protected void onNewIntent(Intent newIntent) {
    }


    /**
     * Called when activity is restored.
     */
    protected void onRestoreState(Bundle savedInstanceState) {
    }

    /**
     * Called when activity is started.
     */
    protected void onStart() {
    }

    /**
     * Called when activity is resumed.
     */
    protected void onResume() {
    }

    /**
     * Called when activity pauses.
     */
    protected void onPause() {
    }

    /**
     * Called when activity stops.
     */
    protected void onStop() {
    }

}
