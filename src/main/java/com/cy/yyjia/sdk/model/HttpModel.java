/*
 * Builds every request body sent to the server. necessaryParams assembles a shared JSON object
 * with a timestamp, IP, platform tags, game and channel info and, when asked, device details. Each
 * endpoint method adds its own nested object, encodes the whole JSON text with
 * AuthcodeUtils.authcodeEncode and Config.SIGN_KEY, and posts it as the single "params" field
 * through the HttpClient singleton. getPayParams returns the encoded string instead of posting it.
 * Calls also overwrite two channel fields in Globals as a side effect.
 */
package com.cy.yyjia.sdk.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.bytedance.hume.readapk.HumeSDK;
import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.constants.Globals;
import com.cy.yyjia.sdk.constants.HttpConstants;
import com.cy.yyjia.sdk.http.HttpClient;
import com.cy.yyjia.sdk.http.HttpRequest;
import com.cy.yyjia.sdk.http.HttpResultListener;
import com.cy.yyjia.sdk.utils.AuthcodeUtils;
import com.cy.yyjia.sdk.utils.DeviceUtils;
import com.cy.yyjia.sdk.utils.LogUtils;
import com.cy.yyjia.sdk.utils.Utils;
import com.kwai.monitor.payload.TurboHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpModel {


    /**
     * 获取通用参数
     * @param context
     * @param deviceInfoFlag "0":附带设备信息 其他:不附带设备信息
     * @return
     */
    private static JSONObject necessaryParams(Context context, String deviceInfoFlag){
        JSONObject data = new JSONObject();
        String deviceId = "";

        // On Android M and above, when the app targets M or higher, the phone-state permission
        // decides the device id source. If it is denied, the Android ID is used. If it is granted,
        // DeviceUtils.getDeviceId is used. Older setups always use getDeviceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_DENIED){
                //没有权限
                if(deviceInfoFlag.equals("0")) {
                    deviceId = DeviceUtils.getAndroidID(context);
                }
            }else{
                if(deviceInfoFlag.equals("0")) {
                    deviceId = DeviceUtils.getDeviceId(context);
                }
            }
        }else{
            //低版本
            if(deviceInfoFlag.equals("0")) {
                deviceId = DeviceUtils.getDeviceId(context);
            }
        }
        //保存参数
        JSONObject dev_info = new JSONObject();
        LogUtils.E("---androidd---"+context);
        try {
            if(deviceInfoFlag.equals("0")) {
                dev_info.put("model", DeviceUtils.getModel());
                dev_info.put("manufacturer", DeviceUtils.getManufacturer());
                dev_info.put("osversion", DeviceUtils.getSDKVersionName());
                dev_info.put("androidid", DeviceUtils.getAndroidID(context));
                dev_info.put("ip", DeviceUtils.getIPAddress(context));
                // The "imei" key holds whatever the branch above chose, so with the permission
                // denied it carries the Android ID.
                dev_info.put("imei",deviceId);
                dev_info.put("imsi", DeviceUtils.getIMSI(context));
                dev_info.put("mac", DeviceUtils.getMacAddress(context));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject gameInfo = new JSONObject();

        try {
            // TurboHelper.getChannel and HumeSDK.getChannel read the channel markers, and these
            // values are also stored in Globals for other code to read.
            String channelID = TurboHelper.getChannel(context);

            LogUtils.E("快手id"+ channelID);
            LogUtils.E("快手id"+ TurboHelper.getChannel(context));


            String douyinChannel = HumeSDK.getChannel(context);
            String douyinVersion = HumeSDK.getVersion();

            LogUtils.E("抖音id"+ douyinChannel);
            LogUtils.E("抖音版本"+ douyinVersion);

            // Shared static state is overwritten on every call to necessaryParams, not only during
            // initialization.
            Globals.DOUYIN_CHANNEL =douyinChannel;
            Globals.KUISHOU_CHANNEL =channelID;
            // Values are concatenated with "" so each JSON value is a string whatever the Globals
            // field type is.
            gameInfo.put("gameId", Globals.GAME_ID+"");//游戏id
            gameInfo.put("channelId", Globals.CHANNEL_ID+"");//渠道id
            gameInfo.put("versionCode", Utils.getVersionCode(context));//游戏 versionCode
            gameInfo.put("gameVersion", Globals.GAME_VERSION+"");//游戏版本号
            gameInfo.put("douyinChannerl", Globals.DOUYIN_CHANNEL+"");//抖音
            gameInfo.put("kuaishouChannel", Globals.KUISHOU_CHANNEL+"");//快手
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The timestamp is in whole seconds as a string. For example, 12345678 ms becomes
            // "12345".
            data.put("time", System.currentTimeMillis()/1000+"");

            // The top-level "ip" is sent on every request, regardless of deviceInfoFlag.
            data.put("ip", DeviceUtils.getIPAddress(context));
            data.put("osType", "android");
            data.put("apiType", "sdk");
            data.put("gameInfo", gameInfo);
            data.put("mobileInfo", dev_info);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 初始化sdk接口
     * @param listener
     */
    public static void initSDK(Context context , HttpResultListener listener){
        HttpRequest requestParams = new HttpRequest();
        JSONObject json = necessaryParams(context, "1");
        String params  = AuthcodeUtils.authcodeEncode(json.toString(), Config.SIGN_KEY);
        requestParams.put("params", params);
        HttpClient.getInstance().post(HttpConstants.URL_VERSION ,
                requestParams.getParams(), listener);
    }

    /**
     * 登陆接口
     *
     * @param context
     * @param userName 账号
     * @param passWord 密码
     * @param regType 登陆类型
     * @param uid uid
     * @param openId 第三方 openid
     * @param unionId 第三方 unionId
     * @param nickName 第三方 昵称
     * @param faceUrl  第三方 头像
     * @param code  验证码
     * @param listener
     */
    public static void login(Context context, String userName, String passWord, String regType, String uid, String openId,
                             String unionId, String nickName, String faceUrl, String code , HttpResultListener listener){
            HttpRequest requestParams = new HttpRequest();
            JSONObject json = necessaryParams(context, "0");
            try {
                JSONObject user = new JSONObject();
                user.put("userName",  userName);
                user.put("password",  passWord);
                user.put("regType",  regType);
                user.put("uid",  uid);
                user.put("openId",  openId);
                user.put("unionId",  unionId);
                user.put("nickName",  nickName);
                user.put("avatar",  faceUrl);
                user.put("code",  code);
                // If a put fails, the request is still sent, with or without "userInfo".
                json.put("userInfo", user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        String params  = AuthcodeUtils.authcodeEncode(json.toString(), Config.SIGN_KEY);
        requestParams.put("params", params);
        HttpClient.getInstance().post(
                HttpConstants.URL_LOGIN , requestParams.getParams(), listener);
    }


    /**
     * 注册接口
     */
    public static void register(Context context, String userName , String passward , String inviteCode , String type , String idCard ,String realName, HttpResultListener listener) {
        HttpRequest requestParams = new HttpRequest();
        JSONObject json = necessaryParams(context, "0");
        try {
            JSONObject user = new JSONObject();
            user.put("userName",  userName);
            user.put("password",  passward);
            user.put("code",  inviteCode);
            user.put("regType",  type);
            user.put("idCard",  idCard);//身份证号
            user.put("realName",  realName);//真实姓名
            json.put("userInfo", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params  = AuthcodeUtils.authcodeEncode(json.toString(), Config.SIGN_KEY);
        requestParams.put("params", params);
        HttpClient.getInstance().post(HttpConstants.URL_REGISTER ,
                requestParams.getParams(), listener);
    }

    /**
     * 重置密码接口
     */
    public static void resetPassword(Context context, String telCode, String contact, String newPassword, String code, HttpResultListener listener) {
        HttpRequest requestParams = new HttpRequest();
        JSONObject json = necessaryParams(context, "1");
        try {
            JSONObject user = new JSONObject();
            user.put("op", "reset");
            user.put("type", (contact.contains("@") ? "email" : "phone"));
            user.put("contact", contact);//手机号或邮箱
            user.put("code", code);//验证码
            user.put("telArea", telCode);//手机区号
            user.put("password", newPassword);//新密码
            json.put("info", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params  = AuthcodeUtils.authcodeEncode(json.toString(), Config.SIGN_KEY);
        requestParams.put("params", params);
        HttpClient.getInstance().post(HttpConstants.URL_RESET_PASSWORD ,
                requestParams.getParams(), listener);
    }

    /**
     * 发送验证码接口
     */
    public static void sendPhoneCode(Context context, String telCode, String phone, String codeType, HttpResultListener listener){
        HttpRequest requestParams = new HttpRequest();
        JSONObject json = necessaryParams(context, "1");
        try {
            JSONObject user = new JSONObject();
            user.put("type", phone.contains("@") ? "email":"phone");
            user.put("codeType", codeType);//验证码类型
            user.put("contact", phone);//填写手机号或邮箱
            user.put("telArea", telCode);//手机区号
            json.put("info", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params  = AuthcodeUtils.authcodeEncode(json.toString(), Config.SIGN_KEY);
        requestParams.put("params", params);
        HttpClient.getInstance().post(HttpConstants.URL_GET_CODE ,
                requestParams.getParams(), listener);
    }

    /**
     * 子账号接口
     */
    public static void subsidiaryAccount(Context context , String op , String id,
                                         String uid, String name, HttpResultListener listener){
        HttpRequest requestParams = new HttpRequest();
        JSONObject json = necessaryParams(context, "1");
        try {
            JSONObject user = new JSONObject();
            user.put("op", op);//detail:获取子账号详情/add:添加子账号/edit:编辑子账号
            // Which keys are sent depends on op. "detail" sends id and uid, "add" sends uid and
            // name, and "edit" sends id, uid and name. Any other op sends only uid. op must be
            // non-null.
            if(op.equals("detail") || op.equals("edit")) {
                user.put("id", id);//子账号id
            }
            user.put("uid", uid);//用户uid
            if(op.equals("add") || op.equals("edit")) {
                user.put("name", name);//添加/编辑的新用户名
            }
            json.put("info", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params  = AuthcodeUtils.authcodeEncode(json.toString(), Config.SIGN_KEY);
        requestParams.put("params", params);
        HttpClient.getInstance().post(HttpConstants.URL_GET_ACCOUNT_INFO ,
                requestParams.getParams(), listener);
    }

    /**
     * 提交角色信息接口
     */
    public static void uploadRole(Context context, String uid, String accountId, String roleId, String roleName,
                                  String roleLevel, String server, HttpResultListener listener){
        HttpRequest requestParams = new HttpRequest();
        JSONObject json = necessaryParams(context, "1");
        try {
            JSONObject user = new JSONObject();
            user.put("uid", uid);//用户id
            user.put("accountId", accountId);//子账号id
            user.put("roleId", roleId);//角色id
            user.put("roleName", roleName);//角色名
            user.put("roleLevel", roleLevel);//角色等级
            user.put("server", server);//服务器id
            json.put("info", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params  = AuthcodeUtils.authcodeEncode(json.toString(), Config.SIGN_KEY);
        requestParams.put("params", params);
        HttpClient.getInstance().post(HttpConstants.URL_GET_ROLE ,
                requestParams.getParams(), listener);
    }

    /**
     * 绑定手机接口
     */
    public static void bindingPhone(Context context, String uid, String phone, String telCode, String code, String checkOld, HttpResultListener listener){
        HttpRequest requestParams = new HttpRequest();
        JSONObject json = necessaryParams(context, "0");
        try {
            JSONObject user = new JSONObject();
            user.put("uid", uid);//登陆用户 uid
            user.put("op", "phone");
            user.put("to", phone);//手机号
            user.put("telArea", telCode);//手机区码
            user.put("code", code);//验证码
            user.put("checkOld", checkOld);
            json.put("info", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params  = AuthcodeUtils.authcodeEncode(json.toString(), Config.SIGN_KEY);
        requestParams.put("params", params);
        HttpClient.getInstance().post(HttpConstants.URL_BINDING_PHONE ,
                requestParams.getParams(), listener);
    }

    /**
     * 字符串拼接支付参数
     * @param context
     * @param gameId 游戏ID
     * @param uid 用户id
     * @param payTime 支付时间
     * @param server 服务器id
     * @param role 角色
     * @param goodsId 商品Id
     * @param goodsName 商品名称
     * @param money 商品金额
     * @param cpOrderId 游戏方的订单
     * @param ext 游戏额外数据
     * @return "params=" 加加密后的参数
     */
    public static String getPayParams(Context context, String gameId, String uid, String payTime, String server,
                              String role, String goodsId, String goodsName, String money, String cpOrderId, String ext){
        JSONObject json = necessaryParams(context, "0");
        try {
            JSONObject user = new JSONObject();
            user.put("gameId", gameId);//游戏ID
            user.put("uid", uid);//用户id
            user.put("time", payTime);//支付时间
            user.put("server", server);//服务器id
            user.put("role", role);//角色
            user.put("goodsId", goodsId);//商品Id
            user.put("goodsName", goodsName);//商品名称
            user.put("money", money);//商品金额
            user.put("cpOrderId", cpOrderId);//游戏方的订单
            user.put("ext", ext);//游戏额外数据
            json.put("info", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params  = AuthcodeUtils.authcodeEncode(json.toString(), Config.SIGN_KEY);
        // The encoded text is prefixed here without any further escaping.
        params = "params="+params;
        return params;
    }

    /**
     * 实名认证接口
     */
    public static void realNameVerify(Context context , String uid , String realName , String idCard, HttpResultListener listener){

        HttpRequest requestParams = new HttpRequest();
        JSONObject json = necessaryParams(context, "1");
        try {
            JSONObject user = new JSONObject();
            user.put("uid", uid);
            user.put("realName", realName);//真实姓名
            user.put("idCard", idCard);//身份证号
            json.put("info", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params  = AuthcodeUtils.authcodeEncode(json.toString(), Config.SIGN_KEY);
        requestParams.put("params", params);
        HttpClient.getInstance().post(HttpConstants.URL_ID_CARD ,requestParams.getParams(), listener);
    }
}
