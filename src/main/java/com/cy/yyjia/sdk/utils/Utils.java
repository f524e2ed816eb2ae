/*
 * Groups helpers that share no state: reading manifest meta-data and package info, converting dp
 * to pixels, launching other apps, copying login cookies into the WebView cookie store, validating
 * account input, and capturing a view into the gallery. Several methods catch their expected
 * failures and return 0, "" or false instead of throwing.
 */
package com.cy.yyjia.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 清单 meta-data 的值转 int（Bundle 中可能是 Integer 或 String），无法转换时为 0
     */
    public static int checkInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Non-numbers are parsed from their text, e.g. " 12 " trims to 12, while "abc" reaches
            // the catch and gives 0.
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @param key 渠道号的清单 meta-data 名
     * @return 渠道号，未配置时为 ""
     */
    public static String getChannelId(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; an Integer value is
            // returned through toString, e.g. 1001 becomes "1001".
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 if the package lookup throws.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10dp at density 2.75 is
        // 27.5 + 0.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 用 url 打开外部应用（微信、支付宝等）
     */
    public static void startThirdPartyApp(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets this start from a non-Activity context, where starting an activity
            // without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // When no installed app handles the url, the failure is only logged.
            LogUtils.E("startThirdPartyApp " + e);
        }
    }

    /**
     * 把登录保存的 cookies（"name=value;&name2=value2;&"）写入 WebView 的 CookieManager
     */
    public static void synCookies(Context context, String url, String cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (!TextUtils.isEmpty(cookies)) {
            // Splits on ";&", e.g. "a=1;&b=2;&" gives a=1 and b=2; empty pieces, such as one left
            // by a leading separator, are skipped.
            for (String cookie : cookies.split(";&")) {
                if (!TextUtils.isEmpty(cookie)) {
                    cookieManager.setCookie(url, cookie);
                }
            }
        }
        // flush writes the cookie store to persistent storage.
        cookieManager.flush();
    }

    public static void removeAllCookie(Context context) {
        // With a null callback, the removal runs and no one is notified when it ends.
        CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * @return 账号检查的提示，为空表示通过
     */
    public static String checkUserName(Context context, String userName) {
        // Only emptiness is checked here; the message text comes from the string resource
        // yyj_sdk_user_name_is_empty.
        if (TextUtils.isEmpty(userName)) {
            return ResourceUtils.getStringByString(context, "yyj_sdk_user_name_is_empty");
        }
        return "";
    }

    /**
     * 账号：6-16 位字母、数字或下划线
     */
    public static boolean validateUsername(String userName) {
        // matches needs the whole string to fit, e.g. "user_01" passes while "abc" (too short) and
        // "a-b-c-d" (hyphens) fail.
        return userName != null && userName.matches("[A-Za-z0-9_]{6,16}");
    }

    /**
     * 密码：6-16 位，不含空白
     */
    public static boolean validatePass(String password) {
        // \S excludes spaces, tabs and line breaks; any other character counts toward the 6 to 16.
        return password != null && password.matches("\\S{6,16}");
    }

    public static Bitmap loadBitmapFromView(View view) {
        // Width and height are raised to at least 1 because createBitmap rejects zero sizes, which
        // a view that has not been laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存图片到系统相册
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        try {
            // The title carries the current time in milliseconds; any failure to insert is only
            // logged.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "yyj_sdk_" + System.currentTimeMillis(), "");
        } catch (Exception e) {
            LogUtils.E("saveImageToGallery " + e);
        }
    }
}
