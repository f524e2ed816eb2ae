/*
 * Per-identity rules for login checks, online time, payment checks and forced offline, with
 * getStatus giving the numeric status.
 */
package com.dorrevik.antiaddiction.state;

import android.app.Activity;

import com.dorrevik.antiaddiction.CheckPayCallback;
import com.dorrevik.antiaddiction.data.OnlineTimeResultTO;
import com.dorrevik.antiaddiction.data.PreChargeTO;
import com.dorrevik.antiaddiction.data.RemainForbidOnLineTimeResultTO;

/**
 * 用户身份状态：0 游客，1 未成年人，2 成年人
 */
public interface IdentityState {

    void checkLogin(Activity activity);

    void checkOnlineTimeResult(Activity activity, OnlineTimeResultTO onlineTimeResultTO);

    /**
     * The pay decision is delivered through callback, not returned, so an implementation can ask
     * the server first.
     */
    void checkPay(Activity activity, float costFee, CheckPayCallback callback);

    /**
     * Tells the caller whether online-time logging should start for this identity.
     */
    boolean shouldStartOnlineLog();

    int getStatus();

    void forbidOnline(Activity activity, RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO);

    /**
     * Handles a payment refused by the pre-charge check, still answering through callback.
     */
    void onPayDisallowed(Activity activity, float costFee, PreChargeTO preChargeTO, CheckPayCallback callback);
}
