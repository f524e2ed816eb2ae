/*
 * Shows a real-name overlay on an activity, collects name and ID number, submits them through
 * ApiHelper and HttpHelper, and reports the server's answer through RealNameResultCallback. show
 * builds the fragment, then binds views once its content exists; submit runs the request and
 * decides the result code.
 */
package com.dorrevik.antiaddiction.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.antiaddiction.RealNameInfo;
import com.dorrevik.antiaddiction.data.BaseTO;
import com.dorrevik.antiaddiction.data.SubmitRealNameTO;
import com.dorrevik.antiaddiction.net.ApiEntity;
import com.dorrevik.antiaddiction.net.ApiHelper;
import com.dorrevik.antiaddiction.net.GsonHttpCallback;
import com.dorrevik.antiaddiction.util.HttpHelper;
import com.dorrevik.antiaddiction.util.Resource;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 *<p>描述: 实名认证提示层，玩家填写姓名和身份证号，提交到服务端</p>
 *
 */
public class RealNameFragment extends AbstractTipsFragment {

	/**
	 * 显示实名认证提示层
	 * @param act	提示层在该activity上显示
	 * @param msg	提示内容
	 * @param callback	结果回调：200 已提交（附服务端结果），202 服务端未通过，其他为取消
	 */
	public static RealNameFragment show(final Activity act, final String msg, final RealNameResultCallback callback){
		// The layout id is passed in the bundle under KEY_CONTENT_LAYOUT_ID; Resource.init must
		// have run, or the id is still 0.
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_CONTENT_LAYOUT_ID, Resource.layout.daa_real_name_layout);
		final RealNameFragment fragment = show(act, RealNameFragment.class, bundle);
		if(fragment == null){
			// 无法显示时按取消处理
			callback.onRealNameResult(OnCompleteListener.NEGATIVE, null);
			return null;
		}
		// Views are looked up inside bind, so every handler uses views from this fragment's own
		// content.
		fragment.setViewBinder(new ViewBinder() {
			@Override
			public void bind(View contentView) {
				final TextView tip = (TextView) contentView.findViewById(Resource.id.daa_real_name_tip);
				final EditText name = (EditText) contentView.findViewById(Resource.id.daa_real_name_name);
				final EditText idNo = (EditText) contentView.findViewById(Resource.id.daa_real_name_id_no);
				final View submit = contentView.findViewById(Resource.id.daa_real_name_submit);
				tip.setText(msg);
				contentView.findViewById(Resource.id.daa_real_name_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissed before the callback, so the callback may show another overlay.
						fragment.dismiss();
						callback.onRealNameResult(OnCompleteListener.NEGATIVE, null);
					}
				});
				submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Disabled at once so repeated taps send one request; only the failure
						// path enables it again.
						submit.setEnabled(false);
						RealNameInfo realNameInfo = new RealNameInfo();
						// Input is trimmed before it is sent; empty fields are not rejected here.
						realNameInfo.setRealName(name.getText().toString().trim());
						realNameInfo.setCertificateNo(idNo.getText().toString().trim());
						realNameInfo.setCertificateType("1");// 身份证
						submit(act, fragment, realNameInfo, tip, submit, callback);
					}
				});
			}
		});
		return fragment;
	}

	private static void submit(Activity act, final RealNameFragment fragment, RealNameInfo realNameInfo,
							   final TextView tip, final View submit, final RealNameResultCallback callback){
		// The anonymous TypeToken subclass keeps the full generic type BaseTO<SubmitRealNameTO>
		// for Gson, which a plain class literal would lose.
		final Type type = new TypeToken<BaseTO<SubmitRealNameTO>>() {
		}.getType();
		// The entity comes back signed; getEncryptParams then encrypts each value, signature
		// included, for the request.
		ApiEntity entity = ApiHelper.getSubmitRealNameApi(act, realNameInfo);
		HttpHelper.getInstance().submit(entity.url, ApiHelper.getHeaders(), entity.getEncryptParams(),
				new GsonHttpCallback<BaseTO<SubmitRealNameTO>>(type) {
					@Override
					public void onFailure(int code, String msg) {
						// 网络异常时留在当前页，玩家可重试或取消
						tip.setText("网络异常，请重试");
						submit.setEnabled(true);
					}

					@Override
					public void onSuccess(BaseTO<SubmitRealNameTO> response) {
						// Any response dismisses the overlay, successful or not.
						fragment.dismiss();
						// A null body, a code other than 200 or missing data all count as not
						// passed and report 202 with null.
						if (response == null || response.getCode() != 200 || response.getData() == null) {
							callback.onRealNameResult(202, null);
						} else {
							callback.onRealNameResult(200, response.getData());
						}
					}
				});
	}

	/**
	 * 实名认证结果回调
	 */
	public interface RealNameResultCallback {
		void onRealNameResult(int code, SubmitRealNameTO submitRealNameTO);
	}
}
