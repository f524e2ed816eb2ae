/*
 * Tests the SDK's state after login through its package-level parts: the logout id from the login
 * report, the online timer's minute ticks and interval reports, tourist and real-name paths, pay
 * checks by age, and when limit data is fetched again. The online timer's task is taken from
 * StatUtil by reflection and run by hand, so minutes pass without waiting, while calls shows which
 * API paths the SDK hit. Two tests end by stopping the online timer with
 * StatUtil.stopOnlineRestrict.
 */
package com.dorrevik.antiaddiction.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;

import com.dorrevik.antiaddiction.AntiAddictionExample;
import com.dorrevik.antiaddiction.AntiAddictionSdk;
import com.dorrevik.antiaddiction.AntiAddictionTestSupport;
import com.dorrevik.antiaddiction.OnTickListener;
import com.dorrevik.antiaddiction.data.RemainForbidOnLineTimeResultTO;
import com.dorrevik.antiaddiction.server.AntiAddictionServer;
import com.dorrevik.antiaddiction.ui.CommonTipsFragment;
import com.sdk.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class IdentityStateTest extends AntiAddictionTestSupport {

    @Test
    public void logoutSendsTheLogoutIdOfTheLoginReport() {
        AntiAddictionSdk sdk = loggedIn(30);
        // logoutId is awaited on its own, apart from the login result.
        await(() -> BusinessContext.getInstance().logoutId != null);
        // After login the server holds one open session for this uid.
        assertEquals(1, AntiAddictionServer.openSessions(uid));
        sdk.logout();
        // The session closes on the server only after logout's request is answered, so the count
        // is awaited.
        await(() -> AntiAddictionServer.openSessions(uid) == 0);
        sdk.checkPay(activity, 6f, payResult());
        // Read without waiting: after logout, checkPay calls back with 199 before it returns.
        assertEquals("199 sdk未初始化、已注销或数据异常", results.get(1));
    }

    @Test
    public void playTimeTicksAreReportedAndTheLimitEndsPlay() throws Exception {
        // 600 seconds a day for minors, so the tenth one-minute tick uses the day up.
        AntiAddictionServer.underageSecondsPerDay = 600;
        AntiAddictionSdk sdk = loggedIn(13);
        // in play the login's own fetch of the limit is answered long before the first report
        await(() -> answered.get() == calls.size());
        final List<Integer> minutes = Collections.synchronizedList(new ArrayList<Integer>());
        sdk.setOnTickListener(new OnTickListener() {
            @Override
            public void onTickOnline(int total) {
                minutes.add(total);
            }

            @Override
            public void onTickRestrictOnlineCountdown(long seconds) {
            }
        });
        // the online timer's minute ticks, run at once; the tenth reports the 10 minutes
        TimerTask tick = onlineTick();
        // run is called on the test thread, ten times in a row, standing for ten minutes.
        for (int i = 0; i < 10; i++) {
            tick.run();
        }
        // Only the first ten ticks are compared, in case further ticks have been added after them.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), minutes.subList(0, 10));
        // At 10 minutes the tip that ends play is showing.
        assertEquals("您今日的游戏时间已用完，请注意休息。", textOf(R.id.daa_tips_content));
        // the restriction countdown, on its own thread, ends play as well and shows the tip again
        String tag = CommonTipsFragment.class.getName();
        // Remembers the fragment under the tip's tag, to wait until the countdown shows a new one
        // in its place.
        Fragment first = activity.getFragmentManager().findFragmentByTag(tag);
        await(() -> activity.getFragmentManager().findFragmentByTag(tag) != first);
        // Ten seconds on the looper clock let the new tip close itself and report 203.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("203 您今日的游戏时间已用完，请注意休息。", awaitResult(1));
        // Only login and a single 203, so ending play in two ways still calls back once.
        assertEquals(2, results.size());
    }

    @Test
    public void aStoredTotalPastTheIntervalIsReportedOncePerInterval() throws Exception {
        loggedIn(13);
        // With a stored total of 15, nine ticks send no report and the tenth sends exactly one.
        StatUtil.saveOnlineTime(activity, 15);
        // Clears the login's calls so only the timer's requests remain.
        calls.clear();
        TimerTask tick = onlineTick();
        for (int i = 0; i < 9; i++) {
            tick.run();
        }
        assertFalse(calls.contains("api/collection/onLineTime"));
        tick.run();
        assertEquals(List.of("api/collection/onLineTime"), calls);
    }

    /** The online timer's task, whose minute ticks a test runs at once. */
    private static TimerTask onlineTick() throws Exception {
        // Looks the static field up by name, so renaming it in StatUtil breaks this lookup at run
        // time.
        Field field = StatUtil.class.getDeclaredField("mOnlineLogTask");
        field.setAccessible(true);
        return (TimerTask) field.get(null);
    }

    @Test
    public void aTouristRealNamedAsAMinorAtLoginIsTimedAsAMinor() {
        // Both switches are set to 0 in the server's config before the tourist logs in.
        AntiAddictionServer.businessConfig.addProperty("enableUserActionReport", 0);
        AntiAddictionServer.businessConfig.addProperty("enableGlobalTouristOnline", 0);
        init(null);
        final List<Integer> minutes = Collections.synchronizedList(new ArrayList<Integer>());
        AntiAddictionSdk.getInstance().setOnTickListener(new OnTickListener() {
            @Override
            public void onTickOnline(int total) {
                minutes.add(total);
            }

            @Override
            public void onTickRestrictOnlineCountdown(long seconds) {
            }
        });
        tap(R.id.daa_tips_negative);                        // 前往实名
        type(R.id.daa_real_name_name, "张三");
        type(R.id.daa_real_name_id_no, AntiAddictionExample.idNumber(13));
        tap(R.id.daa_real_name_submit);
        assertEquals("200 success", awaitResult(0));
        // A tick of 0 minutes shows the online timer started once the form was accepted.
        assertTrue(minutes.toString(), minutes.contains(0));   // the online timer started
        // Stops the timer so it does not keep ticking into later tests.
        StatUtil.stopOnlineRestrict();
    }

    @Test
    public void adultPaysWithoutAskingTheServer() {
        AntiAddictionSdk sdk = loggedIn(30);
        calls.clear();
        sdk.checkPay(activity, 648f, payResult());
        // Read at once: for an adult the check answers without a request, and preCharge never
        // appears in calls.
        assertEquals("200 success", results.get(1));
        assertFalse(calls.contains("api/collection/preCharge"));
    }

    @Test
    public void touristPayRefusalOffersTheRealName() {
        // With touristLimitHandle 3, the refusal tip's positive button leads to real-name entry,
        // as the assert on its text checks.
        AntiAddictionServer.businessConfig.addProperty("touristLimitHandle", 3);
        init(null);
        tap(R.id.daa_tips_positive);                        // 继续体验
        awaitResult(0);
        AntiAddictionSdk.getInstance().checkPay(activity, 6f, payResult());
        assertEquals("前往实名", textOf(R.id.daa_tips_positive));
        tap(R.id.daa_tips_positive);
        // Tapping it still fails the payment, with code 302 and the refusal text.
        assertEquals("302 游客账号不能充值，请先完成实名认证", awaitResult(1));
    }

    @Test
    public void touristWithTheTrialUsedUpIsSentToTheFormOrRefused() {
        // With no trial time left the login opens the real-name form directly, and cancelling it
        // gives 201.
        AntiAddictionServer.touristSeconds = 0;
        init(null);
        tap(R.id.daa_real_name_cancel);
        assertEquals("201 取消提交实名信息", awaitResult(0));

        // With realNameStatus 0 the next tourist login is refused with "login limit" as result
        // index 1, and no form is shown.
        AntiAddictionServer.businessConfig.addProperty("realNameStatus", 0);
        init(null);
        assertEquals("201 login limit", awaitResult(1));
    }

    @Test
    public void formRefusedByTheServerFailsTheLogin() {
        init(null);
        tap(R.id.daa_tips_negative);                        // 前往实名
        type(R.id.daa_real_name_name, "张三");
        type(R.id.daa_real_name_id_no, "110101199003071230");   // wrong check digit
        tap(R.id.daa_real_name_submit);
        // The server's refusal fails the login with 201, and the identity stays at 0.
        assertEquals("201 实名信息校验失败，请检查姓名和身份证号", awaitResult(0));
        assertEquals(0, AntiAddictionSdk.getInstance().getIdentityStatus());
    }

    @Test
    public void limitDataIsFetchedAgainOnlyAfterItsSeconds() {
        loggedIn(30);
        // Limit data 60 seconds long, taken 5 seconds ago, is still current, so no onLineTime
        // request is made.
        RemainForbidOnLineTimeResultTO limit = new RemainForbidOnLineTimeResultTO();
        limit.setSeconds(60);
        limit.setLocalTimestamp(System.currentTimeMillis() - 5000);
        calls.clear();
        BusinessContext.getInstance().callbackLoginSuccess(false, limit);
        assertFalse(calls.contains("api/collection/onLineTime"));
        // Taken 61 seconds ago is past its 60, so the same call fetches again.
        limit.setLocalTimestamp(System.currentTimeMillis() - 61000);
        BusinessContext.getInstance().callbackLoginSuccess(false, limit);
        assertTrue(calls.contains("api/collection/onLineTime"));
        // Stops the online timer that the login started.
        StatUtil.stopOnlineRestrict();
    }
}
