package com.cy.yyjia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.LoginType;
import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.constants.ConfigInfo;
import com.cy.yyjia.sdk.dialog.*;
import com.cy.yyjia.sdk.http.HttpClient;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.utils.JsonUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens every screen of the yyjia SDK with its layout (requests go to a closed loopback port).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Activity game;
    private final List<String> loginErrors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Config.API_URL = "http://127.0.0.1:" + port + "/";
        game = Robolectric.buildActivity(Activity.class).setup().get();
        HttpClient.getInstance().init(game);
        SdkManager.getInstance().setLoginListener(new LoginListener() {
            public void onSuccess() {
            }

            public void onError(String message) {
                loginErrors.add(message);
            }

            public void onCancel() {
            }
        });
        ConfigInfo config = new ConfigInfo();
        config.setAutoPass("yes");
        config.setBindPhone("tips");
        config.setBindAuthentication("tips");
        config.setNoticeUrl(Config.API_URL + "notice");
        config.setAgreement(Config.API_URL + "agreement");
        config.setLoginTypeList(JsonUtils.jsonToList("[{\"type\":\"account\"},{\"type\":\"phone\"},{\"type\":\"try\"}]", LoginType.class));
        config.setMobileAreaList(JsonUtils.jsonToList("[{\"code\":\"86\"}]", MobileArea.class));
        config.setFloatBall(JsonUtils.GsonToBean("{\"status\":\"yes\",\"gift\":\"yes\",\"my\":\"yes\"}", FloatBallInfo.class));
        Field field = SdkCenter.class.getDeclaredField("configInfo");
        field.setAccessible(true);
        field.set(null, config);
    }

    @Test
    public void everyScreenOpensWithItsLayout() throws Exception {
        // the login activity shows the login dialog
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        DialogFragment loginDialog = (DialogFragment) login.getFragmentManager().findFragmentByTag("LoginDialog");
        assertShown(loginDialog, "et_account");

        // the dialogs the login dialog opens, on the login activity
        assertShown(open(new ResetPasswordDialog(), login), "btn_submit");
        assertShown(open(new TelRegisterDialog(), login), "btn_register");
        assertShown(open(new CommonRegisterDialog(), login), "btn_enter_game");
        assertShown(open(new OneRegisterDialog(), login), "btn_register");
        assertShown(open(new LoginLoadingDialog("player01"), login), "btn_change");

        // the dialogs shown on the game
        assertShown(open(new RealNameDialog(), game), "btn_submit");
        assertShown(open(new BindPhoneDialog(), game), "btn_verification_complete");
        assertShown(open(new DebugDialog(), game), "tv_content");
        assertShown(open(new LogoutDialog(), game), "btn_change");
        assertShown(open(new AddSubsidiaryDialog(), game), "tv_ok");
        assertShown(open(new ModifySubsidiaryDialog(), game), "et_nickname");
        assertShown(open(new NoticeDialog(), game), "web_view");
        assertShown(open(new PayWayDialog(game, "s1", "r1", "g1", "Gold", "6", "cp1", ""), game), "web_view");
        assertShown(open(new WebViewDialog(game, Config.API_URL + "gift", "Gift"), game), "web_view");
        assertShown(open(new WebViewToDialog(game, Config.API_URL + "my", "My"), game), "web_view");
        ExitDialog exitDialog = new ExitDialog();
        exitDialog.show(game);
        idle();
        assertShown(exitDialog, "dialog_positiveButton");
        LoadingDialog.startDialog(game);
        LoadingDialog.stopDialog();

        // the sub-account chooser asks for the list at once; the closed port fails it
        open(new SubsidiaryMgrDialog(), game);
        waitForRequests();
        assertEquals(1, loginErrors.size());

        PayInfo payInfo = new PayInfo();
        payInfo.setMoney("6");
        Activity pay = Robolectric.buildActivity(SdkPayActivity.class,
                new Intent(game, SdkPayActivity.class).putExtra("PAY_INFO", payInfo)).setup().get();
        assertNotNull(pay.findViewById(id("web_view")));

        Activity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(game, WebViewActivity.class)
                .putExtra("title", "Agreement").putExtra("url", Config.API_URL + "agreement")).setup().get();
        assertNotNull(web.findViewById(id("web_view")));
        waitForRequests();
    }

    private DialogFragment open(BaseDialog dialog, Activity activity) {
        dialog.showDialog(activity);
        idle();
        return dialog;
    }

    private void assertShown(DialogFragment fragment, String viewId) {
        Dialog dialog = fragment.getDialog();
        assertTrue(fragment.getClass().getSimpleName(), dialog != null && dialog.isShowing());
        View view = fragment.getView();
        assertNotNull(fragment.getClass().getSimpleName() + " " + viewId, view.findViewById(id(viewId)));
    }

    private int id(String name) {
        return ResourceUtils.getIdById(game, name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until OkHttp has run every callback, then runs what they posted.
     */
    private static void waitForRequests() throws Exception {
        Field field = HttpClient.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(HttpClient.getInstance());
        long end = System.currentTimeMillis() + 10000;
        while (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        idle();
    }
}
