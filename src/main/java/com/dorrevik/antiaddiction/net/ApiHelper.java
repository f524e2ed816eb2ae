/*
 * Builds ApiEntity objects (full URL plus form parameters) for each endpoint of the anti-addiction
 * server. init must run first: it caches game, SDK, device and locale values in static fields,
 * which getCommonSignParams copies into an ordered map for every request. Each endpoint method
 * adds its own parameters, then appendSignParam computes a "sign" entry and pairs the parameters
 * with BASE_URL plus the path. The sign input is the common values in fixed order, followed by the
 * endpoint-specific values listed in the @SignKeys table. The static block builds that table from
 * annotated fields by reflection.
 */
package com.dorrevik.antiaddiction.net;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import com.dorrevik.antiaddiction.AntiAddictionSdk;
import com.dorrevik.antiaddiction.RealNameInfo;
import com.dorrevik.antiaddiction.util.DeviceUUIDUtil;
import com.dorrevik.antiaddiction.util.FindEmulator;
import com.dorrevik.antiaddiction.util.LogUtil;
import com.dorrevik.antiaddiction.util.Util;

import io.fennemex.oversea.security.FennemexCodecUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ApiHelper {

    private static Context sContext;

    /**
     * All of these stay null until init runs.
     */
    private static String businessId;
    private static String sourceUid;
    private static String userType;
    private static String channelId;
    private static String channelName;
    private static String gameId;
    private static String gameName;
    private static String gameVcode;
    private static String sdkVcode;
    private static String screenSize;
    private static String platform;
    private static String device;            // 设备机型
    private static String osName;
    private static String osVersion;         // 操作系统版本
    private static String udid;
    private static String emulator;
    private static String language;
    private static String country;

    /**
     * Server roots; only the first entry is used.
     */
    private final static String[] BASE_HOST = new String[]{
        "https://antiaddictionsdk.d.cn/"
    };

    /**
     * Prefix for every endpoint path below; paths are appended directly, so they carry no leading
     * slash.
     */
    private static String BASE_URL = BASE_HOST[0];

    private static final String USER_LOGIN_ACTION_URL = "api/login";
    private static final String PRE_CHARGE_URL = "api/collection/preCharge";  //预下单充值
    private static final String POST_CHARGE_URL = "api/collection/postCharge";  //提交充值信息
    private static final String SUBMIT_REAL_NAME_URL = "api/submitReal";
    private static final String LOGOUT_URL = "api/logout";
    private static final String SUBMIT_ONLINE_TIME_URL = "api/collection/onLineTime";
    private static final String INIT_URL = "api/init";


    /**
     * Maps an endpoint path to the ordered extra parameter names that join the signature; filled
     * once in the static block.
     */
    private static Map<String, String[]> sSignKeys;
    /** 数组传入的内容要和url中的一致 */
    @SignKeys({
            "realName", "certificateNo", "certificateType", "verifyStatus", "birthday", "age",
            "isAdult", "pi"
    })
    private static final String INIT_SIGN_URL = INIT_URL;

    static {

        // Every declared field is scanned, and only fields with @SignKeys contribute, keyed by the
        // field's string value. Two annotated fields with the same path would keep whichever is
        // seen last.
        Field[] fields = ApiHelper.class.getDeclaredFields();
        sSignKeys = new HashMap<>();
        SignKeys signKeys;
        for (Field field : fields) {
            if (field.isAnnotationPresent(SignKeys.class)) {
                signKeys = field.getAnnotation(SignKeys.class);
                String url = null;
                try {
                    field.setAccessible(true);
                    url = field.get(null).toString();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // A field whose value can't be read, or is empty, adds no entry.
                if (!TextUtils.isEmpty(url)) {
                    sSignKeys.put(url, signKeys.value());
                }
            }
        }
    }

    /**
     * Paths without such an annotated field, such as login and logout, are signed with the common
     * values only.
     */
    @SignKeys({"chargeAmount"})
    private static final String PRE_CHARGE_SIGN_URL = PRE_CHARGE_URL;

    @SignKeys({"chargeAmount"})
    private static final String POST_CHARGE_SIGN_URL = POST_CHARGE_URL;

    @SignKeys({"onLineTimeMinutes"})
    private static final String SUBMIT_ONLINE_TIME_SIGN_URL = SUBMIT_ONLINE_TIME_URL;

    @SignKeys({"realName", "certificateNo", "certificateType"})
    private static final String SUBMIT_REAL_NAME_SIGN_URL = SUBMIT_REAL_NAME_URL;
    /**
     * @param context      context
     * @param realNameInfo 实名信息, 可为null
     */
    public static ApiEntity getInitApi(Context context, RealNameInfo realNameInfo) {

        // With a null realNameInfo only the common params are sent, yet the signature still gets
        // eight empty strings appended, one per init sign key, because missing values become "".
        Map<String, String> params = getCommonParams();
        if (realNameInfo != null) {
            params.put("realName", safeNull(realNameInfo.getRealName()));
            params.put("certificateNo", safeNull(realNameInfo.getCertificateNo()));
            params.put("certificateType", safeNull(realNameInfo.getCertificateType()));
            params.put("verifyStatus", safeNull(realNameInfo.getVerifyStatus()));
            params.put("birthday", safeNull(realNameInfo.getBirthday()));
            params.put("age", safeNull(realNameInfo.getAge()));
            params.put("isAdult", safeNull(realNameInfo.getIsAdult()));
            params.put("pi", safeNull(realNameInfo.getGovPi()));
        }
        params = appendSignParam(context, INIT_SIGN_URL, params);
        StringBuilder builder = new StringBuilder();
        builder.append(BASE_URL).append(INIT_URL);
        return new ApiEntity(builder.toString(), params);
    }

    /** 返回公共请求头 */
    public static Map<String, String> getHeaders() {

        // A fresh map on each call, so callers may add headers without affecting later calls.
        Map<String, String> headers = new HashMap<>();
        headers.put("PF", "1");
        return headers;
    }

    private static String safeNull(String string) {

        if (string == null) {
            return "";
        } else {
            return string;
        }
    }

    public static ApiEntity getReportChargeUrl(Context context, String money) {

        Map<String, String> params = getCommonParams();
        // money is sent as given; for the signature, null becomes "" and anything over 100
        // characters is cut to 100.
        params.put("chargeAmount", money);
        params = appendSignParam(context, POST_CHARGE_SIGN_URL, params);
        StringBuilder builder = new StringBuilder();
        builder.append(BASE_URL).append(POST_CHARGE_URL);
        return new ApiEntity(builder.toString(), params);
    }


    public static ApiEntity getPreChargeUrl(Context context, String money) {

        Map<String, String> params = getCommonParams();
        params.put("chargeAmount", money);
        params = appendSignParam(context, PRE_CHARGE_SIGN_URL, params);
        StringBuilder builder = new StringBuilder();
        builder.append(BASE_URL).append(PRE_CHARGE_URL);
        return new ApiEntity(builder.toString(), params);
    }

    public static ApiEntity getUserLoginActionUrl(Context context) {

        // The login path has no sign-key entry, so the sign covers only the 16 common values.
        Map<String, String> params = appendSignParam(context, USER_LOGIN_ACTION_URL, getCommonParams());
        StringBuilder builder = new StringBuilder();
        builder.append(BASE_URL).append(USER_LOGIN_ACTION_URL);
        return new ApiEntity(builder.toString(), params);
    }

    public static ApiEntity getSubmitRealNameApi(Context context, RealNameInfo realNameInfo) {

        Map<String, String> params = getCommonParams();
        // realNameInfo must be non-null here, unlike in getInitApi.
        params.put("realName", safeNull(realNameInfo.getRealName()));
        params.put("certificateNo", safeNull(realNameInfo.getCertificateNo()));
        // Converted by string concatenation, so a non-string type also works; a null becomes the
        // text "null" rather than "".
        params.put("certificateType", realNameInfo.getCertificateType() + "");

        params = appendSignParam(context, SUBMIT_REAL_NAME_SIGN_URL, params);
        StringBuilder builder = new StringBuilder();
        builder.append(BASE_URL).append(SUBMIT_REAL_NAME_URL);
        return new ApiEntity(builder.toString(), params);
    }


    public static ApiEntity getLogoutUrl(Context context, String logoutId) {

        Map<String, String> params = getCommonParams();
        // logoutId is sent only when non-empty and never joins the signature, since the logout
        // path has no sign keys.
        if (!TextUtils.isEmpty(logoutId)) {
            params.put("logoutId", logoutId);
        }
        params = appendSignParam(context, LOGOUT_URL, params);
        StringBuilder builder = new StringBuilder();
        builder.append(BASE_URL).append(LOGOUT_URL);
        return new ApiEntity(builder.toString(), params);
    }

    public static ApiEntity getSubmitOnlineTimeUrl(Context context, String onlineTime, String logoutId) {

        Map<String, String> params = getCommonParams();
        params.put("onLineTimeMinutes", onlineTime);//单位分钟
        // Here too logoutId is sent but not signed; only onLineTimeMinutes follows the common
        // values in the sign.
        if (!TextUtils.isEmpty(logoutId)) {
            params.put("logoutId", logoutId);
        }

        params = appendSignParam(context, SUBMIT_ONLINE_TIME_SIGN_URL, params);

        StringBuilder builder = new StringBuilder();
        builder.append(BASE_URL).append(SUBMIT_ONLINE_TIME_URL);

        return new ApiEntity(builder.toString(), params);
    }

    /** 根据URL获取签名方式 */
    private static String[] getSignKeys(String url) {

        // Returns null, meaning no extra keys, when the table is empty or url is empty; otherwise
        // it looks up the exact path string.
        if (sSignKeys == null || sSignKeys.isEmpty()) {
            return null;
        } else {
            if (TextUtils.isEmpty(url))
                return null;
            return sSignKeys.get(url);
        }
    }

    /** 拼接签名参数 */
    private static Map<String, String> appendSignParam(Context context, String url, Map<String,
            String> params) {

        return appendSignParam(context, url, params, null);
    }

    /**
     * 拼接签名参数
     * @param signHandler 可选, 对参与签名的每个值作转换
     * @see CustomSignHandler
     * @see #getSignKeys(String)
     */
    private static Map<String, String> appendSignParam(Context context, String url, Map<String,
            String> params,
            CustomSignHandler signHandler) {

        // The sign input is the common values, then one value per sign key taken from params and
        // passed through the optional handler. Null becomes "" and text over 100 characters keeps
        // only its first 100; for example, a 120-character realName signs its first 100 while
        // params keeps the whole value. The sign is put under "sign", replacing any existing
        // entry, and the same map is returned.
        if (params == null) {
            params = new HashMap<>();
        }
        // Common values come from a fresh snapshot of the static fields, not from params, so
        // editing a common entry in params would not change the signature.
        List<String> paramList = getCommonSignValues();
        String[] keys = getSignKeys(url);

        if (keys != null && keys.length > 0) {
            String value = "";
            for (String k : keys) {
                value = params.get(k);
                if (signHandler != null) {
                    value = signHandler.transform(k, value);
                }

                if (value == null) {
                    value = "";
                } else if (value.length() > 100) {
                    value = value.substring(0, 100);
                }
                paramList.add(value);
            }
        }
        String[] signs = new String[paramList.size()];
        signs = paramList.toArray(signs);
        LogUtil.d("sign:", Arrays.toString(signs));
        // The values reach signParam in list order, so reordering common params or sign keys
        // changes the resulting sign.
        String sign = FennemexCodecUtil.signParam(FennemexCodecUtil.TYPE_SDK, signs);
        params.put("sign", sign);
        return params;
    }

    /**
     * Reuses the ordered map built for signing, so the form body lists common params in the same
     * order as the signed values.
     */
    private static Map<String, String> getCommonParams() {

        // 必须有序的Map
        return getCommonSignParams();
    }

    /** 公共签名参数 */
    private static Map<String, String> getCommonSignParams() {

        // LinkedHashMap keeps insertion order, which getCommonSignValues relies on to yield values
        // in signing order; a HashMap would not keep that order.
        Map<String, String> params = new LinkedHashMap<>();

        params.put("businessId", businessId);
        params.put("sourceUid", sourceUid);
        params.put("userType", userType);
        params.put("channelId", channelId);
        params.put("gameId", gameId);
        params.put("gameVcode", gameVcode);  //Game VersionCode
        params.put("sdkVcode", sdkVcode); //SDK VersionCode
        params.put("ss", screenSize);
        params.put("pf", platform);
        params.put("device", device);
        params.put("osName", osName);
        params.put("osVersion", osVersion);
        params.put("udid", udid);
        params.put("local", country);
        params.put("emu", emulator);
        params.put("language", language);
        return params;
    }

    private static List<String> getCommonSignValues() {

        List<String> signValues = new ArrayList<>();
        Map<String, String> parameters = getCommonSignParams();
        Set<String> keys = parameters.keySet();
        String value = null;
        for (String key : keys) {
            value = parameters.get(key);
            signValues.add(value);
        }
        return signValues;
    }

    /**
     * Copies AntiAddictionSdk's values at call time, so later changes there are not seen until
     * init runs again.
     */
    public static void init(Context context) {

        sContext = context.getApplicationContext();
        businessId = AntiAddictionSdk.getBusinessId();
        sourceUid = AntiAddictionSdk.getSourceUid();
        channelId = AntiAddictionSdk.getChannelId();
        channelName = AntiAddictionSdk.getChannelName();
        gameId = AntiAddictionSdk.getAppId();
        userType = AntiAddictionSdk.getUserType();
        gameName = ApiHelper.getAppName(context);

        //GameVersionCode
        gameVcode = ApiHelper.getVersionCode(context);

        //防沉迷SDK VersionCode
        sdkVcode = "1210";

        //屏幕尺寸, 格式为 宽x高
        Point point = Util.getRealScreenSize(context);
        // For example, a 1080 by 2340 screen gives "1080x2340".
        screenSize = point.x + "x" + point.y;
        platform = "1"; //pf

        device = Build.MANUFACTURER + " " + Build.MODEL;        //设备机型

        osName = "Android";                                     //操作系统名称
        osVersion = Build.VERSION.RELEASE;                      //操作系统版本

        udid = DeviceUUIDUtil.getDeviceUUID(context);
        if (!TextUtils.isEmpty(udid)) {
            // For example, "a1b2-c3d4" becomes "a1b2c3d4"; an empty or null id is left as is.
            udid = udid.replaceAll("-", "");                    //uuid 去掉分隔符。
        }
        //sdk自判语言
        Locale locale = Locale.getDefault();
        // Only the part before a '-' or '_' is kept, lowercased; for example, "zh_CN" would become
        // "zh".
        language = locale.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            if (language.contains("-")) {
                language = language.split("-")[0];
            } else if (language.contains("_")) {
                language = language.split("_")[0];
            }
            language = language.toLowerCase();
        }

        country = locale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            // For example, "cn" becomes "CN"; an empty country stays empty.
            country = country.toUpperCase();
        }

        emulator = FindEmulator.isEmulator(context) ? "1" : "0";
    }

    /** 游戏名称 */
    private static String getAppName(Context context) {

        String appName = "";
        try {
            // Any failure yields "" instead of throwing.
            appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            return "";
        }
        return appName;
    }

    /** 游戏版本号 */
    private static String getVersionCode(Context context) {

        String versionCode = "0";
        try {
            // The integer version code as text; any failure yields "0".
            versionCode = String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "0";
        }
        return versionCode;
    }

    /** 定制签名值的转换 */
    public interface CustomSignHandler {

        /**
         * @param key   参与签名的参数名
         * @param value 要签名的value
         * @return 转换后参与签名的值
         */
        String transform(String key, String value);
    }
}
