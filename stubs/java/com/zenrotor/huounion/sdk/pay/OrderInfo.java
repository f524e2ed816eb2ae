package com.zenrotor.huounion.sdk.pay;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * the game's order number and its extra data.
 */
public class OrderInfo {
    private String orderId;
    private String ext;

    public OrderInfo(String orderId, String ext) {
        this.orderId = orderId;
        this.ext = ext;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExt() {
        return ext;
    }
}
