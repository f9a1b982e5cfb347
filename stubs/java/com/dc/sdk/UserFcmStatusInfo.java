/*
 * Part of the DC channel SDK stand-in: a user's anti-addiction status.
 */
package com.dc.sdk;

public class UserFcmStatusInfo {
    private boolean needFcm;
    private int authenticationStatus;
    private int usedDuration;
    private int durationThreshold;
    private int controlAuthentication;
    private boolean limitInAuthentication;
    private boolean ltMinimumAge;

    public void setNeedFcm(boolean needFcm) {
        this.needFcm = needFcm;
    }

    public boolean isNeedFcm() {
        return needFcm;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setUsedDuration(int usedDuration) {
        this.usedDuration = usedDuration;
    }

    public int getUsedDuration() {
        return usedDuration;
    }

    public void setDurationThreshold(int durationThreshold) {
        this.durationThreshold = durationThreshold;
    }

    public int getDurationThreshold() {
        return durationThreshold;
    }

    public void setControlAuthentication(int controlAuthentication) {
        this.controlAuthentication = controlAuthentication;
    }

    public int getControlAuthentication() {
        return controlAuthentication;
    }

    public void setLimitInAuthentication(boolean limitInAuthentication) {
        this.limitInAuthentication = limitInAuthentication;
    }

    public boolean isLimitInAuthentication() {
        return limitInAuthentication;
    }

    public void setLtMinimumAge(boolean ltMinimumAge) {
        this.ltMinimumAge = ltMinimumAge;
    }

    public boolean isLtMinimumAge() {
        return ltMinimumAge;
    }

    @Override
    public String toString() {
        return "UserFcmStatusInfo{" + "needFcm=" + needFcm + ", " + "authenticationStatus=" + authenticationStatus + ", " + "usedDuration=" + usedDuration + ", " + "durationThreshold=" + durationThreshold + ", " + "controlAuthentication=" + controlAuthentication + ", " + "limitInAuthentication=" + limitInAuthentication + ", " + "ltMinimumAge=" + ltMinimumAge + "}";
    }
}
