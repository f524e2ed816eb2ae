/*
 * Each test starts the local YyjiaServer and builds MainActivity. It then presses the activity's
 * buttons and waits for the SDK's visible effects: toasts, log lines, launched activities, role
 * data held by the server, or a call to System.exit. Login is shared by several tests: it waits
 * for SDK init, then registers and logs in a unique user through SdkTestBase helpers. It returns
 * the uid that SdkManager then holds.
 */
package com.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.cy.yyjia.sdk.SdkTestBase;
import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.dialog.ExitDialog;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.server.YyjiaServer;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/**
 * The app's jobs from its buttons, through SDKEntry and the channel plug-in to the yyjia SDK and its
 * stand-in server, and back to the app's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SdkTestBase {

    /**
     * The server is started before the activity is built, so the SDK init that begins during
     * activity creation can reach it.
     */
    @Before
    @Override
    public void initSdk() {
        startServer();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Override
    protected void startLogin() {
        tap(R.id.login_btn);
    }

    private void tap(int id) {
        // performClick returns true only when a listener is set, so an unwired button fails here;
        // idle then runs whatever the click posted.
        assertTrue(game.findViewById(id).performClick());
        idle();
    }

    private String login() {
        await(() -> SdkCenter.getInstance().isInit);
        String user = unique("main");
        register(game, user, "main123");
        accountLogin(user, "main123");
        return SdkManager.getInstance().getUid();
    }

    /**
     * Matches any entry for the tag, not only the newest.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    @Test
    public void initShowsTheSplashUntilTheSdkAnswers() {
        // The splash was shown in onCreate and is gone once init has answered.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof GameSplashDialog);
        await(() -> SdkCenter.getInstance().isInit && !splash.isShowing());
    }

    @Test
    public void loginEndsInTheChannelUid() {
        String uid = login();
        assertEquals("LoginSuccessed:uid=" + uid, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadRoleReachesTheServer() {
        login();
        tap(R.id.upload_btn);
        // The server keeps the role as name/level/server id (the channel test below gets
        // Mage/12/s2 the same way), keyed by the account id.
        await(() -> "测试/1/1".equals(YyjiaServer.role(SPModel.getAccountId(game))));
    }

    @Test
    public void payOpensThePayScreenForTheOrderAndToastsThePaidOrder() {
        login();
        tap(R.id.pay_btn);
        SdkPayActivity pay = launch(SdkPayActivity.class);
        PayInfo info = (PayInfo) pay.getIntent().getSerializableExtra("PAY_INFO");
        // The expected text joins server, role, goods id, goods name, money and ext from the
        // PayInfo extra "PAY_INFO".
        assertEquals("1 11 gtest_pay_01 1元特价包 100.0 111", info.getServer() + " " + info.getRole() + " " + info.getGoodsId()
                + " " + info.getGoodsName() + " " + info.getMoney() + " " + info.getExt());
        // The pay page reports a paid order (the test plays the cashier).
        WebView web = pay.findViewById(ResourceUtils.getIdById(pay, "web_view"));
        ((SdkJs) shadowOf(web).getJavascriptInterface("SDK")).payCompletion("success", "order-7", "");
        idle();
        // The game's pay callback toasts code 0 with the order id as the message.
        assertEquals("code=0,msg=order-7", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutReachesTheLogoutListenerAndReopensLogin() {
        login();
        tap(R.id.logout_btn);
        assertTrue(logged("SHL", "LogoutCallback"));
        assertFalse(SPModel.getLoginStatus(game));
        // Logging out also opens the login screen again, which launch checks.
        launch(LoginActivity.class);
    }

    @Test
    public void videoAdReportsAFinishedPlay() {
        // No login is needed for the video reward to report a finished play.
        tap(R.id.videoreward);
        assertTrue(logged("SHLog", "video success"));
    }

    @Test
    public void backAsksThroughTheExitDialogAndQuitsWhenConfirmed() {
        // The exit dialog is shown only after init has answered.
        await(() -> SdkCenter.getInstance().isInit);
        game.onBackPressed();
        // The negative button only closes the dialog; the activity keeps running.
        click(awaitShown(game, ExitDialog.class), "dialog_negativeButton");
        assertFalse(game.isFinishing());

        game.onBackPressed();
        // This manager turns System.exit into a SecurityException carrying the status, so the quit
        // can be seen without ending the test JVM. checkPermission is left empty so every other
        // check passes. finally removes the manager even if an assertion fails.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            click(awaitShown(game, ExitDialog.class), "dialog_positiveButton");
            fail("the app did not quit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }
}
