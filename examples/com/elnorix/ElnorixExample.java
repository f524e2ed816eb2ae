package com.elnorix;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.elnorix.server.UserServer;
import com.elnorix.service.IRemoteService;
import com.elnorix.service.RemoteService;
import com.elnorix.third.base.BaseSDK;
import com.elnorix.third.base.SdkCallback;
import com.elnorix.usercenter.ModifyPwdDialog;
import com.elnorix.util.SDKSettings;

/**
 * Example of the elnorix library, playing its caller: an adapter built on BaseSDK (init, logout,
 * exit and indulge dialogs), the user centre against the stand-in user server, and the remote
 * service. It leaves three dialogs stacked for taps: the user centre on top, then the indulge
 * dialog, then the exit dialog. Results print as "elnorix: ...".
 */
public class ElnorixExample {

    public static final String ACCOUNT = "player1";
    public static final String PASSWORD = "123456";

    /** The adapter of a third-party SDK: the base class does the work. */
    static class ExampleSDK extends BaseSDK {
    }

    public static void run(final Activity host) {
        SDKSettings.serverUrl = UserServer.start();
        UserServer.addAccount(ACCOUNT, PASSWORD);
        // the login screen keeps the signed-in account here; the user centre reads it
        host.getSharedPreferences("elnorix", Context.MODE_PRIVATE).edit().putString("username", ACCOUNT).commit();

        SdkCallback callback = new SdkCallback() {
            @Override
            public void onExiGameCallback(boolean isExit, String msg) {
                System.out.println("elnorix: exit callback isExit=" + isExit);
            }

            @Override
            public void onLogOutCallback(boolean isSuccess, String msg) {
                System.out.println("elnorix: logout callback isSuccess=" + isSuccess + " msg=" + msg);
            }
        };
        ExampleSDK sdk = new ExampleSDK();
        sdk.SDKInit(host, callback, null);
        sdk.SDKLogout();

        host.bindService(new Intent(host, RemoteService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    IRemoteService.Stub.asInterface(binder).initService(host.getPackageName(), "1001", "1.0",
                            host.getPackageName(), "keys.dat", "keys", "keys_cfg.dat", "keys_cfg");
                    System.out.println("elnorix: initService done (see the ninetwoone log)");
                } catch (RemoteException e) {
                    System.out.println("elnorix: initService failed " + e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);

        sdk.SDKExit(host, callback, "");
        sdk.showIndulgeDialog(host, "您今日游戏时间已达上限，请注意休息", true, new IndulgeDialog.OnDialogClickListener() {
            @Override
            public void onSureClick() {
                System.out.println("elnorix: indulge dialog sure");
            }

            @Override
            public void onRealNameClick() {
                System.out.println("elnorix: indulge dialog real name");
            }
        });
        DialogManager.getInstance().startDialogView(host, ModifyPwdDialog.class);
        System.out.println("elnorix: user centre open; account " + ACCOUNT + ", password " + PASSWORD
                + "; the phone code appears in the user server's log; below it wait the indulge and exit dialogs");
    }
}
