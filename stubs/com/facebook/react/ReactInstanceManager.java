/*
 * Stand-in for React Native's host (ReactInstanceManager): builds a ReactApplicationContext from the
 * packages, registering each module and view manager under its name (a second one with a name taken is
 * refused), and takes the activity's life cycle. There is no JS engine: a run plays JS through the
 * context (invoke, device event listeners).
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public class ReactInstanceManager {
    public enum LifecycleState { BEFORE_CREATE, BEFORE_RESUME, RESUMED }

    private final Context mContext;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrent;
    private LifecycleState mState = LifecycleState.BEFORE_CREATE;

    public ReactInstanceManager(Context context, List<ReactPackage> packages) {
        mContext = context;
        mPackages = packages;
    }

    /** Builds a new context from the packages; it replaces (and ends) the current one. */
    public ReactApplicationContext createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(mContext);
        for (ReactPackage p : mPackages) {
            for (NativeModule module : p.createNativeModules(context)) {
                context.register(context.getNativeModules(), module.getName(), module);
            }
            for (ViewManager manager : p.createViewManagers(context)) {
                context.register(context.getViewManagers(), manager.getName(), manager);
            }
        }
        if (mCurrent != null) {
            mCurrent.destroy();
        }
        mCurrent = context;
        mState = LifecycleState.BEFORE_RESUME;
        return context;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mCurrent;
    }

    public LifecycleState getLifecycleState() {
        return mState;
    }

    public void onHostResume(Activity activity) {
        if (mCurrent != null) {
            mState = LifecycleState.RESUMED;
        }
    }

    public void onHostPause() {
        if (mCurrent != null) {
            mState = LifecycleState.BEFORE_RESUME;
        }
    }

    public void onHostDestroy() {
        if (mCurrent != null) {
            mCurrent.destroy();
            mCurrent = null;
        }
        mState = LifecycleState.BEFORE_CREATE;
    }

    /** Sends "hardwareBackPress" to JS when JS listens; false when nobody there takes it. */
    public boolean onBackPressed() {
        if (mCurrent == null || !mCurrent.hasDeviceEventListeners()) {
            return false;
        }
        mCurrent.emit("hardwareBackPress", null);
        return true;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrent != null) {
            for (ActivityEventListener l : mCurrent.getActivityEventListeners()) {
                l.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (mCurrent != null) {
            for (ActivityEventListener l : mCurrent.getActivityEventListeners()) {
                l.onNewIntent(intent);
            }
        }
    }
}
