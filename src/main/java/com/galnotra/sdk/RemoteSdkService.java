/*
 * Serves the SDK's remote calls as a Binder. Setters write strings to the ConfigStore, which is
 * manager 0 of ModuleManager, and life-cycle calls go to ModuleManager's observers as type 100
 * with the activity's class name and a code. Report calls become a flat string map posted to
 * "/report". Calls that expect an answer (QR code, GeeTest, device score) go through post(), which
 * runs the HTTP request on ModuleManager's thread pool and hands the JSON, or null, to a callback;
 * results return as broadcasts on the SDK callback action or through a RemoteResultCallback.
 * Purchase calls share one GooglePayManager that is made on first use.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.common.util.HttpUtils;
import com.galnotra.sdk.common.util.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The binder SDKRemoteService hands out: settings go to the ConfigStore, the game's life cycle to ModuleManager's
 * listeners (100), reports and requests to the server, answers back as SDK events.
 */
public class RemoteSdkService extends Binder implements IRemoteSdkService {
    private static final String TAG = "RemoteSdkService";
    /**
     * Holds the application context rather than the context passed in, so it outlives any activity
     * that built the service; HTTP calls, files and broadcasts all use it.
     */
    private final Context context;
    /**
     * Made on first use by payManager(), under that method's lock.
     */
    private GooglePayManager payManager;

    /**
     * Runs on the pool thread with the server's JSON answer, or with null when the request threw.
     */
    interface AnswerCallback {
        void onAnswer(JSONObject answer);
    }

    public RemoteSdkService(Context context) {
        this.context = context.getApplicationContext();
        // Registers this object under DESCRIPTOR, so queryLocalInterface(DESCRIPTOR) in the same
        // process returns it; RemoteServiceConnection relies on this.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Every setting and the current user are read and written through this store.
     */
    private ConfigStore store() {
        return (ConfigStore) ModuleManager.getInstance().getManager(0);
    }

    /**
     * Posts to the server off the calling thread; the callback gets the answer, or null on failure.
     */
    void post(final String path, final Map<String, String> params, final AnswerCallback callback) {
        // The common params and uid are put into the caller's map on the calling thread, before
        // the request is queued, so each caller passes a map of its own.
        ModuleManager.getInstance().addCommonParams(params);
        User user = store().getCurrentUser();
        if (user != null) {
            // The uid is added only while a user is saved; after clearAutoLogin requests go
            // without it.
            params.put("uid", String.valueOf(user.getAppUid()));
        }
        ModuleManager.getInstance().getThreadManager().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                // Any exception, from the network or from parsing, leaves answer null and the
                // callback still runs, so every callback must accept null.
                try {
                    answer = HttpUtils.post(context, path, params);
                } catch (Exception e) {
                    LogUtils.w(TAG, "request " + path + " failed", e);
                }
                if (callback != null) {
                    callback.onAnswer(answer);
                }
            }
        });
    }

    private void sendReport(String event, Object... keyValues) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        // keyValues alternate key and value, and the i + 1 < length test drops a trailing key that
        // has no value. Null values become "". For example ("crash", "thread_id", 5L,
        // "thread_name", null) gives event=crash, thread_id=5, thread_name="". Keys must be
        // Strings or the cast throws.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1] == null ? "" : String.valueOf(keyValues[i + 1]));
        }
        // No callback is given, so the answer of a report is ignored.
        post("/report", params, null);
    }

    private void sendEvent(Intent intent) {
        // The action comes from ActionRegistry for this context and the package is set, so only
        // this app's receivers get the event.
        intent.setAction(ActionRegistry.SDK_CALLBACK.getAction(context));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static Intent intentOf(Bundle extra) {
        // Callers put the activity's Intent under "intent"; a null bundle or a missing entry gives
        // null.
        return extra == null ? null : (Intent) extra.getParcelable("intent");
    }

    private void notifyLifeCycle(Bundle extra, int code, Object... values) {
        Intent intent = intentOf(extra);
        // Nothing is sent without an intent that names an explicit component, because the
        // observers get the activity's class name from it.
        if (intent != null && intent.getComponent() != null) {
            // The codes passed here are 1 created, 2 start, 5 stop and 6 new intent; any extra
            // values follow the code.
            ModuleManager.getInstance().notifyObservers(100, intent.getComponent().getClassName(), code, values);
        }
    }

    private static boolean ok(JSONObject answer) {
        // An answer succeeds only when it is non-null and its "code" is 0; a missing code counts
        // as -1, which is a failure.
        return answer != null && answer.optInt("code", -1) == 0;
    }

    @Override
    public void setInitConfig(Bundle config) throws RemoteException {
        // Each value is stored in its String.valueOf form, so a null value becomes "null" and a
        // boolean becomes "true" or "false". A null config throws.
        for (String key : config.keySet()) {
            store().putString(key, String.valueOf(config.get(key)));
        }
    }

    @Override
    public void setLocale(String language, String country) throws RemoteException {
        // For example, ("en", "US") stores "en_US", and an empty or null country stores just the
        // language.
        store().putString("locale", TextUtils.isEmpty(country) ? language : language + "_" + country);
    }

    @Override
    public void setOrientation(int orientation) throws RemoteException {
        store().putString("orientation", String.valueOf(orientation));
    }

    @Override
    public void onActivityCreated(Bundle extra) throws RemoteException {
        notifyLifeCycle(extra, 1);
    }

    @Override
    public void onStart(Bundle extra) throws RemoteException {
        notifyLifeCycle(extra, 2);
    }

    @Override
    public void onStop(Bundle extra) throws RemoteException {
        notifyLifeCycle(extra, 5);
    }

    @Override
    public void onNewIntent(Bundle extra) throws RemoteException {
        // Code 6 also passes the new Intent itself to the observers.
        notifyLifeCycle(extra, 6, intentOf(extra));
    }

    /**
     * Keeps the link the game was opened with.
     */
    @Override
    public void handleIntent(Bundle extra) throws RemoteException {
        Intent intent = intentOf(extra);
        if (intent != null && intent.getData() != null) {
            // Only intents that carry a data URI are kept, and each one overwrites the link stored
            // before it.
            store().putString("launch_url", intent.getData().toString());
        }
    }

    /**
     * Accepts (lowest bit set) the back key, for which the game asks the player whether to quit.
     */
    @Override
    public long onKeyUp(int keyCode, Bundle extra) throws RemoteException {
        // Any other key returns 0, which leaves it to the caller.
        return keyCode == KeyEvent.KEYCODE_BACK ? 1L : 0L;
    }

    @Override
    public void logException(long threadId, String threadName, Bundle ex) throws RemoteException {
        // The Throwable arrives as a Serializable under "ex". Without it the trace stays empty,
        // but the crash is still logged and reported.
        Throwable throwable = ex == null ? null : (Throwable) ex.getSerializable("ex");
        StringWriter trace = new StringWriter();
        if (throwable != null) {
            throwable.printStackTrace(new PrintWriter(trace));
        }
        Log.e(TAG, "uncaught in thread " + threadId + " " + threadName + ": " + trace);
        // The StringWriter is sent as its text, because sendReport applies String.valueOf to it.
        sendReport("crash", "thread_id", threadId, "thread_name", threadName, "trace", trace);
    }

    @Override
    public void log(String className, String methodName, Map<String, String> extras) throws RemoteException {
        // Extras are sent as JSON object text, and null extras as "".
        sendReport("log", "class", className, "method", methodName, "extras", extras == null ? "" : new JSONObject(extras));
    }

    @Override
    public List<String> getUnHandledTransactions() throws RemoteException {
        payManager().refreshUnhandledPurchases(false);
        return payManager().getUnhandledOrderIds();
    }

    @Override
    public void refreshUnHandledPurchase() throws RemoteException {
        payManager().refreshUnhandledPurchases(true);
    }

    @Override
    public void consumeGoods(String[] goods, String[] receiptDatas) throws RemoteException {
        payManager().consumeGoods(goods, receiptDatas);
    }

    /** The service's Google billing wrapper: unhandled purchases and goods go through it. */
    private synchronized GooglePayManager payManager() {
        // The method is synchronized, so concurrent binder calls still create only one manager.
        if (payManager == null) {
            payManager = new GooglePayManager(context, null);
        }
        return payManager;
    }

    @Override
    public void closeSDKUI() throws RemoteException {
        // Finishes the SDK's own activities through BaseActivity.
        BaseActivity.finishAll();
    }

    /**
     * Ends the SDK's process after the delay (in one process, the app's), the Android way.
     */
    @Override
    public void killProcess(long delay) throws RemoteException {
        // Posted to the main handler, so the kill runs on the main thread after delay
        // milliseconds; a delay of 0 still waits for the work already queued.
        ModuleManager.getInstance().getThreadManager().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Process.killProcess(Process.myPid());
            }
        }, delay);
    }

    @Override
    public Bundle queryCurrentUser() throws RemoteException {
        Bundle bundle = new Bundle();
        // Stored under "User"; the value is null when no user is saved.
        bundle.putSerializable("User", store().getCurrentUser());
        return bundle;
    }

    @Override
    public Bundle queryCurrentUserInfo() throws RemoteException {
        User user = store().getCurrentUser();
        Bundle bundle = new Bundle();
        bundle.putSerializable("UserInfo", user == null ? null : user.userInfo);
        return bundle;
    }

    @Override
    public boolean isCurrentUserNewReg() throws RemoteException {
        User user = store().getCurrentUser();
        // Returns false, rather than throwing, when there is no user or no user info.
        return user != null && user.userInfo != null && user.userInfo.isNewReg();
    }

    @Override
    public void setAudit(boolean enable) throws RemoteException {
        // Stored as the text "true" or "false".
        store().putString("audit", String.valueOf(enable));
    }

    /**
     * Forgets the saved user, so the next login asks for an account.
     */
    @Override
    public void clearAutoLogin() throws RemoteException {
        // Once the user is cleared, post() no longer adds a uid.
        store().setCurrentUser(null);
    }

    @Override
    public void report(String event, String value, String[] params) throws RemoteException {
        // Platform 0 is the default.
        report(0, event, value, params);
    }

    @Override
    public void report(int platform, String event, String value, String[] params) throws RemoteException {
        // The params array is flattened with Arrays.toString, so {"a","b"} becomes "[a, b]" and
        // null becomes "null".
        sendReport(event, "platform", platform, "value", value, "params", Arrays.toString(params));
    }

    @Override
    public void reportWithRevenue(String orderNo, String productName, String currencyType, double currencyAmount,
                                  String[] params) throws RemoteException {
        reportWithRevenue(0, orderNo, productName, currencyType, currencyAmount, params);
    }

    @Override
    public void reportWithRevenue(int platform, String orderNo, String productName, String currencyType,
                                  double currencyAmount, String[] params) throws RemoteException {
        sendReport("revenue", "platform", platform, "order_no", orderNo, "product", productName,
                "currency", currencyType, "amount", currencyAmount, "params", Arrays.toString(params));
    }

    @Override
    public void reportRoleInfo(int type, Bundle params) throws RemoteException {
        // The role arrives as a Serializable Map under "roleInfo"; a missing map is sent as "".
        Map<?, ?> role = params == null ? null : (Map<?, ?>) params.getSerializable("roleInfo");
        sendReport("role_info", "type", type, "role", role == null ? "" : new JSONObject(role));
    }

    @Override
    public void reportInit() throws RemoteException {
        sendReport("init");
    }

    @Override
    public void reportGetVersion() throws RemoteException {
        // The device's Android release string travels with the event.
        sendReport("get_version", "os_version", Build.VERSION.RELEASE);
    }

    @Override
    public void reportBeginLogin(int loginType, String params) throws RemoteException {
        sendReport("begin_login", "login_type", loginType, "params", params);
    }

    @Override
    public void reportEndLogin(int loginType, String params, String result, boolean success) throws RemoteException {
        sendReport("end_login", "login_type", loginType, "params", params, "result", result, "success", success);
    }

    @Override
    public void reportDownload(String url, int fileSize, String startTime, String endTime, boolean success)
            throws RemoteException {
        sendReport("download", "url", url, "file_size", fileSize, "start_time", startTime, "end_time", endTime,
                "success", success);
    }

    @Override
    public void reportPrePay() throws RemoteException {
        sendReport("pre_pay");
    }

    @Override
    public void reportPayFailed() throws RemoteException {
        sendReport("pay_failed");
    }

    @Override
    public void reportPaySuccess() throws RemoteException {
        sendReport("pay_success");
    }

    @Override
    public void reportErrorLog(String log) throws RemoteException {
        sendReport("error_log", "log", log);
    }

    /**
     * Renders the login QR code the server gives for this user into a PNG file; event 25 tells its path.
     */
    @Override
    public void generateQRCode(final int width, final int height) throws RemoteException {
        // The map is empty, so only the common params and the uid go with the request; the
        // answer's "content" is the text that the QR code encodes.
        post("/qrcode", new HashMap<String, String>(), new AnswerCallback() {
            @Override
            public void onAnswer(JSONObject answer) {
                // The event starts out as failed and is sent on every answer, even when the
                // request, the size check or the drawing fails.
                Intent intent = new Intent().putExtra("type", 25).putExtra("success", false);
                // Sizes that are zero or negative skip drawing, because Bitmap.createBitmap needs
                // positive dimensions.
                if (ok(answer) && width > 0 && height > 0) {
                    // The file name is fixed in the app's files directory, so each call overwrites
                    // the previous code.
                    File file = new File(context.getFilesDir(), "lilith_sdk_qrcode.png");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        BitMatrix matrix = new QRCodeWriter().encode(answer.optString("content"),
                                BarcodeFormat.QR_CODE, width, height);
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // Copies the matrix pixel by pixel, with set bits black and the rest
                        // white; a 300x300 code takes 90,000 setPixel calls.
                        for (int x = 0; x < width; x++) {
                            for (int y = 0; y < height; y++) {
                                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                            }
                        }
                        // PNG is lossless, so the quality value of 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        // The success flag and the path are set only after the PNG is written.
                        intent.putExtra("success", true).putExtra("qrcode_inside_path", file.getAbsolutePath());
                    } catch (Exception e) {
                        LogUtils.w(TAG, "QR code failed", e);
                    }
                }
                sendEvent(intent);
            }
        });
    }

    /**
     * Sends the GeeTest request (its method and params); the callback gets the answer's code and JSON ("data").
     */
    @Override
    public void httpGeeTest(int method, Bundle params, final RemoteResultCallback callback) throws RemoteException {
        Map<String, String> request = new HashMap<>();
        // A null params Bundle sends only the method. Every value is sent as its String.valueOf
        // form.
        for (String key : params == null ? new ArrayList<String>() : params.keySet()) {
            request.put(key, String.valueOf(params.get(key)));
        }
        request.put("method", String.valueOf(method));
        post("/geetest", request, new AnswerCallback() {
            @Override
            public void onAnswer(JSONObject answer) {
                Bundle result = new Bundle();
                // "data" holds the JSON text, or "null" when the request failed.
                result.putString("data", String.valueOf(answer));
                try {
                    // The code is the answer's "code", or -1 when there is no answer or no code.
                    callback.onResult(ok(answer), answer == null ? -1 : answer.optInt("code", -1), result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server to score this device from its facts; the score comes back as event 33.
     */
    @Override
    public void requestDeviceScore() throws RemoteException {
        Map<String, String> params = new HashMap<>();
        // The facts sent are the processor count, this VM's heap limit in bytes and the API level.
        params.put("cpu_cores", String.valueOf(Runtime.getRuntime().availableProcessors()));
        params.put("max_memory", String.valueOf(Runtime.getRuntime().maxMemory()));
        params.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        post("/device/score", params, new AnswerCallback() {
            @Override
            public void onAnswer(JSONObject answer) {
                // Only a successful answer sends event 33; a failed request sends no event at all.
                if (ok(answer)) {
                    sendEvent(new Intent().putExtra("type", 33).putExtra("device_score", answer.optString("score")));
                }
            }
        });
    }

    @Override
    public void addDiagnoseUrl(Bundle url) throws RemoteException {
        // The URL arrives as a Serializable under "url".
        URL u = url == null ? null : (URL) url.getSerializable("url");
        String urls = store().getString("diagnose_urls");
        if (u != null) {
            // URLs are kept as one comma-separated string, so adding "a" then "b" stores "a,b". A
            // null URL leaves the string unchanged.
            store().putString("diagnose_urls", TextUtils.isEmpty(urls) ? u.toString() : urls + "," + u);
        }
    }
}
