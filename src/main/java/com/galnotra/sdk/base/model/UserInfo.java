/*
 * Immutable facts from the server about the user: whether the login registered a new account, and
 * an IP string as given.
 */
package com.galnotra.sdk.base.model;

import java.io.Serializable;

/**
 * What the server told about the logged-in user.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Set once at construction; there are no setters.
     */
    private final boolean newReg;
    private final String ip;

    public UserInfo(boolean newReg, String ip) {
        this.newReg = newReg;
        this.ip = ip;
    }

    public boolean isNewReg() {
        return newReg;
    }

    public String getIp() {
        return ip;
    }
}
