/*
 * Supplies one shared link movement method for tip text.
 */
package com.dorrevik.antiaddiction.util;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * 提示内容中的链接点击处理，交给内容里的 ClickableSpan
 */
public class MyLinkMovementMethod extends LinkMovementMethod {

    private static MyLinkMovementMethod sInstance;

    public static MovementMethod getInstance() {
        // The first call creates the instance; later calls return that same object.
        if (sInstance == null) {
            sInstance = new MyLinkMovementMethod();
        }
        return sInstance;
    }
}
