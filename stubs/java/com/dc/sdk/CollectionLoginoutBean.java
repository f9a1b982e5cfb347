/*
 * Part of the DC channel SDK stand-in: what the game reports when a player leaves.
 */
package com.dc.sdk;

public class CollectionLoginoutBean {
    private String roleId;
    private String serverId;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public String toString() {
        return "CollectionLoginoutBean{" + "roleId=" + roleId + ", " + "serverId=" + serverId + "}";
    }
}
