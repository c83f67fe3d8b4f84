package com.galnotra.sdk;

import android.os.Bundle;

import com.galnotra.sdk.common.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Sends a pay request to the server off the main thread and hands the reply to a listener.
 */
public class PayRequestParser {
    public interface PayResponseListener {
        void onPayResponse(int code, String body, Bundle extras);

        void onPayError(int code, Exception e, Bundle extras);
    }

    /**
     * The server's JSON reply: "code" (0 = success) and the "data" object.
     */
    public static class PayResponse {
        private final int code;
        private final JSONObject data;

        private PayResponse(int code, JSONObject data) {
            this.code = code;
            this.data = data;
        }

        /** Null when the body is not a JSON object with a code. */
        public static PayResponse parse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                return json.has("code") ? new PayResponse(json.getInt("code"), json.optJSONObject("data")) : null;
            } catch (JSONException | NullPointerException e) {
                return null;
            }
        }

        public boolean isSuccess() {
            return code == 0;
        }

        public int getCode() {
            return code;
        }

        public JSONObject getData() {
            return data;
        }
    }

    public static void post(final String path, final Map<String, String> params, final Bundle extras,
                            final PayResponseListener listener) {
        ModuleManager.getInstance().getThreadManager().getHttpHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = HttpUtils.post(ModuleManager.getInstance().getContext(), path, params).toString();
                    listener.onPayResponse(HttpURLConnection.HTTP_OK, body, extras);
                } catch (Exception e) {
                    listener.onPayError(-1, e, extras);
                }
            }
        });
    }
}
