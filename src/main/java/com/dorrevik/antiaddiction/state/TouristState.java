/*
 * Handles a guest (status 0) account's login, time-limit and payment checks against the server's
 * init data and business config. Login checks go by whether real-name data was already submitted
 * and by realNameStatus; time-limit events first stop the minute timer. touristLimitHandle picks
 * the reaction to a limit: 1 opens the real-name form, any other value shows a tip dialog whose
 * buttons map to result codes. Login paths report 201/202, in-session paths 203/204, and payment
 * paths 301/302 or 200. A successful real-name submission swaps the business context to the
 * identity state the server returns.
 */
package com.dorrevik.antiaddiction.state;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.dorrevik.antiaddiction.CheckPayCallback;
import com.dorrevik.antiaddiction.data.BusinessConfigTO;
import com.dorrevik.antiaddiction.data.InitTO;
import com.dorrevik.antiaddiction.data.OnlineTimeResultTO;
import com.dorrevik.antiaddiction.data.PreChargeTO;
import com.dorrevik.antiaddiction.data.RemainForbidOnLineTimeResultTO;
import com.dorrevik.antiaddiction.data.SubmitRealNameTO;
import com.dorrevik.antiaddiction.ui.AbstractTipsFragment;
import com.dorrevik.antiaddiction.ui.CommonTipsFragment;
import com.dorrevik.antiaddiction.ui.RealNameFragment;
import com.dorrevik.antiaddiction.util.Resource;

/**
 * 游客状态
 */
class TouristState extends AbstractIdentityState {

    public TouristState(BusinessContext businessContext) {
        super(businessContext);
    }

    /**
     * 初始化中返回的信息没有提交过认证信息
     */
    private void handleOnlineTimeNotVerified(Activity activity, final InitTO initTO) {
        final BusinessConfigTO businessConfig = initTO.getBusinessConfig();
        // Status 0 refuses login outright; every other value, 1 included, goes to the limit flow
        // as a login.
        if (businessConfig.getRealNameStatus() == 0) {
            callbackLoginFailure(201, "login limit");
        } else if (businessConfig.getRealNameStatus() == 1) {
            handleTouristLoginLimit(activity, initTO, true);
        } else {
            handleTouristLoginLimit(activity, initTO, true);
        }
    }

    /**
     * 初始化中返回的信息提交过认证信息
     */
    private void handleOnlineTimeVerified(Activity activity, InitTO initTO) {
        final RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO = getRemainForbidOnLineTimeResultTO(initTO);
        BusinessConfigTO businessConfig = initTO.getBusinessConfig();
        // Status 0 lets the guest in directly, 1 sends them to the limit flow, and any other value
        // either shows the remaining guest time first or logs in at once, depending on the tip
        // flag.
        if (businessConfig.getRealNameStatus() == 0) {
            callbackLoginSuccess(remainForbidOnLineTimeResultTO);
        } else if (businessConfig.getRealNameStatus() == 1) {
            handleTouristLoginLimit(activity, initTO, true);
        } else {
            if (businessConfig.getEnableTouristOnlineTip() == 1) {
                showTouristRemainingTime(activity, initTO);
            } else {
                callbackLoginSuccess(remainForbidOnLineTimeResultTO);
            }
        }
    }

    /**
     * isLogin selects the code family: true gives 201 for refusal and 202 for going to verify,
     * false gives 203 and 204. It also adds a cancel countdown to the tip dialog only when false.
     */
    private void handleTouristLoginLimit(final Activity activity, final InitTO initTO, final boolean isLogin) {
        final BusinessConfigTO businessConfigTO = initTO.getBusinessConfig();
        if (businessConfigTO.getTouristLimitHandle() == 1) {
            //填写真实信息
            String msg = businessConfigTO.getTouristLimitTip();
            if (TextUtils.isEmpty(msg)) {
                msg = "demo亲爱的玩家，根据国家相关法规规定，游客帐号游戏体验时长15天内累计不能超过1小时，并且不可在游戏内进行充值。请完成实名登记，拥有完整游戏体验。";
            }

            RealNameFragment.show(activity, msg, new RealNameFragment.RealNameResultCallback() {
                @Override
                public void onRealNameResult(int code, SubmitRealNameTO submitRealNameTO) {
                    // 202 from the form means the server rejected the data; any other code except
                    // 200 is treated as the user backing out.
                    if (code == 202) {
                        callbackLoginFailure(isLogin ? 201 : 203, "实名信息验证失败");
                    } else if (code != 200) {
                        callbackLoginFailure(isLogin ? 201 : 203, "取消提交实名信息");
                    } else {
                        if (submitRealNameTO == null) {
                            // With no result object, a login still succeeds, but an in-session
                            // check reports nothing to the caller.
                            if (isLogin) {
                                callbackLoginSuccess(null);
                            }
                        } else {
                            // The server's identity status picks the new state, and every later
                            // call through businessContext goes to that state rather than to this
                            // one.
                            businessContext.setState(submitRealNameTO.getIdentityStatus());
                            if (submitRealNameTO.getVerify() == 1) {
                                //实名认证通过，直接登录成功
                                if (isLogin) {
                                    // The state just set, not this tourist state, says whether to
                                    // time the play.
                                    businessContext.callbackLoginSuccess(businessContext.getCurrentState().shouldStartOnlineLog(),
                                            submitRealNameTO.getRemainForbidOnLineTimeResultTO(), true);
                                } else {
                                    // During play the minute timer was stopped before this dialog
                                    // opened, so it is restarted here if the new state times play.
                                    if (businessContext.getCurrentState().shouldStartOnlineLog()) {
                                        //开启计时
                                        Log.d("aaSdk", "sdk提交实名后，" + businessContext.getCurrentState().getStatus() + ", 重新开启计时");
                                        StatUtil.startOnlineLog(activity);
                                    }
                                    //启动限制下线
                                    businessContext.tryStartRestrictOnline(submitRealNameTO.getRemainForbidOnLineTimeResultTO());
                                }
                            } else {
                                // Data was taken but not verified, so the server's tip is passed
                                // back as the failure message.
                                callbackLoginFailure(isLogin ? 201 : 203, submitRealNameTO.getTip());
                            }
                        }
                    }
                }
            });
        } else {
            //拒绝游戏
            String msg = businessConfigTO.getTouristLimitTip();
            if (TextUtils.isEmpty(msg)) {
                msg = "demo亲爱的玩家，根据国家相关法规规定，游客帐号游戏体验时长15天内累计不能超过1小时，并且不可在游戏内进行充值。请完成实名登记，拥有完整游戏体验。";
            }
            // The second button has a label only when touristLimitHandle is 3, so the other values
            // show just the exit button.
            CommonTipsFragment.show(activity, "实名认证", msg, "退出游戏",
                    businessConfigTO.getTouristLimitHandle() == 3 ? "前往实名" : "", "", !isLogin ? CommonTipsFragment.COUNT_DOWN_FOR_CANCEL : 0,
                    new AbstractTipsFragment.OnCompleteListener() {
                        @Override
                        public void onComplete(int which) {
                            if (which == NEGATIVE) {
                                callbackLoginFailure(isLogin ? 201 : 203, businessConfigTO.getTouristLimitTip());
                            } else {
                                // Handle 2 refuses even on the positive button; any other value
                                // means the user chose to go and verify, reported as 202 or 204.
                                if (businessConfigTO.getTouristLimitHandle() == 2) {
                                    //直接拒绝游戏
                                    callbackLoginFailure(isLogin ? 201 : 203, businessConfigTO
                                            .getTouristLimitTip());
                                } else {
                                    //点击前往实名填写真实信息
                                    callbackLoginFailure(isLogin ? 202 : 204, businessConfigTO
                                            .getTouristLimitTip());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Reads the config from the business context's stored init data rather than a passed InitTO,
     * and reports 200 only when the account ends at identity status 2.
     */
    private void handleTouristPayLimit(final Activity activity, final PreChargeTO preChargeTO,
                                       final CheckPayCallback callback) {
        final BusinessConfigTO businessConfigTO = businessContext.getInitTO().getBusinessConfig();
        if (businessConfigTO.getTouristLimitHandle() == 1) {
            //填写真实信息
            String msg = businessConfigTO.getTouristLimitTip();
            if (TextUtils.isEmpty(msg)) {
                msg = "demo亲爱的玩家，根据国家相关法规规定，游客帐号游戏体验时长15天内累计不能超过1小时，并且不可在游戏内进行充值。请完成实名登记，拥有完整游戏体验。";
            }

            RealNameFragment.show(activity, msg, new RealNameFragment.RealNameResultCallback() {
                @Override
                public void onRealNameResult(int code, SubmitRealNameTO submitRealNameTO) {
                    // Any outcome other than a full result object is reported as 301.
                    if (code != 200) {
                        callback.callback(301, businessConfigTO.getTouristLimitTip());
                    } else {
                        if (submitRealNameTO == null) {
                            callback.callback(301, businessConfigTO.getTouristLimitTip());
                        } else {
                            // The countdown is started before the state change, from the time
                            // limits in the submission result.
                            businessContext.tryStartRestrictOnline(submitRealNameTO.getRemainForbidOnLineTimeResultTO());
                            businessContext.setState(submitRealNameTO.getIdentityStatus());
                            if (submitRealNameTO.getIdentityStatus() == 2) {
                                callback.callback(200, "success");
                            } else {
                                callback.callback(301, "please try again");
                            }
                        }
                    }
                }
            });
        } else {
            //拒绝支付，返回信息
            String msg = businessConfigTO.getTouristLimitTip();
            if (TextUtils.isEmpty(msg)) {
                msg = "demo亲爱的玩家，根据国家相关法规规定，游客帐号游戏体验时长15天内累计不能超过1小时，并且不可在游戏内进行充值。请完成实名登记，拥有完整游戏体验。";
            }
            CommonTipsFragment.show(activity, "实名认证", msg, "取消支付",
                    businessConfigTO.getTouristLimitHandle() == 3 ? "前往实名" : "",
                    new AbstractTipsFragment.OnCompleteListener() {
                        @Override
                        public void onComplete(int which) {
                            if (which == NEGATIVE) { // 取消支付
                                callback.callback(301, preChargeTO.getTip());
                            } else {
                                // Only handle 3 shows the go-to-verify button, so only it can
                                // yield 302; every other path gives 301.
                                if (businessConfigTO.getTouristLimitHandle() == 3) {
                                    //点击前往实名填写真实信息
                                    callback.callback(302, preChargeTO.getTip());
                                } else {
                                    callback.callback(301, preChargeTO.getTip());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Shows the guest's remaining minutes with the config tip and two buttons; the first button is
     * blank when touristLimitHandle is 2.
     */
    private void showTouristRemainingTime(final Activity activity, final InitTO initTO) {
        final BusinessConfigTO businessConfig = initTO.getBusinessConfig();
        SpannableStringBuilder tips = new SpannableStringBuilder();
        String remainTime = initTO.getOnlineTimeResult().getRemainOnLineTimeMinutes() + "分钟";
        tips.append("剩余体验时长：").append(remainTime);
        // The label "剩余体验时长：" is 7 characters and gets the content colour. The minutes after it
        // get orange.
        tips.setSpan(new ForegroundColorSpan(getResourcesCompat(activity).getColor(
                        Resource.color.daa_tips_content)),
                0, "剩余体验时长：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setSpan(new ForegroundColorSpan(
                        getResourcesCompat(activity).getColor(Resource.color.daa_orange)),
                "剩余体验时长：".length(), tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final int touristLimitHandle = businessConfig.getTouristLimitHandle();
        String otherMsg = "";
        if(touristLimitHandle != 2){
            otherMsg = "前往实名";
        }

        final RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO = getRemainForbidOnLineTimeResultTO(initTO);
        CommonTipsFragment.show(activity, "提示", businessConfig.getTouristLimitTip(),
                otherMsg, "继续体验", tips, new AbstractTipsFragment.OnCompleteListener() {
                    @Override
                    public void onComplete(int which) {
                        // Continuing always logs in, with the flag true passed to
                        // callbackLoginSuccess.
                        if (which == POSITIVE) {
                            callbackLoginSuccess(remainForbidOnLineTimeResultTO, true);
                        } else {
                            // Handle values other than 1, 2 and 3 make the other button do
                            // nothing.
                            if (touristLimitHandle == 1) {
                                handleTouristLoginLimit(activity, initTO, true);
                            } else if (touristLimitHandle == 2) {
                                callbackLoginSuccess(remainForbidOnLineTimeResultTO, true);
                            } else if (touristLimitHandle == 3){
                                callbackLoginFailure(202, businessConfig.getTouristLimitTip());
                            }
                        }
                    }
                });
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    protected void doCheckLogin(final Activity activity) {
        final InitTO initTO = businessContext.getInitTO();
        OnlineTimeResultTO onlineTimeResult = initTO.getOnlineTimeResult();
        if (onlineTimeResult == null) {
            // With no online-time data from init the guest logs in and timing starts.
            businessContext.callbackLoginSuccess(true, null);
        } else {
            if (onlineTimeResult.getVerify() == 1) {
                //已经提交过认证信息, 根据服务端返回的游客政策，让游客输入真实信息，并且在用户提交后告知结果
                handleOnlineTimeVerified(activity, initTO);
            } else {
                //没有提交过认证信息，告诉用户游客限制
                handleOnlineTimeNotVerified(activity, initTO);
            }
        }
    }

    @Override
    protected void doOnlineTimeLimit(final Activity activity, OnlineTimeResultTO onlineTimeResultTO) {
        Log.d("aaSdk", "上报时长，游客受限，停止计时");
        //停止计时
        StatUtil.stopOnlineLog();
        final InitTO initTO = businessContext.getInitTO();
        final BusinessConfigTO businessConfig = initTO.getBusinessConfig();
        if (businessConfig.getRealNameStatus() > 0) {
            //游客限制
            handleTouristLoginLimit(activity, initTO, false);
        } else {
            callbackLoginFailure(203, onlineTimeResultTO.getTip());
        }
    }

    @Override
    protected boolean doPreCheckPay(Activity activity, float amount, CheckPayCallback callback) {
        BusinessConfigTO config = businessContext.getInitTO().getBusinessConfig();
        return config.getEnableGlobalTouristCharge() == 0;
    }

    @Override
    public void forbidOnline(Activity activity, RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO) {
        Log.d("aaSdk", "forbidOnline 游客受限，停止计时");
        //停止计时
        StatUtil.stopOnlineLog();
        final InitTO initTO = businessContext.getInitTO();
        final BusinessConfigTO businessConfig = initTO.getBusinessConfig();
        if (businessConfig.getRealNameStatus() > 0) {
            //游客限制
            handleTouristLoginLimit(activity, initTO, false);
        } else {
            callbackLoginFailure(203, remainForbidOnLineTimeResultTO.getTip());
        }
    }

    @Override
    public void onPayDisallowed(Activity activity, float amount, PreChargeTO preChargeTO, CheckPayCallback checkPayCallback) {
        handleTouristPayLimit(activity, preChargeTO, checkPayCallback);
    }

    @Override
    protected boolean shouldStartOnlineLog(BusinessConfigTO businessConfigTO) {
        return businessConfigTO.getEnableGlobalTouristOnline() == 1;
    }
}
