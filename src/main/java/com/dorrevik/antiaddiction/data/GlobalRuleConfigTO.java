/*
 * Gson sets underageLimitTip from the JSON key of that name; it stays null when the key is absent.
 */
package com.dorrevik.antiaddiction.data;

import com.google.gson.annotations.SerializedName;

/**
 * 全局规则配置
 */
public class GlobalRuleConfigTO {

    /**
     * 未成年人剩余时长提示文案
     */
    @SerializedName("underageLimitTip")
    private String underageLimitTip;

    public String getUnderageLimitTip() {
        return underageLimitTip;
    }
}
