/*
 * Wraps two private SharedPreferences files. The main file holds the session, cookies, uid,
 * current user name and password, login flags, the chosen small-account id and its page address,
 * the TEL values, and per-user flags and texts. The second file maps each remembered user name to
 * its password. Every write goes through apply.
 */
package com.cy.yyjia.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地存储（SharedPreferences）。带 userName 参数的值按用户名分别保存；
 * 记住的账号（用户名 -> 密码）另存一个文件。
 */
public class SPModel {

    /**
     * Two file names; everything except the remembered-account map goes into the first file.
     */
    private static final String SP_NAME = "yyj_sdk_sp";
    private static final String SP_LOGIN_USERS = "yyj_sdk_login_users";

    private static final String SESSION_ID = "session_id";
    private static final String COOKIES = "cookies";
    private static final String UID = "uid";
    private static final String USER_NAME = "user_name";
    private static final String PASSWORD = "password";
    private static final String LOGIN_STATUS = "login_status";
    private static final String AUTO_LOGIN = "auto_login";
    private static final String THIRD_LOGIN = "third_login";
    private static final String LOGIN_TYPE = "login_type";
    private static final String ACCOUNT_ID = "account_id";
    private static final String MY_URL = "my_url";
    private static final String TEL = "tel";
    private static final String TEL_PASSWORD = "tel_password";
    // 以下按用户名保存：key + "_" + userName
    private static final String BINDING_PHONE = "binding_phone";
    private static final String AUTHENTICATION = "authentication";
    private static final String REAL_NAME = "real_name";
    private static final String ID_CARD = "id_card";
    private static final String AGE = "age";

    private static SharedPreferences sp(Context context) {
        // Going through the application context means any Activity or Service passed in reaches
        // the same file.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences users(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_LOGIN_USERS, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        // A missing key reads as "", so callers test for an empty string rather than null.
        return sp(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk later in the background. Later reads in
        // this process see the value, but a crash right after may lose it.
        sp(context).edit().putString(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getSessionId(Context context) {
        return getString(context, SESSION_ID);
    }

    public static void setSessionId(Context context, String sessionId) {
        putString(context, SESSION_ID, sessionId);
    }

    /**
     * @return "name=value;&..."，未登录时为 ""（用作请求头，不能为 null）
     */
    public static String getCookies(Context context) {
        return getString(context, COOKIES);
    }

    public static void setCookies(Context context, String cookies) {
        putString(context, COOKIES, cookies);
    }

    public static String getUid(Context context) {
        return getString(context, UID);
    }

    public static void setUid(Context context, String uid) {
        putString(context, UID, uid);
    }

    public static String getUserName(Context context) {
        return getString(context, USER_NAME);
    }

    public static void setUserName(Context context, String userName) {
        putString(context, USER_NAME, userName);
    }

    public static void removeUserName(Context context) {
        // After removal, getUserName returns "" again; per-user entries saved under this name stay
        // in the file.
        sp(context).edit().remove(USER_NAME).apply();
    }

    public static String getPassword(Context context) {
        return getString(context, PASSWORD);
    }

    public static void setPassword(Context context, String password) {
        putString(context, PASSWORD, password);
    }

    public static void removeUserPassword(Context context) {
        sp(context).edit().remove(PASSWORD).apply();
    }

    public static boolean getLoginStatus(Context context) {
        // Defaults to false, the opposite of the auto-login flag's default.
        return sp(context).getBoolean(LOGIN_STATUS, false);
    }

    public static void setLoginStatus(Context context, boolean status) {
        putBoolean(context, LOGIN_STATUS, status);
    }

    /**
     * 默认自动登录
     */
    public static boolean getAutoLoginStatus(Context context) {
        return sp(context).getBoolean(AUTO_LOGIN, true);
    }

    public static void setAutoLoginStatus(Context context, boolean status) {
        putBoolean(context, AUTO_LOGIN, status);
    }

    public static boolean isThirdLogin(Context context) {
        return sp(context).getBoolean(THIRD_LOGIN, false);
    }

    public static void setThirdLogin(Context context, boolean thirdLogin) {
        putBoolean(context, THIRD_LOGIN, thirdLogin);
    }

    public static String getLoginType(Context context) {
        return getString(context, LOGIN_TYPE);
    }

    public static void setLoginType(Context context, String loginType) {
        putString(context, LOGIN_TYPE, loginType);
    }

    /**
     * 当前选择的小号 id
     */
    public static String getAccountId(Context context) {
        return getString(context, ACCOUNT_ID);
    }

    public static void setAccountId(Context context, String accountId) {
        putString(context, ACCOUNT_ID, accountId);
    }

    /**
     * 当前小号的个人中心地址
     */
    public static String getMyUrl(Context context) {
        return getString(context, MY_URL);
    }

    public static void setMyUrl(Context context, String myUrl) {
        putString(context, MY_URL, myUrl);
    }

    /**
     * TEL and TEL_PASSWORD are separate keys from USER_NAME and PASSWORD, so setting one pair
     * leaves the other as it was.
     */
    public static String getTel(Context context) {
        return getString(context, TEL);
    }

    public static void setTel(Context context, String tel) {
        putString(context, TEL, tel);
    }

    public static String getTelPassword(Context context) {
        return getString(context, TEL_PASSWORD);
    }

    public static void setTelPassword(Context context, String telPassword) {
        putString(context, TEL_PASSWORD, telPassword);
    }

    public static boolean isBindingPhone(Context context, String userName) {
        // For user "abc" the key is "binding_phone_abc". A name never marked reads as false, so
        // the bind prompt in SubsidiaryMgrDialog treats it as not bound.
        return sp(context).getBoolean(BINDING_PHONE + "_" + userName, false);
    }

    public static void setBindingPhone(Context context, boolean binding, String userName) {
        putBoolean(context, BINDING_PHONE + "_" + userName, binding);
    }

    public static boolean isAuthentication(Context context, String userName) {
        return sp(context).getBoolean(AUTHENTICATION + "_" + userName, false);
    }

    public static void setAuthentication(Context context, boolean authentication, String userName) {
        putBoolean(context, AUTHENTICATION + "_" + userName, authentication);
    }

    public static String getRealName(Context context, String userName) {
        // Reads "" when nothing has been saved for that user name.
        return getString(context, REAL_NAME + "_" + userName);
    }

    public static void setRealName(Context context, String realName, String userName) {
        putString(context, REAL_NAME + "_" + userName, realName);
    }

    public static String getIDCard(Context context, String userName) {
        return getString(context, ID_CARD + "_" + userName);
    }

    public static void setIDCard(Context context, String idCard, String userName) {
        putString(context, ID_CARD + "_" + userName, idCard);
    }

    public static String getAge(Context context, String userName) {
        return getString(context, AGE + "_" + userName);
    }

    public static void setAge(Context context, String age, String userName) {
        putString(context, AGE + "_" + userName, age);
    }

    /**
     * 记住登录过的账号
     */
    public static void setLoginUser(Context context, String userName, String password) {
        // Keyed by user name in the second file, so saving the same name again replaces its
        // password instead of adding an entry.
        users(context).edit().putString(userName, password).apply();
    }

    /**
     * @return 记住的账号：用户名 -> 密码
     */
    public static Map<String, Object> getLoginUserList(Context context) {
        // Returns a copy, so editing the map never writes back. Values are typed Object because
        // getAll returns them that way, though setLoginUser writes only Strings.
        return new HashMap<String, Object>(users(context).getAll());
    }

    public static void removeUserByUserName(Context context, String userName) {
        // Removing a name that is not in the file changes nothing.
        users(context).edit().remove(userName).apply();
    }

    public static void removeAllUserName(Context context) {
        // Clears only the remembered-account file; the current user name and password in the main
        // file stay.
        users(context).edit().clear().apply();
    }
}
