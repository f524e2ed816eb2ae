package com.zenrotor.huounion.sdk.pay;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * what the host hands to the plug-in's IPay.
 */
public class PayInfoWrapper {
    public PayInfo payInfo;
    public OrderInfo orderInfo;

    public PayInfoWrapper(PayInfo payInfo, OrderInfo orderInfo) {
        this.payInfo = payInfo;
        this.orderInfo = orderInfo;
    }
}
