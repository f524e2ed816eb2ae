/*
 * Shows a full-screen splash that the user cannot cancel and that cycles through JPEG assets whose
 * names contain "sh_loading_page". onCreate collects the matching names with getPicsAmount,
 * decodes each into a Bitmap and, if any loaded, schedules timerTask every 3000 ms. The task runs
 * on the Timer's own thread and only posts message 1 to handler, which swaps the ImageView image
 * on the thread that built the dialog. dissDiaLog fades the image out and dismisses, and onStop
 * cancels the timer.
 */
package com.sdk.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.deepsea.sdk.SDKEntry;
import com.deepsea.sdk.callback.ExitCallback;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameSplashDialog extends Dialog {
	private Timer timer = new Timer();
	private List<String> pics;
	private List<Bitmap> bits;
	private AssetManager manager = null;
	private String[] images = null;
	public ImageView iv_bg;
	/**
	 * Number of matching asset names found by getPicsAmount; bits may hold fewer if some files
	 * fail to open.
	 */
	private int bitAmount;
	private int slideIndex = 0;
	private Context context;

	/**
	 * Runs on the Timer thread, so it never touches the view itself and only hands message 1 to
	 * handler.
	 */
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// With a single image it is shown once and the task is cancelled, so no further
				// ticks arrive.
				if (bits.size() == 1) {
					iv_bg.setImageBitmap(bits.get(slideIndex));
					iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
					timerTask.cancel();
				} else {
					// Worked example with three bitmaps: ticks show indexes 0, 1 and 2, leaving
					// slideIndex at 3; the next tick only resets it to 0 without changing the
					// image, so index 2 stays up for two periods before index 0 returns.
					if (slideIndex < bits.size()) {
						iv_bg.setImageBitmap(bits.get(slideIndex));
						iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
						slideIndex++;
					} else {
						slideIndex = 0;
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	public GameSplashDialog(final Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		setCancelable(false);// 不能被系统返回键关闭
		setCanceledOnTouchOutside(false);// 不能被点击周围关闭
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the release of the back key is acted on, so one press sends one exit
				// request, and returning true consumes that release.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					SDKEntry.getSdkInstance().exitGame((Activity) context, new ExitCallback() { // 启动页直接退出游戏

						@Override
						public void onExit(boolean isPop) {
							// The dialog is closed and the process ended only when the SDK reports
							// isPop as true; otherwise the splash stays.
							if (isPop) {
								dismiss();
								System.exit(0);
							}
						}
					});
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		});
	}

	/**
	 * Called from onCreate when no bitmap loaded, so the splash closes at once instead of showing
	 * an empty view.
	 */
	private void onSplashStop() {
		this.dismiss();
	}

	// 将触摸事件转交给所在的 Activity
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (context instanceof Activity) {// 判断是否是activity页面
			return ((Activity) context).dispatchTouchEvent(ev);
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	public void dissDiaLog() {
		// Fades alpha from 1 to 0 over 3000 ms; setFillAfter keeps the image transparent between
		// the end of the fade and the dismiss in onAnimationEnd.
		AlphaAnimation aa = new AlphaAnimation(1, 0);
		aa.setFillAfter(true);
		aa.setDuration(3000);
		aa.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				GameSplashDialog.this.dismiss();
			}
		});
		iv_bg.startAnimation(aa);
	}

	/**
	 * Appends matches to pics, so pics must already exist, which onCreate ensures before calling;
	 * if listing the assets throws, the error is printed and 0 is returned.
	 */
	public int getPicsAmount(Context context) {
		int currentAmount = 0;// 返回当前图片的个数
		try {
			manager = context.getAssets();
			// An empty path lists only the top level of the assets folder, so images in subfolders
			// are not found.
			images = manager.list("");
			for (int i = 0; i < images.length; i++) {
				// Both tests must pass: "sh_loading_page1.jpg" matches, while a ".png" or ".JPG"
				// file with the same stem does not, since endsWith is case-sensitive.
				if (images[i].endsWith(".jpg") && images[i].contains("sh_loading_page")) {

					pics.add(images[i]);
					currentAmount++;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return currentAmount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= 28) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			final WindowManager.LayoutParams attributes = getWindow().getAttributes();
			attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(attributes);
			int visibility = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(visibility);
		} else {
			getWindow().setFormat(PixelFormat.TRANSLUCENT);// 隐藏Activity背后的区域
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// 去掉状态栏显示
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		}
		setContentView(ResourceUtils.getIdByLayout(context, "sh_show_flash_activity"));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		iv_bg = findViewById(ResourceUtils.getIdById(context, "iv_show_bg"));
		pics = new ArrayList<String>();
		bits = new ArrayList<Bitmap>();
		bitAmount = getPicsAmount(context);

		for (int i = 0; i < pics.size(); i++) {
			// try-with-resources closes each stream; a file that fails to open is logged and
			// skipped.
			try (InputStream in = context.getAssets().open(pics.get(i))) {
				bits.add(BitmapFactory.decodeStream(in));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bits.size() > 0) {
			// A delay of 0 shows the first image at once, then the task repeats every 3000 ms.
			timer.schedule(timerTask, 0, 3000);
		} else {
			onSplashStop();
		}
	}

	@Override
	protected void onStop() {
		// 取消定时器
		super.onStop();
		// A cancelled TimerTask cannot be scheduled again, so one instance plays its slides only
		// once; the timer's thread ends with it.
		timerTask.cancel();
		timer.cancel();
	}
}
