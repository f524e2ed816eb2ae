package com.elnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.elnorix.service.RemoteService;
import com.elnorix.usercenter.ModifyPwdDialog;
import com.sdk.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElnorixExampleTest {

    @Test
    public void exampleRunsEachJobAndLeavesItsDialogsForTaps() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, RemoteService.class);
        shadowOf(host.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                intent.getComponent(), Robolectric.buildService(RemoteService.class).create().get().onBind(intent));
        try (ElnorixTests.Output output = new ElnorixTests.Output()) {
            ElnorixExample.run(host);
            ShadowLooper.idleMainLooper();
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            Dialog userCentre = dialogs.get(dialogs.size() - 1);
            assertSame(ModifyPwdDialog.class, userCentre.getClass());
            assertSame(IndulgeDialog.class, dialogs.get(dialogs.size() - 2).getClass());
            Dialog exit = dialogs.get(dialogs.size() - 3);
            exit.findViewById(R.id.elnorix_sure).performClick();
            assertFalse(exit.isShowing());

            String printed = output.text();
            assertTrue(printed, printed.contains("elnorix: logout callback isSuccess=true msg=game logout"));
            assertTrue(printed, printed.contains("elnorix: initService done"));
            assertTrue(printed, printed.contains("elnorix: exit callback isExit=true"));
            assertEquals(ElnorixExample.ACCOUNT, ((android.widget.TextView) userCentre.findViewById(R.id.usercenter_account_edit)).getText().toString());
        }
    }
}
