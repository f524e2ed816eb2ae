/*
 * State chosen for identity status 2 and, through BusinessContext.setState, for any status other
 * than 0 or 1. It places no local limits: login succeeds straight from the InitTO's remaining-time
 * data, payment pre-checks pass without a server call, and online logging is always on.
 */
package com.dorrevik.antiaddiction.state;

import android.app.Activity;

import com.dorrevik.antiaddiction.CheckPayCallback;
import com.dorrevik.antiaddiction.data.BusinessConfigTO;
import com.dorrevik.antiaddiction.data.InitTO;
import com.dorrevik.antiaddiction.data.OnlineTimeResultTO;
import com.dorrevik.antiaddiction.data.PreChargeTO;
import com.dorrevik.antiaddiction.data.RemainForbidOnLineTimeResultTO;

class AdultState extends AbstractIdentityState {

    public AdultState(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    protected void doCheckLogin(Activity activity) {
        InitTO initTO = businessContext.getInitTO();
        RemainForbidOnLineTimeResultTO result = getRemainForbidOnLineTimeResultTO(initTO);
        // Reports success with whatever remaining-time record the InitTO holds, which may be null.
        callbackLoginSuccess(result);
    }

    @Override
    protected void doOnlineTimeLimit(Activity activity, OnlineTimeResultTO onlineTimeResultTO) {
    }

    @Override
    protected boolean doPreCheckPay(Activity activity, float costFee, CheckPayCallback callback) {
        // Because this returns true, the base checkPay answers 200 and requestCheckPay is never
        // reached from this state.
        return true;
    }

    @Override
    public void forbidOnline(Activity activity, RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO) {

    }

    @Override
    public int getStatus() {
        return 2;
    }

    @Override
    public void onPayDisallowed(Activity activity, float costFee, PreChargeTO preChargeTO, CheckPayCallback callback) {
        // Reached when a pre-charge request returns verify other than 1 and a status that maps to
        // this state; the server tip becomes the message, with code 301.
        callback.callback(301, preChargeTO.getTip());
    }

    @Override
    protected boolean shouldStartOnlineLog(BusinessConfigTO businessConfigTO) {
        // 调用访问都统计
        return true;
    }

}
