/*
 * Base class for SDK event observers. update() takes an Object[] whose first element is an Integer
 * type and unpacks the rest into typed callbacks, which are empty here so subclasses override only
 * what they need. Types 3 and 6 take the failure path when the second element is Boolean.FALSE and
 * the success path otherwise. Types 4, 5, 19 and 20 each map to a single callback, and all other
 * types are ignored.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;

/**
 * Observer of the SDK's events, the arrays SdkEventReceiver sends (type first); some types have a method.
 */
public abstract class SDKObserver {

    public void update(Object message) {
        // A null message, a non-array or an empty array is ignored.
        if (!(message instanceof Object[]) || ((Object[]) message).length == 0) {
            return;
        }
        Object[] event = (Object[]) message;
        // event[0] must be an Integer, and every element must have the cast type, or this throws.
        switch ((Integer) event[0]) {
            case 3:
                // For example, [3, false, type, 7] calls onLoginFailed(type, 7), while [3, 42L,
                // token, type, ip] calls onLoginFinish.
                if (Boolean.FALSE.equals(event[1])) {
                    onLoginFailed((LoginType) event[2], (Integer) event[3]);
                } else {
                    // On success the uid must be a Long; an Integer would fail the cast.
                    onLoginFinish((Long) event[1], (String) event[2], (LoginType) event[3], (String) event[4]);
                }
                break;
            case 4:
                onBindFinish((Boolean) event[1], (Long) event[2], (String) event[3], (LoginType) event[4]);
                break;
            case 5:
                onPayFinish((Boolean) event[1], (Integer) event[2], (String) event[3], (PayType) event[4]);
                break;
            case 6:
                if (Boolean.FALSE.equals(event[1])) {
                    onSwitchAccountFailed((LoginType) event[2], (Integer) event[3]);
                } else {
                    onSwitchAccountFinish((Long) event[1], (String) event[2], (LoginType) event[3]);
                }
                break;
            case 19:
                onGetConsumeGoods((String[]) event[1]);
                break;
            case 20:
                onGetConsumePointsGoods((String[]) event[1]);
                break;
            default:
                break;
        }
    }

    public void onLoginFinish(long uid, String token, LoginType loginType, String clientIp) {
    }

    public void onLoginFailed(LoginType loginType, int errorCode) {
    }

    public void onPayFinish(boolean isSuccess, int errorCode, String sku, PayType payType) {
    }

    public void onSwitchAccountFinish(long uid, String token, LoginType loginType) {
    }

    public void onSwitchAccountFailed(LoginType loginType, int errorCode) {
    }

    public void onBindFinish(boolean success, long uid, String token, LoginType loginType) {
    }

    protected void onGetConsumeGoods(String[] goods) {
    }

    protected void onGetConsumePointsGoods(String[] pointsGoods) {
    }
}
