/*
 * Makes rounded, solid-color drawables for button backgrounds.
 */
package com.elnorix.util.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ButtonStyles {

    /**
     * 圆角纯色按钮背景
     */
    public static Drawable generateButtonshare(int radius, String color) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is in pixels.
        drawable.setCornerRadius(radius);
        // Throws IllegalArgumentException for a malformed color string, while "#FF8A00" is
        // accepted.
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }
}
