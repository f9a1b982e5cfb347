/*
 * Stand-in for the DC channel SDK's sign-in plugin: signs in the account named by the system
 * property stub.user (default 10001) and reports through DCSDK to its listener.
 */
package com.dc.sdk.plugin;

import com.dc.sdk.CollectionLoginoutBean;
import com.dc.sdk.DCSDK;
import com.dc.sdk.UserExtraData;
import com.dc.sdk.UserParams;
import com.dc.sdk.utils.LogUtils;
import com.dc.sdk.verify.DCToken;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class DCUser {
    private static final List<String> SUPPORTED =
            Arrays.asList("logout", "showAccountCenter", "realNameRegister", "collectionLoginout");
    private static DCUser instance;

    public static DCUser getInstance() {
        if (instance == null) {
            instance = new DCUser();
        }
        return instance;
    }

    public void login() {
        String userID = System.getProperty("stub.user", "10001");
        String userName = "dc_" + userID;
        UserParams params = new UserParams();
        params.setUserID(userID);
        params.setUserName(userName);
        DCSDK.getInstance().onLoginResult(params);

        DCToken token = new DCToken();
        token.setSuc(true);
        token.setUserID(userID);
        token.setUserName(userName);
        token.setSign(sign(true + userID + userName));
        token.setBindId(System.getProperty("dc.bind", ""));
        DCSDK.getInstance().onAuthResult(token);
    }

    static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isSupport(String name) {
        return SUPPORTED.contains(name);
    }

    public void logout() {
        DCSDK.getInstance().onLogout();
    }

    public void exit() {
        LogUtils.e("DCUser exit");
    }

    public void showAccountCenter() {
        LogUtils.e("DCUser showAccountCenter");
    }

    public void realNameRegister() {
        LogUtils.e("DCUser realNameRegister");
    }

    public void collectionLoginout(CollectionLoginoutBean bean) {
        LogUtils.e("DCUser collectionLoginout " + bean);
    }

    public void submitExtraData(UserExtraData data) {
        LogUtils.e("DCUser submitExtraData " + data);
    }
}
