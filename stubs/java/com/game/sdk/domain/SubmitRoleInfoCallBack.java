/*
 * Part of the Huo channel SDK stand-in: the answer to a role submission.
 */
package com.game.sdk.domain;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String msg);
}
