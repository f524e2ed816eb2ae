/*
 * Looks up resource IDs by type and name at runtime, so SDK code can reach layouts, views,
 * drawables, colors, styles and strings without compile-time R fields. Each typed method delegates
 * to getIdByName, and a missing resource yields 0.
 */
package com.cy.yyjia.sdk.utils;

import android.content.Context;

/**
 * 按名字查找应用资源（未找到时 id 为 0）
 */
public class ResourceUtils {

    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier searches the host app's own package, so the resource must be packaged into
        // the host app.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdByLayout(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getIdById(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getIdByDrawable(Context context, String name) {
        return getIdByName(context, "drawable", name);
    }

    public static int getIdByColor(Context context, String name) {
        return getIdByName(context, "color", name);
    }

    public static int getIdByStyle(Context context, String name) {
        return getIdByName(context, "style", name);
    }

    /**
     * @return 字符串内容，未找到时返回 ""
     */
    public static String getStringByString(Context context, String name) {
        int id = getIdByName(context, "string", name);
        // Checking for 0 first avoids the not-found exception that getString would throw.
        return id == 0 ? "" : context.getString(id);
    }
}
