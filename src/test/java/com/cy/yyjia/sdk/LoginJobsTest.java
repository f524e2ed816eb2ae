package com.cy.yyjia.sdk;

import android.app.DialogFragment;
import android.os.Looper;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.dialog.LoginDialog;
import com.cy.yyjia.sdk.dialog.LoginLoadingDialog;
import com.cy.yyjia.sdk.http.HttpClient;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.model.SPModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends SdkTestBase {

    @Test
    public void initReadsTheServerConfig() {
        assertEquals("yes", SdkManager.getInstance().getConfigInfo().getAutoPass());
        assertEquals(1001, SdkManager.getInstance().getGameId());
        assertEquals(Config.API_URL + "api.php?ac=page&name=agreement", SdkManager.getInstance().getConfigInfo().getAgreement());
    }

    @Test
    public void accountLoginThenAutoLoginOnNextStart() {
        String user = unique("player");
        register(game, user, "secret1");

        accountLogin(user, "secret1");
        assertEquals("login " + SPModel.getAccountId(game), events.get(1));
        assertTrue(SdkManager.getInstance().getSessionId().length() > 0);
        assertEquals(user, SdkManager.getInstance().getUserName());

        // next start: the login dialog logs in by itself
        events.clear();
        SdkManager.getInstance().login();
        LoginActivity login = launch(LoginActivity.class);
        assertNotNull(shown(login, LoginLoadingDialog.class));
        chooseFirstSubAccount();
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("login "));
    }

    @Test
    public void networkFailureReachesTheListenerOnTheMainThread() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        List<String> errors = new ArrayList<>();
        HttpClient.getInstance().post("http://127.0.0.1:" + port + "/api.php", new HashMap<String, String>(), new CodeMsgResult() {
            public void onSuccess(String msg) {
                errors.add(msg);
            }

            public void onError(int code, String msg, Exception e) {
                errors.add(code + " " + msg + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        await(() -> !errors.isEmpty());
        assertEquals("1002 网络错误，请检查网络 true", errors.get(0));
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
        click(dialog, "btn_login");
        // the agreement must be accepted first
        assertEquals("请阅读并同意用户协议", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(dialog, "iv_read_agreement");
        click(dialog, "btn_login");
        await(() -> events.size() > 1);
        assertEquals("login error 账号或密码错误", events.get(1));
        assertFalse(SPModel.getLoginStatus(game));
    }
}
