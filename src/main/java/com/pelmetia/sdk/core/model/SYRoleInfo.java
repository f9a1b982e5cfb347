/*
 * Mutable holder for a role's details: ids, names and the money count are text, level and vip are
 * ints, and the two times are longs. Unset text fields stay null and unset numbers stay 0.
 * toString lists every field for logging.
 */
package com.pelmetia.sdk.core.model;

/**
 * The player's role as the game reports it.
 */
public class SYRoleInfo {
    private String roleId;
    private String roleName;
    /**
     * Ints default to 0, so an unset level or vip cannot be told from an actual 0.
     */
    private int roleLevel;
    private int vip;
    private String serverId;
    private String serverName;
    private String partyName;
    /**
     * Text, unlike the numeric level and vip, so nothing here parses or checks it.
     */
    private String moneyNum;
    /**
     * Both times are raw longs; their unit is whatever the caller sets, and nothing here converts
     * them.
     */
    private long roleCreateTime;
    private long roleLevelTime;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelTime() {
        return roleLevelTime;
    }

    public void setRoleLevelTime(long roleLevelTime) {
        this.roleLevelTime = roleLevelTime;
    }

    @Override
    public String toString() {
        // Prints numbers as digits and unset text as "null", e.g. a role with only roleLevel 3
        // shows roleId=null, roleLevel=3, vip=0.
        return "SYRoleInfo{" + "roleId=" + roleId + ", " + "roleName=" + roleName + ", " + "roleLevel=" + roleLevel + ", " + "vip=" + vip + ", " + "serverId=" + serverId + ", " + "serverName=" + serverName + ", " + "partyName=" + partyName + ", " + "moneyNum=" + moneyNum + ", " + "roleCreateTime=" + roleCreateTime + ", " + "roleLevelTime=" + roleLevelTime + "}";
    }
}
