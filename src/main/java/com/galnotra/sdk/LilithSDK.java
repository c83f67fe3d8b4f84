/*
 * Runs one shared entry point in two roles, chosen by init from the current process name: in the
 * process named package plus ":lilith_sdk" it starts the module manager, and in the package's main
 * process it installs a crash handler, loads a customer-service proxy, registers two broadcast
 * receivers and binds SDKRemoteService. Most public calls in the main process are forwarded over
 * the remote service interface. Calls made while it is null are dropped, kept in pendingState, or
 * queued in pendingTasks, and flushPendingCalls replays them in that order. Results come back as
 * broadcasts, which SdkEventReceiver turns into Object[] messages for the observers. The first
 * element of each message is the event type.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.galnotra.sdk.base.activity.SDKBrowserActivity;
import com.galnotra.sdk.base.activity.SDKBrowserInProcessActivity;
import com.galnotra.sdk.base.jni.JniBridge;
import com.galnotra.sdk.base.model.RoleInfo;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.base.service.SDKRemoteService;
import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The main API.It helps developer to control the login process, CS process, activity life-circle events, event
 * callbacks and ecommerce callbacks.
 */
public class LilithSDK extends AbstractLilithSDK implements CustomerServiceInterface {
    /**
     * Suffix that isSDKProcess appends to the package name to recognise the SDK process;
     * initMainProcess also passes it to WebView.setDataDirectorySuffix.
     */
    public static final String SDK_PROCESS_NAME = ":lilith_sdk";
    private static final String TAG = "LilithSDK";
    /**
     * Single shared instance; getInstance replaces it whenever the requested class is not a
     * supertype of the current one.
     */
    private static LilithSDK sInstance = null;
    /**
     * Set only in init, so before init both isMainProcess and isSDKProcess return false and unInit
     * does nothing but detach.
     */
    private String processName;
    /**
     * Strong reference to the last activity passed to reportOnCreate (null included), returned by
     * getActivity; dialogs use activityRef instead.
     */
    private Activity currentActivity = null;
    /**
     * Non-null while the dialog for event 26 is on screen; a second event 26 is ignored until
     * answerDialog clears it.
     */
    AlertDialog pendingDialog = null;
    /**
     * Written only by event 31, where a broadcast without the "success" extra counts as true.
     */
    protected boolean initSuccess = true;
    /**
     * While true, VerifyReceiver answers a type 1004 broadcast with sendCaptchaFailure instead of
     * starting the verify service.
     */
    public boolean isCaptchaing = false;

    /**
     * Handle to the bound remote service; every forwarding method tests it for null first and then
     * either queues the call, stores it in pendingState, or drops it.
     */
    RemoteSdkService remoteService = null;
    /**
     * Only used in non-SDK processes; the add and remove methods ignore calls made in the SDK
     * process.
     */
    protected final ObserverList<SDKObserver> observers = new ObserverList<SDKObserver>();
    /**
     * Holds the latest locale, orientation and config set while remoteService was null, for
     * flushPendingCalls to send.
     */
    private final PendingState pendingState = new PendingState();
    /**
     * Union of every bundle given to setInitConfig; a later bundle overwrites keys it shares with
     * an earlier one.
     */
    private Bundle initConfig = new Bundle();
    /**
     * Lifecycle and diagnose calls made without a service, run first-in first-out by
     * flushPendingCalls; the blocking queue makes offer and poll usable from different threads.
     */
    final Queue<Runnable> pendingTasks = new LinkedBlockingQueue<Runnable>();
    /**
     * Installed as the default uncaught-exception handler at most once, guarded by
     * crashHandlerSet.
     */
    private final Thread.UncaughtExceptionHandler crashHandler = new CrashHandler(this);
    /**
     * The same instance must be passed to bindService and unbindService, otherwise the unbind call
     * would not match the binding.
     */
    private final ServiceConnection serviceConnection = new RemoteServiceConnection(this);
    private SdkEventReceiver sdkReceiver;
    private VerifyReceiver verifyReceiver;
    /**
     * The handler that was the default before crashHandler was installed, captured so the chain
     * can continue past it.
     */
    Thread.UncaughtExceptionHandler defaultExceptionHandler;
    private boolean crashHandlerSet;
    /**
     * Stays null when neither customer-service class loads; every CustomerServiceInterface method
     * then becomes a no-op, or returns 0 in the case of getUnreadMsgCount.
     */
    public CustomerServiceProxy mCustomerServiceProxy;
    /**
     * Weak reference to the activity passed to reportResume, so a finished activity can be
     * collected; every reader checks get() for null or isFinishing.
     */
    WeakReference<Activity> activityRef;
    private ReportManager reportManager = new ReportManager();
    /**
     * Created anew on every reportOnCreate; the component-based methods return early while it is
     * still null.
     */
    private ComponentManager componentManager;

    /**
     * Calls made before the remote service is connected, kept until they can be delivered.
     */
    final class PendingState {
        /**
         * Each value is paired with a has-flag; clearing the flag resets the value to its sentinel
         * (null, or -1 for orientation).
         */
        private boolean hasPendingLocale = false;
        private Locale pendingLocale = null;
        private boolean hasPendingOrientation = false;
        private int pendingOrientation = -1;
        private boolean hasPendingConfig = false;
        private Bundle pendingConfig = null;

        /**
         * Private, so the outer class's single pendingState field is the only instance.
         */
        private PendingState() {
        }

        /**
         * Passing false drops the stored locale; flushPendingCalls does this after a successful
         * send, so a locale is replayed at most once.
         */
        private synchronized void setPendingLocale(boolean pending, Locale locale) {
            hasPendingLocale = pending;
            if (hasPendingLocale) {
                pendingLocale = locale;
            } else {
                pendingLocale = null;
            }
        }

        /**
         * flushPendingCalls checks only the flag here, so a pending orientation of -1 is still
         * sent; -1 is only the cleared value.
         */
        private synchronized void setPendingOrientation(boolean pending, int orientation) {
            hasPendingOrientation = pending;
            if (hasPendingOrientation) {
                pendingOrientation = orientation;
            } else {
                pendingOrientation = -1;
            }
        }

        /**
         * The stored bundle is the copy that setInitConfig makes, so later changes by the caller
         * do not reach it; each call replaces the previous pending bundle.
         */
        private synchronized void setPendingConfig(boolean pending, Bundle config) {
            hasPendingConfig = pending;
            if (hasPendingConfig) {
                pendingConfig = config;
            } else {
                pendingConfig = null;
            }
        }
    }

    /**
     * Receiver for processing sdk's message.
     */
    final class SdkEventReceiver extends BroadcastReceiver {
        /**
         * Created in initMainProcess and registered for the SDK_CALLBACK action only.
         */
        private SdkEventReceiver() {
            super();
        }

        /**
         * Called on the main thread by the platform; the work in each case, including the remote
         * queries, runs there.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rechecks the action because the receiver may be handed intents for other actions; a
            // null registry action disables the receiver entirely.
            final String action = ActionRegistry.SDK_CALLBACK.getAction(context);
            if (action != null && action.equals(intent.getAction())) {
                // A missing "type" extra gives -1, which falls to the default case and is ignored.
                final int type = intent.getIntExtra("type", -1);
                Log.i(TAG, "onReceive" +type);
                switch (type) {
                    // restartSdk unregisters this very receiver and unbinds the service, then
                    // schedules DelayedReinitTask after 300 ms.
                    case 2:
                        restartSdk();
                        break;

                    case 3:
                        // Only an explicit "success"=false takes the failure branch; a broadcast
                        // without the extra follows the success branch.
                        if (intent.hasExtra("success") && !intent.getBooleanExtra(
                                "success", false)) {
                            // Failure message has four elements: type, false, the serialized login
                            // type, and an int extra (-1 when absent).
                            observers.notifyObservers(new Object[] {
                                    type,
                                    false,
                                    intent.getSerializableExtra("login_type"),
                                    intent.getIntExtra("", -1)
                            });
                        } else {
                            final String extraIp;
                            // Synchronous remote query; when the service is unbound or the user
                            // has no IP, the message carries "" instead.
                            final UserInfo info = queryCurrentUserInfo();
                            if (info != null && !TextUtils.isEmpty(info.getIp())) {
                                extraIp = info.getIp();
                            } else {
                                extraIp = "";
                            }
                            // Success message has five elements: type, uid (0 when absent), token,
                            // login type and IP; the element types differ from the failure
                            // message, so observers must check the second element's class.
                            observers.notifyObservers(new Object[] {
                                    type, intent.getLongExtra("uid", 0), intent.getStringExtra("token"), intent
                                    .getSerializableExtra("login_type"), extraIp
                            });
                            // Runs after the observers have been notified, and queries the remote
                            // service again for the full user.
                            onLoginSuccess(context);
                        }
                        break;

                    case 4:
                        // Always five elements whatever the outcome, so observers read success
                        // from index 1.
                        observers.notifyObservers(new Object[] {
                                type, intent.getBooleanExtra("success", false), intent
                                .getLongExtra("uid", 0), intent.getStringExtra("token"), intent
                                .getSerializableExtra("login_type")
                        });
                        break;

                    case 5:
                        // Message is type, success, price (0 if absent), item id and pay type; the
                        // pay result is then also reported to the remote service.
                        observers.notifyObservers(new Object[] {
                                type, intent.getBooleanExtra("success", false), intent.getIntExtra("price", 0), intent
                                .getStringExtra("item_id"), intent.getSerializableExtra("pay_type")
                        });
                        if (intent.getBooleanExtra("success", false)) {
                            reportPaySuccess();
                        } else {
                            reportPayFailed();
                        }
                        break;

                    case 6:
                        // Same success test as case 3; the success message has no IP element and
                        // onLoginSuccess is not called.
                        if (intent.hasExtra("success") && !intent.getBooleanExtra(
                                "success", false)) {
                            observers.notifyObservers(new Object[] {
                                    type,
                                    false,
                                    intent.getSerializableExtra("login_type"),
                                    intent.getIntExtra("", -1)
                            });
                        } else {
                            observers.notifyObservers(new Object[] {
                                    type, intent.getLongExtra("uid", 0), intent.getStringExtra("token"), intent
                                    .getSerializableExtra("login_type")
                            });
                        }
                        break;

                    case 7:
                        // Without a "region" extra, nothing is sent to the observers.
                        if (intent.hasExtra("region")) {
                            final String region = intent.getStringExtra("region");
                            observers.notifyObservers(new Object[] {
                                    type,
                                    region
                            });
                        }
                        break;

                    // These types carry no data, so the message holds only the type.
                    case 8:
                    case 9:
                    case 16:
                    case 23:
                    case 24:
                    case 29:
                    case 30:
                        observers.notifyObservers(new Object[] {
                                type,
                        });
                        break;

                    case 11:
                        observers.notifyObservers(new Object[] {
                                type, intent.getIntExtra("price", 0)
                        });
                        break;

                    case 12:
                        // Failure gives four elements (type, false, int code defaulting to 0,
                        // err_msg), success only two, so the array length differs by outcome.
                        if (!intent.getBooleanExtra("success", false)) {
                            observers.notifyObservers(new Object[] {
                                    type
                                    , intent.getBooleanExtra("success", false)
                                    , intent.getIntExtra("", 0)
                                    , intent.getStringExtra("err_msg")
                            });
                        } else {
                            observers.notifyObservers(new Object[]{
                                    type
                                , intent.getBooleanExtra("success", true)
                            });
                        }
                        break;

                    case 13:
                    case 27:
                    case 28:
                    {
                        // If no live activity was resumed, the event is dropped and the observers
                        // are not notified.
                        Activity activity = null;
                        if (activityRef != null) {
                            activity = activityRef.get();
                        }
                        if (activity != null && !activity.isFinishing()) {
                            String message = intent.getStringExtra("alert_msg");
                            String negative = intent.getStringExtra("negative_title");
                            String positive = intent.getStringExtra("positive_title");
                            // Not cancelable, so the user must choose one of the two buttons; the
                            // listeners receive this receiver.
                            final AlertDialog dialog = DialogHelper.createBuilder(activity).setCancelable(false)
                                    .setMessage(message)
                                    .setNegativeButton(negative, new ConfirmDialogNegativeListener(this))
                                    .setPositiveButton(positive, new ConfirmDialogPositiveListener(this)).create();
                            dialog.setCanceledOnTouchOutside(false);
                            DialogHelper.styleDialog(dialog, null);
                            dialog.show();
                        }
                        break;
                    }

                    case 15:
                    {
                        final String nickname = intent.getStringExtra("name");
                        final String account = intent.getStringExtra("account");
                        observers.notifyObservers(new Object[] {
                                type
                                , nickname
                                , account
                        });
                        break;
                    }

                    case 17:
                    {
                        final String phoneNum = intent.getStringExtra("phone_num");
                        observers.notifyObservers(new Object[] {
                                type
                                , phoneNum
                        });
                        break;
                    }

                    case 18: {
                        // Same live-activity check as the confirm dialog; this dialog can be
                        // cancelled with Back but not by touching outside it.
                        final Activity activity = activityRef != null ? activityRef.get() : null;
                        if (activity != null && !activity.isFinishing()) {
                            final AlertDialog dialog =
                                    DialogHelper.createBuilder(activity).setCancelable(true)
                                            .setMessage(R.string.lilith_sdk_order_abnormal_to_daike)
                                            .setPositiveButton(R.string.lilith_sdk_hite_contact,
                                                    new AbnormalOrderPositiveListener(SdkEventReceiver.this))
                                            .setNegativeButton(R.string.lilith_sdk_hint_cancel,
                                                    new AbnormalOrderNegativeListener(SdkEventReceiver.this))
                                            .create();
                            dialog.setCanceledOnTouchOutside(false);
                            DialogHelper.styleDialog(dialog, null);
                            dialog.show();
                            // The buttons exist only once the dialog is shown, so setAllCaps has
                            // to follow show().
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
                        }
                        break;
                    }

                    // The SKU array is null when the extra is missing.
                    case 19:
                    case 20:
                        observers.notifyObservers(new Object[] {
                                type
                                , intent.getStringArrayExtra("goods_skus")
                        });
                        break;
                    case 21:
                    {
                        observers.notifyObservers(new Object[] {
                                type
                                , intent.getBooleanExtra("gee_test",false)
                        });
                        break;
                    }
                    case 22:
                    {
                        // Only forwards the download statistics to the remote service; no observer
                        // message is sent.
                        Log.d(TAG,"lilithsdk:reportDownload");
                        final String fileName = intent.getStringExtra("fileName");
                        final int fileSize = intent.getIntExtra("fileSize", 0);
                        final String startTime = intent.getStringExtra("startTime");
                        final String endTime = intent.getStringExtra("endTime");
                        final boolean result = intent.getBooleanExtra("result",false);
                        reportDownload(fileName, fileSize, startTime, endTime, result);
                        break;
                    }
                    case 25:
                    {
                        // The path is read only on success, so a failure always carries "".
                        String path = "";
                        final boolean success = intent.getBooleanExtra("success", false);
                        if(success){
                            path = intent.getStringExtra("qrcode_inside_path");
                        }
                        observers.notifyObservers(new Object[] {
                                type
                                , success
                                , path
                        });
                        break;
                    }
                    case 26:
                    {
                        Activity activity = null;
                        if (activityRef != null) {
                            activity = activityRef.get();
                        }
                        // Returns rather than breaks: with no live activity, or while the previous
                        // event-26 dialog is still open, the event is ignored.
                        if(activity == null || activity.isFinishing() || pendingDialog != null){
                            return;
                        }
                        String message = intent.getStringExtra("alert_msg");
                        String negative = intent.getStringExtra("negative_title");
                        String positive = intent.getStringExtra("positive_title");

                        final AlertDialog.Builder dialogBuild = DialogHelper.createBuilder(activity).setCancelable(false)
                                .setMessage(message).setNegativeButton(negative, new SdkDialogNegativeListener(this))
                                .setPositiveButton(positive,new SdkDialogPositiveListener(this));

                        // Kept in the field so answerDialog can clear it and the guard above lets
                        // the next one through.
                        pendingDialog = dialogBuild.create();
                        pendingDialog.setCanceledOnTouchOutside(false);
                        pendingDialog.setCancelable(false);
                        DialogHelper.styleDialog(pendingDialog,null);
                        pendingDialog.show();
                        break;
                    }
                    case 31:
                    {
                        // A missing extra counts as success.
                        initSuccess = intent.getBooleanExtra("success", true);
                        break;
                    }
                    case 32:
                    {
                        boolean success = intent
                                .getBooleanExtra("success", false);
                        // Token, notify_result and flag are each normalised: missing, empty or the
                        // literal text "null" all become "".
                        String token = "";
                        if(intent.hasExtra("token") && !TextUtils.isEmpty(intent.getStringExtra("token"))
                                && !"null".equals(intent.getStringExtra("token"))){
                            token = intent.getStringExtra("token");
                        }

                        String data = "";
                        if(intent.hasExtra("notify_result") && !TextUtils.isEmpty(intent.getStringExtra("notify_result"))
                                && !"null".equals(intent.getStringExtra("notify_result"))){
                            data = intent.getStringExtra("notify_result");
                        }
                        String flag = "";
                        if(intent.hasExtra("flag")){
                            flag = intent.getStringExtra("flag");
                            if(TextUtils.isEmpty(flag) || "null".equals(flag)){
                                flag = "";
                            }
                        }
                        // Six elements: type, success, token, data, error code (0 when absent) and
                        // flag, e.g. {32, false, "", "", 0, ""} for a bare failure broadcast.
                        int code = intent.getIntExtra("error_code",0);

                        observers.notifyObservers(new Object[] {
                                type, success, token, data, code, flag
                        });
                        break;
                    }
                    case 33:
                    {
                        // "" when no score was sent.
                        String score = "";
                        if(intent.hasExtra("device_score")){
                            score = intent.getStringExtra("device_score");
                        }

                        observers.notifyObservers(new Object[]{
                                type,
                                score
                        });
                        break;
                    }
                    case 34:
                        observers.notifyObservers(new Object[]{
                                type
                        });
                        break;
                    case 35:
                        observers.notifyObservers(new Object[]{
                                type,
                                intent.getBooleanExtra("success",false)
                        });
                        break;
                    // Unknown types, including the -1 from a missing extra, are ignored.
                    default:
                        break;
                }
            }
        }

        /** Either button of the SDK's dialog (event 26): closes it, allows the next one and tells the observers. */
        void answerDialog(DialogInterface dialog, boolean positive) {
            dialog.dismiss();
            // Cleared after dismiss so the next event 26 can open a new dialog.
            pendingDialog = null;
            // The positive button yields {26, true} and the negative one {26, false}.
            notifySDKObservers(new Object[]{26, positive});
        }
    }

    /**
     * Receiver for processing verify service events.
     */
    final class VerifyReceiver extends BroadcastReceiver {
        /**
         * Created in initMainProcess and registered for the VERIFY action only.
         */
        private VerifyReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Same action guard as SdkEventReceiver, using the VERIFY registry entry.
            final String action = ActionRegistry.VERIFY.getAction(context);
            if (action != null && action.equals(intent.getAction())) {
                int type = intent.getIntExtra("type", -1);
                Log.i(TAG, "onReceive" +type);
                // Type 1000 passes the last resumed activity, which may already have been
                // collected and so be null.
                if (type == 1000) {
                    if (activityRef != null) {
                        startBindAccount(activityRef.get());
                    }
                } else if(type == 1004){
                    // Both "verify_service_type" and "notify_url" extras are required; otherwise
                    // the broadcast is ignored.
                    if (activityRef != null && intent.hasExtra("verify_service_type") && intent.hasExtra("notify_url")){
                        final String verifyServiceType = intent.getStringExtra("verify_service_type");
                        String notifyUrl = intent.getStringExtra("notify_url");
                        String verifyContext = intent.getStringExtra("context");
                        String flag = intent.getStringExtra("flag");
                        // Only one verification runs at a time; a second request is answered at
                        // once with a failure that carries the same flag.
                        if (isCaptchaing){
                            sendCaptchaFailure(context,flag);
                            return;
                        }
                        startVerifyService(activityRef.get(),verifyServiceType,verifyContext,flag,notifyUrl);
                    }

                }
            }
        }
    }

    /**
     * Returns a LilithSDK, or whatever subclass instance is already shared.
     */
    public static LilithSDK getInstance() {
        return getInstance(LilithSDK.class);
    }

    /**
     * Get the instance of LilithSDK.
     *
     * @param clazz
     *            the proxy class to instantiate.
     * @param <T>
     *            the type of parameter clazz.
     * @return the shared instance of the specified class, or null if clazz is null or it could not be created.
     */
    public static <T extends LilithSDK> T getInstance(Class<T> clazz) {
        // A null class yields null without touching sInstance.
        if (clazz == null) {
            return null;
        }

        // Double-checked creation. Example: if a plain LilithSDK exists and a subclass is
        // requested, isAssignableFrom is false, so a subclass instance replaces it; a later
        // getInstance() still returns that subclass, because LilithSDK is assignable from it.
        if (sInstance == null || !clazz.isAssignableFrom(sInstance.getClass())) {
            // The lock is on the requested class, so two threads asking for different classes do
            // not exclude each other.
            synchronized (clazz) {
                if (sInstance == null || !clazz.isAssignableFrom(sInstance.getClass())) {
                    try {
                        // Needs a no-argument constructor; setAccessible allows it to be private.
                        Constructor<T> cons = clazz.getDeclaredConstructor();
                        cons.setAccessible(true);
                        sInstance = cons.newInstance();
                    } catch (Exception e) {
                        // On failure sInstance keeps its previous value, which is what gets
                        // returned.
                        e.printStackTrace();
                    }
                }
            }
        }

        return (T) sInstance;
    }

    /**
     * Initialize the lilith sdk.It performs the following concrete functions: 1. Under sdk's process, it start
     * initializing sdk modules. 2. under docker's process(main), it initializing some communication-related components.
     * 3. if run on other processes, do nothing.
     */
    public final void init(Application app) {
        // Must come first: the process checks below read getContext, and processName is only set
        // here.
        attachApplication(app);

        final Context context = getContext();
        if (context != null) {
            // Every process check later in this class compares against this cached name.
            processName = AppUtils.getRunningProcessName(context);
            LogUtils.d(TAG, "process name = " + processName);

            // A process that is neither the main one nor the SDK one gets nothing initialised.
            if (isSDKProcess() == true) {
                initCore(context);
            } else if (isMainProcess() == true) {
                initMainProcess(context);
            }
        }
    }

    public final void unInit() {
        // Uses the same process tests as init, so it must run before detachApplication, which
        // comes last.
        if (isSDKProcess() == true) {
            releaseCore();
        } else if (isMainProcess() == true) {
            releaseMainProcess();
        }

        detachApplication();
    }

    public void setShouldUseOverridedConfig(boolean shouldUseOverrided) {
        // Stored in a static field of ActionRegistry.Config, so it affects every user of that
        // config, not only this instance.
        ActionRegistry.Config.useOverridedConfig = shouldUseOverrided;
    }

    public Bundle getInitConfig() {
        // Returns a shallow copy, so callers cannot change the stored config through the result.
        Bundle initConfig = new Bundle();
        initConfig.putAll(this.initConfig);
        return initConfig;
    }

    public void httpGeeTest(int method , Bundle params, RemoteResultCallback callback){
        // Without a service the callback receives false and -1 with a new bundle holding "errMsg";
        // the caller's params are left untouched, since only the local variable is reassigned.
        RemoteSdkService service = getRemoteService();
        if(service != null){
            try {
                service.httpGeeTest(method,params,callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else if (callback != null){
            params = new Bundle();
            params.putString("errMsg","Service unavailable");
            try {
                callback.onResult(false,-1,params);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void getDeviceScore() {
        // Without a service the request is dropped; the score arrives later as event 33.
        RemoteSdkService service = getRemoteService();
        if (service != null) {
            try {
                service.requestDeviceScore();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void addDiagnoseUrl(URL url) {
        // A null URL is ignored.
        if (url == null) {
            return;
        }

        Bundle urlBundle = new Bundle();
        urlBundle.putSerializable("url", url);
        RemoteSdkService service = getRemoteService();
        if (service != null) {
            try {
                service.addDiagnoseUrl(urlBundle);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Queued so the URL still reaches the service once flushPendingCalls runs.
            pendingTasks.offer(new PendingDiagnoseTask(this, urlBundle));
        }

    }

    public void addSDKObserver(final SDKObserver observer) {
        // Observers only get messages in non-SDK processes, so additions in the SDK process are
        // ignored.
        if (isSDKProcess() == false) {
            observers.add(observer);
        }
    }

    /**
     * Add a SDK event observer with explicitly specified target handler.By which users can specify the state changing
     * events they want to receive in a certain thread.It may be helpful to move messages to UI thread sometimes.
     */
    public void addSDKObserver(final SDKObserver observer, Handler target) {
        if (isSDKProcess() == false) {
            observers.add(observer, target);
        }
    }

    public void removeSDKObserver(final SDKObserver observer) {
        if (isSDKProcess() == false) {
            observers.remove(observer);
        }
    }

    /**
     * Initializes the SDK modules inside the SDK process.
     */
    protected void initCore(Context context) {
        // Runs only in the SDK process, called from init.
        ModuleManager.getInstance().init(context);
    }

    protected void releaseCore() {
        // Counterpart of initCore, called from unInit in the SDK process.
        ModuleManager.getInstance().release();
    }

    /**
     * Sets up the main process: crash handler, customer service, broadcast receivers for SDK events and the binding
     * of the remote SDK service.
     */
    protected void initMainProcess(Context context) {
        // Once: a later init or restart keeps the chain, and whatever the game put in front of the handler.
        if (!crashHandlerSet) {
            crashHandlerSet = true;
            // Read before the replacement, so the crash handler can pass the exception on to the
            // previous handler.
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        Class<?> customerServiceClass = null;
        // The first class is tried only on API 16 and above; the second is a fallback for API 14
        // and above when the first is absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                customerServiceClass = Class.forName("com.galnotra.sdk.base.customerservice.helpshift.HelpShiftCustomerService");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (customerServiceClass == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                customerServiceClass = Class.forName("com.galnotra.sdk.base.customerservice.daike.DaikeCustomerService");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The class must extend CustomerServiceProxy and have a public no-argument constructor;
        // only InstantiationException and IllegalAccessException are caught here.
        if (customerServiceClass != null && CustomerServiceProxy.class.isAssignableFrom(customerServiceClass)) {
            try {
                mCustomerServiceProxy = (CustomerServiceProxy) customerServiceClass.newInstance();
                // setCaller runs before init, so the proxy already knows its caller when it
                // initialises.
                mCustomerServiceProxy.setCaller(this);
                mCustomerServiceProxy.init(context);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // New receivers are created on every call, including after restartSdk; releaseMainProcess
        // treats a non-null sdkReceiver as proof that they were registered.
        sdkReceiver = new SdkEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionRegistry.SDK_CALLBACK.getAction(context));
        registerAppReceiver(context, sdkReceiver, filter);
        verifyReceiver = new VerifyReceiver();
        IntentFilter verifyFilter = new IntentFilter();
        verifyFilter.addAction(ActionRegistry.VERIFY.getAction(context));
        registerAppReceiver(context, verifyReceiver, verifyFilter);
        // BIND_AUTO_CREATE starts the service if needed; the binding completes asynchronously, so
        // remoteService is still null when this method returns.
        context.bindService(new Intent(context, SDKRemoteService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // reportManager is set at construction and never reassigned here.
        if(reportManager!=null) {
            reportManager.onCreate();
            reportManager.start();
        }

        // A new hook is added on every call, so each restart adds one more.
        Runtime.getRuntime().addShutdownHook(new ShutdownHookTask(this));
        initJni();
        // On API 28 and above, processes sharing WebView data need distinct directory suffixes;
        // the main process takes the suffix.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(SDK_PROCESS_NAME);
        }
    }

    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 a dynamically registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, which is why
        // sendCaptchaFailure sets the package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    protected void releaseMainProcess() {
        final Context context = getContext();
        // Skipped entirely when there is no context or initMainProcess never registered the
        // receivers.
        if (context != null && sdkReceiver != null) {
            context.unregisterReceiver(sdkReceiver);
            context.unregisterReceiver(verifyReceiver);
            // Unbinding does not clear remoteService here; that field is managed through
            // serviceConnection.
            context.unbindService(serviceConnection);

            if(reportManager != null) {
                reportManager.onDestroy();
            }

            if(mCustomerServiceProxy != null) {
                mCustomerServiceProxy.release();
            }
        }

    }

    public void initJni() {
        // Replaces the bridge's static instance on every call.
        JniBridge.setInstance(new JniBridge());
    }

    /**
     * Releases the main-process components and schedules a delayed task.
     */
    final void restartSdk() {
        // Runs synchronously from SdkEventReceiver.onReceive, which is on the main thread.
        releaseMainProcess();
        // new Handler() binds to the calling thread's looper (the main one here), so the task runs
        // there after 300 ms.
        new Handler().postDelayed(new DelayedReinitTask(this), 300);
    }

    public void setInitConfig(Bundle initConfig) {
        // A null bundle is ignored completely.
        if (initConfig != null) {
            if (remoteService != null) {
                try {
                    remoteService.setInitConfig(initConfig);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // Copied so later changes by the caller do not alter what is replayed. Example:
                // setInitConfig({a}) then setInitConfig({b}) before the service connects leaves
                // {b} pending, while initConfig holds both a and b.
                Bundle pendingConfig = new Bundle();
                pendingConfig.putAll(initConfig);
                pendingState.setPendingConfig(true, pendingConfig);
            }

            // Merged locally in both branches, so getInitConfig reflects the config even before
            // the service has it.
            this.initConfig.putAll(initConfig);
        }
    }

    @Override
    public void setLocale(Locale locale) {
        // The superclass always gets the call, including with null; the rest is skipped for null.
        super.setLocale(locale);

        if (locale != null) {
            if (mCustomerServiceProxy != null) {
                mCustomerServiceProxy.setLocale(locale);
            }
            if (remoteService != null) {
                try {
                    // Sent as two strings, e.g. Locale("en","US") becomes "en" and "US"; only the
                    // latest pending locale survives until the flush.
                    remoteService.setLocale(locale.getLanguage(), locale.getCountry());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                pendingState.setPendingLocale(true, locale);
            }
        }
    }

    public void setOrientation(int orientation) {
        // Only the latest orientation set before the connection is replayed.
        if (remoteService != null) {
            try {
                remoteService.setOrientation(orientation);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            pendingState.setPendingOrientation(true, orientation);
        }
    }

    @Override
    public void setCustomerServiceListener(CustomerServiceListener listener) {
        // Every customer-service method below silently does nothing while no proxy was loaded.
        if (mCustomerServiceProxy != null) {
            mCustomerServiceProxy.setCustomerServiceListener(listener);
        }
    }

    @Override
    public void showFAQs(Activity activity, Bundle config) {
        if (mCustomerServiceProxy != null) {
            mCustomerServiceProxy.showFAQs(activity, config);
        }
    }

    @Override
    public int getUnreadMsgCount() {
        if (mCustomerServiceProxy != null) {
            return mCustomerServiceProxy.getUnreadMsgCount();
        }
        // 0 is returned both when there is no proxy and when there are no unread messages.
        return 0;
    }

    @Override
    public void showConversation(Activity activity, Bundle config) {
        if (mCustomerServiceProxy != null) {
            mCustomerServiceProxy.showConversation(activity, config);
        }
    }

    @Override
    public void showRate(Activity activity, String logLevel, RateActionListener listener) {
        if (mCustomerServiceProxy != null) {
            mCustomerServiceProxy.showRate(activity, logLevel, listener);
        }
    }

    @Override
    public void saveExtraInfo(Bundle extraInfo) {
        if (mCustomerServiceProxy != null) {
            mCustomerServiceProxy.saveExtraInfo(extraInfo);
        }
    }

    @Override
    public User queryCurrentUser() {
        // The user arrives serialized in a Bundle under the simple class name "User"; null is
        // returned when there is no service, on RemoteException, or when the bundle is null.
        if (remoteService != null) {
            Bundle user;
            try {
                user = remoteService.queryCurrentUser();
                if (user != null) {
                    return (User) user.getSerializable(User.class.getSimpleName());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public UserInfo queryCurrentUserInfo() {
        // Same scheme as queryCurrentUser, under the key "UserInfo".
        if (remoteService != null) {
            Bundle userInfo;
            try {
                userInfo = remoteService.queryCurrentUserInfo();
                if (userInfo != null) {
                    return (UserInfo) userInfo.getSerializable(UserInfo.class.getSimpleName());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public boolean isCurrentUserNewReg() {
        // false also covers an unbound service and a failed call.
        if (remoteService != null) {
            try {
                return remoteService.isCurrentUserNewReg();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public void setAudit(boolean enable) {
        // Dropped without a service; nothing is queued.
        if (remoteService != null) {
            try {
                remoteService.setAudit(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean clearAutoLogin() {
        // true only when the remote call completed; false when there is no service or on failure.
        if (remoteService != null) {
            try {
                remoteService.clearAutoLogin();
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean report(String category, String event, String... params) {
        // The local report manager always records the event; the return value only says whether
        // the remote service received it.
        reportManager.report(category, event, params);
        if (remoteService != null) {
            try {
                remoteService.report(category, event, params);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean report(int platform, String category, String event, String... params) {
        // Same split as the untargeted report: local first, then remote.
        reportManager.report(platform, category, event, params);
        if (remoteService != null) {
            try {
                remoteService.report(platform, category, event, params);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public void reportRoleInfo(Activity activity, int type, RoleInfo roleInfo) {
        // The activity's launch intent and the role info are sent together; a null activity or
        // role simply leaves its key out.
        Bundle params = new Bundle();
        if (activity != null) {
            params.putParcelable("intent", activity.getIntent());
        }
        if (roleInfo != null) {
            params.putSerializable("roleInfo", roleInfo);
        }
        // Dropped without a service; nothing is queued.
        if (remoteService != null) {
            try {
                remoteService.reportRoleInfo(type, params);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean reportInit() {
        // This and the report methods below return true only when the remote call ran without
        // RemoteException, and drop the event when there is no service.
        if (remoteService != null) {
            try {
                remoteService.reportInit();
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean reportGetVersion() {
        if (remoteService != null) {
            try {
                remoteService.reportGetVersion();
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean reportBeginLogin(int loginType, String params) {
        if (remoteService != null) {
            try {
                remoteService.reportBeginLogin(loginType, params);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean reportEndLogin(int loginType, String params, String result, boolean success) {
        if (remoteService != null) {
            try {
                remoteService.reportEndLogin(loginType, params, result, success);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean reportDownload(String url, int fileSize, String startTime,
                                  String endTime, boolean success) {
        // Reached from event 22 with the broadcast's fileName passed as the url argument.
        if (remoteService != null) {
            try {
                remoteService.reportDownload(url, fileSize, startTime, endTime, success);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean reportPrePay() {
        if (remoteService != null) {
            try {
                remoteService.reportPrePay();
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean reportPayFailed() {
        if (remoteService != null) {
            try {
                remoteService.reportPayFailed();
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean reportPaySuccess() {
        if (remoteService != null) {
            try {
                remoteService.reportPaySuccess();
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean reportErrorLog(String log) {
        if (remoteService != null) {
            try {
                remoteService.reportErrorLog(log);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean reportWithRevenue(String orderNo, String productName, String currencyType, double currencyAmount, String... params) {
        // As with report, the local record is always made and the result reflects only the remote
        // call.
        reportManager.reportWithRevenue(orderNo, productName, currencyType, currencyAmount, params);
        if (remoteService != null) {
            try {
                remoteService.reportWithRevenue(orderNo, productName, currencyType, currencyAmount, params);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean reportWithRevenue(int platform, String orderNo, String productName, String currencyType, double currencyAmount, String... params) {
        // Platform-specific variant with the same local-then-remote order.
        reportManager.reportWithRevenue(platform, orderNo, productName, currencyType, currencyAmount, params);
        if (remoteService != null) {
            try {
                remoteService.reportWithRevenue(platform, orderNo, productName, currencyType, currencyAmount, params);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean reportToLilith(String event, String... params) {
        // The event is passed in the category slot with a null event, to platforms 1 and 14. The
        // non-short-circuit & makes both calls run even when the first returns false; with no
        // service both return false, yet the local manager records two entries.
        return report(1, event, null, params) & report(14, event, null, params);
    }

    @Override
    public boolean reportToLilithImmediate(String event, String... params) {
        // Same as reportToLilith, but with "immediate" in the event slot.
        return report(1, event, "immediate", params) & report(14, event, "immediate", params);
    }

    @Override
    public void reportResume(Activity activity) {
        super.reportResume(activity);

        // The local manager sees the resume before activityRef is replaced.
        reportManager.onResume(activity);

        // The reference used by dialogs and VerifyReceiver; each resume replaces it.
        activityRef = new WeakReference<Activity>(activity);

        // ResumeTask runs on its own thread, so this method returns without waiting for it.
        new ResumeTask(this, activity).start();
    }

    @Override
    public void reportPause(Activity activity) {
        super.reportPause(activity);
        reportManager.onPause(activity);

        // Also runs on a new thread, started after the local manager has been told of the pause.
        new IntentBundleThread(this, activity).start();
    }

    @Override
    public void reportOnCreate(Activity activity) {
        super.reportOnCreate(activity);

        // Set even when activity is null, which clears getActivity.
        currentActivity = activity;
        if (activity != null) {
            // A fresh manager per created activity, so components keep the latest activity;
            // component 0 is then told "initInActivity".
            componentManager = new ComponentManager();
            componentManager.setActivity(activity);
            componentManager.loadComponents();

            Log.i("GoogleSignIn", "reportOnCreate getComponent");

            SdkComponent component = (SdkComponent) componentManager.getComponent(0);
            if (component != null) {
                component.execute("initInActivity", activity);
            }
        }

        // A NullPointerException from the bridge is swallowed, so creation reporting continues.
        try {
            JniBridge.onActivityCreated(activity);
        } catch (NullPointerException e) {
            e.getStackTrace();
        }

        final Bundle message = new Bundle();
        if (activity != null) {
            message.putParcelable("intent", activity.getIntent());
        }
        // Without a service the bundle is queued and delivered by flushPendingCalls.
        RemoteSdkService service = getRemoteService();
        if (service != null) {
            try {
                service.onActivityCreated(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            pendingTasks.offer(new PendingActivityCreatedTask(this, message));
        }

        // Reported locally last, after the remote call or its queueing.
        reportManager.onActivityCreated(activity);
    }

    @Override
    public void reportOnNewIntent(Activity activity, Intent intent) {
        super.reportOnNewIntent(activity, intent);

        // The bundle carries activity.getIntent(); the intent argument itself goes only to the
        // superclass and the local report manager.
        Bundle extra = new Bundle();
        if (activity != null) {
            extra.putParcelable("intent", activity.getIntent());
        }
        RemoteSdkService service = getRemoteService();
        if (service != null) {
            try {
                service.onNewIntent(extra);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Queued with the same bundle when there is no service yet.
            pendingTasks.offer(new PendingNewIntentTask(this, extra));
        }
        reportManager.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity results are handed to the login flow only.
        LoginFlowManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void reportStart(Activity activity) {
        super.reportStart(activity);

        Bundle extra = new Bundle();
        if (activity != null) {
            extra.putParcelable("intent", activity.getIntent());
        }
        // Without a service the start is queued and replayed by flushPendingCalls.
        RemoteSdkService service = getRemoteService();
        if (service != null) {
            try {
                service.onStart(extra);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            pendingTasks.offer(new PendingStartTask(this, extra));
        }
    }

    @Override
    public void googleSignIn(Activity activity) {
        // Does nothing until reportOnCreate has created componentManager; the activity argument is
        // not passed on.
        if(componentManager == null){
            return;
        }
        SdkComponent component = (SdkComponent) componentManager.getComponent(0);
        if (component != null) {
            component.execute("connect");
        }
    }

    @Override
    public void googleSignOut(GoogleSignOutListener listener) {
        // The listener is passed to component 0 along with the "signOut" command.
        if(componentManager == null){
            return;
        }
        SdkComponent component = (SdkComponent) componentManager.getComponent(0);
        if (component != null) {
            Log.i("GoogleSignIn", "googleSignout singout");
            component.execute("signOut", listener);
        }
    }

    @Override
    public void setIsGoogleAutoSignIn(boolean isgoogleAutoSignIn) {
        // The flag is passed to component 0 under "AutoSignIn".
        if(componentManager == null){
            return;
        }
        SdkComponent component = (SdkComponent) componentManager.getComponent(0);
        if (component != null) {
            component.execute("AutoSignIn", isgoogleAutoSignIn);
        }
    }

    @Override
    public void googleAchievements(String achievementsId) {
        if(componentManager == null){
            return;
        }
        SdkComponent component = (SdkComponent) componentManager.getComponent(0);
        // Component commands are plain strings; unknown names are up to the component.
        if (component != null) {
            component.execute("achievements", achievementsId);
        }
    }

    @Override
    public void googleAchievementsIncrement(String achievementsId, int value) {
        if(componentManager == null){
            return;
        }
        SdkComponent component = (SdkComponent) componentManager.getComponent(0);
        if (component != null) {
            // The achievement id and increment value are passed as separate arguments.
            component.execute("increment", achievementsId, value);
        }
    }

    @Override
    public void showGoogleAchievements() {
        if(componentManager == null){
            return;
        }
        SdkComponent component = (SdkComponent) componentManager.getComponent(0);
        if (component != null) {
            component.execute("showAchievements");
        }
    }

    @Override
    public void googleLeaderBoard(String boardId, int value) {
        if(componentManager == null){
            return;
        }
        SdkComponent component = (SdkComponent) componentManager.getComponent(0);
        if (component != null) {
            // The command names are spelled "leaderBorad" and "showLeaderBorad"; they must match
            // what the component expects.
            component.execute("leaderBorad", boardId, value);
        }
    }

    @Override
    public void showGoogleLeaderBoard(String boardId) {
        if(componentManager == null){
            return;
        }
        SdkComponent component = (SdkComponent) componentManager.getComponent(0);
        if (component != null) {
            component.execute("showLeaderBorad", boardId);
        }
    }

    @Override
    public void startGeeTestVarify(String json){
        if(componentManager == null){
            return;
        }

        // Uses component 1, unlike the methods above, which use component 0.
        SdkComponent component = (SdkComponent) componentManager.getComponent(1);
        if(component != null){
            component.execute("startGeeTestVarify",json);
        }
    }


    public Activity getActivity() {
        // Last activity given to reportOnCreate, which may be finished or null.
        return currentActivity;
    }

    @Override
    public void reportStop(Activity activity) {
        super.reportStop(activity);

        Bundle extra = new Bundle();
        if (activity != null) {
            extra.putParcelable("intent", activity.getIntent());
        }
        // Without a service the stop is queued and replayed by flushPendingCalls.
        RemoteSdkService service = getRemoteService();
        if (service != null) {
            try {
                service.onStop(extra);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            pendingTasks.offer(new PendingStopTask(this, extra));
        }
    }

    @Override
    public void reportKeyUpEvent(Activity activity, int keyCode, KeyEvent event) {
        super.reportKeyUpEvent(activity, keyCode, event);

        // Without a service the key event is neither forwarded nor queued.
        RemoteSdkService service = getRemoteService();
        if (service != null) {
            try {
                Bundle intent = new Bundle();
                intent.putParcelable("key_event", event);
                // Blocking remote call; its long result decides below whether PendingKeyEventTask
                // runs.
                final long result = service.onKeyUp(keyCode, intent);
                handleKeyEvent(activity, keyCode, event, result);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: a result of 3 has bit 0 set and proceeds, while 2 or 0 returns early; a null
     * activity also stops it.
     */
    private void handleKeyEvent(Activity activity, int keyCode, KeyEvent event, final long result) {
        // the lowest bit of the result tells whether the key event was accepted
        if (result == 0L || (result & 1L) != 1L || activity == null) {
            return;
        }

        // isForeign() is read now and handed to the task with the activity.
        new PendingKeyEventTask(this, activity, isForeign()).execute();
    }

    public void log(Thread t, Throwable ex) {
        // A null throwable is ignored.
        if (ex == null) {
            return;
        }

        // Thread id 0 and name "" stand in for a null thread.
        long id = 0;
        String name = "";
        if (t != null) {
            id = t.getId();
            name = t.getName();
        }

        // Reads the field once, so a concurrent change cannot make the null check and the call see
        // different services.
        RemoteSdkService service = remoteService;
        if (service != null) {
            final Bundle serializableEx = new Bundle();
            // Throwable implements Serializable, so it can be put in the Bundle; its causes must
            // be serializable too.
            serializableEx.putSerializable("ex", ex);
            try {
                service.logException(id, name, serializableEx);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    public void log(String className, String methodName, Map<String, String> extras) {
        // Both class and method names must be non-empty; extras may be null and are passed as
        // given.
        if (TextUtils.isEmpty(className) == false && TextUtils.isEmpty(methodName) == false) {
            RemoteSdkService service = remoteService;
            if (service != null) {
                try {
                    service.log(className, methodName, extras);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public List<String> getUnHandledTransactions() {
        // null means either no service or a failed call, not an empty list.
        RemoteSdkService service = getRemoteService();
        if (service != null) {
            try {
                return service.getUnHandledTransactions();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public void refreshUnHandledPurchase() {
        RemoteSdkService service = getRemoteService();
        if (service != null) {
            try {
                service.refreshUnHandledPurchase();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void consumeGoods(String[] goods, String[] receiptDatas) {
        // Both arrays must be non-empty and the service bound; otherwise the call is dropped.
        // Their lengths are not compared here.
        if (goods == null || goods.length <= 0) {
            return;
        }
        if (receiptDatas == null || receiptDatas.length <= 0) {
            return;
        }
        if (remoteService == null) {
            return;
        }

        try {
            remoteService.consumeGoods(goods, receiptDatas);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void closeSDKUI() {
        // Dropped without a service.
        RemoteSdkService service = getRemoteService();
        if (service != null) {
            try {
                service.closeSDKUI();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void startBrowserActivity(Activity activity, String url, String title) {
        // -1 means no orientation extra is added.
        startBrowserActivity(activity, url, title, -1);
    }

    public void startBrowserActivity(Activity activity, String url, String title, int orientation) {
        // An empty URL or a null activity makes this a no-op.
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SDKBrowserActivity.class);
        intent.putExtra("extra_url", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("extra_title", title);
        }
        if (orientation != -1) {
            intent.putExtra("extra_orientation", orientation);
        }
        // NEW_TASK and CLEAR_TOP are both set, so an existing browser activity in that task is
        // brought back with everything above it cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void startBrowserInPorcessActivity(Activity activity, String url, String title) {
        // Same as startBrowserActivity, but it launches the in-process browser activity.
        startBrowserInPorcesActivity(activity, url, title, -1);
    }

    public void startBrowserInPorcesActivity(Activity activity, String url, String title, int orientation) {
        // Same checks and extras as startBrowserActivity.
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SDKBrowserInProcessActivity.class);
        intent.putExtra("extra_url", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("extra_title", title);
        }
        if (orientation != -1) {
            intent.putExtra("extra_orientation", orientation);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public String getLaunchUrl() {
        // Comes from the local report manager; null when it has no launch URI.
        Uri launchUri = reportManager.getLaunchUri();
        if (launchUri != null) {
            return launchUri.toString();
        }
        return null;
    }

    public final boolean isMainProcess() {
        final Context ctx = getContext();
        if (ctx == null) {
            return false;
        }

        // Compares the trimmed name with the package. Example: for package p, the name "p" is main
        // and "p:lilith_sdk" is not.
        if (TextUtils.isEmpty(processName) == false && processName.trim().equals(ctx.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isSDKProcess() {
        final Context ctx = getContext();
        if (ctx == null) {
            return false;
        }

        // Matches only package plus SDK_PROCESS_NAME exactly, e.g. "p:lilith_sdk" for package p.
        if (TextUtils.isEmpty(processName) == false && processName.trim().equals(ctx.getPackageName() + SDK_PROCESS_NAME)) {
            return true;
        } else {
            return false;
        }
    }

    public final void killSDKProcess(long delay) {
        // The delay is handed to the remote service unchanged; without a service nothing happens.
        if (remoteService != null) {
            try {
                remoteService.killProcess(delay);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getAppId(Context context) {
        // A missing or empty config value becomes "".
        final String appId = AppUtils.getConfigValue(context, "lilith_sdk_app_id", null);
        if (TextUtils.isEmpty(appId)) {
            return "";
        } else {
            return appId;
        }
    }

    public void notifySDKObservers(Object message) {
        // Lets other classes, such as the dialog listeners via answerDialog, reach the same
        // observer list.
        observers.notifyObservers(message);
    }

    @Override
    public RemoteSdkService getRemoteService() {
        // The overridden accessor returns the field, so it is null until the service connects.
        return remoteService;
    }

    /**
     * Dispatches all pending calls to the sdk. It should be called right after the remote service was connected.
     */
    final void flushPendingCalls() {
        // Does nothing while the service is still null; the order is config, locale, orientation,
        // then the queued tasks.
        if (remoteService != null) {

            // An empty pending bundle is not sent, and its flag stays set.
            if (pendingState.hasPendingConfig && pendingState.pendingConfig != null && pendingState.pendingConfig
                    .isEmpty() == false) {
                try {
                    remoteService.setInitConfig(pendingState.pendingConfig);
                    // Cleared only after a successful call; after a RemoteException it stays
                    // pending for the next flush.
                    pendingState.setPendingConfig(false, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            if (pendingState.hasPendingLocale && pendingState.pendingLocale != null) {
                try {
                    remoteService.setLocale(pendingState.pendingLocale.getLanguage(), pendingState.pendingLocale.getCountry());
                    pendingState.setPendingLocale(false, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            if (pendingState.hasPendingOrientation) {
                try {
                    remoteService.setOrientation(pendingState.pendingOrientation);
                    // Reset to the -1 sentinel after sending.
                    pendingState.setPendingOrientation(false, -1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            Runnable task = null;
            // Runs each task on the calling thread until poll returns null, so tasks added while
            // draining also run.
            while ((task = pendingTasks.poll()) != null) {
                task.run();
            }
        }

    }

    private void onLoginSuccess(Context context) {
        // Returns with nothing done when there is no service or no current user.
        User user = queryCurrentUser();
        if (user != null) {
            // The login is reported with empty params and result, and with the new-registration
            // flag as the success argument.
            reportEndLogin(user.getLoginType().getLoginType(), "", "", user.userInfo.isNewReg());
            if (reportManager != null) {
                // New registrations and returning logins go to different report-manager calls.
                if (user.userInfo.isNewReg()) {
                    reportManager.onRegister(user);
                } else {
                    reportManager.onLogin(user);
                }
            }
            // Writes the app id and app uid to a separate private prefs file; apply() saves in the
            // background.
            SharedPreferences sp = context.getSharedPreferences("lilithchat_sdk.prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("llc_app_id", getAppId(context));
            editor.putString("llc_app_uid", String.valueOf(user.getAppUid()));
            editor.apply();
        }
    }

    @Override
    public void generateQRCode(int width, int height) {
        // The result comes back as event 25 with the image path.
        final RemoteSdkService service = getRemoteService();
        if(service!=null){
            try {
                service.generateQRCode(width,height);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void appReviewerGooglePlay(Activity activity){
        // Uses a separate manager with no activity set, and component 2 rather than the field's
        // components.
        ComponentManager componentManager = new ComponentManager();
        componentManager.loadComponents();
        SdkComponent component = (SdkComponent) componentManager.getComponent(2);

        if(component != null){
            component.execute("appReviewer",activity);
        }
    }
    @Override
    public void showConversationWithOrderAbnormity(Activity activity) {
    }

    public void startVerifyService(Activity activity, String verifyServiceType, String context, String flag,String notifyUrl) {
        // The call passes notifyUrl before flag, unlike this method's own parameter order.
        LoginFlowManager.getInstance().startVerifyService(activity,verifyServiceType,context,notifyUrl,flag,null);
    }

    private void sendCaptchaFailure(Context context, String flag){
        //处理极验验证码期间，接收到web发送过来的启动极验验证码事件
        Intent cancelIntent = new Intent(ActionRegistry.VERIFY.getAction(context));
        // Restricting the broadcast to this package is what lets a NOT_EXPORTED receiver in this
        // app get it.
        cancelIntent.setPackage(context.getPackageName());
        // Type 1005 with success false, empty token and result, error code 100 and the caller's
        // flag; VerifyReceiver here handles only 1000 and 1004, so it ignores this broadcast.
        cancelIntent.putExtra("type", 1005);
        cancelIntent.putExtra("success",false);
        cancelIntent.putExtra("token","");
        cancelIntent.putExtra("notify_result","");
        cancelIntent.putExtra("error_code", 100);
        cancelIntent.putExtra("flag",flag);
        context.sendBroadcast(cancelIntent);
    }

    public interface CommandExecuteCallback {
        /**
         * Receives the command, its parameters and the result text.
         */
        void onCallback(String command, String params, String result);
    }
}
