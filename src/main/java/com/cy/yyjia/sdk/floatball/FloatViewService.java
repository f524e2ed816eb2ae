/*
 * Bound service that keeps one FloatBall for each Activity and shows, hides or destroys them on
 * request. Clients bind, get the instance through FloatViewServiceBinder.getService, and must call
 * init first, because it creates the map that the other methods use. isShow holds the last show or
 * hide request, so init applies it to the first ball. Balls for new activities are created after a
 * 400 ms delay.
 */
package com.cy.yyjia.sdk.floatball;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import java.util.LinkedHashMap;
import java.util.Map;

public class FloatViewService extends Service {

    private FloatBall mFloatView;
    private Map<Activity, FloatBall> floatMap;
    private Activity mActivity;
    /**
     * Set by showFloat and cleared by hideFloat, even when the activity has no ball yet.
     */
    private boolean isShow;
    private boolean isInitSuccess;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public class FloatViewServiceBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new FloatViewServiceBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The init ball is in floatMap with those that showFloat made for other activities.
        if (floatMap != null) {
            for (FloatBall floatBall : floatMap.values()) {
                floatBall.destroy();
            }
        }
        super.onDestroy();
    }

    public void init(final Activity activity) {
        mActivity = activity;
        // Each init call replaces the map, dropping any balls tracked before.
        floatMap = new LinkedHashMap<>();
        mFloatView = FloatBall.getInstance(activity);
        floatMap.put(activity, mFloatView);
        if (isShow) {
            mFloatView.show();
        } else {
            mFloatView.hide();
        }
        isInitSuccess = true;
    }

    public void showFloat(final Activity activity) {
        isShow = true;
        if (floatMap.containsKey(activity)) {
            floatMap.get(activity).show();
        } else {
            // The Handler uses the calling thread's looper. The activity enters the map only when
            // this task runs, 400 ms later, so it is absent until then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FloatBall floatBall = FloatBall.getInstance(activity).newInstance(activity);
                    floatBall.show();
                    floatMap.put(activity, floatBall);
                }
            }, 400);
        }
    }

    public void hideFloat(Activity activity) {
        isShow = false;
        if (floatMap.containsKey(activity)) {
            floatMap.get(activity).hide();
        }
    }

    public void destroyFloat(Activity activity) {
        // Removing the entry means a later showFloat for this activity creates a new ball.
        if (floatMap.containsKey(activity)) {
            floatMap.get(activity).destroy();
            floatMap.remove(activity);
        }
    }
}
