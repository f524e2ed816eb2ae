/*
 * Base for the SDK's dialog fragments. show replaces any fragment already under the class-name
 * tag, builds a new instance through its no-arg constructor, and returns null on any failure. The
 * dialog is created untitled and unfocusable. onActivityCreated then copies the activity's system
 * UI visibility, applies dimming, routes Back to onBackPressed, blocks cancel on outside touch and
 * restores focus once shown. The content view is inflated from the layout id in the arguments,
 * preferring the SDK's plugin inflater, just as context prefers the plugin context. Subclasses
 * adjust size, dim and Back through overridable hooks.
 */
package com.dorrevik.antiaddiction.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dorrevik.antiaddiction.AntiAddictionSdk;
import com.dorrevik.antiaddiction.util.Util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 *<p>描述: 基础Fragment</p>
 * 
 */
public abstract class BaseFragment extends DialogFragment{
	public static final String KEY_CONTENT_LAYOUT_ID = "KEY_CONTENT_LAYOUT_ID";
	protected int contentId;
	protected View contentView;
	protected Context context;

	/**
	 * Stays null when the field is absent, and onDetach then skips clearing it.
	 */
	private static final Field sAppChildFragmentManagerField;

	static {
		Field f = null;
		try {
			f = Fragment.class.getDeclaredField("mChildFragmentManager");
			f.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		sAppChildFragmentManagerField = f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both attach overloads apply the same rule: a plugin context, when present, replaces the
		// activity as context.
		context = activity;
		final Context pluginContext = AntiAddictionSdk.getPluginContext();
		if(pluginContext != null){
			context = pluginContext;
		}
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		final Context pluginContext = AntiAddictionSdk.getPluginContext();
		if(pluginContext != null){
			this.context = pluginContext;
		}
	}

	/**
	 * 显示提示层
	 * @param activity	提示层在该Activity上显示
	 * @param bundle	自定义参数
	 * @return			显示的提示层
	 */
	protected static <T extends BaseFragment> T show(Activity activity, Class<T> clazz, Bundle bundle){
		String tag = clazz.getName();
		FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The tag is the class name, so one instance per class is tracked and an earlier one is
        // removed in the same transaction that adds the new one.
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        try {
        	// Any failure, including the IllegalStateException a commit after saved state throws,
        	// is printed and ends in null, which callers use to retry.
        	T fragment = clazz.getDeclaredConstructor().newInstance();
        	if(bundle != null){
        		fragment.setArguments(bundle);
        	}
            fragment.show(ft, tag);
            return fragment;
        } catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if(getDialog() != null){
			// The fullscreen flag is added before super.onActivityCreated so the window carries it
			// as soon as the dialog is set up.
			if(Util.isFullScreen(getActivity())){
				getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		super.onActivityCreated(savedInstanceState);
    	if(getDialog() != null && getDialog().getWindow() != null){
    		final Window window = getDialog().getWindow();
			// The activity's flags are copied so the dialog keeps the same bars hidden, and
			// reapplied whenever the dialog window regains focus.
			int systemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
			window.getDecorView().setSystemUiVisibility(systemUiVisibility);
			final int activitySystemUiVisibility = systemUiVisibility;
			window.setCallback(new WindowCallbackWrapper(window.getCallback()){
				@Override
				public void onWindowFocusChanged(boolean hasFocus) {
					super.onWindowFocusChanged(hasFocus);
					if(hasFocus){
						window.getDecorView().setSystemUiVisibility(activitySystemUiVisibility);
					}
				}
			});
    		WindowManager.LayoutParams params = window.getAttributes(); 
    		if(dimBehind()){
        		params.dimAmount = getDimAmount();
        		params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    		}
    		window.setAttributes(params);
    		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Only ACTION_UP is forwarded, so one press calls onBackPressed once;
					// returning false leaves the key to the dialog.
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
						return onBackPressed();
					}
					return false;
				}
			});
    		// Outside touches never dismiss the dialog.
    		getDialog().setCanceledOnTouchOutside(false);
    		getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					//显示后恢复窗口可获取焦点
					window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				}
			});
    	}
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 适配手机的横竖屏切换
		if(getDialog() != null){
			int[] windowSize = getWindowSize();
			// The same size rule as onStart is reapplied after rotation so the width cap follows
			// the new orientation.
			getDialog().getWindow().setLayout(windowSize[0], windowSize[1]);
		}
	}
	
	/**
	 *返回提示窗大小
	 * 长度为2的数组，依次为宽和高
	 */
	protected int[] getWindowSize(){
		return new int[]{ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT};
	}
	
	@Override
	public void onStart() {
		super.onStart();
    	// 适配手机的横竖屏切换
		if(getDialog() != null){
			int[] windowSize = getWindowSize();
			getDialog().getWindow().setLayout(windowSize[0], windowSize[1]);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(getArguments() != null){
			contentId = getArguments().getInt(KEY_CONTENT_LAYOUT_ID,0);
		}
		if(contentId == 0){
			// A zero layout id gives a dialog with no content view, and the framework then does
			// not call onViewCreated.
			return null;
		}
		// The inflated tree is kept across calls, so a recreated view reuses it; the parent
		// removal below lets it be attached again.
		if(contentView == null){
			LayoutInflater pluginInflater = AntiAddictionSdk.getLayoutInflater();
			if(pluginInflater != null){
				inflater = pluginInflater;//use plugin res inflater
			}
			contentView  =inflater.inflate(contentId, null);
		}
		ViewGroup parent = (ViewGroup)contentView.getParent();
		if(parent != null){
			parent.removeView(contentView);//复用的视图需先从原父布局移除
		}
		return contentView;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// 隐藏标题栏
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//先设为不可获取焦点，显示后在OnShowListener中清除
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		return dialog;
	}
	
	/**
	 * 提示窗口后面变暗效果
	 * @return
	 */
	protected boolean dimBehind(){
		return true;
	}
	
	/**
	 * 提示窗口后面变暗程度：生效需dimBehind方法也要返回true
	 * @return  变暗程度 （透明）0f-1f（全黑）
	 */
	
	protected float getDimAmount(){
		// Half-dark by default; used only when dimBehind returns true.
		return 0.5f;
	}

	/**
	 * 是否全屏
	 * @return
	 */
	protected boolean isFullScreen(){
		return false;
	}

	// 分离时清空子FragmentManager的引用
	@Override
	public void onDetach() {
		super.onDetach();
		if (sAppChildFragmentManagerField != null) {
			try {
				// Reflection failures are printed and otherwise ignored.
				sAppChildFragmentManagerField.set(this, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 触发返回键时回调
	 * @return
	 */
	protected boolean onBackPressed(){
		return false;
	}
	
	@Override
	public abstract void onViewCreated(View view, Bundle savedInstanceState);
}
