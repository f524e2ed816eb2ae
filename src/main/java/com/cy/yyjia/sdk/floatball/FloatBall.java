/*
 * Shows a draggable floating ball in a panel window over an activity. Tapping the ball opens the
 * user-center web dialog, and a menu bar can sit beside it. getInstance builds one shared
 * instance; its constructor runs init, which reads the screen size. init then calls initParams,
 * which inflates the layout through createView, adds the window, creates the Timer and starts
 * hidden. On touch, a drag moves the window and a release snaps it to the nearest side edge,
 * rebuilds the menu on that side and arms the timer. The timer posts messages to mTimerHandler on
 * the main thread, which tuck half the ball past the edge and hide the menu.
 */
package com.cy.yyjia.sdk.floatball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.constants.ConfigInfo;
import com.cy.yyjia.sdk.dialog.WebViewToDialog;
import com.cy.yyjia.sdk.interfaces.ActionBarlistener;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description : 悬浮球有关布局
 */
public class FloatBall extends LinearLayout implements View.OnTouchListener {

    /**
     * The shared instance returned by getInstance; destroy clears it only when it still points at
     * the instance being destroyed.
     */
    private static FloatBall fView;
    private FrameLayout flFloatView;
    private ImageView ivFloatBall;
    @SuppressWarnings("FieldCanBeLocal")
    private View rootFloatView;
    /**
     * The edge the ball last snapped to on release; true means the right edge. The handler reads
     * it to decide which margin to pull negative.
     */
    private boolean mIsRight;
    /**
     * 是否是移动
     */
    private boolean mDraging;
    private Context mContext;
    private FloatViewBar floatViewBar;
    private LinearLayout llMenu;
    private HorizontalScrollView scrollView;
    private ConfigInfo configInfo;
    /**
     * 存放的WindowManager对象
     */
    private WindowManager mWindowManager;
    /**
     * 桌面左上角为原点,左右移动时候的layoutparams
     */
    private WindowManager.LayoutParams mWmParams;
    /**
     * 开启定时
     */
    private boolean mCanHide;
    private float mTouchStartX;
    private float mTouchStartY;

    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;

    /**
     * Written on touch but never read in this class.
     */
    private boolean isMoving = true;

    /**
     * True until the first show, which does the initial tuck; nothing in this class sets it back
     * to true.
     */
    private boolean mShowLoader = true;
    /**
     * Screen size in pixels, read once in init; ACTION_UP compares window x against half of
     * mScreenWidth.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Activity mActivity;
    private int letternum = 0;
    /**
     * Ball size in dp; each use converts it with Utils.dip2px before treating it as pixels.
     */
    public final int FLOAT_WIDTH = 45;
    private boolean isAddFloatView = false;

    /**
     * Only the Activity constructor runs init, so an instance built here has no window manager,
     * views or timer, and most methods would fail on it.
     */
    public FloatBall(Context context) {
        super(context);
    }

    private FloatBall(Activity activity) {
        super(activity);
        init(activity);
    }

    public FloatBall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 生成悬浮view
     */
    private View createView(Context context) {
        // The layout is inflated with no parent, so it has no layout params from a container;
        // initParams then adds it to this LinearLayout.
        rootFloatView = LayoutInflater.from(context).inflate(ResourceUtils.getIdByLayout(context, "yyj_sdk_floatball"), null);
        llMenu = rootFloatView.findViewById(ResourceUtils.getIdById(context, "ll_menu"));
        scrollView = rootFloatView.findViewById(ResourceUtils.getIdById(context, "scrollView"));
        flFloatView = rootFloatView.findViewById(ResourceUtils.getIdById(context, "fl_float_view"));
        ivFloatBall = rootFloatView.findViewById(ResourceUtils.getIdById(context, "iv_floatball_view"));

        ivFloatBall.setLayoutParams(new FrameLayout.LayoutParams(Utils.dip2px(mContext, FLOAT_WIDTH), Utils.dip2px(mContext, FLOAT_WIDTH)));

        // A tap that onTouch did not consume as a drag reaches this listener. mContext always
        // holds the Activity passed to init.
        flFloatView.setOnClickListener(v -> {
            {
                final Configuration mConfiguration = mContext.getResources().getConfiguration();
                showWebView(mConfiguration, SdkManager.getInstance().getMyUrl(), ResourceUtils.getStringByString(mContext, "yyj_sdk_my_center"));
            }

        });

        // Any action on the bar hides the whole menu row; a value of 1 also resets letternum to
        // zero.
        floatViewBar = new FloatViewBar(mContext, new ActionBarlistener() {
            @Override
            public void changeBar(int ismanage) {
                LogUtils.E(" changeBar " + ismanage);
                if (ismanage == 1) {
                    letternum = 0;
                }
                llMenu.setVisibility(View.GONE);
            }
        });
        llMenu.addView(floatViewBar);
        // Touches on the ball go to onTouch first; the click listener above only fires when
        // onTouch returns false.
        flFloatView.setOnTouchListener(this);

        return rootFloatView;
    }

    /**
     * 单例模式
     */
    public static FloatBall getInstance(Activity context) {
        // The first activity passed is the one kept. Later calls ignore their argument until
        // newInstance or destroy clears the field.
        if (fView == null) {
            // The second check under the class lock means two callers that both see null still
            // build only one instance.
            synchronized (FloatBall.class) {
                if (fView == null) {
                    fView = new FloatBall(context);
                }
            }
        }
        return fView;
    }

    private void init(final Activity activity) {
        mContext = activity;
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        LogUtils.D("windows=============================" + mWindowManager);

        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        if (!isAddFloatView) {
            initParams();
        }
    }

    /**
     * Replaces the bar with a fresh FloatViewBar, then lays out the ball and bar for the chosen
     * side. The bar's margin on the ball's side equals the ball width, so the bar starts just past
     * the ball. For example, 45 dp at density 3 gives a 135 px gap.
     */
    private void refreshFloatMenu(boolean mIsRight) {
        llMenu.removeView(floatViewBar);
        floatViewBar.removeAllViews();
        floatViewBar = new FloatViewBar(mContext, new ActionBarlistener() {
            @Override
            public void changeBar(int ismanage) {
                LogUtils.E(" changeBar " + ismanage);
                if (ismanage == 1) {
                    letternum = 0;
                }
                llMenu.setVisibility(View.GONE);
            }
        });
        llMenu.addView(floatViewBar);

        // In both branches the menu row is sized to the parent width and the ball height.
        llMenu.setGravity(Gravity.CENTER);
        if (mIsRight) {
            FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) ivFloatBall.getLayoutParams();
            mParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            ivFloatBall.setLayoutParams(mParams);
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) flFloatView.getLayoutParams();
            flParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            flFloatView.setLayoutParams(flParams);
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) floatViewBar.getLayoutParams();
            lParams.rightMargin = Utils.dip2px(mContext, FLOAT_WIDTH);
            floatViewBar.setLayoutParams(lParams);

            FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, FLOAT_WIDTH));
            llMenu.setLayoutParams(llParams);

        } else {
            FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) ivFloatBall.getLayoutParams();
            mParams.setMargins(0, 0, 0, 0);
            mParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            ivFloatBall.setLayoutParams(mParams);

            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) flFloatView.getLayoutParams();
            flParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            flFloatView.setLayoutParams(flParams);
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) floatViewBar.getLayoutParams();
            lParams.leftMargin = Utils.dip2px(mContext, FLOAT_WIDTH);
            floatViewBar.setLayoutParams(lParams);

            FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, FLOAT_WIDTH));
            llMenu.setLayoutParams(llParams);

        }
    }

    /**
     * 移除定时器
     */
    private void removeTimerTask() {
        // Cancelling the task stops its next runs. The Timer thread itself keeps running until
        // destroy cancels it.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Replaces the ball's params with new ones, which drops the negative margin from a tuck and
     * any gravity set before.
     */
    private void setFloatIvParam(int width, int height) {
        if (ivFloatBall != null) {
            ivFloatBall.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }

    private void showWebView(Configuration mConfiguration, String url, String title) {
        LogUtils.E("ivFloatBall  onClick mDraging 1212---- " + title + url);
        // Both orientations open the same dialog.
        if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            final Activity context = (Activity) mContext;
            WebViewToDialog mWebViewTD = new WebViewToDialog(context, url, title);
            mWebViewTD.showDialog(context);
        } else {
            final Activity context = (Activity) mContext;
            WebViewToDialog mWebViewTD = new WebViewToDialog(context, url, title);
            mWebViewTD.showDialog(context);
        }
    }

    /**
     * Arms a tuck. The first run is 3 s after the release, then the task repeats every 10 s. Only
     * the first message tucks, because the handler clears mCanHide. Later messages just hide the
     * menu, until the next touch cancels the task.
     */
    private void timerForHide() {
        mCanHide = true;
        // 如果存在了，就先移除，再添加
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
            }
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                final Message message = mTimerHandler.obtainMessage();
                message.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(message);
            }
        };
        if (mCanHide) {
            // mTimer is created in initParams and set to null in destroy.
            mTimer.schedule(mTimerTask, 3000, 10000);
        }
    }


    /**
     * The Handler is bound to the thread that builds the instance. Timer tasks post here so that
     * view changes run on that thread, not on the Timer thread.
     */
    @SuppressLint("HandlerLeak")
    final Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Tucking moves the ball half its width past the screen edge. A 135 px ball gets a
                // margin of -67 px on its side, so about half of it stays visible.
                case HANDLER_TYPE_HIDE_LOGO:
                    if (mCanHide) {
                        mCanHide = false;
                        final FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) ivFloatBall.getLayoutParams();
                        if (mIsRight) {
                            flp.rightMargin = -ivFloatBall.getWidth() / 2;
                        } else {
                            flp.leftMargin = -ivFloatBall.getWidth() / 2;
                        }
                        ivFloatBall.setLayoutParams(flp);
                        mWmParams.alpha = 1f;
                        mWindowManager.updateViewLayout(FloatBall.this, mWmParams);
                    } else if (msg.what == HANDLER_TYPE_CANCEL_ANIM) {
                        mShowLoader = false;
                    }
                    // This runs for every hide message, even when no tuck happens.
                    llMenu.setVisibility(View.GONE);
                    break;
                // Message 200 rebuilds the window through initParams; no code in this class sends
                // it.
                case 200:
                    initParams();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters. hide posts a message and cancels the task. The window is then removed and the
     * Timer stopped. Clearing the handler queue last drops the message hide just posted, so the
     * handler never touches views of a removed window.
     */
    public void destroy() {
        hide();
        removeFloatView();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            LogUtils.D("destory" + e.toString());
        }

        // fView is cleared only when it still refers to this object, so destroying an older
        // instance leaves a newer one alone.
        flFloatView = null;
        if (fView == this) {
            fView = null;
        }
    }

    /**
     * Besides making the view GONE, hide posts an immediate tuck message and cancels the repeating
     * task. The next show therefore finds no timer running.
     */
    public void hide() {
        setVisibility(View.GONE);
        final Message message = mTimerHandler.obtainMessage();
        message.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(message);
        removeTimerTask();
    }

    /**
     * Builds the window params and adds the ball to the window manager. The window starts at the
     * left edge, halfway down the screen: y is 1200 on a 2400 px high display. It ends with hide,
     * so show must be called before the ball appears.
     */
    public void initParams() {
        mWmParams = new WindowManager.LayoutParams();
        // A panel window is tied to the host app's window, not drawn over other apps.
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL; // 设置窗口类型
        mWmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明

        // FLAG_NOT_FOCUSABLE lets key input keep going to the activity while the ball is shown;
        // FLAG_KEEP_SCREEN_ON keeps the screen awake while the window is shown.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;// FLAG_NOT_FOCUSABLE 悬浮球不可聚焦，

        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗口至左上角

        // 以屏幕左上角为原点，设置初始位置x、y 坐标

        final DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenHeight = metrics.heightPixels;
        mWmParams.x = 0;
        mWmParams.y = mScreenHeight / 2;
        // 设置悬浮窗口长宽数据
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        final View view = createView(mContext);
        // Both views are detached from any old parent first, because a view that already has a
        // parent cannot be added again.
        removeParentView(view);
        addView(view);
        removeParentView(this);
        mWindowManager.addView(FloatBall.this, mWmParams); //显示myFloatView图像
        // init checks this flag, so a new instance adds its window only once from init.
        isAddFloatView = true;
        mTimer = new Timer();
        hide();
    }

    public boolean isAddFloatView() {
        return isAddFloatView;
    }

    /**
     * Clears the shared field so getInstance builds a fresh instance bound to the given activity.
     */
    public FloatBall newInstance(Activity activity) {
        fView = null;
        fView = getInstance(activity);
        return fView;
    }

    /**
     * Any touch cancels a pending tuck first. ACTION_UP or ACTION_CANCEL then arms a new one
     * through timerForHide.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        removeTimerTask();
        float mTouchCurrentX = event.getRawX();
        float mTouchCurrentY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDraging = false;
                isMoving = false;

                LogUtils.E("ACTION_DOWN");
                mTouchStartX = event.getRawX();
                mTouchStartY = event.getRawY();
                // Pressing the ball restores its full size with no margins, undoing a tuck before
                // any drag starts.
                final int width = Utils.dip2px(mContext, FLOAT_WIDTH);
                final int height = Utils.dip2px(mContext, FLOAT_WIDTH);
                setFloatIvParam(width, height);
                mWindowManager.updateViewLayout(FloatBall.this, mWmParams);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.E("ACTION_MOVE");
                // Movement counts as a drag only past 50 px horizontally or 20 px vertically from
                // the press point. Smaller moves return false so a tap still reaches the click
                // listener.
                if (Math.abs(mTouchStartX - mTouchCurrentX) > 50 || Math.abs(mTouchStartY - mTouchCurrentY) > 20) {
                    LogUtils.E("ACTION_MOVE2");
                    mDraging = true;
                    // Centres the ball under the finger. With raw x 500 and a 135 px wide ball,
                    // the window x becomes 500 - 67 = 433.
                    mWmParams.x = (int) mTouchCurrentX - ivFloatBall.getMeasuredWidth() / 2;
                    mWmParams.y = (int) mTouchCurrentY - ivFloatBall.getMeasuredHeight() / 2;
                    mWindowManager.updateViewLayout(FloatBall.this, mWmParams);
                    llMenu.setVisibility(View.GONE);
                    isMoving = true;
                } else {
                    return false;
                }
                //移动
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer edge by the window's left x. On a 1080 px screen, x 600 is
                // at or past 540, so x becomes 1080 and the ball is marked right. x 300 resets to
                // 0.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }
                // The menu is rebuilt and shown on every release, drag or tap, and then the tuck
                // timer is armed.
                refreshFloatMenu(mIsRight);
                llMenu.setVisibility(View.VISIBLE);
                timerForHide();
                mWindowManager.updateViewLayout(FloatBall.this, mWmParams);
                // Zeroing the start point means a move event without a new press measures its
                // distance from the origin.
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        // A drag takes its events, so the release after it is no click.
        return mDraging;
    }

    /**
     * 移除悬浮框
     */
    public void removeFloatView() {
        // WindowManager throws if this view is not attached, so calling this twice, or before the
        // window was added, only logs a stack trace.
        try {
            mWindowManager.removeView(FloatBall.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast holds for ViewGroup parents; the views passed here come from inflation or are this
     * layout.
     */
    public void removeParentView(View v) {
        if (v.getParent() != null) {
            ((ViewGroup) (v.getParent())).removeView(v);
        }
    }

    public void show() {
        // Does nothing while the view is already visible, so repeated calls cause no extra tucks.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            // On the first show, timerForHide sets mCanHide, and the message posted below performs
            // the tuck. removeTimerTask then cancels the task that was just scheduled, so only
            // that posted message takes effect.
            if (mShowLoader) {
                mWmParams.alpha = 1f;
                mWindowManager.updateViewLayout(FloatBall.this, mWmParams);
                timerForHide();
                mShowLoader = false;
                final Message message = mTimerHandler.obtainMessage();
                message.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(message);
            }
            removeTimerTask();
        }
    }
}
