package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * the channel member the plug-in reports after a login.
 */
public class Mem {
    private String sdkMemId;
    private String sdkToken;
    private String sdkExt;

    public String getSdkMemId() {
        return sdkMemId;
    }

    public void setSdkMemId(String sdkMemId) {
        this.sdkMemId = sdkMemId;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public void setSdkExt(String sdkExt) {
        this.sdkExt = sdkExt;
    }
}
