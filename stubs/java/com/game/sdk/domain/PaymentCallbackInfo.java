/*
 * Part of the Huo channel SDK stand-in: a completed payment (none completes here).
 */
package com.game.sdk.domain;

public class PaymentCallbackInfo {
}
