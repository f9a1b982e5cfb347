/*
 * Part of the DC channel SDK stand-in: the text of one anti-addiction tip.
 */
package com.dc.sdk;

public class TipTemplate {
    private final String tipMessage;

    public TipTemplate(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    public String getTipMessage() {
        return tipMessage;
    }
}
