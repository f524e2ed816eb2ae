/*
 * Stands in as the HuoUnion host for the channel plug-in ChannelSDK on a given Activity. It points
 * the yyjia Config.API_URL at a local server, sets listeners on both fetchers, sets the host as
 * HuoUnionSDK's context, and only then calls sdkInitWrapper. Once the init result reports code 1,
 * the app listener starts the login. The host's resume, pause and destroy events are forwarded to
 * the activity listener that HuoUnionSDK holds, and a ListView of LABELS turns each tap into one
 * plug-in or SdkManager call.
 */
package com.zenrotor.huounion.hongguo32004;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.server.YyjiaServer;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;

/**
 * Plays the HuoUnion host for the channel plug-in ChannelSDK on a plain host Activity, against the
 * yyjia stand-in server: it hears the fetchers, hands the host's resume, pause and destroy to the
 * plug-in's activity listener (so the float ball shows after login), and opens the login once init
 * succeeds. The host's screen is a list of calls, each picked with "tap text1 <label>": 切换账号
 * (setSwitchAccount(true) and switchAccount), 隐藏悬浮球, 显示悬浮球, 返回键 (the listener's
 * onBackPressed, which opens the exit dialog), 实名认证 (SdkManager.realNameAuthentication) and 调试
 * (SdkManager.test). Results print as "host: ...".
 */
public class ChannelHostExample {

    /**
     * The order matters: each index here is the position that onItemClick's switch uses, so
     * reordering or inserting a label changes which call a tap makes.
     */
    private static final String[] LABELS = {"切换账号", "隐藏悬浮球", "显示悬浮球", "返回键", "实名认证", "调试"};

    public static void run(final Activity host) {
        // Must run before sdkInitWrapper so that every request the SDK makes goes to the local
        // server; YyjiaServer.start returns the port, which is placed between the loopback host
        // and the trailing slash.
        Config.API_URL = "http://127.0.0.1:" + YyjiaServer.start() + "/";
        System.out.println("host: log in on the login screens, then tap text1 <call>, one of 切换账号, 隐藏悬浮球, "
                + "显示悬浮球, 返回键, 实名认证, 调试");

        // Set before init starts so that the init result cannot be missed.
        HuoUnionAppFetcher.setListener(new HuoUnionAppFetcher.Listener() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println("host: init " + code + " " + msg);
                // Only code 1 opens the login; any other init result is printed and nothing
                // follows.
                if (code == 1) {
                    ChannelSDK.getInstance().sdkLogin();
                }
            }

            @Override
            public void onExistResult(int code) {
                System.out.println("host: exit result " + code);
            }
        });
        // Each user event is only printed; the host keeps no state from them.
        HuoUnionUserFetcher.setListener(new HuoUnionUserFetcher.Listener() {
            @Override
            public void accountSuccess(Mem mem) {
                System.out.println("host: accountSuccess uid=" + mem.getSdkMemId());
            }

            @Override
            public void accountResult(int code, String msg, boolean isSwitchAccount) {
                System.out.println("host: accountResult " + code + " " + msg + " isSwitchAccount=" + isSwitchAccount);
            }

            @Override
            public void onLogoutFinished(int code) {
                System.out.println("host: logout finished " + code);
            }

            @Override
            public void onSubmitRoleEventResult(int code, String msg) {
                System.out.println("host: role result " + code + " " + msg);
            }
        });
        // The context is set before sdkInitWrapper, which runs next with the host as its Activity.
        HuoUnionSDK.getInstance().setContext(host);
        ChannelSDK.getInstance().sdkInitWrapper();

        // The host's lifecycle goes to the listener the plug-in registered in sdkInitWrapper.
        host.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The listener is looked up on every event rather than kept, so it is whatever
                // HuoUnionSDK holds at that moment.
                HuoUnionSDK.getInstance().getActivityListener().onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                HuoUnionSDK.getInstance().getActivityListener().onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                HuoUnionSDK.getInstance().getActivityListener().onDestroy();
            }
        });

        // The list becomes the host's whole screen at the end of run; each tap prints its label
        // and then makes the call.
        ListView calls = new ListView(host);
        calls.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, LABELS));
        calls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("host: " + LABELS[position]);
                // Positions 0 to 4 match the first five LABELS; default covers position 5, 调试, so
                // any position past 4 runs SdkManager.test.
                switch (position) {
                    case 0:
                        // The switch flag is set first, so the account change that switchAccount
                        // starts is treated as a switch.
                        ChannelSDK.getInstance().setSwitchAccount(true);
                        ChannelSDK.getInstance().switchAccount();
                        break;
                    case 1:
                        ChannelSDK.getInstance().hideFloatButton();
                        break;
                    case 2:
                        ChannelSDK.getInstance().showFloatButton();
                        break;
                    case 3:
                        IActivityListener listener = HuoUnionSDK.getInstance().getActivityListener();
                        // The result of onBackPressed is printed, so the output shows whether the
                        // listener handled the key.
                        System.out.println("host: onBackPressed " + listener.onBackPressed());
                        break;
                    case 4:
                        SdkManager.getInstance().realNameAuthentication();
                        break;
                    default:
                        SdkManager.getInstance().test();
                }
            }
        });
        host.setContentView(calls);
    }
}
