/*
 * Immutable record of a login: the app uid and token, the login type used and the UserInfo. It is
 * Serializable, so it can be written as a whole.
 */
package com.galnotra.sdk.base.model;

import com.galnotra.sdk.common.constant.LoginType;

import java.io.Serializable;

/**
 * The logged-in user.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long appUid;
    private final String appToken;
    private final LoginType loginType;
    /**
     * Public and final, unlike the other fields; the UserInfo object is shared, not copied.
     */
    public final UserInfo userInfo;

    public User(long appUid, String appToken, LoginType loginType, UserInfo userInfo) {
        this.appUid = appUid;
        this.appToken = appToken;
        this.loginType = loginType;
        this.userInfo = userInfo;
    }

    public long getAppUid() {
        return appUid;
    }

    public String getAppToken() {
        return appToken;
    }

    public LoginType getLoginType() {
        return loginType;
    }
}
