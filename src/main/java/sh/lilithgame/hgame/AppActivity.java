/*
 * Cocos2d-x host activity that passes lifecycle, permission, activity-result, intent,
 * configuration and key events to the Platform singleton, and to LilithChat when JavaInterface
 * does not report a low-end system. onCreate either reloads the game when a restart is pending, or
 * sets up the theme, window, FMOD and Platform. It then hands off to sdkonCreate, which for three
 * platform names shows a privacy prompt first and otherwise calls gotoInit directly. gotoInit sets
 * up the crash reporter, chat, notch handling, the SDK manager and the forum. The back key is
 * routed through dispatchKeyEvent to onBackPressed, and every resume checks for TV or ARC devices.
 */
package sh.lilithgame.hgame;

import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.fmod.FMOD;

import sdk.ICrashReporter;
import sdk.SDKManager;

import sh.lilith.lilithchat.open.LilithChat;
import sh.lilith.lilithforum.LilithForum;
import sh.lilithgame.hgame.platform.Platform;
import sh.lilithgame.hgame.tools.AutoR;
import sh.lilithgame.hgame.tools.HgameInterface;

public class AppActivity extends Cocos2dxActivity implements LilithChat.LilithChatNativeEventListener, HgameInterface {

    /**
     * The dialog is kept in a field so repeated checks on each resume do not stack several
     * dialogs.
     */
    private AlertDialog dialog;

    static {
        // A failure to load fmod is caught and printed, so class initialization continues.
        try {
            System.loadLibrary("fmod");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("AppActivity", "onCreate");
        // When a restart is pending, the flag is cleared and the game is reloaded through
        // Platform, and the rest of onCreate is skipped.
        if(mNeedRestart)
        {
            mNeedRestart = false;
            Platform.getInstance().releadGame();
            return;
        }
        // AutoR must be initialized before getResId resolves the theme by type "style" and name
        // "AppTheme".
        AutoR.init(getApplicationContext());
        this.setTheme(AutoR.getResId("style", "AppTheme"));
        super.setEnableVirtualButton(false);
        // Keeps the screen on while this activity's window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only on API 17 and older is the forum library loaded here, before the rest of setup.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                System.loadLibrary("lilithforum");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FMOD.init(this);
        Platform.getInstance().initActivity(this);
        // The bundle is stored in a static field on Platform, where later init steps can use it.
        Platform.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the remaining setup starts with the Cocos2d-x activity
        // already created.
        sdkonCreate(savedInstanceState);
    }

    @Override
    public void gotoInit(Bundle savedInstanceState) {

        Log.d("AppActivity", "gotoInit");
        ICrashReporter.init();
        Platform.getInstance().onCreate(savedInstanceState);
        // Native libraries are loaded before chat, SDK and forum setup, which come after this
        // call.
        onLoadNativeLibraries();
            // Chat is only set up on systems that are not low-end
            if (!JavaInterface.isLowSystem()) {
                LilithChat.init(this);
                LilithChat.onCreate(savedInstanceState);
                LilithChat.preInit(this, 1);
                LilithChat.setLilithChatNativeEventListener(this);
            }
            // Notch parameters are read from this activity's context and window.
            NotchScreenHandler.initNotchScreenParam(getContext(), getWindow());
            SDKManager.init(getContext());
            // Forum init comes last and registers its broadcast receiver on this activity.
            LilithForum.init(this);
    }

    public void sdkonCreate(Bundle savedInstanceState) {
        Log.d("AppActivity", "Platform.mPlatformName:" + Platform.mPlatformName);
        // For these three platform names, setup goes through showPrivacy, which receives this
        // activity both as the context and as the HgameInterface that declares gotoInit. All other
        // names run gotoInit immediately.
        if(Platform.mPlatformName.equals("lilith_official") || Platform.mPlatformName.equals("lilith_yingyongbao") || Platform.mPlatformName.equals("yingyongbao")) {
            Platform.getInstance().showPrivacy(savedInstanceState, this, this);
        } else {
            Log.d("AppActivity", "Platform.mPlatformName1111:" + Platform.mPlatformName);
            gotoInit(savedInstanceState);
            // reportOnCreate is only called on the direct path, after gotoInit returns.
            Platform.getInstance().reportOnCreate();
        }
    }

    public void checkAndroidTV() {
        try {
            UiModeManager uiModeManager = (UiModeManager)this.getSystemService(Context.UI_MODE_SERVICE);
            // A device with the ARC device-management feature, or a UI mode of television, is
            // treated as unsupported.
            if (this.getPackageManager().hasSystemFeature("org.chromium.arc.device_management")
                || uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                Log.d("AppActivity", "Running on a TV Device");
                showDeviceUnSupportDialog();
            } else {
                Log.d("AppActivity", "Running on a non-TV Device");
            }
        } catch (Exception e) {
        }
    }

    public void showDeviceUnSupportDialog() {
        // If a dialog is already showing, no second one is created.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");
        builder.setMessage("Device not support");
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Confirming dismisses the dialog stored in the field and then exits the game
                // through Platform.
                AppActivity.this.dialog.dismiss();
                Platform.getInstance().exitGame();
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        Log.d("AppActivity", "onDestroy");
        // The FMOD audio system is closed before the activity's own teardown. The game reload
        // through Platform runs last.
        FMOD.close();
        super.onDestroy();
        Platform.getInstance().onDestroy();
        // Chat teardown uses the same low-system check as chat setup in gotoInit.
        if (!JavaInterface.isLowSystem()) {
            LilithChat.onDestroy();
        }
        Platform.getInstance().releadGame();
    }

    @Override
    protected void onResume() {
        Log.d("AppActivity", "onResume");
        super.onResume();
        Platform.getInstance().onResume();
        if(!JavaInterface.isLowSystem()) {
            LilithChat.onResume();
        }

        // The TV check runs on every resume; the guard in showDeviceUnSupportDialog keeps it to
        // one dialog.
        checkAndroidTV();
    }

    @Override
    protected void onPause() {
        Log.d("AppActivity", "onPause");
        super.onPause();
        Platform.getInstance().onPause();
        if(!JavaInterface.isLowSystem()) {
            LilithChat.onPause();
        }
    }

    @Override
    protected void onStart() {
        Log.d("AppActivity", "onStart");
        super.onStart();
        Platform.getInstance().onStart();
        if(!JavaInterface.isLowSystem()) {
            LilithChat.onStart();
        }
    }

    @Override
    protected void onStop() {
        Log.d("AppActivity", "onStop");
        super.onStop();
        Platform.getInstance().onStop();
        if(!JavaInterface.isLowSystem()) {
            LilithChat.onStop();
        }
    }

    @Override
    protected void onRestart() {
        Log.d("AppActivity", "onRestart");
        super.onRestart();
        Platform.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Platform.getInstance().onNewIntent(intent);
        if(!JavaInterface.isLowSystem()) {
            LilithChat.onNewIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Platform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(!JavaInterface.isLowSystem()) {
            LilithChat.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (!JavaInterface.isLowSystem()) {
            // Chat receives the same base context the activity was attached with.
            LilithChat.attachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(!JavaInterface.isLowSystem()) {
            LilithChat.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("AppActivity", "onBackPressed");
        // On non-low-end systems back is handed to LilithChat and the default back behaviour is
        // not invoked. The GL surface then gets focus back so later key input reaches the game.
        if (!JavaInterface.isLowSystem()) {
            Log.d("LilithChat", "onBackPressed");
            LilithChat.onBackPressed();
            if(!getGLSurfaceView().hasFocus()){
                getGLSurfaceView().requestFocus();
            }
        } else {
            Log.d("AppActivity", "super onBackPressed");
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event)
    {
        Log.d("AppActivity", "dispatchKeyEvent keyCode:" + event.getKeyCode());
        // Only ACTION_DOWN triggers onBackPressed, so one press calls it once; the event is still
        // passed to super.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Platform.getInstance().onActivityResult(requestCode, resultCode, data);
        if(!JavaInterface.isLowSystem()) {
            LilithChat.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        Log.d("AppActivity", "onKeyUp keyCode:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // dispatchKeyEvent already handled this press on key down
            return true;
        }

        // Platform sees every key-up except back before the default handling runs.
        Platform.getInstance().onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("AppActivity", "onKeyDown keyCode:" + keyCode);
        // Volume keys are reported to native code as "volume_change" with "down" or "up".
        // Returning false leaves the event unhandled, so the system's own volume handling still
        // applies.
        if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            Log.d("AppActivity", "KEYCODE_VOLUME_DOWN keyCode:" + keyCode);
            JavaInterface.nativeMsgCallback("volume_change", "down");
            return false;
        }else if ( keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            Log.d("AppActivity", "KEYCODE_VOLUME_UP keyCode:" + keyCode);
            JavaInterface.nativeMsgCallback("volume_change", "up");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No action is taken for this chat event; back presses are handled in onBackPressed instead.
     */
    @Override
    public void onDefaultBackEventShouldBeHandled() {
    }
}
