package com.galnotra.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.Arrays;

/**
 * The main process's side of the reports: the link the game was launched with, the play time of the session,
 * the login and register of users, and a log line per report (the service sends them to the server).
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    private Uri launchUri;
    private long resumedAt;
    private long playTime;
    private boolean started;

    public void onCreate() {
        playTime = 0;
        resumedAt = 0;
    }

    public void start() {
        started = true;
    }

    public void onDestroy() {
        started = false;
    }

    public Uri getLaunchUri() {
        return launchUri;
    }

    /**
     * Milliseconds the game was in front since onCreate.
     */
    public long getPlayTime() {
        return playTime + (resumedAt == 0 ? 0 : SystemClock.elapsedRealtime() - resumedAt);
    }

    public void onActivityCreated(Activity activity) {
        if (activity != null) {
            onNewIntent(activity, activity.getIntent());
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (intent != null && intent.getData() != null) {
            launchUri = intent.getData();
        }
    }

    public void onResume(Activity activity) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void onPause(Activity activity) {
        playTime = getPlayTime();
        resumedAt = 0;
    }

    public void onLogin(User user) {
        LogUtils.d(TAG, "login uid=" + user.getAppUid() + " type=" + user.getLoginType());
    }

    public void onRegister(User user) {
        LogUtils.d(TAG, "register uid=" + user.getAppUid() + " type=" + user.getLoginType());
    }

    public void report(String category, String event, String... params) {
        report(0, category, event, params);
    }

    public void report(int platform, String category, String event, String... params) {
        if (started) {
            LogUtils.d(TAG, "report " + platform + " " + category + " " + event + " " + Arrays.toString(params));
        }
    }

    public void reportWithRevenue(String orderNo, String productName, String currencyType, double currencyAmount,
                                  String... params) {
        reportWithRevenue(0, orderNo, productName, currencyType, currencyAmount, params);
    }

    public void reportWithRevenue(int platform, String orderNo, String productName, String currencyType,
                                  double currencyAmount, String... params) {
        if (started && !TextUtils.isEmpty(orderNo)) {
            LogUtils.d(TAG, "revenue " + platform + " " + orderNo + " " + productName + " " + currencyAmount + " "
                    + currencyType + " " + Arrays.toString(params));
        }
    }
}
