package com.cy.yyjia.sdk.constants;

/**
 * 全局变量
 */
public class Globals {

    // 游戏id（清单 meta-data ZN_GAME_ID）
    public static int GAME_ID;
    // 渠道id（清单 meta-data CHANNEL）
    public static String CHANNEL_ID = "";
    // 抖音分包渠道
    public static String DOUYIN_CHANNEL = "";
    // 快手分包渠道
    public static String KUISHOU_CHANNEL = "";
    // 游戏版本号
    public static String GAME_VERSION = "";
    // 是否由注销弹窗切换了小号
    public static boolean changeStatus = false;
}
