/*
 * Shared base for the per-identity states that BusinessContext switches between. Each public entry
 * point first runs validateState, then hands the status-specific part to an abstract do hook that
 * a subclass fills in. Login and pay results go back through the owning BusinessContext, which
 * also holds the InitTO that every method reads. When the server's pre-charge answer carries an
 * identity status, requestCheckPay switches the context to that state and lets the newly current
 * state handle the refusal, so a pay check can end in a different state object than the one it
 * started in.
 */
package com.dorrevik.antiaddiction.state;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.dorrevik.antiaddiction.AntiAddictionSdk;
import com.dorrevik.antiaddiction.CheckPayCallback;
import com.dorrevik.antiaddiction.data.BaseTO;
import com.dorrevik.antiaddiction.data.BusinessConfigTO;
import com.dorrevik.antiaddiction.data.InitTO;
import com.dorrevik.antiaddiction.data.OnlineTimeResultTO;
import com.dorrevik.antiaddiction.data.PreChargeTO;
import com.dorrevik.antiaddiction.data.RemainForbidOnLineTimeResultTO;
import com.dorrevik.antiaddiction.net.ApiEntity;
import com.dorrevik.antiaddiction.net.ApiHelper;
import com.dorrevik.antiaddiction.net.GsonHttpCallback;
import com.dorrevik.antiaddiction.util.HttpHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 1. 每次调用接口，都要进行状态校验<br>
 * 2. doXXX方法间，需要跳转状态时，要调用{@link BusinessContext#setState(int)}
 * 
 */
abstract class AbstractIdentityState implements IdentityState {

    /**
     * Owner of this state. It supplies the InitTO, the current state and the login callbacks, and
     * it is the only way to move to another state.
     */
    protected BusinessContext businessContext;

    public AbstractIdentityState(BusinessContext businessContext) {
        super();
        this.businessContext = businessContext;
    }

    protected final void callbackLoginFailure(int code, String msg) {
        businessContext.callbackLoginFailure(code, msg);
    }

    /**
     * Whether online-time logging starts is decided here from shouldStartOnlineLog(), so
     * subclasses never pass that flag themselves.
     */
    protected final void callbackLoginSuccess(RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO) {
        businessContext.callbackLoginSuccess(shouldStartOnlineLog(), remainForbidOnLineTimeResultTO);
    }

    /**
     * With refetchTime true, BusinessContext submits an online time of "0" to get fresh limits
     * instead of starting the restriction timer with the given ones.
     */
    protected final void callbackLoginSuccess(RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO,
            boolean refetchTime) {
        businessContext.callbackLoginSuccess(shouldStartOnlineLog(), remainForbidOnLineTimeResultTO, refetchTime);
    }

    @Override
    public final void checkLogin(Activity activity) {
        // The state check only logs a mismatch and carries on; it never stops the call.
        validateState();
        doCheckLogin(activity);
    }

    @Override
    public final void checkOnlineTimeResult(Activity activity, OnlineTimeResultTO onlineTimeResultTO) {
        validateState();
        // A verify value of 1 skips the subclass hook entirely; any other value, including 0, goes
        // to doOnlineTimeLimit.
        if (onlineTimeResultTO.getVerify() == 1) {
            // 已通过校验，无需限制
        } else {
            doOnlineTimeLimit(activity, onlineTimeResultTO);
        }
    }

    @Override
    public final void checkPay(Activity activity, float costFee, CheckPayCallback callback) {
        validateState();
        // A true pre-check answers success at once with no network call. A false one falls through
        // to the server pre-charge request, whose result reaches the same callback.
        if (doPreCheckPay(activity, costFee, callback)) {
            callback.callback(200, "success");
        } else {
            requestCheckPay(activity, costFee, callback);
        }
    }

    protected abstract void doCheckLogin(Activity activity);

    protected abstract void doOnlineTimeLimit(Activity activity, OnlineTimeResultTO onlineTimeResultTO);

    /**
     * Returns true when the payment can be approved without asking the server.
     */
    protected abstract boolean doPreCheckPay(Activity activity, float costFee, CheckPayCallback callback);

    /**
     * Stamps the remaining-time record with the local clock when it is read, so BusinessContext
     * can later tell whether its seconds have run out. For example, seconds 600 stamped at t
     * counts as expired from t plus 600000 ms. Returns null when either the online-time result or
     * its remaining record is absent.
     */
    protected final RemainForbidOnLineTimeResultTO getRemainForbidOnLineTimeResultTO(InitTO initTO) {
        if (initTO.getOnlineTimeResult() == null) {
            return null;
        } else {
            RemainForbidOnLineTimeResultTO result = initTO.getOnlineTimeResult()
                    .getRemainForbidOnLineTimeResultTO();
            if (result != null) {
                result.setLocalTimestamp(System.currentTimeMillis());
            }
            return result;
        }
    }

    /**
     * Resources come from the plugin context when AntiAddictionSdk has one, otherwise from the
     * given context.
     */
    protected final Resources getResourcesCompat(Context activity) {
        if (AntiAddictionSdk.getPluginContext() != null) {
            return AntiAddictionSdk.getPluginContext().getResources();
        } else {
            return activity.getResources();
        }
    }

    /**
     * Posts the fee to the pre-charge API. A transport failure, and any response without code 200
     * or without data, both reach the caller as 199.
     */
    protected final void requestCheckPay(final Activity activity, float costFee, final CheckPayCallback callback) {
        final Type type = new TypeToken<BaseTO<PreChargeTO>>() {
        }.getType();
        // The fee is sent as its float string, e.g. 6.0f becomes "6.0".
        String costFeeStr = costFee + "";
        ApiEntity entity = ApiHelper.getPreChargeUrl(activity, costFeeStr);
        HttpHelper.getInstance().submit(entity.url, ApiHelper.getHeaders(), entity.getEncryptParams(),
                new GsonHttpCallback<BaseTO<PreChargeTO>>(type) {

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.callback(199, "network error");
                    }

                    @Override
                    public void onSuccess(BaseTO<PreChargeTO> response) {
                        if (response == null || response.getCode() != 200 || response.getData() == null) {
                            callback.callback(199, "response error");
                            return;
                        } else {
                            PreChargeTO data = response.getData();
                            if (data.getVerify() == 1) {
                                callback.callback(200, "success");
                            } else {
                                // The server's identity status replaces the current state before
                                // onPayDisallowed runs, so the refusal is handled by the state the
                                // server reports rather than by this one.
                                businessContext.setState(data.getIdentityStatus());
                                businessContext.getCurrentState().onPayDisallowed(activity, costFee, response.getData(),
                                        callback);
                            }
                        }

                    }
                });

    }

    /**
     * Consulted only when a business config exists and its user action reporting flag is not 1.
     */
    protected abstract boolean shouldStartOnlineLog(BusinessConfigTO businessConfigTO);

    @Override
    public final boolean shouldStartOnlineLog() {
        // Logging defaults to on: a missing InitTO, a missing business config, or
        // EnableUserActionReport equal to 1 each return true before the subclass is asked.
        InitTO initTO = businessContext.getInitTO();
        if (initTO == null) {
            // 可能还未初始化
            return true;
        } else {
            BusinessConfigTO businessConfigTO = initTO.getBusinessConfig();
            if (businessConfigTO == null) {
                return true;
            } else if (businessConfigTO.getEnableUserActionReport() == 1) {
                return true;
            }
            return shouldStartOnlineLog(businessConfigTO);
        }
    }

    /**
     * Compares the InitTO identity status with this state's getStatus; before init there is
     * nothing to compare. A mismatch is logged with a stack trace, but no exception is thrown.
     */
    protected final void validateState() {
        InitTO initTO = businessContext.getInitTO();
        if (initTO != null) {
            // 已初始化
            if (initTO.getIdentityStatus() != getStatus()) {
                Log.e("AbsIdentityState", "illegal state! identityStatus should be " + getStatus()
                        + ", but actually is " + initTO.getIdentityStatus());
                new Throwable().printStackTrace();
            }
        }
    }

}
