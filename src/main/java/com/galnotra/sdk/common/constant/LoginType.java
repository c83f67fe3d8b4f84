package com.galnotra.sdk.common.constant;

/**
 * Login types: the server's "type" and, for third-party accounts, its "auth_type".
 */
public enum LoginType {
    TYPE_QUICK_LOGIN(0, -1),
    TYPE_LILITH_LOGIN(1, -1),
    TYPE_FACEBOOK_LOGIN(2, 1),
    TYPE_GOOGLE_LOGIN(2, 2),
    TYPE_GOOGLE_PLUS_OR_GAMES_LOGIN(2, 3),
    TYPE_LINE_LOGIN(2, 4),
    TYPE_TWITTER_LOGIN(2, 5);

    private final int loginType;
    private final int authType;

    LoginType(int loginType, int authType) {
        this.loginType = loginType;
        this.authType = authType;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getAuthType() {
        return authType;
    }

    /**
     * The type of a server's "type" and "auth_type", or null when none matches.
     */
    public static LoginType parseValue(int loginType, int authType) {
        for (LoginType type : values()) {
            if (type.loginType == loginType && (type.authType == -1 || type.authType == authType)) {
                return type;
            }
        }
        return null;
    }
}
