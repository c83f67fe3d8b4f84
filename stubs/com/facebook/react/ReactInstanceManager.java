/*
 * Stand-in for React Native's host (ReactInstanceManager): builds a context from the packages (each
 * module and view manager under its name, a name taken twice refused) and takes the activity's life
 * cycle. No JS engine: a run plays JS through the context.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public class ReactInstanceManager {
    private final Context mContext;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrent;
    private boolean mResumed;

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
        onHostDestroy();
        mCurrent = context;
        return context;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mCurrent;
    }

    public boolean isResumed() {
        return mResumed;
    }

    public void onHostResume(Activity activity) {
        mResumed = mCurrent != null;
    }

    public void onHostPause() {
        mResumed = false;
    }

    public void onHostDestroy() {
        mResumed = false;
        if (mCurrent != null) {
            mCurrent.destroy();
            mCurrent = null;
        }
    }

    /** Sends "hardwareBackPress" to JS when JS listens; false when nobody there takes it. */
    public boolean onBackPressed() {
        if (mCurrent == null || !mCurrent.hasDeviceEventListeners()) {
            return false;
        }
        mCurrent.emit("hardwareBackPress", null);
        return true;
    }
}
