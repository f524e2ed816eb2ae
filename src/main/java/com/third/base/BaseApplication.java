package com.third.base;

import android.app.Application;

/**
 * Base application of the game's SDK layer; the game's own application extends it.
 */
public class BaseApplication extends Application {
}
