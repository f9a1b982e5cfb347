/*
 * Collects a role's state as the game sets it, one plain field per attribute, with no checks and
 * no JSON conversion of its own. Fields the game never sets keep Java defaults: null for text and
 * 0 for numbers. Several numbers are held as text, so types must be checked before moving a value
 * between this class and PayParams.
 */
package com.obmenia;

/**
 * The role data the game submits; Tsdk passes part of it on to the channel SDK.
 */
public class UserExtraData {
    /**
     * An int with no range check; it is 0 when unset, so an unset value looks the same as a tag of
     * 0.
     */
    private int dataType;
    private String eventType;
    private String additionalParameters;
    private String serverID;
    private String serverName;
    private String roleName;
    /**
     * This is text here but an int in PayParams.roleLevel, so copying between them needs
     * Integer.parseInt or String.valueOf.
     */
    private String roleLevel;
    private String roleID;
    /**
     * moneyNum, balance and totalPayAmount are all kept as text, so the caller decides their
     * format and no arithmetic happens here.
     */
    private String moneyNum;
    /**
     * A long whose unit is not fixed here; 0 means it was never set.
     */
    private long roleCreateTime;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    private long power;
    private String occupationId;
    private String occupationName;
    private String sex;
    /**
     * An int here but a String in PayParams.vip, so it needs the same conversion as roleLevel.
     */
    private int vip;
    private String roleGradeDesc;
    private long roleGradeUTime;
    /**
     * balance, totalPayAmount and totalOnlineTime have only setters in this class, like eventType,
     * additionalParameters, guildLevel, guildLeader and roleGradeDesc.
     */
    private String balance;
    private String totalPayAmount;
    private long totalOnlineTime;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public long getPower() {
        return power;
    }

    public void setOccupationId(String occupationId) {
        this.occupationId = occupationId;
    }

    public String getOccupationId() {
        return occupationId;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }

    public String getOccupationName() {
        return occupationName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getVip() {
        return vip;
    }

    public void setRoleGradeDesc(String roleGradeDesc) {
        this.roleGradeDesc = roleGradeDesc;
    }

    public void setRoleGradeUTime(long roleGradeUTime) {
        this.roleGradeUTime = roleGradeUTime;
    }

    public long getRoleGradeUTime() {
        return roleGradeUTime;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setTotalPayAmount(String totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    public void setTotalOnlineTime(long totalOnlineTime) {
        this.totalOnlineTime = totalOnlineTime;
    }
}
