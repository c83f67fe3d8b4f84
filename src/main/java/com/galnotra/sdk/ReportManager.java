/*
 * Keeps the main process's report state: the last launch link from an activity's intent, the play
 * time summed over resume-to-pause spans, and a started flag. Activity callbacks feed the link and
 * the play time. The report and login methods only write a debug line, and only between start()
 * and onDestroy().
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.Arrays;

/**
 * The main process's side of the reports: the launch link, the play time, a log line per report while started.
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    /**
     * Replaced only by an intent that carries data, so a later intent without data keeps the
     * earlier link.
     */
    private Uri launchUri;
    /**
     * Zero means no span is open; elapsedRealtime keeps the count steady when the wall clock
     * changes.
     */
    private long resumedAt;
    private long playTime;
    private boolean started;

    /**
     * Resets only the play time; the launch link and any open span are kept.
     */
    public void onCreate() {
        playTime = 0;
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

    private void log(String line) {
        if (started) {
            LogUtils.d(TAG, line);
        }
    }

    public void onActivityCreated(Activity activity) {
        if (activity != null) {
            // Reads the launching intent through onNewIntent, so the first link is captured when
            // the activity is created.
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
        // Adds the span since the last resume: a resume at 10000 ms and a pause at 25000 ms add
        // 15000. A pause with no resume before it, where resumedAt is 0, adds nothing.
        playTime += resumedAt == 0 ? 0 : SystemClock.elapsedRealtime() - resumedAt;
        resumedAt = 0;
        log("play time " + playTime + " ms");
    }

    public void onLogin(User user) {
        // user must not be null.
        log("login " + user.getAppUid() + " " + user.getLoginType());
    }

    public void onRegister(User user) {
        log("register " + user.getAppUid() + " " + user.getLoginType());
    }

    /**
     * Platform 0 is the default.
     */
    public void report(String event, String value, String... params) {
        report(0, event, value, params);
    }

    public void report(int platform, String event, String value, String... params) {
        log("report " + platform + " " + event + " " + value + " " + Arrays.toString(params));
    }

    public void reportWithRevenue(String orderNo, String productName, String currencyType, double currencyAmount,
                                  String... params) {
        reportWithRevenue(0, orderNo, productName, currencyType, currencyAmount, params);
    }

    public void reportWithRevenue(int platform, String orderNo, String productName, String currencyType,
                                  double currencyAmount, String... params) {
        // The params are not part of the logged line.
        log("revenue " + platform + " " + orderNo + " " + productName + " " + currencyAmount + " " + currencyType);
    }
}
