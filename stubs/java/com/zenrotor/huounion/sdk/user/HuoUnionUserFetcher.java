package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.domain.pojo.Mem;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * takes the plug-in's account, logout and role results and hands them to the listener the host
 * side set.
 */
public class HuoUnionUserFetcher {
    private static Listener listener;

    public interface Listener {
        void accountSuccess(Mem mem);

        void accountResult(int code, String msg, boolean isSwitchAccount);

        void onLogoutFinished(int code);

        void onSubmitRoleEventResult(int code, String msg);
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void accountSuccess(Mem mem) {
        if (listener != null) {
            listener.accountSuccess(mem);
        }
    }

    public static void accountResult(int code, String msg, boolean isSwitchAccount) {
        if (listener != null) {
            listener.accountResult(code, msg, isSwitchAccount);
        }
    }

    public static void onLogoutFinished(int code) {
        if (listener != null) {
            listener.onLogoutFinished(code);
        }
    }

    public static void onSubmitRoleEventResult(int code, String msg) {
        if (listener != null) {
            listener.onSubmitRoleEventResult(code, msg);
        }
    }
}
