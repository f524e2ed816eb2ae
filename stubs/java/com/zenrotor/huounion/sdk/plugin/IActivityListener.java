package com.zenrotor.huounion.sdk.plugin;

import android.content.Intent;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * the game activity's lifecycle, handed on to the plug-in that registered for it.
 */
public interface IActivityListener {
    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onBackPressed();
}
