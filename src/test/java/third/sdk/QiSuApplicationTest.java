package third.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalsabex.utils.CrashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QiSuApplicationTest {

    private static List<String> messages(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void appStartHandsEachHookOnToThePlugInWhichReadsTheShippedParams() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof QiSuApplication);
        assertEquals(List.of("RhApplication_attachBaseContext=", "RhApplication_onCreate="), messages("TestLog"));
        assertEquals(List.of("onAppAttachBaseContext", "onAppCreate"), messages("DalsaBex"));
        // ChannelSDK.appInit ran from the plug-in's onProxyCreate with the app's params file.
        assertTrue(messages("HuoUnion").contains("sdk_channel001 xiaomi param\nappId:32004\nappKey:***"));
    }

    @Test
    public void crashIsWrittenToTheAppStorage() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashUtils);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File[] logs = new File(app.getFilesDir(), "crash").listFiles();
        assertEquals(1, logs.length);
    }
}
