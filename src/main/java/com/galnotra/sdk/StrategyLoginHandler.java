package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;

import org.json.JSONObject;

import java.util.Map;

/**
 * Logs in with request params through a login strategy.
 */
public interface StrategyLoginHandler {
    void login(Map<String, String> params, JSONObject savedProfile, BaseLoginStrategy strategy);
}
