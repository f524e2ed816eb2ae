package com.videoadvertise;

/**
 * Stand-in for the video-ad SDK: the result of a rewarded video play.
 */
public interface AdVideoCallback {
    void onPlaySuccess(int code, String msg);

    void onPlayFail(int errcode, String msg);
}
