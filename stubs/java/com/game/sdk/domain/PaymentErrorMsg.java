/*
 * Part of the Huo channel SDK stand-in: why a payment failed.
 */
package com.game.sdk.domain;

public class PaymentErrorMsg {
    public final int code;
    public final String msg;

    public PaymentErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
