/*
 * Part of the DC channel SDK stand-in: role data as the channel takes it.
 */
package com.dc.sdk;

public class UserExtraData {
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    private int moneyNum;
    private long roleCreateTime;
    private long roleLevelUpTime;
    private String vip;
    private int roleGender;
    private String professionID;
    private String professionName;
    private String power;
    private String partyID;
    private String partyName;
    private String userId;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public void setProfessionID(String professionID) {
        this.professionID = professionID;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserExtraData{" + "dataType=" + dataType + ", " + "roleID=" + roleID + ", " + "roleName=" + roleName + ", " + "roleLevel=" + roleLevel + ", " + "serverID=" + serverID + ", " + "serverName=" + serverName + ", " + "moneyNum=" + moneyNum + ", " + "roleCreateTime=" + roleCreateTime + ", " + "roleLevelUpTime=" + roleLevelUpTime + ", " + "vip=" + vip + ", " + "roleGender=" + roleGender + ", " + "professionID=" + professionID + ", " + "professionName=" + professionName + ", " + "power=" + power + ", " + "partyID=" + partyID + ", " + "partyName=" + partyName + ", " + "userId=" + userId + "}";
    }
}
