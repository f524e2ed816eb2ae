/*
 * Demo activity that wires the SDKEntry singleton into a game screen. onCreate makes the window
 * full screen, binds six buttons to onClick, shows a GameSplashDialog, starts SDK initialization
 * and registers a logout listener; every init outcome fades the splash out. onClick dispatches on
 * the view id to login, role upload, payment, logout or a rewarded video, using fixed sample data.
 * Lifecycle calls, activity results and the back key are forwarded to the SDK; sdk is assigned in
 * onCreate, which Android calls before any of them.
 */
package com.sdk.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.deepsea.bean.AdTypeInfo;
import com.deepsea.bean.GameRoleBean;
import com.deepsea.bean.PayInfo;
import com.deepsea.login.LoginResult;
import com.deepsea.sdk.SDKEntry;
import com.deepsea.sdk.callback.ExitCallback;
import com.deepsea.sdk.callback.InitCallback;
import com.deepsea.sdk.callback.LoginCallback;
import com.deepsea.sdk.callback.LogoutCallback;
import com.deepsea.sdk.callback.PayCallback;
import com.videoadvertise.AdVideoCallback;

import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener{

    private Button login_btn,upload_btn,pay_btn,logOut,userCenter,videoReward;
    /**
     * uid stays null until a login succeeds with code 0; uname is never changed from the empty
     * string in this class.
     */
    private String uid,uname = "";
    private SDKEntry sdk;
    /**
     * Kept as a field so the init callbacks can fade it out.
     */
    private GameSplashDialog dialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
               // Forwards every result so the SDK can handle activities it started itself.
               sdk.handleResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never finishes the activity directly;
        // the process ends only when the exit callback reports isPop as true.
        sdk.exitGame(MainActivity.this, new ExitCallback() {

            @Override
            public void onExit(boolean isPop) {
                if (isPop){
                    System.exit(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        
        switch (v.getId()){
            case R.id.login_btn:
                sdk.login(MainActivity.this, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(int code, LoginResult result) {
                        // A success callback with any code other than 0 leaves uid unchanged and
                        // shows nothing.
                        if (code == 0) {
                            uid = result.getUid();
                            Toast.makeText(MainActivity.this,"LoginSuccessed:uid=" + uid,Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onLoginFailed(int responseCode, String msg) {
                        Toast.makeText(MainActivity.this,"LoginFailed:msg=" + msg,Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onLoginError(String msg) {
                        Toast.makeText(MainActivity.this,"LoginError:msg=" + msg,Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.upload_btn:
                // Sample role data for the report; every field is a string, numbers included, and
                // roleCreateTime is the current time in epoch milliseconds written in decimal.
                GameRoleBean bean = new GameRoleBean();
                bean.setType("2");//uploadtype: 上报类型
                bean.setRoleid("11");//roleID: 游戏角色ID
                bean.setRolename("测试");//roleName:  游戏角色名称
                bean.setLevel("1");//roleLevel:  角色等级
                bean.setServer_id("1");//serverId: 游戏区服ID
                bean.setServer_name("1");//serverName: 游戏区服名称
                bean.setHasGold("10");//hasGold:     游戏当前剩余货币数量
                bean.setVip("1");//vipLevel: VIP 等级
                bean.setRoleCreateTime(System.currentTimeMillis()+"");//roleCreateTime:角色创建时间（毫秒）
                bean.setSword("1000");//fighting: 战斗力
                bean.setExt("ext");
                sdk.uploadUserInfo(MainActivity.this,bean);
                break;
            case R.id.pay_btn :
                HashMap<String, String> payInfoMap = new HashMap<String, String>();
                payInfoMap.put("uid" , uid);
                payInfoMap.put("uname",uname);
                payInfoMap.put("role_id" , "11");
                payInfoMap.put("role_name" , "solo");
                payInfoMap.put("role_level" ,"1");
                payInfoMap.put("server_id" ,"1");
                payInfoMap.put("server_name" , "1");
                payInfoMap.put("game_no" ,System.currentTimeMillis() +"");
                payInfoMap.put("pay_money" , "1");
                payInfoMap.put("order_desc" , "111");
                payInfoMap.put("order_name" , "111");
                payInfoMap.put("product_name" , "1元特价包");
                payInfoMap.put("productId" , "gtest_pay_01");
                payInfoMap.put("ext" , "111");

                PayInfo info = new PayInfo();
                // uid is the value stored by the last successful login, or null if none has
                // happened yet.
                info.setUid(uid);
                info.setRole_id("11");
                info.setRole_name("solo");
                info.setRole_level("1");
                info.setServer_id("1");
                info.setServer_name("1");
                // The order number is the current epoch milliseconds, so two taps get distinct
                // numbers unless they fall in the same millisecond.
                info.setGame_no(System.currentTimeMillis() +"");
                info.setPay_money("100");
                info.setOrder_desc("111");
                info.setOrder_name("111");
                info.setProduct_name("1元特价包");
                info.setProduct_id("gtest_pay_01");
                info.setExt("111");

                // Only success shows a toast; failure and error are ignored. The activity itself
                // is passed as the last argument.
                sdk.pay(info, new PayCallback() {
                    @Override
                    public void onPaySuccess(int code, String msg) {
                        Toast.makeText(MainActivity.this, "code=" + code + ",msg=" + msg, Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public void onPayFailed(int code, String msg) {

                    }

                    @Override
                    public void onPayError(String msg) {

                    }
                },this);
                break;
            case R.id.logout_btn :
                sdk.logOut();
                break;
            case R.id.user_btn:
                GameRoleBean bean1 = new GameRoleBean();
                bean1.setType("2");//uploadtype: 上报类型
                bean1.setRoleid("11");//roleID: 游戏角色ID
                bean1.setRolename("测试");//roleName:  游戏角色名称
                bean1.setLevel("1");//roleLevel:  角色等级
                bean1.setServer_id("1");//serverId: 游戏区服ID
                bean1.setServer_name("1");//serverName: 游戏区服名称
                bean1.setHasGold("10");//hasGold:     游戏当前剩余货币数量
                bean1.setVip("1");//vipLevel: VIP 等级
                bean1.setRoleCreateTime(System.currentTimeMillis()+"");//roleCreateTime:角色创建时间（毫秒）
                bean1.setSword("1000");//fighting: 战斗力
                bean1.setExt("ext");
                break;
            case R.id.videoreward:
                // Requests a rewarded video of type "default"; both outcomes are only logged under
                // tag "SHLog".
                AdTypeInfo  adtype= new AdTypeInfo();
                adtype.setVideo("default");
                sdk.playAd(this,adtype,new AdVideoCallback() {
                            public void onPlaySuccess(int code, String msg) {
                                Log.d("SHLog", "video success");
                            }

                            public void onPlayFail(int errcode, String msg) {
                                Log.d("SHLog", "video failed");
                            }
                        }
                );
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keep-screen-on flag is set for every API level, before the version branch.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature is called in both branches before setContentView, which Android
        // requires for window features.
        if (Build.VERSION.SDK_INT >= 28) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
            int visibility = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(visibility);
        } else {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);// 隐藏Activity背后的区域
            // 去掉状态栏显示
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Below API 28 the window pans to keep the focused field visible when the soft
            // keyboard opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

        }

        // Lets content of the decor view draw outside its outline instead of being clipped to it.
        getWindow().getDecorView().setClipToOutline(false);

        setContentView(R.layout.activity_main);
        login_btn = findViewById(R.id.login_btn);
        upload_btn = findViewById(R.id.upload_btn);
        pay_btn = findViewById(R.id.pay_btn);
        logOut = findViewById(R.id.logout_btn);
        userCenter = findViewById(R.id.user_btn);
        videoReward = findViewById(R.id.videoreward);
        login_btn.setOnClickListener(this);
        upload_btn.setOnClickListener(this);
        pay_btn.setOnClickListener(this);
        logOut.setOnClickListener(this);
        userCenter.setOnClickListener(this);
        videoReward.setOnClickListener(this);

        // sdk初始化  InitCallback: 初始化回调
        sdk = SDKEntry.getSdkInstance();
        // The splash stays up while init runs.
        dialog = new GameSplashDialog(this, R.style.sh_splash_dialog);
        // Shown before initSdk so it covers the screen during initialization; each of the three
        // init callbacks calls dissDiaLog, so the splash fades for 3000 ms and closes whether init
        // succeeds, fails or errors.
        dialog.show();
        sdk.initSdk(MainActivity.this, new InitCallback() {

            @Override
            public void onInitSuccess(int code, String msg) {
                System.out.println("code:"+code);
                dialog.dissDiaLog();
            }

            @Override
            public void onInitFailed(int code, String msg) {
                dialog.dissDiaLog();
            }

            @Override
            public void onInitError(String msg){
                dialog.dissDiaLog();
            }
        },true);
        // A successful logout is only logged under tag "SHL"; a failed one is ignored.
        sdk.setSDKLogoutListener(this, new LogoutCallback() {

            @Override
            public void onLogoutSuccess() {
                Log.e("SHL","LogoutCallback");
            }

            @Override
            public void onLogoutFailed() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The SDK is notified before super.onDestroy runs the activity's own teardown.
        sdk.sdkOnDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Here the SDK hears of the pause after super.onPause; onRestart and onResume follow the
        // same order.
        sdk.sdkOnPause(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        sdk.sdkOnRestart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        sdk.sdkOnResume(this);
    }

    @Override
    protected void onStart() {
        // onStart and onStop notify the SDK before calling super, the reverse of onPause,
        // onRestart and onResume.
        sdk.sdkOnStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        sdk.sdkOnStop(this);
        super.onStop();
    }
}
