/*
 * Mutable holder for one order, every field kept as the text it was given, with no parsing or
 * checks. toString prints every field for logging.
 */
package com.pelmetia.sdk.core.model;

/**
 * An order as the game gives it; money is in yuan.
 */
public class SYOrderInfo {
    private String orderId;
    private String cpOrderId;
    /**
     * Held as text, so a value such as "6.00" stays exactly as set and is not checked to be a
     * number.
     */
    private String money;
    private String productId;
    private String productName;
    private String productDesc;
    private String quantifier;
    private String extString;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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

    public String getQuantifier() {
        return quantifier;
    }

    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
    }

    public String getExtString() {
        return extString;
    }

    public void setExtString(String extString) {
        this.extString = extString;
    }

    @Override
    public String toString() {
        // Concatenates every field, unset ones as "null", e.g. an order with only money "6" set
        // prints orderId=null, cpOrderId=null, money=6 and the rest null.
        return "SYOrderInfo{" + "orderId=" + orderId + ", " + "cpOrderId=" + cpOrderId + ", " + "money=" + money + ", " + "productId=" + productId + ", " + "productName=" + productName + ", " + "productDesc=" + productDesc + ", " + "quantifier=" + quantifier + ", " + "extString=" + extString + "}";
    }
}
