/*
 * Lists the payment channels a BasePayStrategy can report as its type.
 */
package com.galnotra.sdk.common.constant;

/**
 * Pay channels.
 */
public enum PayType {
    TYPE_NONE,
    TYPE_GOOGLE,
    TYPE_PLAY_PHONE,
    TYPE_MY_CARD,
    TYPE_HUAWEI_ABROAD,
    TYPE_SAMSUNG
}
