/*
 * Resolves resource ids at runtime by name, so the code compiles without an R class and works with
 * whichever package the context belongs to.
 */
package com.dorrevik.antiaddiction.util;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * 资源id，按名称从上下文（宿主或插件）的资源中查找，字段名即资源名
 */
public class Resource {

    /**
     * Each nested class name is an Android resource type and each field name a resource name; both
     * must match exactly, or the lookup finds nothing.
     */
    public static class layout {
        public static int daa_tips_layout;
        public static int daa_real_name_layout;
    }

    public static class id {
        public static int daa_tips_negative;
        public static int daa_tips_positive;
        public static int daa_tips_title;
        public static int daa_tips_content;
        public static int daa_tips_remark;
        public static int daa_tips_remark2;
        public static int daa_real_name_tip;
        public static int daa_real_name_name;
        public static int daa_real_name_id_no;
        public static int daa_real_name_cancel;
        public static int daa_real_name_submit;
    }

    public static class color {
        public static int daa_tips_content;
        public static int daa_orange;
    }

    /**
     * Must run before any field is read, since every id is 0 until then.
     */
    public static void init(Context context) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        for (Class<?> type : Resource.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                try {
                    // For example Resource.id.daa_real_name_tip becomes
                    // getIdentifier("daa_real_name_tip", "id", packageName); a name that is not
                    // found yields 0, which is stored without error.
                    field.setInt(null, resources.getIdentifier(field.getName(), type.getSimpleName(), packageName));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
