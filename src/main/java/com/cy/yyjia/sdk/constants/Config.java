package com.cy.yyjia.sdk.constants;

import android.os.Environment;

/*
 ** 初始化配置文件
 */
public class Config {
    /*
    接口域名
     */
    public static String API_URL = "https://api.sdk.example/";
    /*
        内部sdk包名
     */
    public static String MEDIATOR_SDK_PACKAGE_NAME = "cn.cy.sdk.zxmobile";
    /*
        游戏APPKEY
     */
    public static int APPKEY = 123;
    // 外部存储根目录
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/";
    // 内部sdk名字
    public static final String MEDIATOR_SDK_APK_NAME = "MediatorSDK.apk";
    // 获取的AppSign
    public static String SIGN_KEY = "123";
    // 游戏包名
    public static String MEDIATOR_APP_PACKAGE_NAME = "com.cy.yyjia.mobilegameh5.zxmobile";
    // sdk包版本号
    public static String SDKVERSION = "1.0";

}
