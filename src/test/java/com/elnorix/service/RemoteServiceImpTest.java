/*
 * Tests that initService calls on the remote service reach the native library, judged by the
 * newest log line under the "ninetwoone" tag. The first test goes through a real bind, where
 * Robolectric answers bindService with the binder that a freshly created RemoteService returns.
 * The second test forces the proxy path, so the arguments are marshalled across the binder and
 * must arrive in order. In the expected text the last four arguments appear only as their lengths.
 */
package com.elnorix.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceImpTest {

    /**
     * Reads the newest entry for the tag and throws if nothing was logged, so a missing native log
     * fails with an index error rather than a plain assertion.
     */
    private static String lastNativeLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ninetwoone");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void boundServiceHandsInitServiceToTheNativeLibrary() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RemoteService.class);
        // Without this registration Robolectric's bindService would not hand this service's binder
        // to the connection below.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                intent.getComponent(), Robolectric.buildService(RemoteService.class).create().get().onBind(intent));
        final IBinder[] bound = new IBinder[1];
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The connection callback is posted to the main looper, so bound[0] stays null until the
        // looper is idled.
        ShadowLooper.idleMainLooper();

        try {
            IRemoteService.Stub.asInterface(bound[0]).initService("pkg", "1001", "2.0", "com.sdk.main", "ab", "c", "", "defg");
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
        // The last four arguments are "ab", "c", "" and "defg", whose lengths give 2/1/0/4; the
        // values themselves are not in the expected text.
        assertEquals("init pkgname=pkg gameid=1001 version=2.0 packageName=com.sdk.main key sources=2/1/0/4 chars", lastNativeLog());
    }

    @Test
    public void initServiceCrossesTheBinderInOrder() throws RemoteException {
        RemoteServiceImp remote = new RemoteServiceImp() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null; // as seen from another process: calls go through the proxy
            }
        };
        IRemoteService proxy = IRemoteService.Stub.asInterface(remote);
        // The last four arguments have distinct lengths of 1 to 4, so any reordering during
        // marshalling would change the expected 1/2/3/4.
        proxy.initService("a", "b", "c", "d", "1", "22", "333", "4444");
        assertEquals("init pkgname=a gameid=b version=c packageName=d key sources=1/2/3/4 chars", lastNativeLog());
    }
}
