package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * the plug-in's pay entry.
 */
public interface IPay {
    boolean isSupportMethod(String method);

    void pay(PayInfoWrapper payInfoWrapper, UserToken userToken);
}
