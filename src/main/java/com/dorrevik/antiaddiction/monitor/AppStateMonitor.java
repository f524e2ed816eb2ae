/*
 * Tracks whether the app is in the foreground by counting started activities through lifecycle
 * callbacks registered on the Application, and reports each transition to one listener. While
 * tracking, it keeps a repeating task on a one-thread scheduler that calls onAppHeartbeat every 60
 * seconds, starting 60 seconds after it is scheduled, but only while the app is in the foreground.
 * startTrack registers the callbacks, sets the listener and starts the heartbeat. stopTrack
 * unregisters the callbacks, clears the listener and cancels the heartbeat. One shared instance is
 * created lazily through a holder class.
 */
package com.dorrevik.antiaddiction.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dorrevik.antiaddiction.util.LogUtil;
import com.dorrevik.antiaddiction.util.Util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AppStateMonitor {

    /**
     * Created once in the constructor, so startTrack can unregister the same object before
     * registering it and repeated calls never register it twice.
     */
    private Application.ActivityLifecycleCallbacks callbacks = null;
    
    /**
     * Set by startTrack and cleared by stopTrack; read on the main thread by the lifecycle
     * callbacks and on the scheduler thread by HeartbeatTask.
     */
    private OnAppStateChangedListener listener;

    /**
     * Handle of the one repeating heartbeat, or null when none is scheduled.
     */
    private ScheduledFuture<?> heartbeatFuture = null;
    private ScheduledExecutorService mScheduledExecutorService = null;
    
    private AppStateMonitor() {
        callbacks = new SimpleActivityLifecycleCallbacks() {
            // Counts activities between onStart and onStop; 0 means the app is in the background.
            private int startedActivityCount = 0;

            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                // The post-increment compares the old value, so only the move from 0 to 1 counts
                // as going to the foreground; the log then prints 1.
                if (startedActivityCount++ == 0) {
                    LogUtil.i("appState", "app foreground " + startedActivityCount);
                    // With no listener set, neither the callback nor the heartbeat is started,
                    // though the count still changes.
                    if (listener != null) {
                        listener.onAppForeground();
                        startHeartbeat(activity.getApplicationContext());
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                // The pre-decrement turns 1 into 0 when the last activity stops. A stop without a
                // matching start would push the count below zero, so it is reset to 0 before
                // reporting background.
                if (--startedActivityCount <= 0) {
                    LogUtil.i("appState", "app background " + startedActivityCount);
                    startedActivityCount = 0;
                    if (listener != null) {
                        listener.onAppBackground();
                        stopHeartbeat();
                    }
                }
            }
        };
    }

    public static AppStateMonitor getInstance() {

        return Holder.INSTANCE;
    }

    /**
     * Double-checked creation of a single-thread scheduler on first use; it is kept and reused for
     * later heartbeats.
     */
    private void initScheduledExecutorService() {

        if (mScheduledExecutorService == null) {
            synchronized (AppStateMonitor.class) {
                if (mScheduledExecutorService == null) {
                    mScheduledExecutorService = Executors.newScheduledThreadPool(1);
                }
            }
        }
    }

    /**
     * Cancels any running heartbeat first, so at most one repeating task exists, then schedules a
     * new one. Any exception is printed and swallowed, leaving no heartbeat.
     */
    private void startHeartbeat(Context context) {
        try {
            initScheduledExecutorService();
            stopHeartbeat();
            HeartbeatTask task = new HeartbeatTask(context);
            heartbeatFuture = mScheduledExecutorService
                    .scheduleAtFixedRate(task, 60, 60, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels with interruption and drops the handle, so a second call does nothing.
     */
    private void stopHeartbeat() {
        if (heartbeatFuture != null) {
            try {
                heartbeatFuture.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            heartbeatFuture = null;
        }
    }
    
    /**
     * Unregistering first keeps registration idempotent. The heartbeat starts here without waiting
     * for onActivityStarted; each tick checks the foreground state itself, so a start while in the
     * background sends no heartbeats. The started-activity counter is not reset here.
     */
    public void startTrack(Application context, OnAppStateChangedListener l) {
        
        context.unregisterActivityLifecycleCallbacks(callbacks);
        context.registerActivityLifecycleCallbacks(callbacks);
        listener = l;
        startHeartbeat(context);
    }
    
    /**
     * After this no listener callbacks fire; the scheduler thread itself is kept.
     */
    public void stopTrack(Application context) {
        
        context.unregisterActivityLifecycleCallbacks(callbacks);
        listener = null;
        stopHeartbeat();
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which makes the singleton
     * lazy and thread-safe.
     */
    private static final class Holder {

        private static final AppStateMonitor INSTANCE = new AppStateMonitor();
    }

    /**
     * Lifecycle callbacks run onAppForeground and onAppBackground on the main thread;
     * onAppHeartbeat runs on the scheduler thread.
     */
    public interface OnAppStateChangedListener {

        void onAppForeground();

        void onAppBackground();

        void onAppHeartbeat();
    }

    /**
     * No-op adapter, so the anonymous subclass only needs to override start and stop.
     */
    private static class SimpleActivityLifecycleCallbacks implements
            Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Non-static inner class, so each tick reads the monitor's current listener rather than a
     * copy.
     */
    private class HeartbeatTask implements Runnable {

        private Context context;

        public HeartbeatTask(Context context) {

            this.context = context;
        }

        @Override
        public void run() {

            // Each tick reads the listener once and re-checks the foreground state, since stopTrack
            // may clear the listener on the main thread at any time.
            OnAppStateChangedListener l = listener;
            if (l != null && Util.isAppForeground(context)) {
                LogUtil.i("appState", "app heartbeat");
                // Runs on the scheduler thread, so a listener doing UI work has to move to the
                // main thread itself.
                l.onAppHeartbeat();
            }
        }
    }
}
