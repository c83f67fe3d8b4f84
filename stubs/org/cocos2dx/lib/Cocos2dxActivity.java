/*
 * Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity) and the native
 * game behind it: only what AppActivity and JavaInterface call. There is no GL rendering and no
 * native library; a message the Java side sends to the native game is received here and written
 * to the log under the tag NATIVE_TAG, so a run can read what the game got.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;

public class Cocos2dxActivity extends Activity {
    public static final String NATIVE_TAG = "NativeGame";
    /** True once the native game ran in this process and its activity went away: it can't start again here. */
    public static boolean mNeedRestart = false;
    private static boolean sNativeLoaded = false;
    private static Context sContext;
    private boolean mEnableVirtualButton = true;
    private GLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    /** The native game receives a message from the Java side. */
    public static void receiveNativeMessage(String type, String... args) {
        Log.i(NATIVE_TAG, type + " " + new JSONArray(java.util.Arrays.asList(args)));
    }

    public void setEnableVirtualButton(boolean enable) {
        mEnableVirtualButton = enable;
    }

    public GLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    /** Loads the native game; here it only marks it started. */
    protected void onLoadNativeLibraries() {
        sNativeLoaded = true;
        Log.i(NATIVE_TAG, "native game loaded");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setFocusableInTouchMode(true);
        setContentView(mGLSurfaceView);
        if (!mEnableVirtualButton) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNeedRestart = sNativeLoaded;
    }
}
