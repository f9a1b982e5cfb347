/*
 * Part of the DC channel SDK stand-in: an order as the channel takes it.
 */
package com.dc.sdk;

public class PayParams {
    private String cpOrderId;
    private int buyNum;
    private int coinNum;
    private String extension;
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;
    private String signType;
    private String userId;
    private String payNotifyUrl;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    @Override
    public String toString() {
        return "PayParams{" + "cpOrderId=" + cpOrderId + ", " + "buyNum=" + buyNum + ", " + "coinNum=" + coinNum + ", " + "extension=" + extension + ", " + "price=" + price + ", " + "productId=" + productId + ", " + "productName=" + productName + ", " + "productDesc=" + productDesc + ", " + "roleId=" + roleId + ", " + "roleLevel=" + roleLevel + ", " + "roleName=" + roleName + ", " + "serverId=" + serverId + ", " + "serverName=" + serverName + ", " + "vip=" + vip + ", " + "signType=" + signType + ", " + "userId=" + userId + ", " + "payNotifyUrl=" + payNotifyUrl + "}";
    }
}
