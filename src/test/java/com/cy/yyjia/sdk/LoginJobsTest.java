/*
 * Checks the SDK's login side. Covered are the init config, account login and auto-login, where
 * HTTP and download failures are reported, the loading spinner, login without init data, switching
 * from the auto-login panel, a wrong password, and WeChat or app login through mediator
 * activities. Outcomes are read from the shared events list, with entries such as "login
 * <accountId>", "logout" and "login error <msg>", and from SPModel. answer() completes the
 * start-for-result round trip that the mediator logins need. Server replies arrive asynchronously,
 * so the tests wait with await before asserting.
 */
package com.cy.yyjia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.dialog.LoadingDialog;
import com.cy.yyjia.sdk.dialog.LoginDialog;
import com.cy.yyjia.sdk.dialog.LoginLoadingDialog;
import com.cy.yyjia.sdk.dialog.SubsidiaryMgrDialog;
import com.cy.yyjia.sdk.http.HttpClient;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.interfaces.DownloadListener;
import com.cy.yyjia.sdk.model.SPModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends SdkTestBase {

    @Test
    public void initReadsTheServerConfig() {
        // These values come from the config the server returned at init: auto-pass "yes", game id
        // 1001, and an agreement URL built on Config.API_URL.
        assertEquals("yes", SdkManager.getInstance().getConfigInfo().getAutoPass());
        assertEquals(1001, SdkManager.getInstance().getGameId());
        assertEquals(Config.API_URL + "api.php?ac=page&name=agreement", SdkManager.getInstance().getConfigInfo().getAgreement());
    }

    @Test
    public void accountLoginThenAutoLoginOnNextStart() {
        String user = unique("player");
        register(game, user, "secret1");

        accountLogin(user, "secret1");
        // The login callback is the second recorded event and carries the account id that SPModel
        // stored.
        assertEquals("login " + SPModel.getAccountId(game), events.get(1));
        assertTrue(SdkManager.getInstance().getSessionId().length() > 0);
        assertEquals(user, SdkManager.getInstance().getUserName());

        // next start: the login dialog logs in by itself
        events.clear();
        // With the session saved, a new login shows LoginLoadingDialog, the automatic path, rather
        // than the login form.
        SdkManager.getInstance().login();
        LoginActivity login = launch(LoginActivity.class);
        assertNotNull(shown(login, LoginLoadingDialog.class));
        chooseFirstSubAccount();
        // After the clear, auto-login must add exactly one event, and that event must be a login.
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("login "));
    }

    @Test
    public void networkFailureReachesTheListenerOnTheMainThread() throws Exception {
        int port;
        // Binding port 0 gets a free port, and the socket is closed at once, so nothing listens
        // there and the connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        List<String> errors = new ArrayList<>();
        HttpClient.getInstance().post("http://127.0.0.1:" + port + "/api.php", new HashMap<String, String>(), new CodeMsgResult() {
            public void onSuccess(String msg) {
                errors.add(msg);
            }

            public void onError(int code, String msg, Exception e) {
                // Records the code, the message and whether the callback ran on the main looper,
                // giving for example "1002 网络错误，请检查网络 true".
                errors.add(code + " " + msg + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        // The post answers on another thread, so the test waits for a result before reading it.
        await(() -> !errors.isEmpty());
        assertEquals("1002 网络错误，请检查网络 true", errors.get(0));
    }

    @Test
    public void downloadOfAnErrorPageFails() throws Exception {
        // Starts a loopback server on an ephemeral port that answers every path with 404 and the
        // 9-byte body "not found"; the declared length matches the bytes written.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, 9);
            exchange.getResponseBody().write("not found".getBytes());
            exchange.close();
        });
        server.start();
        List<String> results = new ArrayList<>();
        try {
            HttpClient.getInstance().download("http://127.0.0.1:" + server.getAddress().getPort() + "/MediatorSDK.apk",
                    new File(game.getFilesDir(), "MediatorSDK.apk").getPath(), new DownloadListener() {
                        public void onSuccess() {
                            results.add("success");
                        }

                        public void onFailure() {
                            results.add("failure");
                        }
                    });
            // Waits inside the try block so that the server is stopped with no delay even when the
            // wait fails.
            await(() -> !results.isEmpty());
        } finally {
            server.stop(0);
        }
        // A 404 must give exactly one callback, failure, even though the server sends a body.
        assertEquals("[failure]", results.toString());
    }

    @Test
    public void aSecondSpinnerReplacesTheFirst() {
        // The second startDialog must dismiss the first spinner, and stopDialog must close the
        // second one.
        LoadingDialog.startDialog(game);
        Dialog first = ShadowDialog.getLatestDialog();
        LoadingDialog.startDialog(game);
        LoadingDialog.stopDialog();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginWithoutTheConfigOfAnInitReportsAnError() throws Exception {
        // Reflection clears SdkCenter's private mSdkInitInfo, so the field name has to match that
        // class.
        Field initInfo = SdkCenter.class.getDeclaredField("mSdkInitInfo");
        initInfo.setAccessible(true);
        initInfo.set(SdkCenter.getInstance(), null);        // as after an init with no network
        SdkManager.getInstance().login();
        // Login then reports the network error and starts no activity.
        assertEquals("login error 网络错误，请检查网络", events.get(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void switchOnTheLoginPanelLeavesTheOldAccount() {
        String user = unique("player");
        register(game, user, "secret1");
        accountLogin(user, "secret1");
        SdkManager.getInstance().login();
        LoginActivity login = launch(LoginActivity.class);
        DialogFragment panel = shown(login, LoginLoadingDialog.class);
        // The panel reference is taken before this wait, which ends once the automatic login has
        // been answered and LoginDialog is not shown.
        await(() -> shown(login, LoginDialog.class) == null);     // the login has been answered
        events.clear();
        click(panel, "btn_change");
        // Advances the main looper by three seconds so that delayed work runs; afterwards only
        // "logout" may have been recorded, and no sub-account dialog may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("[logout]", events.toString());
        assertNull(shown(game, SubsidiaryMgrDialog.class));
    }

    @Test
    public void wrongPasswordReportsLoginError() {
        String user = unique("player");
        register(game, user, "secret1");
        SdkManager.getInstance().login();
        LoginActivity login = launch(LoginActivity.class);
        DialogFragment dialog = shown(login, LoginDialog.class);
        type(dialog, "et_account", user);
        type(dialog, "et_password", "secret2");
        // The first attempt is made without accepting the agreement, so only a toast appears and
        // no login event is recorded.
        click(dialog, "btn_login");
        // the agreement must be accepted first
        assertEquals("请阅读并同意用户协议", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(dialog, "iv_read_agreement");
        click(dialog, "btn_login");
        // Waits for the second event, which must be the server's wrong-password error, and the
        // stored login status must stay false.
        await(() -> events.size() > 1);
        assertEquals("login error 账号或密码错误", events.get(1));
        assertFalse(SPModel.getLoginStatus(game));
    }

    @Test
    public void weChatAndAppEntriesLogInThroughTheMediatorApps() throws Exception {
        for (Class<?> app : new Class<?>[]{cn.cy.sdk.zxmobile.MainActivity.class, com.cy.yyjia.mobilegameh5.zxmobile.LoginActivity.class}) {
            // Registers both mediator activity classes with the package manager so that intents
            // aimed at their components resolve.
            shadowOf(game.getPackageManager()).addActivityIfNotPresent(new ComponentName(app.getPackage().getName(), app.getName()));
        }
        startLogin();
        LoginActivity login = launch(LoginActivity.class);
        DialogFragment dialog = shown(login, LoginDialog.class);
        // the server lists weixin among the login types
        assertEquals(View.VISIBLE, view(dialog, "ll_wx_login").getVisibility());
        click(dialog, "iv_read_agreement");
        click(dialog, "ll_wx_login");
        // Choosing WeChat closes the login form and starts the mediator activity for a result.
        assertNull(shown(login, LoginDialog.class));
        // Cancelling in the mediator, with a null name, adds no login event, so the list still
        // holds a single entry.
        answer(login, Config.MEDIATOR_SDK_PACKAGE_NAME + ".MainActivity", null);
        assertEquals(1, events.size());

        // After the cancel the login form is back, so WeChat can be tried again.
        click(shown(login, LoginDialog.class), "ll_wx_login");
        answer(login, Config.MEDIATOR_SDK_PACKAGE_NAME + ".MainActivity", "小明");
        chooseFirstSubAccount();
        assertEquals("login " + SPModel.getAccountId(game), events.get(1));
        String weChatUser = SPModel.getUserName(game);
        // A WeChat login yields a user name that starts with "wx_".
        assertTrue(weChatUser.startsWith("wx_"));

        SdkManager.getInstance().logout();
        login = launch(LoginActivity.class);
        click(shown(login, LoginDialog.class), "btn_app_login");
        // Logging in through the other mediator package with the same name gives another "wx_"
        // account, distinct from the WeChat one.
        answer(login, Config.MEDIATOR_APP_PACKAGE_NAME + ".LoginActivity", "小明");
        chooseFirstSubAccount();
        assertEquals("login " + SPModel.getAccountId(game), events.get(3));
        assertTrue(SPModel.getUserName(game).startsWith("wx_"));
        assertFalse(weChatUser.equals(SPModel.getUserName(game)));
    }

    /**
     * Opens the mediator app that the login screen started for request 1000, confirms the name
     * there (or cancels when it is null) and hands the app's answer back to the login activity.
     */
    private static void answer(LoginActivity login, String component, String name) throws Exception {
        // Takes the latest start-for-result and checks its target class and request code 1000. It
        // then builds that activity from the same intent, presses button2 to cancel or fills the
        // edit field and presses button1, and passes the result code and intent back through
        // receiveResult. The final idle lets the login activity handle the result before the
        // caller asserts.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(component, asked.intent.getComponent().getClassName());
        assertEquals(1000, asked.requestCode);
        Activity app = Robolectric.buildActivity(Class.forName(component).asSubclass(Activity.class), asked.intent).setup().get();
        if (name == null) {
            app.findViewById(android.R.id.button2).performClick();
        } else {
            ((TextView) app.findViewById(android.R.id.edit)).setText(name);
            app.findViewById(android.R.id.button1).performClick();
        }
        shadowOf(login).receiveResult(asked.intent, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
        idle();
    }
}
