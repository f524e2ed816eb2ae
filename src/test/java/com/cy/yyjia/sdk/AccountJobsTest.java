/*
 * Robolectric tests for account features, driven through SdkManager and the SDK dialogs against
 * YyjiaServer. They cover sub-account creation, renaming and choice, role upload, real-name
 * verification, phone binding, the notice after login, the debug dialog and logout. Most steps act
 * on views found by id name and then wait for a toast, a dialog or a list change, because results
 * arrive asynchronously. Several tests first check that a feature only shows the "请先登录" toast when
 * nobody is logged in.
 */
package com.cy.yyjia.sdk;

import android.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.dialog.AddSubsidiaryDialog;
import com.cy.yyjia.sdk.dialog.BindPhoneDialog;
import com.cy.yyjia.sdk.dialog.DebugDialog;
import com.cy.yyjia.sdk.dialog.LoginDialog;
import com.cy.yyjia.sdk.dialog.LoginLoadingDialog;
import com.cy.yyjia.sdk.dialog.ModifySubsidiaryDialog;
import com.cy.yyjia.sdk.dialog.NoticeDialog;
import com.cy.yyjia.sdk.dialog.RealNameDialog;
import com.cy.yyjia.sdk.dialog.SubsidiaryMgrDialog;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.server.YyjiaServer;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends SdkTestBase {

    /**
     * Registers a fresh user name with a fixed password and logs in through accountLogin. It
     * returns the name for later checks.
     */
    private String login() {
        String user = unique("gamer");
        register(game, user, "gamer12");
        accountLogin(user, "gamer12");
        return user;
    }

    @Test
    public void subAccountAddRenameAndChoice() {
        String user = unique("gamer");
        register(game, user, "gamer12");
        SdkManager.getInstance().login();
        DialogFragment dialog = shown(launch(LoginActivity.class), LoginDialog.class);
        type(dialog, "et_account", user);
        type(dialog, "et_password", "gamer12");
        click(dialog, "iv_read_agreement");
        click(dialog, "btn_login");

        // After login the sub-account chooser opens with one entry, and adding one through
        // AddSubsidiaryDialog grows the list to two.
        DialogFragment chooser = awaitShown(game, SubsidiaryMgrDialog.class);
        ListView list = awaitList(chooser, "lv_subsidiary", 1);
        click(chooser, "btn_add");
        click(awaitShown(game, AddSubsidiaryDialog.class), "tv_ok");
        awaitList(chooser, "lv_subsidiary", 2);

        // Builds the view of row 1 directly from the adapter so that its rename control can be
        // pressed.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(com.cy.yyjia.sdk.utils.ResourceUtils.getIdById(game, "tv_modify")).performClick();
        DialogFragment modify = awaitShown(game, ModifySubsidiaryDialog.class);
        type(modify, "et_nickname", "Alt");
        click(modify, "btn_ok");
        await(() -> "Alt".equals(((SubsidiaryInfo) list.getAdapter().getItem(1)).getName()));

        String id = ((SubsidiaryInfo) list.getAdapter().getItem(1)).getId();
        // Only the init event has been reported so far: logging in with the account alone reports
        // no login until a sub-account is chosen.
        assertEquals("[init]", events.toString());
        // Choosing the row reports "login" with that sub-account's id, makes it the uid, puts it
        // into getMyUrl and closes the chooser.
        clickItem(list, 1);
        assertEquals("login " + id, events.get(events.size() - 1));
        assertEquals(id, SdkManager.getInstance().getUid());
        assertTrue(SdkManager.getInstance().getMyUrl().endsWith("id=" + id));
        assertNull(shown(game, SubsidiaryMgrDialog.class));
    }

    @Test
    public void roleUpload() {
        // Before login the upload only shows the toast. After login, the role the server stores
        // for the uid becomes "Hero/10/s1".
        SdkManager.getInstance().uploadRole("r1", "Hero", "10", "s1");
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        login();
        SdkManager.getInstance().uploadRole("r1", "Hero", "10", "s1");
        String accountId = SdkManager.getInstance().getUid();
        await(() -> "Hero/10/s1".equals(YyjiaServer.role(accountId)));
    }

    @Test
    public void realNameVerification() {
        SdkManager.getInstance().realNameAuthentication();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login();
        // A freshly registered account is not yet verified.
        assertFalse(SdkManager.getInstance().isAuthentication());
        SdkManager.getInstance().realNameAuthentication();
        DialogFragment dialog = awaitShown(game, RealNameDialog.class);
        // "tips": the player may close it
        assertEquals(View.VISIBLE, view(dialog, "iv_dismiss").getVisibility());
        type(dialog, "et_user_name", "张三");
        type(dialog, "et_id_num", "12345");
        click(dialog, "btn_submit");
        // The five-digit ID number is rejected with a toast and the dialog stays open. The longer
        // number is accepted, which closes the dialog and stores the name, the ID number and an
        // age.
        await(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(dialog, "et_id_num", "110101199001011234");
        click(dialog, "btn_submit");
        await(() -> shown(game, RealNameDialog.class) == null);
        assertTrue(SdkManager.getInstance().isAuthentication());
        assertEquals("张三", SdkManager.getInstance().getRealName());
        assertEquals("110101199001011234", SdkManager.getInstance().getIDCard());
        // The age the SDK reports for this ID number must be at least 35.
        assertTrue(Integer.parseInt(SdkManager.getInstance().getAge()) >= 35);
    }

    @Test
    public void bindPhoneAfterLogin() {
        String user = login();
        // the config asks to bind a phone ("tips") and the account has none
        DialogFragment dialog = awaitShown(game, BindPhoneDialog.class);
        String phone = unique("1360000");
        type(dialog, "et_tel", phone);
        click(dialog, "btn_send_code");
        // the code is sent once the SDK has heard so, which it tells in a toast
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Types the captcha the server issued for this phone, so the test needs no real SMS.
        type(dialog, "et_identifying_code", YyjiaServer.captcha(phone));
        click(dialog, "btn_verification_complete");
        await(() -> shown(game, BindPhoneDialog.class) == null);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Success closes the dialog, shows 绑定成功 and records the binding for this user.
        assertTrue(SPModel.isBindingPhone(game, user));

        // the next login knows the phone and does not ask again
        SdkManager.getInstance().logout();
        idle();
        accountLogin(user, "gamer12");
        idle();
        assertNull(shown(game, BindPhoneDialog.class));
    }

    @Test
    public void noticeAfterLoginClosesFromItsPage() {
        login();
        DialogFragment dialog = awaitShown(game, NoticeDialog.class);
        WebView webView = (WebView) view(dialog, "web_view");
        String noticeUrl = SdkManager.getInstance().getConfigInfo().getNoticeUrl();
        // The WebView has loaded exactly the notice URL from the config.
        assertEquals(noticeUrl, shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
        // the page's close link
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, Config.API_URL + "api.php?ac=dismiss"));
        idle();
        // Once the close link has been handled and queued work has run, the notice dialog is gone.
        assertNull(shown(game, NoticeDialog.class));
    }

    @Test
    public void debugDialogShowsTheSession() {
        SdkManager.getInstance().test();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        String user = login();
        SdkManager.getInstance().test();
        // The debug dialog's text includes lines with the user name and the uid.
        TextView content = (TextView) view(awaitShown(game, DebugDialog.class), "tv_content");
        assertTrue(content.getText().toString().contains("用户名：" + user));
        assertTrue(content.getText().toString().contains("UID：" + SdkManager.getInstance().getUid()));
    }

    @Test
    public void logoutClearsTheSessionAndReopensLogin() {
        String user = login();
        events.clear();
        SdkManager.getInstance().logout();
        // logout reports "logout" first and clears the session id, the uid and the saved login
        // status.
        assertEquals("logout", events.get(0));
        assertEquals("", SdkManager.getInstance().getSessionId());
        assertEquals("", SdkManager.getInstance().getUid());
        assertFalse(SPModel.getLoginStatus(game));

        // login opens again, without logging in by itself
        LoginActivity login = launch(LoginActivity.class);
        // No loading dialog means no automatic login, and the account field is prefilled with the
        // last user.
        assertNull(shown(login, LoginLoadingDialog.class));
        DialogFragment dialog = shown(login, LoginDialog.class);
        assertEquals(user, ((TextView) view(dialog, "et_account")).getText().toString());

        // the remembered account can be deleted from the list
        click(dialog, "iv_account_list");
        ListView accounts = (ListView) view(dialog, "lv_account_list");
        // The adapter holds two entries here. Deleting row 0 removes the user from the saved list
        // and leaves one entry.
        assertEquals(2, accounts.getAdapter().getCount());
        View row = accounts.getAdapter().getView(0, null, accounts);
        row.findViewById(com.cy.yyjia.sdk.utils.ResourceUtils.getIdById(game, "iv_delete")).performClick();
        assertFalse(SPModel.getLoginUserList(game).containsKey(user));
        // the list shows what is left: 清除记录
        assertEquals(1, accounts.getCount());
    }
}
