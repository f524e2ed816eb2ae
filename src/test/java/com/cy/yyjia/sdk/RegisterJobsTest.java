/*
 * Checks registration and phone flows through the login activity's dialogs: quick register,
 * one-key register, phone and common register, phone-code login and password reset. Each test
 * opens the login screen with openLogin, fills fields by resource id and reads them back with
 * text. Verification codes are taken from YyjiaServer.captcha for the number. Phone numbers and
 * names come from unique, so repeated runs do not collide. phoneAccount creates a phone-bound
 * account through HttpModel without any dialog.
 */
package com.cy.yyjia.sdk;

import android.app.DialogFragment;
import android.widget.EditText;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.dialog.CommonRegisterDialog;
import com.cy.yyjia.sdk.dialog.LoginDialog;
import com.cy.yyjia.sdk.dialog.LoginLoadingDialog;
import com.cy.yyjia.sdk.dialog.OneRegisterDialog;
import com.cy.yyjia.sdk.dialog.ResetPasswordDialog;
import com.cy.yyjia.sdk.dialog.TelRegisterDialog;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.server.YyjiaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest extends SdkTestBase {

    private LoginActivity openLogin() {
        // Requests a login, then launches the login activity that this starts.
        SdkManager.getInstance().login();
        return launch(LoginActivity.class);
    }

    private static String text(DialogFragment dialog, String id) {
        return ((EditText) view(dialog, id)).getText().toString();
    }

    @Test
    public void quickRegisterInTheLoginDialogLogsIn() {
        LoginActivity login = openLogin();
        DialogFragment dialog = shown(login, LoginDialog.class);
        click(dialog, "tv_change_quk_common_register");
        // the server proposes a free name, the config a default password
        await(() -> text(dialog, "et_user_name1").startsWith("yy"));
        assertEquals("123456", text(dialog, "et_password1"));
        String user = text(dialog, "et_user_name1");
        // Each form has its own agreement box; this form's box is "iv_read_agreement2".
        click(dialog, "iv_read_agreement2");
        click(dialog, "btn_acount_register");
        chooseFirstSubAccount();
        assertEquals(user, SdkManager.getInstance().getUserName());
        assertTrue(events.get(events.size() - 1).startsWith("login "));
    }

    @Test
    public void oneKeyRegisterReopensLoginWithTheNewAccount() {
        LoginActivity login = openLogin();
        click(shown(login, LoginDialog.class), "ll_tourist_login");
        DialogFragment dialog = awaitShown(login, OneRegisterDialog.class);
        await(() -> text(dialog, "et_user_name").startsWith("yy"));
        String user = text(dialog, "et_user_name");
        click(dialog, "iv_read_agreement");
        click(dialog, "btn_register");
        // One-key register finishes the login activity, and the next launch is filled with the new
        // name and the default password.
        await(login::isFinishing);

        DialogFragment next = shown(launch(LoginActivity.class), LoginDialog.class);
        assertEquals(user, text(next, "et_account"));
        assertEquals("123456", text(next, "et_password"));
    }

    @Test
    public void phoneRegisterThenCommonRegister() {
        LoginActivity login = openLogin();
        click(shown(login, LoginDialog.class), "tv_register_now");
        DialogFragment tel = awaitShown(login, TelRegisterDialog.class);
        String phone = unique("1380000");
        type(tel, "et_tel", phone);
        click(tel, "btn_send_code");
        // the code is sent once the SDK has heard so, which it tells in a toast
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code first shows "验证码错误" and keeps the dialog open, and the correct code then
        // succeeds.
        type(tel, "et_identifying_code", "000000");
        type(tel, "et_password", "phone123");
        click(tel, "btn_register");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(tel, "et_identifying_code", YyjiaServer.captcha(phone));
        click(tel, "btn_register");
        // back on a new login dialog, filled in with the new account
        await(() -> shown(login, TelRegisterDialog.class) == null && shown(login, LoginDialog.class) != null);
        assertEquals(phone, text(shown(login, LoginDialog.class), "et_account"));

        click(shown(login, LoginDialog.class), "tv_register_now");
        click(awaitShown(login, TelRegisterDialog.class), "tv_change_common_register");
        DialogFragment common = awaitShown(login, CommonRegisterDialog.class);
        String user = unique("common");
        type(common, "et_account", user);
        type(common, "et_password", "common1");
        type(common, "et_repeat_password", "common2");
        click(common, "btn_enter_game");
        // Mismatched passwords are caught at once with a toast, before any request is sent.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(common, "et_repeat_password", "common1");
        click(common, "btn_enter_game");
        await(() -> shown(login, CommonRegisterDialog.class) == null);
        DialogFragment dialog = shown(login, LoginDialog.class);
        assertEquals(user, text(dialog, "et_account"));
        click(dialog, "iv_read_agreement");
        click(dialog, "btn_login");
        chooseFirstSubAccount();
        assertEquals(user, SdkManager.getInstance().getUserName());
    }

    @Test
    public void phoneLoginWithACode() {
        LoginActivity login = openLogin();
        DialogFragment dialog = shown(login, LoginDialog.class);
        click(dialog, "tv_change_tel_login");
        String phone = unique("1390000");
        type(dialog, "et_tel", phone);
        click(dialog, "btn_send_code");
        // The code for the number exists only once the send-code request has reached the server.
        await(() -> YyjiaServer.captcha(phone) != null);
        type(dialog, "et_identifying_code", YyjiaServer.captcha(phone));
        type(dialog, "tel_password", "tel1234");
        click(dialog, "iv_read_agreement1");
        click(dialog, "btn_register");
        chooseFirstSubAccount();
        assertTrue(events.get(events.size() - 1).startsWith("login "));
        // A code login stores the phone number and marks it as bound in SPModel.
        assertEquals(phone, SPModel.getTel(game));
        assertTrue(SPModel.isBindingPhone(game, phone));

        // the next start logs in by itself
        events.clear();
        // The saved session makes the next start show the auto-login panel.
        startLogin();
        assertNotNull(shown(launch(LoginActivity.class), LoginLoadingDialog.class));
        chooseFirstSubAccount();
        assertTrue(events.get(0).startsWith("login "));
    }

    @Test
    public void resetPasswordByPhoneThenLogin() {
        // an account made by phone login, so it has the phone bound
        String phone = unique("1370000");
        phoneAccount(phone, "before1");
        LoginActivity login = openLogin();
        click(shown(login, LoginDialog.class), "tv_forget_password");
        DialogFragment reset = awaitShown(login, ResetPasswordDialog.class);
        type(reset, "et_tel", phone);
        click(reset, "btn_send_code");
        // the code is sent once the SDK has heard so, which it tells in a toast
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, "et_identifying_code", YyjiaServer.captcha(phone));
        type(reset, "et_password", "after12");
        click(reset, "btn_submit");
        // A successful reset closes its dialog, returns to the login form and shows the toast
        // "密码已重置".
        await(() -> shown(login, ResetPasswordDialog.class) == null && shown(login, LoginDialog.class) != null);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());

        DialogFragment dialog = shown(login, LoginDialog.class);
        type(dialog, "et_account", phone);
        type(dialog, "et_password", "after12");
        click(dialog, "iv_read_agreement");
        click(dialog, "btn_login");
        chooseFirstSubAccount();
        assertEquals(phone, SdkManager.getInstance().getUserName());
    }

    /**
     * Sends a code for region "86" with type "code" and waits for either reply. It then registers
     * with type "phone", the password and that code. The list collects both replies, so a size of
     * two means both have answered, and the second must be "ok" or the server's message is shown
     * as the failure.
     */
    private void phoneAccount(String phone, String password) {
        java.util.List<String> done = new java.util.ArrayList<>();
        com.cy.yyjia.sdk.model.HttpModel.sendPhoneCode(game, "86", phone, "code", new com.cy.yyjia.sdk.http.result.CodeMsgResult() {
            public void onSuccess(String msg) {
                done.add(msg);
            }

            public void onError(int code, String msg, Exception e) {
                done.add(msg);
            }
        });
        await(() -> !done.isEmpty());
        com.cy.yyjia.sdk.model.HttpModel.register(game, phone, password, YyjiaServer.captcha(phone), "phone", "", "",
                new com.cy.yyjia.sdk.http.result.CodeDataResult() {
                    public void onSuccess(String result) {
                        done.add("ok");
                    }

                    public void onError(int code, String msg, Exception e) {
                        done.add(msg);
                    }
                });
        await(() -> done.size() == 2);
        assertEquals("ok", done.get(1));
    }
}
