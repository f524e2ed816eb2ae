package com.videoadvertise;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the video-ad SDK: it plays no video and reports a finished play of the asked ad
 * type on the activity's main thread.
 */
public class VideoAdvertise {
    public static void playVideo(final Activity activity, final String adType, final AdVideoCallback callback) {
        Log.d("VideoAdvertise", "play " + adType + " (stand-in: no video)");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onPlaySuccess(0, "finished " + adType);
            }
        });
    }
}
