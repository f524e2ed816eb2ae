/*
 * Single entry point for the anti-addiction features. init rejects a missing businessId, appId or
 * sourceUid and stores the ids in static fields. It then builds an instance whose constructor
 * initialises Resource and ApiHelper and starts a login check through BusinessContext. The new
 * instance waits in tmpInstance until the login-check callback runs on the main thread, where it
 * moves to sInstance before the caller's callback fires, so getInstance returns null until then.
 * Later calls hand their work to BusinessContext and report code 199, or return 0, once logout has
 * cleared it.
 */
package com.dorrevik.antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import com.dorrevik.antiaddiction.data.InitTO;
import com.dorrevik.antiaddiction.net.ApiHelper;
import com.dorrevik.antiaddiction.net.IHttpExecutor;
import com.dorrevik.antiaddiction.state.BusinessContext;
import com.dorrevik.antiaddiction.util.HttpHelper;
import com.dorrevik.antiaddiction.util.LogUtil;
import com.dorrevik.antiaddiction.util.Resource;

/**
 * 防沉迷SDK统一操作入口
 * 所有的防沉迷功能SDK接入都通过该类来处理调用
 *
 */
public class AntiAddictionSdk {
	// 版本号
	public static final int VERSION_CODE = 1210;

	/**
	 * 游戏的appid
	 */
	private static String appId;

	/**
	 * 渠道的id
	 */
	private static String channelId;


	/**
	 * 渠道名称
	 */
	private static String channelName;

	/**
	 * 渠道方用户的标识
	 */
	private static String sourceUid;

	/**
	 * 业务id
	 */
	private static String businessId;

	/**
	 * 用户类型
	 */
	private static String userType;

	/**
	 * Set in internalInit and cleared by logout. notInit treats null as not initialised.
	 */
	private BusinessContext businessContext;

	/**
	 * 当前的上下文
	 */
	private Activity activity;

	/**
	 * 初始化回调
	 */
	private CheckLoginCallback checkLoginCallback;

	/**
	 * 初始化时创建的实例，等初始化回调以后使用
	 */
	private static AntiAddictionSdk tmpInstance;

	/**
	 * 单例实例对象
	 */
	private static AntiAddictionSdk sInstance;

	/**
	 * 实名信息
	 */
	private RealNameInfo realNameInfo;

	/**
	 * 计时器监听
	 */
	private OnTickListener onTickListener;

	/**
	 * Only setLayoutInflater assigns this; the class itself just hands it out through
	 * getLayoutInflater.
	 */
	private static LayoutInflater sInflater;

	public static LayoutInflater getLayoutInflater() {
		return sInflater;
	}

	/**
	 * 设置用于 SDK 内部的 LayoutInflater。
	 *
	 * @param inflater LayoutInflater 对象
	 */
	public static void setLayoutInflater(LayoutInflater inflater) {
		sInflater = inflater;
	}

	private static Context pluginContext;

	/**
	 * 设置插件上下文
	 *
	 * @param pluginContext 当前插件上下文
	 */
	public static void setPluginContext(Context pluginContext) {
		AntiAddictionSdk.pluginContext = pluginContext;
	}

	/**
	 * 获取插件的上下文。如果未设置，则返回null。
	 * 
	 * @return Context 返回插件的上下文对象
	 */
	public static Context getPluginContext() {
		return pluginContext;
	}


	/**
	 * Prefers the plugin context when one was set, so Resource and ApiHelper are initialised
	 * against it. Otherwise it falls back to the activity.
	 */
	private Context getContext() {
		if (pluginContext != null) {
			return pluginContext;
		} else {
			return activity;
		}
	}

	public static AntiAddictionSdk getInstance() {
		return sInstance;
	}

	/**
	 * 获取业务id
	 *
	 * @return 业务id
	 */
	public static String getBusinessId() {
		return businessId;
	}

	/**
	 * 获取渠道id
	 *
	 * @return 渠道id
	 */
	public static String getChannelId() {
		return channelId;
	}

	/**
	 * 获取游戏APP的标识
	 *
	 * @return 游戏APP的标识
	 */
	public static String getAppId() {
		return appId;
	}

	/**
	 * 获取渠道名称
	 *
	 * @return 渠道名称
	 */
	public static String getChannelName() {
		return channelName;
	}

	/**
	 * 获取渠道用户标识
	 *
	 * @return 渠道用户标识
	 */
	public static String getSourceUid() {
		return sourceUid;
	}

	/**
	 * 获取用户类型
	 *
	 * @return 用户类型
	 */
	public static String getUserType() {
		return userType;
	}

	/**
	 * The ids go into static fields, so a second init overwrites what the static getters return
	 * for every caller. internalInit runs here, so the login check starts before init returns.
	 */
	private AntiAddictionSdk(Activity activity, String businessId, String appId, String channelId,
							 String channelName, String sourceUid, String userType, RealNameInfo realNameInfo, CheckLoginCallback checkLoginCallback) {
		AntiAddictionSdk.appId = appId;
		AntiAddictionSdk.channelId = channelId;
		AntiAddictionSdk.businessId = businessId;
		AntiAddictionSdk.channelName = channelName;
		AntiAddictionSdk.sourceUid = sourceUid;
		AntiAddictionSdk.userType = userType;
		this.activity = activity;
		this.checkLoginCallback = checkLoginCallback;
		this.realNameInfo = realNameInfo;
		LogUtil.checkDebug(activity);
		internalInit();
	}

	private void internalInit() {
		Resource.init(getContext());
		ApiHelper.init(getContext());
		businessContext = BusinessContext.init(activity, checkLoginCallback);
		businessContext.checkLogin(realNameInfo);
	}

	/**
	 * AntiAddictionSdk 初始化,详细的参数请参考接入文档
	 *
	 * @param listener 初始化接口回调
	 */
	public static void init(final Activity activity, String businessId, String appId, String channelId,
							String channelName, String sourceUid, String userType, RealNameInfo realNameInfo, final CheckLoginCallback listener) {
		// With no callback there is nowhere to report errors, so the failure is only logged and
		// nothing is built.
		if (listener == null) {
			Log.e("aaSdk", "CheckLoginCallback cannot be null");
			return;
		}
		// The required values are checked in the order businessId, appId, sourceUid. Only the
		// first missing one is reported, with code 198, and init stops there.
		if (TextUtils.isEmpty(businessId)) {
			listener.callback(198, "businessId不能为空");
			return;
		}
		if (TextUtils.isEmpty(appId)) {
			listener.callback(198, "appId不能为空");
			return;
		}
		if (TextUtils.isEmpty(sourceUid)) {
			listener.callback(198, "uid不能为空");
			return;
		}

		// 渠道id为空时使用 "0"
		if (TextUtils.isEmpty(channelId)) {
			// TextUtils.isEmpty treats null as empty, so a null channel id also becomes "0".
			channelId = "0";
		}

		tmpInstance = new AntiAddictionSdk(activity, businessId, appId, channelId, channelName,
				sourceUid, userType, realNameInfo, new CheckLoginCallback() {
			@Override
			public void callback(final int code, final String msg) {
				// Posting to the main looper delivers the result on the UI thread whatever thread
				// the login check answers on. When init runs on the main thread, this also defers
				// the runnable until after the constructor returns and tmpInstance is assigned.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// If the callback fires more than once, only the first call promotes the
						// instance. Later calls leave sInstance unchanged and still reach the
						// listener.
						if (tmpInstance != null) {
							sInstance = tmpInstance;
							tmpInstance = null;
						}
						listener.callback(code, msg);
					}
				});
			}
		});
	}


	/**
	 * 该方法是用于设置请求协议的执行器。设置后，使用这个接口来执行网络请求。
	 * @param httpExecutor 网络请求处理器
	 */
	public static void setHttpExecutor(IHttpExecutor httpExecutor) {
		HttpHelper.getInstance().setHttpExecutor(httpExecutor);
	}

	/**
	 * 退出账户时调用，一般是点击游戏内的切换账号按钮来调用返回到登录页面时响应
	 */
	public void logout() {
		if (notInit("logout")) {
			return;
		}
		businessContext.logout();
		// After this, every call on this instance fails notInit. Only a new init, which builds a
		// fresh instance, restores the features.
		businessContext = null;
	}


	/**
	 * 支付前调用 checkPay 接口进行检测，如果支付金额未超出限制，进行支付，如果未返回成功，则不能进行支付
	 *
	 * @param payCallback 支付检测的回调接口
	 * @param payAmount   支付金额
	 * @param activity    当前页面的activity
	 */
	public void checkPay(Activity activity, float payAmount, CheckPayCallback payCallback) {
		if (notInit("checkPay")) {
			// Code 199 is the shared answer for not initialised or logged out, used here, in
			// cpCommitRealName and in reportPay.
			payCallback.callback(199, "sdk未初始化、已注销或数据异常");
			return;
		}
		businessContext.checkPay(activity, payAmount, payCallback);
	}

	private boolean notInit(String method) {
		if (businessContext == null) {
			Log.e("daa", method + ":sdk未初始化、已注销或数据异常");
			return true;
		}
		return false;
	}

	/**
	 * 提交实名认证信息,用于CP自行处理认证
	 *
	 * @param activity    cp游戏的activity
	 * @param commitCallback 提交实名认证信息的回调
	 * @param realNameInfo  实名认证信息
	 */
	@Deprecated
	public void commitRealName(Activity activity, RealNameInfo realNameInfo, CommitCallback commitCallback) {
	    cpCommitRealName(activity, realNameInfo, commitCallback);
    }

	/**
	 * 提交实名认证信息,用于CP自行处理认证
	 *
	 * @param activity    cp游戏的activity
	 * @param commitCallback 提交实名认证信息的回调
	 * @param realNameInfo  实名认证信息
	 */
	public void cpCommitRealName(Activity activity, RealNameInfo realNameInfo, CommitCallback commitCallback) {
		if (notInit("cpCommitRealName")) {
			commitCallback.callback(199, "sdk未初始化、已注销或数据异常");
			return;
		}
		businessContext.cpCommitRealName(activity, realNameInfo, commitCallback);
	}


	/**
	 * 上报支付金额
	 *
	 * @param chargeMoney            充值的金额
	 */
	public void reportPay(Activity activity, float chargeMoney, final CommitCallback commitCallback) {
		if (notInit("reportPay")) {
			commitCallback.callback(199, "sdk未初始化、已注销或数据异常");
			return;
		}
		businessContext.reportPay(activity, chargeMoney, commitCallback);
	}


	/**
	 * Returns 0 both when not initialised and when BusinessContext holds no init result, so 0 does
	 * not tell these cases apart from a real status of 0.
	 */
	public int getIdentityStatus() {
		if (notInit("getIdentityStatus")) {
			return 0;
		}
		InitTO to = this.businessContext.getInitTO();
		if (to == null) {
			return 0;
		}
		return to.getIdentityStatus();
	}

	/**
	 * The listener is only stored and returned here. Reading it is up to other SDK code.
	 */
	public OnTickListener getOnTickListener() {
		return onTickListener;
	}

	/**
	 * 设置计时监听
	 */
	public void setOnTickListener(OnTickListener onTickListener) {
		this.onTickListener = onTickListener;
	}

}
