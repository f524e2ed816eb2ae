package com.elnorix.util;

/**
 * SDK配置
 */
public class SDKSettings {

    /**
     * 用户服务器地址，以"/"结尾，例如 http://host:port/ ，由接入方设置
     */
    public static String serverUrl;

    /**
     * 主题色，用于当前页签按钮的背景
     */
    public static String fristColor = "#FF8A00";

    /**
     * 是否开放绑定邮箱
     */
    public static boolean isShowEmail = true;
}
