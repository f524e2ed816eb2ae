/*
 * Application subclass that calls the superclass first in each lifecycle callback and then
 * forwards the callback to the DalsaBex singleton. Attach, configuration change and create also
 * record a TestLog entry before forwarding. The crash handler is set up during attachBaseContext,
 * so it is in place before DalsaBex receives the base context.
 */
package third.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.dalsabex.DalsaBex;
import com.dalsabex.channel.sample.TestLog;
import com.dalsabex.utils.CrashUtils;
import com.third.base.BaseApplication;

public class QiSuApplication extends BaseApplication {


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        TestLog.put(new TestLog.TestRecord("RhApplication_attachBaseContext",""));
        // Runs before DalsaBex's attach hook, so the crash handler is already registered when that
        // hook executes.
        CrashUtils.getInstance().initCrashHandler(base);
        DalsaBex.getInstance().onAppAttachBaseContext(this,base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TestLog.put(new TestLog.TestRecord("RhApplication_onConfigurationChanged",""));
        DalsaBex.getInstance().onAppConfigurationChanged(this,newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TestLog.put(new TestLog.TestRecord("RhApplication_onCreate",""));
        DalsaBex.getInstance().onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so this forwarding may
        // never run on devices.
        super.onTerminate();
        DalsaBex.getInstance().onTerminate();
    }
}
