/*
 * Small static queries about screen, power, lock and process state, each taking the context it
 * needs.
 */
package com.dorrevik.antiaddiction.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Point;
import android.os.PowerManager;
import android.os.Process;
import android.view.WindowManager;

import java.util.List;

/**
 * 屏幕、前后台等设备状态工具
 */
public class Util {

    /**
     * 屏幕的真实尺寸（包括导航栏）
     */
    public static Point getRealScreenSize(Context context) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize asks the display directly, so the size includes areas such as the navigation
        // bar.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive reports whether the device is awake and ready for input.
        return powerManager.isInteractive();
    }

    public static boolean isScreenKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the lock screen is showing, even when the screen itself is on.
        return keyguardManager.isKeyguardLocked();
    }

    /**
     * 本进程是否在前台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list counts as background.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only this process's own entry is checked; if it is not in the list the method
            // returns false.
            if (process.pid == Process.myPid()) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5f before the int cast rounds to the nearest pixel for positive values: 10 dp
        // at density 2.75 is 27.5, plus 0.5 is 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // Read from the resource display metrics, unlike getRealScreenSize, which asks the display
        // itself.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isFullScreen(Activity activity) {
        // Checks only FLAG_FULLSCREEN on the window attributes; other ways of hiding the status
        // bar are not detected.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
