/*
 * Shows the standard tips dialog with a title, an HTML message, an optional remark, an optional
 * negative button and a positive button. An optional ten-second countdown clicks a chosen button
 * by itself. Every overload funnels into the eight-argument show, which creates the fragment and
 * gives it a binder that fills the views once they exist. When creation fails with the screen off
 * or the app in the background, the same call is retried on the main thread two seconds later, and
 * again while it keeps failing. Otherwise it is dropped and null returned. Either button stops the
 * countdown, dismisses and reports POSITIVE or NEGATIVE.
 */
package com.dorrevik.antiaddiction.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dorrevik.antiaddiction.util.Resource;
import com.dorrevik.antiaddiction.util.Util;

/**
 *<p>描述: 通用提示层</p>
 *
 */
public class CommonTipsFragment extends AbstractTipsFragment {
	/**
	 *对"确定"倒计时
	 */
	public static final int COUNT_DOWN_FOR_CONFIRM = 1;
	/**
	 *对"取消"倒计时
	 */
	public static final int COUNT_DOWN_FOR_CANCEL = 2;

	/**
	 * Created on the first deferred show and shared by all later ones; it is bound to the main
	 * looper.
	 */
	private static Handler sHandler = null;
	/**
	 * 当前应用处于后台或屏幕灭的情况下，延时显示Fragment
	 * @param act	提示层在该activity上显示
	 * @param title	标题
	 * @param msg	textview的内容
	 * @param negButton	取消文本，如果为空则隐藏该按钮
	 * @param posButton	确定文本
	 * @param onCompleteListener	确定后执行的回调
	 */
	private static void pendingShow(final Activity act, final String title, final String msg, final String negButton, final String posButton, final CharSequence remark,
									final int countDownFlag, final OnCompleteListener onCompleteListener){
		//屏幕亮且应用在前台时不做延时显示
		if(Util.isScreenOn(act) && Util.isAppForeground(act)){
			// Returns without scheduling, so a failed show in the foreground with the screen on is
			// never retried.
			return;
		}
		if(sHandler == null){
			sHandler = new Handler(Looper.getMainLooper());
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Log.d("CommonTipsFrg","execute pendingShow");
				show(act,title,msg,negButton,posButton,remark,countDownFlag,onCompleteListener);
			}
		};
		sHandler.postDelayed(r,2000);
	}
	/**
	 * 显示
	 * @param act	提示层在该activity上显示
	 * @param title	标题
	 * @param msg	textview的内容
	 * @param negButton	取消文本，如果为空则隐藏该按钮
	 * @param posButton	确定文本
	 * @param onCompleteListener	确定后执行的回调
	 */
	public static CommonTipsFragment show(final Activity act, final String title, final String msg, final String negButton, final String posButton, final OnCompleteListener onCompleteListener){
		// Delegates with an empty remark and no countdown.
		return show(act, title, msg, negButton, posButton, "", onCompleteListener);
	}
	
	/**
	 * 显示
	 * @param act	提示层在该activity上显示
	 * @param title	标题
	 * @param msg	textview的内容
	 * @param negButton	取消文本，如果为空则隐藏该按钮
	 * @param posButton	确定文本
	 * @param remark	备注
	 * @param onCompleteListener	确定后执行的回调
	 */
	public static CommonTipsFragment show(final Activity act, final String title, final String msg, final String negButton, final String posButton, final CharSequence remark, final OnCompleteListener onCompleteListener){
		return show(act,title,msg, negButton, posButton, remark, 0, onCompleteListener);
	}

	/**
	 * 显示
	 * @param act	提示层在该activity上显示
	 * @param titleText	标题
	 * @param msg	textview的内容
	 * @param negButton	取消文本，如果为空则隐藏该按钮
	 * @param posButton	确定文本
	 * @param remarkText	备注
	 * @param countDownFlag	倒计时标志：如"确定"显示成"确定(10s)"10秒之后自动触发点击效果，采用COUNT_DOWN_FOR_CONFIRM，其他以此类推，不倒计时采用0
	 * @param onCompleteListener	确定后执行的回调
	 */

	public static CommonTipsFragment show(final Activity act, final String titleText, final String msg, final String negButton, final String posButton, final CharSequence remarkText, final int countDownFlag, final OnCompleteListener onCompleteListener){
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_CONTENT_LAYOUT_ID, Resource.layout.daa_tips_layout);
		// The binder is set right after this returns; the transaction runs later, so it is in
		// place before onViewCreated.
		final CommonTipsFragment fragment = show(act, CommonTipsFragment.class, bundle);
		if(fragment == null){
			Log.d("CommonTipsFrg","schedule pendingShow");
			pendingShow(act,titleText,msg,negButton,posButton,remarkText,countDownFlag,onCompleteListener);
			return null;
		}
		fragment.setViewBinder(new TipsLayoutViewBinder() {
			private static final int MSG_COUNT_DOWN = 1024;
			private volatile int timeRemain;
			private Handler countDownHandler;
			private void startCountDown(){
				// Traced: the first message reads 10 and shows "确定(10s)", each later one a second
				// apart counts down to "(1s)", and the eleventh reads 0 and clicks, about ten
				// seconds in.
				timeRemain = 10;
				countDownHandler = new Handler(Looper.getMainLooper(),new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						// A tip that another show has replaced counts down no more.
						if(msg.what == MSG_COUNT_DOWN && fragment.isAdded()){
							int time = timeRemain--;
							if(time > 0){
								if(countDownFlag == COUNT_DOWN_FOR_CONFIRM){
									positive.setText(posButton + "("+time+"s)");
								}else if(countDownFlag == COUNT_DOWN_FOR_CANCEL){
									negative.setText(negButton + "("+time+"s)");
								}
								// A new message is queued only while time is positive, so the
								// chain ends at the click.
								countDownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN,1000);
							}else{
								if(countDownFlag == COUNT_DOWN_FOR_CONFIRM){
									// performClick runs the button's listener, which stops the
									// countdown, dismisses and reports the result.
									positive.performClick();
								}else if(countDownFlag == COUNT_DOWN_FOR_CANCEL){
									negative.performClick();
								}
							}
							return true;
						}
						return false;
					}
				});
				countDownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN,0);
			}
			private void stopCountDown(){
				if(countDownHandler != null){
					countDownHandler.removeCallbacksAndMessages(null);
				}
			}
			@Override
			void onBind(View contentView) {
				if(TextUtils.isEmpty(titleText)){
					title.setVisibility(View.GONE);
				}else{
					title.setText(titleText);
					title.setVisibility(View.VISIBLE);
				}
				// TextUtils.isEmpty treats null and an empty string alike, so either hides the
				// remark.
				if(TextUtils.isEmpty(remarkText)){
					remark.setVisibility(View.GONE);
				}else{
					remark.setVisibility(View.VISIBLE);
					remark.setText(remarkText);
				}
				if(TextUtils.isEmpty(negButton)){
					negative.setVisibility(View.GONE);
				}else{
					negative.setText(negButton);
					negative.setVisibility(View.VISIBLE);
					negative.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							stopCountDown();
							fragment.dismiss();
							if(onCompleteListener != null){
								onCompleteListener.onComplete(OnCompleteListener.NEGATIVE);
							}
						}
					});
				}

				// Link clicks reach an empty listener, so links show without underline but do
				// nothing when tapped.
				setContentHtml(msg, new OnUrlClickListener() {
					@Override
					public void onClick(View widget, String url) {
					}
				});

				// The positive button is never hidden here, even when its text is empty.
				positive.setText(posButton);
				positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						stopCountDown();
						fragment.dismiss();
						if(onCompleteListener != null){
							onCompleteListener.onComplete(OnCompleteListener.POSITIVE);
						}
					}
				});
				if(countDownFlag != 0){
					// Started last, so both click listeners exist before the countdown can click a
					// button.
					startCountDown();
				}
			}
		});
		return fragment;
	}
}
