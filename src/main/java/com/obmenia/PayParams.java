/*
 * Carries one purchase between the game, BeApi and the channel adapter. It also goes through JSON,
 * so that BeSdk can hand the order to the pay query thread as a string. fromJson and toJson use
 * the same fifteen keys, each equal to its field name, so a new field must be added to both or it
 * is lost on the way through JSON.
 */
package com.obmenia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order as the game gives it; BeApi adds the order id and the notify URL.
 */
public class PayParams {
    /**
     * buyNum and extension have setters but no getter in this class; toJson does include them.
     */
    private int buyNum;
    private int coinNum;
    private int price;
    private int roleLevel;
    private String vip;
    /**
     * BeApi.pay sets this to the app id followed by the current time in milliseconds, overwriting
     * whatever the game set. For example, app id "A1" at 1234 ms gives "A11234".
     */
    private String orderID;
    private String payNotifyUrl;
    private String extension;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    /**
     * Fills this object in place and returns it, so new PayParams().fromJson(json) works in one
     * expression. A missing key gives 0 for the int fields and an empty string for the others,
     * never null. A value of the wrong type is coerced where org.json can, and otherwise gets the
     * same default.
     */
    public PayParams fromJson(JSONObject json) {
        buyNum = json.optInt("buyNum");
        coinNum = json.optInt("coinNum");
        price = json.optInt("price");
        roleLevel = json.optInt("roleLevel");
        vip = json.optString("vip");
        orderID = json.optString("orderID");
        payNotifyUrl = json.optString("payNotifyUrl");
        extension = json.optString("extension");
        productId = json.optString("productId");
        productName = json.optString("productName");
        productDesc = json.optString("productDesc");
        roleId = json.optString("roleId");
        roleName = json.optString("roleName");
        serverId = json.optString("serverId");
        serverName = json.optString("serverName");
        return this;
    }

    /**
     * A null field is left out, because org.json's put with a null value removes the key instead
     * of storing it; fromJson then reads it back as an empty string. If a put throws, the
     * exception is printed and the JSON built so far is still returned.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("buyNum", buyNum);
            json.put("coinNum", coinNum);
            json.put("price", price);
            json.put("roleLevel", roleLevel);
            json.put("vip", vip);
            json.put("orderID", orderID);
            json.put("payNotifyUrl", payNotifyUrl);
            json.put("extension", extension);
            json.put("productId", productId);
            json.put("productName", productName);
            json.put("productDesc", productDesc);
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("serverId", serverId);
            json.put("serverName", serverName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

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
}
