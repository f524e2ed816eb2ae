package com.zenrotor.huounion.sdk.pay;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * takes the plug-in's pay results and hands them to the listener the host side set.
 */
public class HuoUnionPayFetcher {
    private static Listener listener;

    public interface Listener {
        void onChannelPaySuccess(String orderId);

        void onChannelPayResult(int code, String msg);
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void onChannelPaySuccess(String orderId) {
        if (listener != null) {
            listener.onChannelPaySuccess(orderId);
        }
    }

    public static void onChannelPayResult(int code, String msg) {
        if (listener != null) {
            listener.onChannelPayResult(code, msg);
        }
    }
}
