package com.deepsea.sdk.callback;

/**
 * isPop is true when the player confirmed quitting.
 */
public interface ExitCallback {
    void onExit(boolean isPop);
}
