/*
 * Applies the identity-state hooks for an account whose status is 1. Login, pay pre-checks and
 * online-time limits are decided from the business config and online-time result held in the
 * shared business context. doCheckLogin takes one of three paths. If there is no online-time
 * result, login succeeds at once. If verify is 1, the remaining-time path runs. Any other value
 * shows the tip and fails login with 203. The limit and forbid hooks first stop the online-time
 * log, then show a counting-down tip whose confirm fails login with 203, while a disallowed
 * payment reports 301 to the pay callback.
 */
package com.dorrevik.antiaddiction.state;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.dorrevik.antiaddiction.CheckPayCallback;
import com.dorrevik.antiaddiction.data.BusinessConfigTO;
import com.dorrevik.antiaddiction.data.GlobalRuleConfigTO;
import com.dorrevik.antiaddiction.data.InitTO;
import com.dorrevik.antiaddiction.data.OnlineTimeResultTO;
import com.dorrevik.antiaddiction.data.PreChargeTO;
import com.dorrevik.antiaddiction.data.RemainForbidOnLineTimeResultTO;
import com.dorrevik.antiaddiction.ui.AbstractTipsFragment;
import com.dorrevik.antiaddiction.ui.CommonTipsFragment;
import com.dorrevik.antiaddiction.util.Resource;

/**
 *<p>描述: 未成年人状态</p>
 * 
 */
class UnderageState extends AbstractIdentityState {

	public UnderageState(BusinessContext businessContext){
		super(businessContext);
	}

	@Override
	public int getStatus() {
		// A fixed value of 1 identifies this state to callers of getStatus.
		return 1;
	}
	
	@Override
	protected boolean shouldStartOnlineLog(BusinessConfigTO businessConfig) {
		// Logging starts only when the global underage online flag is exactly 1; 0 or any other
		// value leaves it off.
		return businessConfig.getEnableGlobalUnderageOnline() == 1;
	}

	@Override
	protected boolean doPreCheckPay(final Activity activity, float fee, CheckPayCallback checkPayCallback) {
		BusinessConfigTO businessConfig = businessContext.getInitTO().getBusinessConfig();
		// The result is true only when the underage charge flag is 0; fee and callback play no
		// part in the decision here.
		return businessConfig.getEnableGlobalUnderageCharge() == 0;
	}

	@Override
	protected void doCheckLogin(Activity activity) {
		InitTO initTO = businessContext.getInitTO();
		OnlineTimeResultTO onlineTimeResult = initTO.getOnlineTimeResult();
		// With a null result there is no remaining-time data, so success is reported with null.
		if(onlineTimeResult == null){//如果没有要求上报在线时长
			callbackLoginSuccess(null);
			return;
		}
		if(onlineTimeResult.getVerify() == 1){//实名认证
			handleOnlineTimeVerified(activity, initTO);
		}else{//认证失败
			handleOnlineTimeNotVerified(activity, initTO);
		}
	}
	
	private void handleOnlineTimeNotVerified(Activity activity, final InitTO initTO) {
		// The negative and remark texts are empty, so only confirm shows, and with
		// COUNT_DOWN_FOR_CONFIRM it clicks itself after ten seconds.
		CommonTipsFragment.show(activity, "提示",
				initTO.getOnlineTimeResult().getTip(),
				"", "确定", "", CommonTipsFragment.COUNT_DOWN_FOR_CONFIRM,
				new AbstractTipsFragment.OnCompleteListener() {
					@Override
					public void onComplete(int resultCode) {
						callbackLoginFailure(203, initTO.getOnlineTimeResult().getTip());
					}
				});
		
	}

	private void handleOnlineTimeVerified(Activity activity, InitTO initTO) {
		// Computed before the branch so the tip path and the silent path both pass the same object
		// on to callbackLoginSuccess.
		final RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO = getRemainForbidOnLineTimeResultTO(initTO);
		BusinessConfigTO businessConfig = initTO.getBusinessConfig();
		if(businessConfig.getEnableUnderageOnlineTip() == 1){
			SpannableStringBuilder sb = new SpannableStringBuilder();              
			// For a remaining value of 45 this gives "45分钟", so the remark reads "今日剩余游戏时长：45分钟".
			String time = initTO.getOnlineTimeResult().getRemainOnLineTimeMinutes() + "分钟";
			sb.append("今日剩余游戏时长：");
			sb.append(time);
			// The 9-character label, indices 0 to 9, takes the content color, and the next span, 9
			// to the end (13 for "45分钟"), colors the minutes orange.
			sb.setSpan(new ForegroundColorSpan(getResourcesCompat(activity).getColor(Resource.color.daa_tips_content)), 0, "今日剩余游戏时长：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
			sb.setSpan(new ForegroundColorSpan(getResourcesCompat(activity).getColor(Resource.color.daa_orange)), "今日剩余游戏时长：".length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
			GlobalRuleConfigTO globalRuleConfigTO = initTO.getGlobalRuleConfigTO();
			// No countdown here; the message falls back to an empty string without a global rule
			// config, and the tip is the styled remark.
			CommonTipsFragment.show(
					activity, 
					"提示", 
					globalRuleConfigTO != null ? globalRuleConfigTO.getUnderageLimitTip(): "", 
					"", 
					"好的", 
					sb,
					new AbstractTipsFragment.OnCompleteListener() {

						@Override
						public void onComplete(int resultCode) {
							// Success is delayed until the player taps "好的", and this path passes
							// the extra true flag that the silent path does not.
							callbackLoginSuccess(remainForbidOnLineTimeResultTO, true);
						}
					});
		}else{
			callbackLoginSuccess(remainForbidOnLineTimeResultTO);
		}		
	}

	@Override
	protected void doOnlineTimeLimit(Activity activity, final OnlineTimeResultTO onlineTimeResultTO) {
		Log.d("aaSdk", "上报时长，未成年人受限，停止计时");
		// Timing stops before the dialog opens, so time spent on the blocking tip is not logged.
		StatUtil.stopOnlineLog();
		CommonTipsFragment.show(activity, "提示",
				onlineTimeResultTO.getTip(), "", "确定", "", CommonTipsFragment.COUNT_DOWN_FOR_CONFIRM,
				new AbstractTipsFragment.OnCompleteListener() {
					@Override
					public void onComplete(int resultCode) {
						callbackLoginFailure(203, onlineTimeResultTO.getTip());
					}
				});
	
	}

	@Override
	public void forbidOnline(Activity activity, final RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO) {
		Log.d("aaSdk", "forbidOnline 未成年人受限，停止计时");
		StatUtil.stopOnlineLog();
		CommonTipsFragment.show(activity,
				"提示", 
				remainForbidOnLineTimeResultTO.getTip(), 
				"", 
				"确定", 
				"", 
				CommonTipsFragment.COUNT_DOWN_FOR_CONFIRM,
				new AbstractTipsFragment.OnCompleteListener() {
			@Override
			public void onComplete(int resultCode) {
				callbackLoginFailure(203, remainForbidOnLineTimeResultTO.getTip());
			}
		});
	}

	@Override
	public void onPayDisallowed(Activity activity, float fee, final PreChargeTO preChargeTO, final CheckPayCallback checkPayCallback) {
		// This overload has no remark and no countdown, so the dialog waits for a tap.
		CommonTipsFragment.show(activity,
				"提示", 
				preChargeTO.getTip(), 
				"", 
				"确定", 
				new AbstractTipsFragment.OnCompleteListener() {
			@Override
			public void onComplete(int resultCode) {
				// The pay callback gets code 301 with the same tip text, and only after confirm.
				checkPayCallback.callback(301, preChargeTO.getTip());
			}
		});
	}
}
