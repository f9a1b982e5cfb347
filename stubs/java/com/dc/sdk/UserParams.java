/*
 * Part of the DC channel SDK stand-in: the account a sign-in returned.
 */
package com.dc.sdk;

public class UserParams {
    private String userID;
    private String userName;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "UserParams{" + "userID=" + userID + ", " + "userName=" + userName + "}";
    }
}
