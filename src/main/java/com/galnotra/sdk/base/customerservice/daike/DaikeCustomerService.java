/*
 * Customer service proxy that talks to the game server over HTTP. Every request and page carries
 * the current user's uid, the app id and the locale. Each network call runs on a new thread, and
 * only the notifications call reads its answer: it counts the messages as unread and passes them
 * to the main thread through CustomerServiceNotifyTask. Pages open in the caller's browser through
 * a server URL with user and config values as query parameters; opening the conversation resets
 * the unread count and adds any saved extra info.
 */
package com.galnotra.sdk.base.customerservice.daike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galnotra.sdk.CustomerServiceNotifyTask;
import com.galnotra.sdk.CustomerServiceProxy;
import com.galnotra.sdk.DialogHelper;
import com.galnotra.sdk.R;
import com.galnotra.sdk.RateActionListener;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.util.HttpUtils;
import com.galnotra.sdk.common.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Customer service on the game's server: FAQ and conversation pages in the SDK's browser, extra info and the
 * waiting messages through requests.
 */
public class DaikeCustomerService extends CustomerServiceProxy {
    private static final String TAG = "DaikeCustomerService";
    /**
     * Set by setCustomerServiceListener; null until then.
     */
    private CustomerServiceListener listener;
    /**
     * Extra info from saveExtraInfo, merged across calls with later keys overwriting earlier ones,
     * and added to every conversation page.
     */
    private final Bundle extraInfo = new Bundle();
    /**
     * volatile because the request thread writes it while callers read it from other threads.
     */
    private volatile int unreadCount = 0;

    public CustomerServiceListener getListener() {
        return listener;
    }

    /**
     * A fresh map on each call, so callers may add keys to it. A missing caller or user gives uid
     * "0", and a missing caller gives an empty app_id.
     */
    private Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        User user = caller == null ? null : caller.queryCurrentUser();
        params.put("uid", user == null ? "0" : String.valueOf(user.getAppUid()));
        params.put("app_id", caller == null ? "" : caller.getAppId(context));
        params.put("locale", locale.toString());
        return params;
    }

    /**
     * Nothing is returned to the caller: failures, a malformed answer included, are only logged.
     * With readMessages, a missing messages array counts as zero messages.
     */
    private void request(final String path, final Map<String, String> params, final boolean readMessages) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = HttpUtils.post(context, path, params);
                    if (readMessages) {
                        JSONArray messages = answer.optJSONArray("messages");
                        List<String> list = new ArrayList<>();
                        for (int i = 0; messages != null && i < messages.length(); i++) {
                            list.add(messages.getString(i));
                        }
                        // The count is replaced, not added to; for example, an answer with 3
                        // messages sets it to 3 even if 2 were unread before.
                        unreadCount = list.size();
                        // Posting to the main looper runs the delivery on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new CustomerServiceNotifyTask(DaikeCustomerService.this, list));
                    }
                } catch (Exception e) {
                    LogUtils.w(TAG, "request " + path + " failed", e);
                }
            }
        }).start();
    }

    /**
     * Sets the listener and fetches the waiting messages for it.
     */
    @Override
    public void setCustomerServiceListener(CustomerServiceListener listener) {
        this.listener = listener;
        // Clearing the listener with null skips the fetch.
        if (listener != null) {
            request("/cs/notifications", userParams(), true);
        }
    }

    @Override
    public int getUnreadMsgCount() {
        return unreadCount;
    }

    private void showPage(Activity activity, String page, Bundle config) {
        Uri.Builder url = Uri.parse(HttpUtils.serverUrl(activity) + page).buildUpon();
        for (Map.Entry<String, String> e : userParams().entrySet()) {
            url.appendQueryParameter(e.getKey(), e.getValue());
        }
        // Each config entry is appended after the user params through String.valueOf; for example,
        // the order-abnormity call adds order_abnormity=true.
        if (config != null) {
            for (String key : config.keySet()) {
                url.appendQueryParameter(key, String.valueOf(config.get(key)));
            }
        }
        // The browser title is the title string of the bundle passed to showPage, or null without
        // one.
        caller.startBrowserActivity(activity, url.build().toString(),
                config == null ? null : config.getString("title"));
    }

    @Override
    public void showFAQs(Activity activity, Bundle config) {
        showPage(activity, "/cs/faq", config);
    }

    /**
     * Opens the conversation, with the extra info saved before; its messages count as read.
     */
    @Override
    public void showConversation(Activity activity, Bundle config) {
        // Copying extraInfo leaves the saved info unchanged, while config entries override keys of
        // the same name for this page only.
        Bundle all = new Bundle(extraInfo);
        if (config != null) {
            all.putAll(config);
        }
        // The count is reset before the page opens, so getUnreadMsgCount reads 0 right away.
        unreadCount = 0;
        showPage(activity, "/cs/conversation", all);
    }

    @Override
    public void showConversationWithOrderAbnormity(Activity activity) {
        Bundle config = new Bundle();
        config.putBoolean("order_abnormity", true);
        showConversation(activity, config);
    }

    /**
     * Asks the player to rate the game; the listener gets 1 for rate, 0 for later.
     */
    @Override
    public void showRate(Activity activity, String logLevel, final RateActionListener listener) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    // Both buttons share this listener, so any button other than the positive one
                    // reports 0.
                    listener.onRateAction(which == DialogInterface.BUTTON_POSITIVE ? 1 : 0);
                }
            }
        };
        AlertDialog dialog = DialogHelper.createBuilder(activity).setMessage(R.string.lilith_sdk_cs_rate_message)
                .setPositiveButton(R.string.lilith_sdk_cs_rate, answer)
                .setNegativeButton(R.string.lilith_sdk_hint_cancel, answer).create();
        DialogHelper.styleDialog(dialog, null);
        dialog.show();
    }

    /**
     * Keeps the extra info for the conversation and sends it to the server.
     */
    @Override
    public void saveExtraInfo(Bundle info) {
        if (info == null) {
            return;
        }
        // The info is stored before the request is sent, so even if the request fails it still
        // goes with the next conversation page.
        extraInfo.putAll(info);
        Map<String, String> params = userParams();
        for (String key : info.keySet()) {
            // Info keys are written over the user params, so an info key named uid, app_id or
            // locale replaces that value.
            params.put(key, String.valueOf(info.get(key)));
        }
        request("/cs/extra", params, false);
    }
}
