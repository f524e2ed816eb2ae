/*
 * Holds string keys and values shared by the SDK's requests and dialogs, along with a few mutable
 * static flags and login-type strings. Most members are public static final String literals, so
 * the compiler copies their values into each caller; the non-final members are read when used and
 * can be assigned by other code at run time. The nested KeyParams class holds a second set of
 * keys, and some of them repeat values from the outer class.
 */
package com.cy.yyjia.sdk.constants;

public class Constants {

    /**
     * Mutable static flags. They start false because Java zero-initialises static booleans, so
     * whatever sets them has to run before anything reads them.
     */
    public static boolean isCanPhoneRegister;
    public static boolean isCanAccountRegister;

    /**
     * REG has the same value, "reg", as CODE_REG below, so the two compare equal and can stand in
     * for each other in string comparisons.
     */
    public static final String TRY         = "try";         // 试玩
    public static final String REG         = "reg";         // 注册
    public static final String ACCOUNT     = "account";     // 账号注册

    public static final String PHONE       = "phone";       // 手机号注册
    /**
     * Same value as KeyParams.CODE. BindPhoneDialog passes this constant to
     * HttpModel.sendPhoneCode as the last argument when it requests a verification code.
     */
    public static final String CODE       = "code";         // 验证码
    public static final String SDK       = "sdk";           // sdk
    public static final String SIGN       = "sign";         // sign

    public static final String OS      = "os";               // os
    public static final String APP     = "app";              // app
    public static final String GENERAL = "general";          // general
    public static final String ID      = "id";               // id
    public static final String ANDROID = "android";          // android
    public static final String RESOLUTION = "resolution";           // 分辨率
    public static final String EMAIL = "email";

    public static final String TIME = "time";
    public static final String OP = "op";
    public static final String OPERATOR = "operator";
    public static final String TYPE = "type";
    public static final String SDK_VERSION = "sdkVersion";
    public static final String DEBUG_LOGCAT = "debug_logcat";
    public static final String SDK_COOKIES_AUTH = "auth";
    public static final String SDK_CHANNEL_PREFIX = "CHANNEL";
    public static final String SDK_GAME_SUFFIX = "ZN_GAME_ID";

    /**
     * Code-purpose values. Each one differs from the others, so a receiver can tell registration,
     * login and password recovery apart by exact string match.
     */
    public static final String CODE_REG                 = "reg";                // 注册
    public static final String CODE_LOGIN               = "login";              // 登录
    public static final String CODE_LOSTPASSWD          = "lostPasswd";         // 找回密码

    public static final String DETAIL = "detail";
    public static final String WEIXIN       = "weixin";
    /**
     * The value is the uppercase "QQ", unlike the lowercase values around it. String equality is
     * case-sensitive, so "qq" would not match.
     */
    public static final String QQ       = "QQ";
    public static final String TELL         = "tell";
    public static final String NUM = "num";
    // 登陆方式
    public static String REGISTER_TRY = "";
    /**
     * These login-type strings are non-final, and all of them except REGISTER_AuthLogin start as
     * empty strings. A value read before it is assigned is therefore "". CommonRegisterDialog
     * reads REGISTER_ACCOUNT at click time and passes it to HttpModel.register.
     */
    public static String REGISTER_WEIXIN = "";
    public static String REGISTER_QQ = "";
    public static String REGISTER_PHONE = "";
    /**
     * The only login-type string with a preset value. It is still non-final, so it can be
     * reassigned.
     */
    public static String REGISTER_AuthLogin = "authLogin";
    public static String REGISTER_ACCOUNT = "";

        // Action 行为  add 增加  edit 修改  reset 重置
    public static final String ADD          = "add";        // 增加
    /**
     * Action values that sit beside ADD. AddSubsidiaryDialog sends ADD as the action argument of
     * HttpModel.subsidiaryAccount.
     */
    public static final String EDIT         = "edit";
    public static final String LIST         = "list";
    public static final String RESET        = "reset";
    public static final String SEND         = "send";

    public static final String NETWORK = "network";
    public static final String ICON = "icon";

    /**
     * Lowercase "openid". KeyParams.OPENID is "openId", and because matching is case-sensitive the
     * two are not interchangeable.
     */
    public static final String OPENID = "openid";
    public static final String NEW_PWD = "newPwd";
    public static final String DEVICETYPE = "devicetype";
    public static final String FLOAT_GAME_GIFT = "float_game_gift";
    public static final String FLOAT_PERSONAL_CENTER = "float_personal_center";
    public static final String FLOAT_PERSONAL_NEWS = "float_personal_news";
    public static final String FLOAT_PAY_LOG = "float_pay_log";
    public static final String FLOAT_CUSTOMER_SERVICE = "float_customer_service";
    public static final String FLOAT_LOGOUT = "float_logout";
    public static final String LOST_PWD = "lostPwd";

    /**
     * A static nested class, so its keys are reached as Constants.KeyParams.X without any
     * instance. TYPE, OP, ID and CODE here hold the same values as the outer constants with those
     * names.
     */
    public static class KeyParams {
        public static final String AVATAR = "avatar";
        public static final String REGISTER_TYPE = "regType";
        public static final String CODE_TYPE = "codeType";
        public static final String PARAMS = "params";
        /**
         * "versionCode" is a different value from the outer SDK_VERSION ("sdkVersion"), so callers
         * must choose the one the receiving side expects.
         */
        public static final String SKD_VERSION_CODE = "versionCode";
        public static final String GAME_VERSION_CODE = "gameVersion";
        public static final String USER_INFO = "userInfo";
        public static final String GAME_INFO = "gameInfo";
        public static final String MOBILE_INFO = "mobileInfo";
        public static final String COOKIES = "cookies";
        /**
         * TELEPHONE_CODE further down holds this same value, "telArea", so either constant yields
         * an identical key.
         */
        public static final String TEL_AREA = "telArea";
        public static final String NICKNAME = "nickName";
        public static final String CHECK_OLD = "checkOld";
        public static final String NAME = "name";
        public static final String TYPE = "type";
        public static final String OP = "op";
        public static final String GAME_ID = "gameId";
        public static final String ID = "id";
        public static final String CHANNEL_ID = "channelId";
        public static final String USERNAME = "userName";
        public static final String REALNAME = "realName";
        public static final String IDCARD = "idCard";
        public static final String SERVER = "server";
        public static final String CP_ORDER_ID = "cpOrderId";
        public static final String GOODS_ID = "goodsId";
        public static final String GOODS_NAME = "goodsName";
        public static final String MONEY = "money";
        public static final String ROLE_NAME = "roleName";
        public static final String MANUFACTURER = "manufacturer";
        public static final String OS_TYPE = "osType";
        public static final String MODEL = "model";
        public static final String OS_VERSION = "osversion";
        public static final String IMEI = "imei";
        public static final String MAC = "mac";
        public static final String IMSI = "imsi";
        public static final String INFO = "info";
        public static final String ANDROIDID = "androidid";
        public static final String ROLE = "role";
        public static final String ROLE_ID = "roleId";
        public static final String ROLE_LEVEL = "roleLevel";
        public static final String CODE = "code";
        public static final String EXT = "ext";//扩展字段
        public static final String PASSWORD = "password";
        public static final String ACCOUNT_ID = "accountId";
        public static final String UID = "uid";
        public static final String UNIONID = "unionId";
        /**
         * Camel-case "openId", which differs from the outer OPENID ("openid").
         */
        public static final String OPENID = "openId";
        public static final String TELEPHONE_CODE = "telArea";
        public static final String IP = "ip";
        /**
         * 抖音渠道号
         */
        public static final String DOUYIN_CHANNEL = "douyinChannerl";
        /**
         * 快手渠道号
         */
        public static final String KUISHOU_CHANNEL = "kuaishouChannel";
        /**
         * 第三方接口要的字段放入这里
         */
        public static final String API_TYPE = "apiType";
        //开发者联系方式
        public static final String CONTACT = "contact";
        /**
         * Plain key whose value matches its lowercase name.
         */
        public static final String TO = "to";
    }
}
