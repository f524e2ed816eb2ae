package com.zenrotor.huounion.sdk.pay;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * the product of an order.
 */
public class PayInfo {
    private String productId;
    private String productName;
    private float productPrice;

    public PayInfo(String productId, String productName, float productPrice) {
        this.productId = productId;
        this.productName = productName;
        this.productPrice = productPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public float getProductPrice() {
        return productPrice;
    }
}
