package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * Stand-in for the HuoUnion host framework (the program that loads the channel plug-in):
 * the host's login token, passed to the plug-in's pay; the plug-in reads nothing from it.
 */
public class UserToken {
}
