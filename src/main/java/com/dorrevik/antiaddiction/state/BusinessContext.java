/*
 * Holds one login session of the anti-addiction flow: the InitTO from the init API, the Activity
 * it started from, the current identity state object, and the logout id. Login, real-name commit,
 * pay checks and reports, online-time upload and logout each build a request through ApiHelper and
 * post it with HttpHelper. On a good response they update initTO or call setState, so later calls
 * are routed to the matching TouristState, UnderageState or AdultState. StatUtil timers are
 * stopped when the context is built and at logout, and restarted from server limit data after
 * login and uploads. Most public calls only log, or answer 199, until initTO is set.
 */
package com.dorrevik.antiaddiction.state;

import android.app.Activity;
import android.util.Log;

import com.dorrevik.antiaddiction.CheckLoginCallback;
import com.dorrevik.antiaddiction.CheckPayCallback;
import com.dorrevik.antiaddiction.CommitCallback;
import com.dorrevik.antiaddiction.RealNameInfo;
import com.dorrevik.antiaddiction.data.BaseTO;
import com.dorrevik.antiaddiction.data.BusinessConfigTO;
import com.dorrevik.antiaddiction.data.InitTO;
import com.dorrevik.antiaddiction.data.OnlineTimeResultTO;
import com.dorrevik.antiaddiction.data.PostChargeTO;
import com.dorrevik.antiaddiction.data.RemainForbidOnLineTimeResultTO;
import com.dorrevik.antiaddiction.data.UserLoginActionTO;
import com.dorrevik.antiaddiction.net.ApiEntity;
import com.dorrevik.antiaddiction.net.ApiHelper;
import com.dorrevik.antiaddiction.net.GsonHttpCallback;
import com.dorrevik.antiaddiction.util.HttpHelper;
import com.dorrevik.antiaddiction.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 此类为单例模式，库功能调用基本都在此类实现<br>
 * <br>
 * 包括：
 * <ol>
 * <li>登入：{@link #checkLogin(RealNameInfo)}</li>
 * <li>充值前预校验：{@link #checkPay(Activity, float, CheckPayCallback)}</li>
 * <li>充值校验：{@link #reportPay(Activity, float, CommitCallback)}</li>
 * <li>实名自查结果提交：{@link #cpCommitRealName(Activity, RealNameInfo, CommitCallback)}</li>
 * <li>登出：{@link #logout()}</li>
 * <li>计时上报：{@link #uploadOnlineData(int)}</li>
 * </ol>
 */
public class BusinessContext {

    private static final String TAG = "businessCtx";

    /**
     * 内部状态都是非静态实现，于是单例
     */
    private static volatile BusinessContext sInstance;

    /**
     * 初始化，把业务上下文创建了
     */
    public static BusinessContext init(Activity activity, CheckLoginCallback callback) {
        // Each call builds a new context and replaces any earlier instance. The constructor resets
        // the StatUtil timers, which are shared with any earlier instance.
        sInstance = new BusinessContext(activity, callback);
        return sInstance;
    }

    /**
     * Null before init and after logout.
     */
    static BusinessContext getInstance() {
        return sInstance;
    }

    /**
     * 初始化完毕成功标记
     */
    private volatile InitTO initTO;
    /**
     * 初始化时Activity
     */
    private Activity activity;

    /**
     * 当前状态
     */
    private volatile IdentityState currentState;
    /**
     * State objects are created lazily in setState and then reused, so each context keeps one
     * instance per state class.
     */
    private IdentityState ADULT_STATE;
    private IdentityState UNDERAGE_STATE;
    private IdentityState TOURIST_STATE;
    /**
     * 登录结果回调
     */
    private CheckLoginCallback checkLoginCallback;
    /**
     * 登出Id
     */
    volatile String logoutId;

    /**
     * Wrapping the caller's callback makes every login result also run the upload-interval setup
     * and the optional login action report. The state starts as adult (status 2) while initTO is
     * still null.
     */
    private BusinessContext(Activity activity, CheckLoginCallback checkLoginCallback) {
        this.activity = activity;
        this.checkLoginCallback = new CheckLoginCallbackWrapperForUserActionReport(checkLoginCallback);
        // 计时任务可能没结束，因此要对计时功能进行重新初始化
        StatUtil.stopOnlineLog();
        StatUtil.stopOnlineRestrict();

        setState(2);
    }

    /**
     * 检查是否已初始化，未初始化时打印错误日志
     * 
     * @param name
     *            相应功能名
     * @return 未初始化时返回true
     */
    private boolean notInit(String name) {
        if (initTO == null) {
            Log.e(TAG, name + ": sdk未初始化、已注销或数据异常");
            return true;
        }
        return false;
    }

    /**
     * 上报登录行为，保存服务端返回的登出Id，供在线时长上报和登出使用
     */
    private void reportUserLoginAction() {
        final Type type = new TypeToken<BaseTO<UserLoginActionTO>>() {
        }.getType();
        ApiEntity entity = ApiHelper.getUserLoginActionUrl(activity);
        HttpHelper.getInstance().submit(entity.url, ApiHelper.getHeaders(), entity.getEncryptParams(),
                new GsonHttpCallback<BaseTO<UserLoginActionTO>>(type) {
                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.d(TAG, "report login failed." + code + "," + msg);
                    }

                    @Override
                    public void onSuccess(BaseTO<UserLoginActionTO> response) {
                        // Failures and bad responses keep the previous logoutId; a good one stores
                        // the server's value as a string.
                        if (response != null && response.getCode() == 200 && response.getData() != null) {
                            logoutId = String.valueOf(response.getData().getLogoutId());
                        }
                    }
                });
    }

    /**
     * The order matters. initTO is stored first so setState can write the status into it. Next the
     * restriction timer is set from the new limits, and logging follows the new state's
     * shouldStartOnlineLog. Only then does checkLogin report the result.
     */
    private void updateInitTO(InitTO initTO) {
        this.initTO = initTO;
        setState(initTO.getIdentityStatus());
        // When the InitTO has no online-time result, the restriction timer is left as it was.
        if (initTO.getOnlineTimeResult() != null) {
            RemainForbidOnLineTimeResultTO restrictResultTO = initTO.getOnlineTimeResult()
                    .getRemainForbidOnLineTimeResultTO();
            tryStartRestrictOnline(restrictResultTO);
        }

        if (currentState.shouldStartOnlineLog()) {
            Log.d(TAG, "cpCommitRealName " + currentState.getStatus() + " 开始计时");
            StatUtil.startOnlineLog(activity);
        } else {
            Log.d(TAG, "cpCommitRealName " + currentState.getStatus() + ", 停止计时");
            StatUtil.stopOnlineLog();
        }
        currentState.checkLogin(activity);
    }

    /**
     * 登录失败，顺带停止所有计时、通知上游
     */
    public void callbackLoginFailure(int code, String msg) {
        StatUtil.stopOnlineLog();
        StatUtil.stopOnlineRestrict();
        checkLoginCallback.callback(code, msg);
    }

    /**
     * 登录成功，发起计时、通知上游
     */
    public void callbackLoginSuccess(boolean startOnlineLog, RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO) {
        callbackLoginSuccess(startOnlineLog, remainForbidOnLineTimeResultTO, false);
    }

    /**
     * 登录成功，发起计时、通知上游
     */
    public void callbackLoginSuccess(boolean startOnlineLog, RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO, boolean refetchOnlineTime) {
        // The caller hears success before any timer starts or any refetch runs.
        checkLoginCallback.callback(200, "success");
        if (startOnlineLog) {
            StatUtil.startOnlineLog(activity);
        }

        boolean onlineTimeExpired = false;
        if (remainForbidOnLineTimeResultTO != null) {
            long timestamp = remainForbidOnLineTimeResultTO.getLocalTimestamp();
            long seconds = remainForbidOnLineTimeResultTO.getSeconds();
            // A limit counts as expired when its local stamp is set and at least its seconds have
            // passed in either direction. Example: stamp 1000 ms, seconds 5, now 6000 ms gives
            // 5000 >= 5000, so it is expired. A stamp of 0 never counts as expired.
            onlineTimeExpired = (timestamp > 0) && (Math.abs(System.currentTimeMillis() - timestamp) >= seconds * 1000);
        }

        // Without a forced refetch or an expiry, the given limits are used as they are; a null
        // record stops the restriction timer.
        if (!(refetchOnlineTime || onlineTimeExpired)) {
            tryStartRestrictOnline(remainForbidOnLineTimeResultTO);
            return;
        }
        Log.e(TAG, "refetch forbidOnlineTime...");

        // 过期刷新定时time=0上报一次
        final Type type = new TypeToken<BaseTO<OnlineTimeResultTO>>() {
        }.getType();
        // Online time "0" is submitted with the current logoutId, which may still be null if no
        // login action report has answered yet.
        ApiEntity entity = ApiHelper.getSubmitOnlineTimeUrl(activity, "0", logoutId);
        HttpHelper.getInstance().submit(entity.url, ApiHelper.getHeaders(), entity.getEncryptParams(),
                new GsonHttpCallback<BaseTO<OnlineTimeResultTO>>(type) {

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.d(TAG, "commit onlineTime failed." + code + "," + msg);
                        // 联网失败，沿用已有的限制数据
                        tryStartRestrictOnline(remainForbidOnLineTimeResultTO);
                    }

                    @Override
                    public void onSuccess(BaseTO<OnlineTimeResultTO> response) {
                        // A transport failure and a bad response both fall back to the limits
                        // passed in.
                        if (response == null || response.getCode() != 200
                                || response.getData() == null) {
                            tryStartRestrictOnline(remainForbidOnLineTimeResultTO);
                            return;
                        }
                        OnlineTimeResultTO onlineTimeResultTO = response.getData();
                        // The state switches before checkOnlineTimeResult, so the limit hook runs
                        // on the state that matches the server's status.
                        setState(onlineTimeResultTO.getIdentityStatus());
                        RemainForbidOnLineTimeResultTO remainTO = onlineTimeResultTO
                                .getRemainForbidOnLineTimeResultTO();
                        tryStartRestrictOnline(remainTO);
                        currentState.checkOnlineTimeResult(activity, onlineTimeResultTO);
                    }
                });
    }

    /**
     * 库初始化调用，发起登录校验，并通知上游认证结果
     */
    public void checkLogin(final RealNameInfo realNameInfo) {
        final Type type = new TypeToken<BaseTO<InitTO>>() {
        }.getType();

        ApiEntity entity = ApiHelper.getInitApi(activity, realNameInfo);
        HttpHelper.getInstance().submit(entity.url, ApiHelper.getHeaders(), entity.getEncryptParams(),
                new GsonHttpCallback<BaseTO<InitTO>>(type) {

                    @Override
                    public void onFailure(int status, String msg) {
                        callbackLoginFailure(199, "network error");
                    }

                    @Override
                    public void onSuccess(BaseTO<InitTO> response) {
                        if (response == null) {
                            callbackLoginFailure(199, "empty response");
                        } else if (response.getCode() != 200 || response.getData() == null) {
                            callbackLoginFailure(199, "response error");
                        } else {
                            // initTO is set before setState so the identity status is written into
                            // it. It is also set before checkLogin, so the state's validateState
                            // and doCheckLogin see the new data.
                            initTO = response.getData();
                            setState(initTO.getIdentityStatus());
                            currentState.checkLogin(activity);
                        }
                    }
                });
    }

    /**
     * cp调用库，校验充值优惠限制
     * 
     * @param costFee
     *            需要支付的真实金额
     */
    public void checkPay(Activity activity, float costFee, CheckPayCallback callback) {
        // Before init, or after logout, the callback gets 199 and no state is consulted.
        if (notInit("checkPay")) {
            callback.callback(199, "sdk未初始化、已注销或数据异常");
            return;
        }

        currentState.checkPay(activity, costFee, callback);
    }

    /**
     * Sends the real-name info to the init API again. On success the caller is told 200 before
     * updateInitTO reruns the login flow, so the login callback fires after this one.
     */
    public void cpCommitRealName(final Activity activity, RealNameInfo realNameInfo, final CommitCallback callback) {
        if (notInit("cpCommitRealName")) {
            callback.callback(199, "sdk未初始化、已注销或数据异常");
            return;
        }

        final Type type = new TypeToken<BaseTO<InitTO>>() {
        }.getType();

        ApiEntity entity = ApiHelper.getInitApi(activity, realNameInfo);
        HttpHelper.getInstance().submit(entity.url, ApiHelper.getHeaders(), entity.getEncryptParams(),
                new GsonHttpCallback<BaseTO<InitTO>>(type) {

                    @Override
                    public void onFailure(int status, String msg) {
                        callback.callback(199, "network error " + msg);
                    }

                    @Override
                    public void onSuccess(BaseTO<InitTO> response) {
                        if (response == null) {
                            callback.callback(199, "empty response");
                        } else if (response.getCode() != 200 || response.getData() == null) {
                            // register失败，不应该更新状态
                            callback.callback(199, "response error");
                        } else {
                            // initTO is assigned here and again inside updateInitTO, with the same
                            // object.
                            initTO = response.getData();
                            callback.callback(200, "");
                            updateInitTO(initTO);
                        }
                    }
                });

    }

    /**
     * Ignored before init and when the InitTO carries no online-time result; otherwise the current
     * state handles the forbid with the given limits.
     */
    public void forbidOnline(RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO) {
        if (notInit("forbidOnline")) {
            return;
        }

        if (initTO.getOnlineTimeResult() == null) {
            LogUtil.d("statUtil", "forbidOnline onlineTimeResult == null");
            return;
        }
        currentState.forbidOnline(activity, remainForbidOnLineTimeResultTO);
    }

    public IdentityState getCurrentState() {
        return currentState;
    }

    public InitTO getInitTO() {
        return initTO;
    }

    /**
     * 登出，停止计时并通知服务端
     */
    public void logout() {
        // 计时任务可能没结束，因此要对计时功能进行重新初始化
        StatUtil.stopOnlineLog();
        // The timers stop even when the context was never initialized.
        StatUtil.stopOnlineRestrict();

        if (notInit("logout")) {
            return;
        }

        // ignore response
        final Type type = new TypeToken<BaseTO>() {
        }.getType();
        // Sends the logoutId from the last login action report; the response is ignored.
        ApiEntity entity = ApiHelper.getLogoutUrl(activity, logoutId);
        HttpHelper.getInstance().submit(entity.url, ApiHelper.getHeaders(), entity.getEncryptParams(),
                new GsonHttpCallback<BaseTO>(type) {
                    @Override
                    public void onFailure(int status, String msg) {
                    }

                    @Override
                    public void onSuccess(BaseTO response) {
                    }
                });
        // Clearing initTO right after submitting makes every guarded call answer as uninitialized.
        // With sInstance null, getInstance returns null until the next init.
        initTO = null;
        // 销毁单例模式的实例
        sInstance = null;
    }

    /**
     * 充值回调校验
     * 
     * @param costFee
     *            需要支付的真实金额
     */
    public void reportPay(final Activity activity, float costFee, final CommitCallback callback) {
        if (notInit("reportPay")) {
            callback.callback(199, "sdk未初始化、已注销或数据异常");
            return;
        }

        final Type type = new TypeToken<BaseTO<PostChargeTO>>() {
        }.getType();
        // The fee is sent as its float string, e.g. 30.0f becomes "30.0".
        String costFeeStr = costFee + "";
        ApiEntity entity = ApiHelper.getReportChargeUrl(activity, costFeeStr);
        HttpHelper.getInstance().submit(entity.url, ApiHelper.getHeaders(), entity.getEncryptParams(),
                new GsonHttpCallback<BaseTO<PostChargeTO>>(type) {
                    @Override
                    public void onFailure(int status, String msg) {
                        callback.callback(199, "network error");
                    }

                    @Override
                    public void onSuccess(BaseTO<PostChargeTO> response) {
                        if (response == null) {
                            callback.callback(199, "empty response");
                            return;
                        } else if (response.getCode() != 200) {
                            callback.callback(401, response.getMsg());
                            return;
                        } else {
                            callback.callback(200, "success");
                        }
                    }
                });
    }

    /**
     * Decorates the caller's login callback. After forwarding, codes 200, 199 and 198 also set the
     * upload interval from initTO and, when the business config enables user action reporting,
     * report the login action. A result that arrives while initTO is null is only forwarded, as
     * happens when the init request itself fails.
     */
    private class CheckLoginCallbackWrapperForUserActionReport implements CheckLoginCallback {

        private CheckLoginCallback orig;

        public CheckLoginCallbackWrapperForUserActionReport(CheckLoginCallback orig) {
            this.orig = orig;
        }

        @Override
        public void callback(int code, String msg) {
            orig.callback(code, msg);
            if ((code == 200) || ((code == 199) || (code == 198))) {
                if (initTO == null) {
                    return;
                }
                StatUtil.setUploadInterval(initTO.getOnLineTimeReportInterval());

                BusinessConfigTO businessConfigTO = initTO.getBusinessConfig();
                if (businessConfigTO == null) {
                    return;
                } else if (businessConfigTO.getEnableUserActionReport() == 1) {
                    reportUserLoginAction();
                }
            }
        }
    }

    /**
     * 有限制数据时开始防沉迷限制计时，否则停止
     */
    public void tryStartRestrictOnline(RemainForbidOnLineTimeResultTO restrictTO) {
        if (restrictTO == null) {
            StatUtil.stopOnlineRestrict();
        } else {
            StatUtil.startOnlineRestrict(activity, restrictTO);
        }
    }

    /**
     * 上报在线时长
     */
    public void uploadOnlineData(int onlineTime) {
        if (notInit("uploadOnlineData")) {
            return;
        }

        final Type type = new TypeToken<BaseTO<OnlineTimeResultTO>>() {
        }.getType();
        ApiEntity entity = ApiHelper.getSubmitOnlineTimeUrl(activity, onlineTime + "", logoutId);
        HttpHelper.getInstance().submit(entity.url, ApiHelper.getHeaders(), entity.getEncryptParams(),
                new GsonHttpCallback<BaseTO<OnlineTimeResultTO>>(type) {
                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.d(TAG, "commit onlineTime failed." + code + "," + msg);
                        // 上传失败不重试
                    }

                    @Override
                    public void onSuccess(BaseTO<OnlineTimeResultTO> response) {
                        if (response == null || response.getCode() != 200
                                || response.getData() == null) {
                            return;
                        }

                        // The stored online time is reset to 0 only after a good response, so a
                        // failed upload does not reset it.
                        StatUtil.saveOnlineTime(activity, 0);

                        final OnlineTimeResultTO onlineTimeResultTO = response.getData();

                        RemainForbidOnLineTimeResultTO restrictTO = onlineTimeResultTO
                                .getRemainForbidOnLineTimeResultTO();
                        tryStartRestrictOnline(restrictTO);

                        // The order is: limits first, then the state switch, then the state's
                        // limit check, then the new upload interval.
                        setState(onlineTimeResultTO.getIdentityStatus());
                        currentState.checkOnlineTimeResult(activity, onlineTimeResultTO);
                        StatUtil.setUploadInterval(onlineTimeResultTO.getOnLineTimeReportInterval());

                        // A needReLogin of 1 reruns the login action report, which can replace
                        // logoutId.
                        if (onlineTimeResultTO.getNeedReLogin() == 1) {
                            reportUserLoginAction();
                        }
                    }
                });
    }

    /**
     * Maps 0 to tourist, 1 to underage, and every other value, including negative or unknown
     * codes, to adult. The raw value, not the mapped one, is written back into initTO, so status 5
     * selects AdultState yet stores 5.
     */
    public void setState(int identityStatus) {
        switch (identityStatus) {
        case 0:
            if (TOURIST_STATE == null) {
                TOURIST_STATE = new TouristState(this);
            }
            currentState = TOURIST_STATE;
            break;

        case 1:
            if (UNDERAGE_STATE == null) {
                UNDERAGE_STATE = new UnderageState(this);
            }
            currentState = UNDERAGE_STATE;
            break;

        default:
            if (ADULT_STATE == null) {
                ADULT_STATE = new AdultState(this);
            }
            currentState = ADULT_STATE;
            break;
        }
        // Before init there is no InitTO to update, but the state object still changes.
        if (initTO != null) {
            initTO.setIdentityStatus(identityStatus);
        }
    }

}
