/*
 * Single shared reporter that posts an event name and its data string to the /report path on the
 * HTTP handler's thread, so callers never wait on the network.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.common.util.HttpUtils;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends pay events to the server's report path, off the main thread; a failed send is only logged.
 */
public class AnalyticsReporter {
    private static final AnalyticsReporter INSTANCE = new AnalyticsReporter();

    public static AnalyticsReporter getInstance() {
        return INSTANCE;
    }

    public void report(String event, String data) {
        final Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("data", data);
        ModuleManager.getInstance().getThreadManager().getHttpHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The context is read when the task runs, not when report is called. An error
                    // is logged at debug level and the event is dropped without a retry.
                    HttpUtils.post(ModuleManager.getInstance().getContext(), "/report", params);
                } catch (Exception e) {
                    LogUtils.d("AnalyticsReporter", "report failed: " + e);
                }
            }
        });
    }
}
