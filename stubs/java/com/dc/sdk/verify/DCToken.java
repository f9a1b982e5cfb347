/*
 * Part of the DC channel SDK stand-in: the result of a sign-in's verification.
 */
package com.dc.sdk.verify;

public class DCToken {
    private boolean suc;
    private String userID;
    private String userName;
    private String sign;
    private String bindId;
    private String realNameInfo;
    private String exInfo;

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getBindId() {
        return bindId;
    }

    public void setRealNameInfo(String realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    public String getRealNameInfo() {
        return realNameInfo;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public String getExInfo() {
        return exInfo;
    }

    @Override
    public String toString() {
        return "DCToken{" + "suc=" + suc + ", " + "userID=" + userID + ", " + "userName=" + userName + ", " + "sign=" + sign + ", " + "bindId=" + bindId + ", " + "realNameInfo=" + realNameInfo + ", " + "exInfo=" + exInfo + "}";
    }
}
