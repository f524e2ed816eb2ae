/*
 * Holds constant keys, tags, preference names and version values shared across the code, plus one
 * mutable static URL holder.
 */
package com.dalsabex.common;

public class RhConstant {
    public static final String DATA_AGE = "age";
    public static final String DATA_BIRTHDAY = "birthday";
    public static final String DATA_CHANNEL_UID = "channelUid";
    public static final String DATA_EXTRA = "extra";
    public static final String DATA_GOV_PI = "govPi";
    public static final String DATA_ID_CARD = "idCard";
    public static final String DATA_IS_ADULT = "isAdult";
    public static final String DATA_IS_REAL_NAME = "isRealName";
    public static final String DATA_REAL_NAME = "realName";
    public static final String DATA_RESUME_GAME = "resumeGame";
    public static final String DATA_DALSABEX_UID = "dalsaBexUid";
    public static final String DATA_VERIFY_STATUS = "verifyStatus";
    /****
     * 禁止支付
     */
    public static final int CODE_FORBID_PAY = 506;
    public static final String LOG_TAG = "DalsaBex";
    public static final String PREFERENCE_NAME = "PREFERENCE_RH_SDK";
    public static final String PREFERENCE_TAG_HAS_SHOW_PERMISSION = "PREFERENCE_TAG_HAS_SHOW_PERMISSION";
    public static final String PREFERENCE_TAG_HAS_SHOW_PRIVACY = "PREFERENCE_TAG_HAS_SHOW_PRIVACY";

    /**
     * The version code is the version name with its dots removed (2.3.8 becomes 238), so a version
     * bump has to edit both constants.
     */
    public static final String RH_SDK_VERSION_CODE = "238";
    public static final String RH_SDK_VERSION_NAME = "2.3.8";
    /**
     * TAG_REAL_NAME holds the same text, "realName", as DATA_REAL_NAME, so the two cannot be told
     * apart wherever both end up as keys in one map.
     */
    public static final String TAG_REAL_NAME = "realName";
    public static final String TAG_EXIT_DIALOG = "exit";
    public static final String TAG_ACCOUNT_CENTER = "showAccountCenter";
    /**
     * This field is not final and starts as null, so any code can replace it and readers must
     * handle null.
     */
    public static String sForwardLoginUrl = null;
}
