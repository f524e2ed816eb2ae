/*
 * Drives the user-centre dialogs for password change, email binding, phone binding and tab
 * switching. They run against a local UserServer, whose address is written into
 * SDKSettings.serverUrl before each test. Each test gets a fresh account name from a static
 * counter and stores it as the "username" preference, which the dialogs read to pre-fill the
 * account. Dialogs are opened through DialogManager and picked up as Robolectric's latest dialog.
 * Server answers arrive from other threads, so the tests idle the main looper until the expected
 * toast or dialog appears. A test that changes a static SDKSettings flag restores it in finally.
 */
package com.elnorix.usercenter;

import static com.elnorix.ElnorixTests.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.elnorix.DialogManager;
import com.elnorix.ElnorixTests;
import com.elnorix.login.LoginDialog2;
import com.elnorix.server.UserServer;
import com.elnorix.util.DatabaseHelper;
import com.elnorix.util.SDKSettings;
import com.sdk.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * This counter is static so it keeps counting across the per-test instances JUnit creates,
     * giving user1, user2 and so on within one run.
     */
    private static int accounts;

    private Activity activity;
    private String account;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKSettings.serverUrl = UserServer.start();
        account = "user" + (++accounts);
        UserServer.addAccount(account, "pw1");
        // commit() writes at once, so the name is in place before any dialog is opened.
        activity.getSharedPreferences("elnorix", Context.MODE_PRIVATE).edit().putString("username", account).commit();
    }

    /**
     * The dialog must be exactly the requested class; assertSame on getClass() rejects a subclass
     * or a different screen.
     */
    private Dialog open(Class<?> dialogClass) {
        DialogManager.getInstance().startDialogView(activity, dialogClass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(dialogClass, dialog.getClass());
        return dialog;
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * This compares only the newest toast, so a text that is already the latest toast satisfies
     * the wait at once.
     */
    private static void awaitToast(String text) throws Exception {
        awaitMain(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void modifyPasswordStoresTheNewPassword() throws Exception {
        // Seeds the local user table with the current password, so the later query can show that
        // the row changed from pw1 to pw2.
        ContentValues row = new ContentValues();
        row.put("name", account);
        row.put("pwd", "pw1");
        new DatabaseHelper(activity).getWritableDatabase().insert("user", null, row);
        Dialog dialog = open(ModifyPwdDialog.class);
        // The account field is pre-filled from the "username" preference written in setUp.
        assertEquals(account, text(dialog, R.id.usercenter_account_edit));
        type(dialog, R.id.old_pwd_edit, "pw1");
        type(dialog, R.id.new_pwd_edit, "pw2");
        type(dialog, R.id.confirm_pwd_edit, "pw2");
        dialog.findViewById(R.id.usercenter_commit).performClick();

        // Success closes the dialog and saves the new password under "password" in the same
        // preferences. It also updates the database row, and each of these is checked below.
        awaitToast("修改密码成功");
        assertFalse(dialog.isShowing());
        assertEquals("pw2", activity.getSharedPreferences("elnorix", Context.MODE_PRIVATE).getString("password", null));
        try (Cursor cursor = new DatabaseHelper(activity).getReadableDatabase()
                .rawQuery("select pwd from user where name = ?", new String[]{account})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("pw2", cursor.getString(0));
        }
    }

    @Test
    public void modifyPasswordRejectsAWrongConfirmationAndAWrongOldPassword() throws Exception {
        Dialog dialog = open(ModifyPwdDialog.class);
        type(dialog, R.id.old_pwd_edit, "pw1");
        type(dialog, R.id.new_pwd_edit, "pw2");
        // The confirmation pw3 differs from the new password pw2, which gives the first error
        // toast.
        type(dialog, R.id.confirm_pwd_edit, "pw3");
        dialog.findViewById(R.id.usercenter_commit).performClick();
        awaitToast("请求参数错误");

        // The new password is still pw2 from the first attempt, and the confirmation now matches
        // it, so this failure comes only from the old password. The dialog stays open after both
        // errors.
        type(dialog, R.id.old_pwd_edit, "wrong");
        type(dialog, R.id.confirm_pwd_edit, "pw2");
        dialog.findViewById(R.id.usercenter_commit).performClick();
        awaitToast("原密码错误");
        assertTrue(dialog.isShowing());
    }

    @Test
    public void bindEmailShowsTheTipWhoseButtonClearsTheFields() throws Exception {
        // The field ids are shared with the password layout: old_pwd_edit carries the password and
        // new_pwd_edit the email address.
        Dialog dialog = open(BandEmailDialog.class);
        type(dialog, R.id.old_pwd_edit, "pw1");
        type(dialog, R.id.new_pwd_edit, account + "@example.com");
        dialog.findViewById(R.id.usercenter_commit).performClick();

        // Success is shown as a separate tip dialog rather than a toast, so the wait is for a
        // newer latest dialog.
        awaitMain(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("绑定邮箱成功", text(tip, R.id.elnorix_message));
        // Confirming the tip closes it and empties both input fields of the bind dialog, which is
        // still open.
        tip.findViewById(R.id.elnorix_sure).performClick();
        assertFalse(tip.isShowing());
        assertEquals("", text(dialog, R.id.old_pwd_edit));
        assertEquals("", text(dialog, R.id.new_pwd_edit));

        type(dialog, R.id.old_pwd_edit, "pw1");
        type(dialog, R.id.new_pwd_edit, "second@example.com");
        // The same account binding a second address is refused with the already-bound toast.
        dialog.findViewById(R.id.usercenter_commit).performClick();
        awaitToast("该账号已绑定邮箱");
    }

    @Test
    public void bindPhoneWithTheCodeFromTheServerLog() throws Exception {
        Dialog dialog = open(BandPhoneDialog.class);
        Uri sms = Uri.parse("content://sms");
        assertEquals(1, shadowOf(activity.getContentResolver()).getContentObservers(sms).size());
        type(dialog, R.id.old_pwd_edit, "pw1");
        type(dialog, R.id.new_pwd_edit, "13800000001");
        TextView getCode = dialog.findViewById(R.id.get_code);
        String log;
        // The server prints the generated code to System.out, so Output captures it while the
        // click and the wait run, then restores the stream.
        try (ElnorixTests.Output output = new ElnorixTests.Output()) {
            getCode.performClick();
            // The button disables itself once the code request has gone through, and then shows
            // the 60-second countdown text checked below.
            awaitMain(() -> !getCode.isEnabled());
            log = output.text();
        }
        assertEquals("重新获取60s", getCode.getText().toString());
        // Takes the six digits that follow this phone number in the captured output; the log is
        // used as the failure message, so a miss shows what was printed.
        Matcher code = Pattern.compile("phone code for 13800000001: (\\d{6})").matcher(log);
        assertTrue(log, code.find());

        type(dialog, R.id.code_edit, code.group(1));
        dialog.findViewById(R.id.usercenter_commit).performClick();
        awaitToast("绑定手机成功");
        assertFalse(dialog.isShowing());
        // After a successful bind the button is enabled again, so the countdown ends with the
        // page.
        assertTrue(getCode.isEnabled());
        // the closed page hears no more SMS
        assertTrue(shadowOf(activity.getContentResolver()).getContentObservers(sms).isEmpty());
    }

    @Test
    public void bindPhoneWithAWrongCodeFails() throws Exception {
        Dialog dialog = open(BandPhoneDialog.class);
        type(dialog, R.id.old_pwd_edit, "pw1");
        type(dialog, R.id.new_pwd_edit, "13800000002");
        dialog.findViewById(R.id.get_code).performClick();
        awaitMain(() -> !dialog.findViewById(R.id.get_code).isEnabled());
        // "x" cannot match the six-digit code, so the server refuses the bind and the dialog stays
        // open.
        type(dialog, R.id.code_edit, "x");
        dialog.findViewById(R.id.usercenter_commit).performClick();
        awaitToast("绑定手机失败");
        assertTrue(dialog.isShowing());
    }

    @Test
    public void eachTabOpensItsScreenAndClosesThePage() {
        // Each row holds the page to open, the tab to click and the dialog class expected next.
        // The back tab leads to LoginDialog2.
        Object[][] tabs = {
                {ModifyPwdDialog.class, R.id.find_pwd, FindPwdDialog.class},
                {ModifyPwdDialog.class, R.id.usercener_back, LoginDialog2.class},
                {ModifyPwdDialog.class, R.id.band_email, BandEmailDialog.class},
                {ModifyPwdDialog.class, R.id.band_phone, BandPhoneDialog.class},
                {ModifyPwdDialog.class, R.id.cancellation, CancellationDialog.class},
                {BandEmailDialog.class, R.id.modify_pwd, ModifyPwdDialog.class},
                {BandPhoneDialog.class, R.id.band_email, BandEmailDialog.class},
        };
        for (Object[] tab : tabs) {
            Dialog page = open((Class<?>) tab[0]);
            page.findViewById((Integer) tab[1]).performClick();
            // Every tab closes the current page before the next screen shows.
            assertFalse(page.isShowing());
            assertSame(tab[2], ShadowDialog.getLatestDialog().getClass());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void emailTabStaysClosedWhenEmailIsOff() {
        // This flag is static and shared by all tests, so finally turns it back on even if an
        // assertion fails.
        SDKSettings.isShowEmail = false;
        try {
            Dialog page = open(ModifyPwdDialog.class);
            page.findViewById(R.id.band_email).performClick();
            assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
            // With email off the tab only toasts, and the same page remains the latest dialog.
            assertSame(page, ShadowDialog.getLatestDialog());
        } finally {
            SDKSettings.isShowEmail = true;
        }
    }
}
