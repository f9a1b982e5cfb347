/*
 * Part of the WeChat/QQ sign-in stand-in: the receiver of a sign-in's outcome.
 */
package com.u2020.usdk.oauth;

import com.u2020.usdk.oauth.pojo.OauthResp;

public interface OauthAPICallback {
    void OnLoginFail(OauthResp resp);

    void OnLoginNotify(OauthResp resp);
}
