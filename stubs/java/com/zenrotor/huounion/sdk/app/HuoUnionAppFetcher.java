package com.zenrotor.huounion.sdk.app;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * takes the plug-in's init and exit results and hands them to the listener the host side set.
 */
public class HuoUnionAppFetcher {
    private static Listener listener;

    public interface Listener {
        void onResult(int code, String msg);

        void onExistResult(int code);
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public static void onExistResult(int code) {
        if (listener != null) {
            listener.onExistResult(code);
        }
    }
}
