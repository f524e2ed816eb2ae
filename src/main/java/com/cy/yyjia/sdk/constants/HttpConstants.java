package com.cy.yyjia.sdk.constants;

/*
 ** 网络请求常量类
 */
public class HttpConstants {

    /*
        获取版本
     */
    public static final String URL_VERSION = Config.API_URL + "api.php?ac=version&apiVersion=1&version=v3";

    /*
        获取验证码
     */

    public static final String URL_GET_CODE = Config.API_URL + "api.php?ac=captcha&version=v3";
    /*
        注册
     */
    public static final String URL_REGISTER = Config.API_URL + "api.php?ac=register&version=v3";
    /*
        登录
     */
    public static final String URL_LOGIN = Config.API_URL + "api.php?ac=login&version=v3";
    /*
        重置密码
     */
    public static final String URL_RESET_PASSWORD = Config.API_URL + "api.php?ac=forget&version=v3";
    /*
        获取账号信息
     */
    public static final String URL_GET_ACCOUNT_INFO = Config.API_URL + "api.php?ac=account&version=v3";
    /*
        获取角色
     */
    public static final String URL_GET_ROLE = Config.API_URL + "api.php?ac=role&version=v3";
    /*
            充值
         */
    public static final String URL_PAY = Config.API_URL + "api.php?ac=pay";
    /*
        实名认证
     */
    public static final String URL_ID_CARD = Config.API_URL + "api.php?ac=idcard&version=v3";
    /*
           绑定
        */
    public static final String URL_BINDING_PHONE = Config.API_URL + "api.php?ac=user&version=v3";
}
