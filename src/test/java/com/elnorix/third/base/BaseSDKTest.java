/*
 * Exercises the base SDK's exit, logout and indulge dialogs under Robolectric. Only BaseSDK's own
 * code runs, through an empty anonymous subclass. The callback and dialog listener record each
 * call as a readable string in calls. Each test then compares the whole list, so the count and
 * order of calls both matter. setUp builds a fresh activity and initialises the SDK with the
 * callback before every test.
 */
package com.elnorix.third.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.elnorix.IndulgeDialog;
import com.sdk.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseSDKTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    private final BaseSDK sdk = new BaseSDK() {};
    /**
     * Only the exit and logout hooks are overridden here.
     */
    private final SdkCallback callback = new SdkCallback() {
        @Override
        public void onExiGameCallback(boolean isExit, String msg) {
            calls.add("exit " + isExit);
        }

        @Override
        public void onLogOutCallback(boolean isSuccess, String msg) {
            calls.add("logout " + isSuccess + " " + msg);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback given here is the one logout reports to later, since SDKLogout takes no
        // callback of its own.
        sdk.SDKInit(activity, callback, null);
    }

    /**
     * Opens the exit dialog, checks its fixed question text and clicks the given button. It then
     * drains the main looper, so any work posted by the click has run before the dialog is
     * returned.
     */
    private Dialog clickInExitDialog(int buttonId) {
        sdk.SDKExit(activity, callback, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出游戏吗？", ((TextView) dialog.findViewById(R.id.elnorix_message)).getText().toString());
        dialog.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void exitConfirmTellsTheCallback() {
        Dialog dialog = clickInExitDialog(R.id.elnorix_sure);
        assertFalse(dialog.isShowing());
        // Confirming reports exactly one "exit true" and nothing else.
        assertEquals(List.of("exit true"), calls);
    }

    @Test
    public void exitCancelOnlyCloses() {
        Dialog dialog = clickInExitDialog(R.id.elnorix_cancel);
        assertFalse(dialog.isShowing());
        // Cancelling closes the dialog without calling the callback at all.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void logoutTellsTheCallbackGivenAtInit() {
        sdk.SDKLogout();
        assertEquals(List.of("logout true game logout"), calls);
    }

    @Test
    public void indulgeDialogShowsTheTipAndOffersRealNameOnlyOnTheBaseDialog() {
        IndulgeDialog.OnDialogClickListener listener = new IndulgeDialog.OnDialogClickListener() {
            @Override
            public void onSureClick() {
                calls.add("sure");
            }

            @Override
            public void onRealNameClick() {
                calls.add("real name");
            }
        };
        // With false the real-name button is GONE; clicking sure on this first dialog records
        // "sure".
        sdk.showIndulgeDialog(activity, "plain tip", false, listener);
        Dialog plain = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, plain.findViewById(R.id.elnorix_real_name).getVisibility());
        plain.findViewById(R.id.elnorix_sure).performClick();

        // With true, the dialog shows the given message and offers the real-name button.
        sdk.showIndulgeDialog(activity, "time is up", true, listener);
        Dialog base = ShadowDialog.getLatestDialog();
        assertTrue(base.isShowing());
        assertEquals("time is up", ((TextView) base.findViewById(R.id.elnorix_message)).getText().toString());
        // Clicking real name records "real name". After the looper idles neither dialog is
        // showing, so the list holds exactly the two clicks in order.
        base.findViewById(R.id.elnorix_real_name).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(plain.isShowing());
        assertFalse(base.isShowing());
        assertEquals(List.of("sure", "real name"), calls);
    }
}
