/*
 * Shared behaviour for tips dialogs: a window capped in width with wrapped height that swallows
 * Back, and a ViewBinder stored before the view exists and applied once onViewCreated runs.
 * TipsLayoutViewBinder finds the six text views of the tips layout, sets link movement and the
 * CHANGING layout transition, then hands over to the subclass onBind. setContentHtml parses HTML
 * and swaps each URL span for an underline-free clickable span that passes the URL to a listener.
 * OnCompleteListener carries POSITIVE or NEGATIVE back to callers.
 */
package com.dorrevik.antiaddiction.ui;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrevik.antiaddiction.util.MyLinkMovementMethod;
import com.dorrevik.antiaddiction.util.Resource;
import com.dorrevik.antiaddiction.util.Util;

/**
 *<p>描述: 提示层抽象类</p>
 *
 */
public abstract class AbstractTipsFragment extends BaseFragment {
	private ViewBinder viewBinder;

	/**
	 * A null bundle is replaced and a missing or zero layout id defaults to the tips layout; the
	 * class created is CommonTipsFragment whichever subclass calls this.
	 */
	protected static BaseFragment show(Activity act, Bundle bundle){
		if(bundle == null){
			bundle = new Bundle();
		}
		if(bundle.getInt(KEY_CONTENT_LAYOUT_ID,0) == 0){
			bundle.putInt(KEY_CONTENT_LAYOUT_ID, Resource.layout.daa_tips_layout);
		}
		return show(act, CommonTipsFragment.class, bundle);
	}
	
	@Override
	protected int[] getWindowSize() {
		if(getActivity() == null){
			return super.getWindowSize();
		}
		boolean isPortrait = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// The cap is 320dp in portrait and 560dp otherwise, and the screen width wins when
		// smaller, so a narrow phone fills its full width.
		int maxWidth = Util.dip2px(getActivity(), isPortrait ? 320f:560f);
		int width = Math.min(Util.getScreenWidth(getActivity()), maxWidth);
		return new int[]{width,ViewGroup.LayoutParams.WRAP_CONTENT};
	}
	

	@Override
	protected boolean onBackPressed() {
		// Returning true consumes Back, so a tip can be closed only through its buttons.
		return true;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// A binder must be set before the view is created; one set later is not applied here.
		if(viewBinder != null){
			bindView(viewBinder);
		}
	}

	/**
	 * 设置viewBinder
	 * @param viewBinder	描述提示层UI的viewBinder
	 */
	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}
	
	/***
	 * 在UI线程中绑定viewBinder
	 * @param viewBinder	描述提示层UI的viewBinder
	 */
	private void bindView(final ViewBinder viewBinder){
		if(getActivity() == null){
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked inside the runnable because it runs later on the UI thread, when the
				// view may be gone.
				if(contentView != null){
					viewBinder.bind(contentView);
				}
			}
		});
	}


	/**
	 *<p>描述: 提示层的内容绑定界面</p>
	 *
	 */
	public interface ViewBinder{
		/**
		 * 提示层的内容绑定界面
		 * @param contentView  提示层视图，非空
		 */
		void bind(final View contentView);
	}
	
	/**
	 * The view fields are filled in bind just before onBind, so subclasses can use them only from
	 * onBind onward.
	 */
	protected static abstract class TipsLayoutViewBinder implements ViewBinder {
		TextView remark;
		TextView content;
		TextView title;
		TextView negative;
		TextView positive;
		TextView remark2;


		@Override
		public final void bind(View contentView) {
			negative = (TextView) contentView.findViewById(Resource.id.daa_tips_negative);	
			positive = (TextView) contentView.findViewById(Resource.id.daa_tips_positive);
			title = (TextView) contentView.findViewById(Resource.id.daa_tips_title);
			content = (TextView) contentView.findViewById(Resource.id.daa_tips_content);
			remark = (TextView) contentView.findViewById(Resource.id.daa_tips_remark);
			remark2 = (TextView) contentView.findViewById(Resource.id.daa_tips_remark2);
			content.setMovementMethod(MyLinkMovementMethod.getInstance());
			// The content's parent must carry a LayoutTransition, since the result is used without
			// a null check.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				//内容变化时启用父布局的过渡动画
				((ViewGroup)content.getParent()).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
			}
			onBind(contentView);
		}
		abstract void onBind(View contentView);

		/**
		 * 全角字符转半角
		 * @param text
		 * @return
		 */
		private static String toDBC(CharSequence text) {
			char[] c = new char[text.length()];
			for (int i = 0; i < c.length; i++) {
				char ch=text.charAt(i);
				// Ideographic space 12288 maps to ASCII space 32, and full-width forms 65281 to
				// 65374 shift down by 65248, so 65297 '１' becomes 49 '1'.
				if (ch == 12288) {
					c[i] = (char) 32;
				} else if (ch > 65280 && ch< 65375) {
					c[i] = (char) (text.charAt(i) - 65248);
				}
			}
			return new String(c);
		}

		/**
		 * Html内容转换并展示
		 * 链接替换为无下划线、点击交给监听处理的span
		 *
		 * @param htmlContent	待展示的html内容
		 * @param urlClickListener	待展示的html内容自定义url点击处理的监听
		 */
		final protected void setContentHtml(String htmlContent, final OnUrlClickListener urlClickListener){
			final Spanned spanned;
			// From N on the legacy mode flag is passed; older versions use the two-argument-style
			// overload; neither gets an image getter or tag handler.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				spanned = Html.fromHtml(htmlContent,Html.FROM_HTML_MODE_LEGACY,null,null);
			}else {
				spanned = Html.fromHtml(htmlContent, null, null);
			}


			//将URLSpan替换为自定义的可点击span
			final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
			URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
			if(urlSpans != null){
				for(final URLSpan span : urlSpans){
					// Start and end are read before the URL span is removed, since a removed span
					// no longer reports its range.
					int start = spannableStringBuilder.getSpanStart(span);
					int end = spannableStringBuilder.getSpanEnd(span);
					spannableStringBuilder.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							if(urlClickListener != null){
								urlClickListener.onClick(widget,span.getURL());
							}
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}
					},start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The original span is dropped after the replacement is set, so the range
					// responds only through the custom span and the listener.
					spannableStringBuilder.removeSpan(span);
				}
			}
			content.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
			content.requestLayout();
			content.invalidate();
			// The scroll resets so the new content shows from its top.
			content.setScrollY(0);
		}

		/**
		 * 内容中链接的点击监听
		 */
		interface OnUrlClickListener {
			void onClick(View widget, String url);
		}
	}

	public interface OnCompleteListener{
		int NEGATIVE = -1;
		int POSITIVE = 1;
		/**
		 * 完成回调，resultCode为POSITIVE或NEGATIVE
		 */
		void onComplete(int resultCode);
	}
}
