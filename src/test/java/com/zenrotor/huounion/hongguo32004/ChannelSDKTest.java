/*
 * A Host object implements all three fetcher listeners and turns each callback into a line in
 * events, and last() reads the newest line. setUp starts the server, gives HuoUnionSDK a plain
 * Activity as context and runs init. It waits for the init success line, so no test races the
 * asynchronous init answer. Several tests then remove the context or the active network to check
 * the failure codes, and restore them before checking the success path.
 */
package com.zenrotor.huounion.hongguo32004;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.cy.yyjia.sdk.SdkTestBase;
import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.dialog.ExitDialog;
import com.cy.yyjia.sdk.floatball.FloatBall;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.server.YyjiaServer;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.OrderInfo;
import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives the plug-in as its host does: the game activity in HuoUnionSDK, the calls on ChannelSDK,
 * and the results heard through the fetchers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSDKTest extends SdkTestBase {

    /**
     * getInstance() is used as a shared instance, so the same channel object serves every test.
     */
    private final ChannelSDK channel = ChannelSDK.getInstance();

    /**
     * The formats written here, such as "account code msg" or "paid orderId", are the exact
     * strings the tests compare against.
     */
    private class Host implements HuoUnionAppFetcher.Listener, HuoUnionUserFetcher.Listener, HuoUnionPayFetcher.Listener {
        public void onResult(int code, String msg) {
            events.add("result " + code + " " + msg);
        }

        public void onExistResult(int code) {
            events.add("exit " + code);
        }

        public void accountSuccess(Mem mem) {
            events.add("member " + mem.getSdkMemId());
        }

        public void accountResult(int code, String msg, boolean isSwitchAccount) {
            events.add("account " + code + " " + msg);
        }

        public void onLogoutFinished(int code) {
            events.add("logout " + code);
        }

        public void onSubmitRoleEventResult(int code, String msg) {
            events.add("role " + code + " " + msg);
        }

        public void onChannelPaySuccess(String orderId) {
            events.add("paid " + orderId);
        }

        public void onChannelPayResult(int code, String msg) {
            events.add("pay " + code + " " + msg);
        }
    }

    @Before
    @Override
    public void initSdk() {
        startServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host();
        HuoUnionAppFetcher.setListener(host);
        HuoUnionUserFetcher.setListener(host);
        HuoUnionPayFetcher.setListener(host);
        HuoUnionSDK.getInstance().setContext(game);
        channel.sdkInitWrapper();
        // Init answers asynchronously, so the wait keeps every test from starting before the
        // success line is recorded.
        await(() -> events.contains("result 1 初始化成功"));
    }

    @Override
    protected void startLogin() {
        channel.sdkLogin();
    }

    /**
     * Throws if no event has been recorded yet.
     */
    private String last() {
        return events.get(events.size() - 1);
    }

    private String login() {
        String user = unique("chan");
        register(game, user, "chan123");
        accountLogin(user, "chan123");
        return SdkManager.getInstance().getUid();
    }

    private View ball() {
        return FloatBall.getInstance(game);
    }

    @Test
    public void initRegistersForTheLifecycleAndNeedsAnActivity() {
        // Init registers the channel as HuoUnionSDK's activity listener; run again without a
        // context, it reports -1 instead.
        assertSame(channel, HuoUnionSDK.getInstance().getActivityListener());
        HuoUnionSDK.getInstance().setContext(null);
        channel.sdkInitWrapper();
        assertEquals("result -1 初始化失败", last());
    }

    @Test
    public void loginGivesTheChannelUidAsTheMemberAndNeedsTheNetwork() {
        String uid = login();
        assertFalse(uid.isEmpty());
        // Login reports the member whose id equals the channel uid held by SdkManager.
        assertEquals("member " + uid, last());

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline, and login then reports -1
        // right away.
        shadowOf(cm).setActiveNetworkInfo(null);
        channel.sdkLogin();
        assertEquals("account -1 网络不给力", last());
    }

    @Test
    public void payThroughPayImplOpensThePayScreenForTheRoleAndReportsThePaidOrder() {
        login();
        // Pay reads the server and role ids from this role, so the expected text begins "s1 r1";
        // the price 6f appears as "6.0".
        HuoUnionSDK.getInstance().setGameRole(new HuoUnionUserInfo("s1", "Server 1", "r1", "Hero", "3"));
        new PayImpl(game).pay(new PayInfoWrapper(new PayInfo("g1", "Gold", 6f), new OrderInfo("cp-9", "ext-9")), new UserToken());
        SdkPayActivity pay = launch(SdkPayActivity.class);
        com.cy.yyjia.sdk.bean.PayInfo info = (com.cy.yyjia.sdk.bean.PayInfo) pay.getIntent().getSerializableExtra("PAY_INFO");
        assertEquals("s1 r1 g1 Gold 6.0 cp-9 ext-9", info.getServer() + " " + info.getRole() + " " + info.getGoodsId() + " "
                + info.getGoodsName() + " " + info.getMoney() + " " + info.getCpOrderId() + " " + info.getExt());
        // The pay page reports a paid order (the test plays the cashier).
        WebView web = pay.findViewById(ResourceUtils.getIdById(pay, "web_view"));
        ((SdkJs) shadowOf(web).getJavascriptInterface("SDK")).payCompletion("success", "order-1", "");
        idle();
        // A paid order reaches onChannelPaySuccess with the order id from the bridge.
        assertEquals("paid order-1", last());
    }

    @Test
    public void roleUploadReachesTheServerAndIsReported() {
        login();
        channel.submitRoleEvent(new HuoUnionUserInfo("s2", "Server 2", "r7", "Mage", "12"));
        // From HuoUnionUserInfo("s2", "Server 2", "r7", "Mage", "12") the server keeps role name,
        // level and server id as Mage/12/s2.
        await(() -> "Mage/12/s2".equals(YyjiaServer.role(SPModel.getAccountId(game))));
        assertEquals("role 1 提交成功", last());
    }

    @Test
    public void switchAccountLogsOutAndReopensLoginButNotWithoutNetwork() {
        login();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the second switch.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        channel.switchAccount();
        assertEquals("account -1 网络不给力", last());
        // An offline switch fails with -1 and leaves the user logged in.
        assertTrue(SPModel.getLoginStatus(game));

        shadowOf(cm).setActiveNetworkInfo(network);
        channel.switchAccount();
        // Online, switching logs out with code 0 and opens the login screen again.
        assertEquals("logout 0", last());
        assertFalse(SPModel.getLoginStatus(game));
        launch(LoginActivity.class);
    }

    @Test
    public void logoutNeedsAnActivity() {
        login();
        HuoUnionSDK.getInstance().setContext(null);
        channel.logout();
        // Without an activity, logout reports -1 and the login status stays set; with the activity
        // back it succeeds with 0.
        assertEquals("logout -1", last());
        assertTrue(SPModel.getLoginStatus(game));
        HuoUnionSDK.getInstance().setContext(game);
        channel.logout();
        assertEquals("logout 0", last());
        launch(LoginActivity.class);
    }

    @Test
    public void floatButtonShowsAndHides() {
        login();
        channel.showFloatButton();
        assertEquals(View.VISIBLE, ball().getVisibility());
        channel.hideFloatButton();
        assertEquals(View.GONE, ball().getVisibility());
    }

    @Test
    public void exitAndBackAskThroughTheExitDialog() {
        // Back returns true because the channel takes it over to show the exit dialog. Cancel
        // reports exit 0 and confirm reports exit 1.
        assertTrue(channel.onBackPressed());
        click(awaitShown(game, ExitDialog.class), "dialog_negativeButton");
        assertEquals("exit 0", last());

        channel.exitGame();
        click(awaitShown(game, ExitDialog.class), "dialog_positiveButton");
        assertEquals("exit 1", last());

        HuoUnionSDK.getInstance().setContext(null);
        // Without a context the channel does not take back, and returns false.
        assertFalse(channel.onBackPressed());
    }

    @Test
    public void lifecycleShowsTheBallOnResumeAndHidesItOnPause() {
        login();
        // Resume shows the float ball and pause hides it. After onDestroy an activity listener is
        // still registered with HuoUnionSDK.
        channel.onResume();
        assertEquals(View.VISIBLE, ball().getVisibility());
        channel.onPause();
        assertEquals(View.GONE, ball().getVisibility());
        channel.onDestroy();
        assertNotNull(HuoUnionSDK.getInstance().getActivityListener());
    }
}
