/*
 * Tracks a user's on-screen play time in minutes and runs a per-second countdown that ends by
 * forbidding further play. A daemon Timer wakes each minute, adds one minute to an encrypted total
 * stored in preferences under a key per user id, and passes that total to the business context
 * once the upload interval is reached. A single-thread scheduled executor runs the countdown and
 * hands the cut-off to the business context at zero. Both paths report progress to the SDK's tick
 * listener and send -1 when stopped.
 */
package com.dorrevik.antiaddiction.state;

import android.content.Context;
import android.text.TextUtils;

import com.dorrevik.antiaddiction.AntiAddictionSdk;
import com.dorrevik.antiaddiction.OnTickListener;
import com.dorrevik.antiaddiction.data.RemainForbidOnLineTimeResultTO;
import com.dorrevik.antiaddiction.util.LogUtil;
import com.dorrevik.antiaddiction.util.PrefUtil;
import com.dorrevik.antiaddiction.util.ThreeDESUtil;
import com.dorrevik.antiaddiction.util.Util;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 上报在线时长
 */
class StatUtil {

    private static final int DEFAULT_UPLOAD_INTERVAL = 10;//默认10min上报一次
    /**
     * Volatile so a change from setUploadInterval is seen by the timer thread on its next tick; it
     * counts timer ticks, so with one tick a minute it is in minutes.
     */
    private static volatile int sUploadInterval = DEFAULT_UPLOAD_INTERVAL;

    private static final String KEY_ONLINE_TIME = "daa_online_time";
    private static Timer mTimer = null;
    private static OnlineLogTask mOnlineLogTask = null;

    private static ScheduledFuture<?> restrictOnlineFuture = null;
    private static ScheduledExecutorService scheduledExecutorService = null;

    /**
     * Sends onTickOnline(-1) even when no timer was running, so listeners always hear that timing
     * stopped.
     */
    private static void cancelTimerTask() {
        if (mOnlineLogTask != null) {
            mOnlineLogTask.cancel();
        }

        if (mTimer != null) {
            mTimer.cancel();
        }
        if (AntiAddictionSdk.getInstance() != null) {
            OnTickListener onTickListener = AntiAddictionSdk.getInstance().getOnTickListener();
            if (onTickListener != null) {
                onTickListener.onTickOnline(-1);
            }
        }
    }

    /**
     * Yields 0 when nothing is stored, when decryption gives an empty string, or when the
     * decrypted text is not an integer, so a damaged value restarts the count at zero.
     */
    private static int getOnlineTime(Context context) {
        String userId = AntiAddictionSdk.getSourceUid();
        String spKey = KEY_ONLINE_TIME + "_" + userId;
        String strOnlineTime = PrefUtil.getInstance(context).getString(spKey, "");
        if (TextUtils.isEmpty(strOnlineTime)) {
            return 0;
        }

        // The user id is used as the key, so a total saved under one user cannot be read back
        // under another.
        String dstString = ThreeDESUtil.decrypt(userId, strOnlineTime);
        if (TextUtils.isEmpty(dstString)) {
            return 0;
        }

        int onlineTime = 0;
        try {
            onlineTime = Integer.parseInt(dstString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return onlineTime;
    }

    /**
     * Builds one single-thread scheduler on first use and keeps it for the life of the process.
     */
    private static void initScheduledExecutorService() {
        if (scheduledExecutorService == null) {
            synchronized (StatUtil.class) {
                if (scheduledExecutorService == null) {
                    scheduledExecutorService = Executors.newScheduledThreadPool(1);
                }
            }
        }
    }

    /**
     * If encryption gives an empty string nothing is written, and the earlier stored total is
     * kept.
     */
    static void saveOnlineTime(Context context, int onlineTime) {
        String userId = AntiAddictionSdk.getSourceUid();
        String spKey = KEY_ONLINE_TIME + "_" + userId;
        String srcString = onlineTime + "";
        String dstString = ThreeDESUtil.encrypt(userId, srcString);
        if (!TextUtils.isEmpty(dstString)) {
            PrefUtil.getInstance(context).saveString(spKey, dstString);
        }
    }

    /**
     * 动态更新上报时间间隔
     */
    public static void setUploadInterval(int uploadInterval) {
        sUploadInterval = uploadInterval;
        if (sUploadInterval <= 0) {
            sUploadInterval = DEFAULT_UPLOAD_INTERVAL;
        }
    }

    /**
     * A cancelled Timer cannot be reused, so any earlier timer is cancelled and a fresh daemon
     * Timer is made; calling this twice leaves one running timer.
     */
    public static void startOnlineLog(Context context) {
        try {
            cancelTimerTask();
            mTimer = new Timer(true);
            mOnlineLogTask = new OnlineLogTask(context.getApplicationContext());
            // First tick comes after a full minute, then one every minute; the listener is told
            // the stored total at once below.
            mTimer.schedule(mOnlineLogTask, 60 * 1000L, 60 * 1000L);
            if (AntiAddictionSdk.getInstance() != null) {
                OnTickListener onTickListener = AntiAddictionSdk.getInstance().getOnTickListener();
                if (onTickListener != null) {
                    onTickListener.onTickOnline(getOnlineTime(context));
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void startOnlineRestrict(Context context, RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO) {
        try {
            initScheduledExecutorService();
            // Cancels any earlier countdown so only one runs at a time.
            stopOnlineRestrict();
            RestrictOnlineTask restrictOnlineTask = new RestrictOnlineTask(context, remainForbidOnLineTimeResultTO);
            // First run one second from now, then each second.
            restrictOnlineFuture = scheduledExecutorService.scheduleAtFixedRate(restrictOnlineTask, 1L, 1, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void stopOnlineLog() {
        cancelTimerTask();
    }

    public static void stopOnlineRestrict() {
        // Listeners get -1 only if a countdown was actually running.
        if (restrictOnlineFuture != null) {
            try {
                restrictOnlineFuture.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            restrictOnlineFuture = null;
            if (AntiAddictionSdk.getInstance() != null) {
                OnTickListener onTickListener = AntiAddictionSdk.getInstance().getOnTickListener();
                if (onTickListener != null) {
                    onTickListener.onTickRestrictOnlineCountdown(-1);
                }
            }
        }
    }

    /**
     * Counts down from the seconds given by the server. With 3 seconds the runs report 3, 2, 1 and
     * then 0, and the fourth run, about four seconds after start, forbids play.
     */
    private static class RestrictOnlineTask implements Runnable {

        private Context context;
        private RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO;
        private long countDown = 0;

        public RestrictOnlineTask(Context context, RemainForbidOnLineTimeResultTO remainForbidOnLineTimeResultTO) {
            this.context = context;
            this.remainForbidOnLineTimeResultTO = remainForbidOnLineTimeResultTO;
            countDown = remainForbidOnLineTimeResultTO.getSeconds();
        }

        private void forbidOnline() {
            stopOnlineRestrict();
            if (BusinessContext.getInstance() != null) {
                BusinessContext.getInstance().forbidOnline(remainForbidOnLineTimeResultTO);
            }
        }

        @Override
        public void run() {
            LogUtil.i("statUtil", "Restrict Login.." + countDown);
            if (AntiAddictionSdk.getInstance() != null) {
                OnTickListener onTickListener = AntiAddictionSdk.getInstance().getOnTickListener();
                if (onTickListener != null) {
                    onTickListener.onTickRestrictOnlineCountdown(countDown);
                }
            }

            if (countDown <= 0) {
                forbidOnline();
                // A scheduled task that throws gets no further runs from the executor, so the
                // exception ends the repeating schedule even though forbidOnline has already
                // cancelled the future.
                throw new IllegalStateException("end of countdown");
            }
            countDown--;
        }
    }

    private static class OnlineLogTask extends TimerTask {

        private Context mContext;
        private int count = 0;

        public OnlineLogTask(Context context) {
            mContext = context;
        }

        private void uploadOnlineData(int onlineTime) {
            if (BusinessContext.getInstance() != null) {
                BusinessContext.getInstance().uploadOnlineData(onlineTime);
            }
        }

        @Override
        public void run() {
            // When the keyguard is up, the screen is off or the app is in the background, neither
            // the total nor the upload counter moves, so that minute is not counted.
            if (Util.isScreenKeyguardLocked(mContext)) {
                LogUtil.i("statUtil", "keyguardLocked");
                //屏幕锁定不计时
                return;
            }
            if (!Util.isScreenOn(mContext)) {
                LogUtil.i("statUtil", "screen off");
                //未开屏不计时
                return;
            }
            if (!Util.isAppForeground(mContext)) {
                //应用未在前台不计时
                return;
            }
            int onlineTime = getOnlineTime(mContext);
            onlineTime = onlineTime + 1;
            saveOnlineTime(mContext, onlineTime);
            LogUtil.d("statUtil", "onlineTime " + onlineTime);
            count++;
            //达到上报间隔时上报
            if (count >= sUploadInterval || onlineTime == sUploadInterval) {
                uploadOnlineData(onlineTime);
                count = 0;
            }
            if (AntiAddictionSdk.getInstance() != null) {
                OnTickListener onTickListener = AntiAddictionSdk.getInstance().getOnTickListener();
                if (onTickListener != null) {
                    onTickListener.onTickOnline(onlineTime);
                }
            }
        }
    }
}
