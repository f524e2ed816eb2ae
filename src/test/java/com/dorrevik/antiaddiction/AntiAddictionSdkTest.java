/*
 * Runs the SDK's public calls end to end against the local anti-addiction server. It covers login
 * checks for tourists, minors and adults, real-name entry through the form or by the game, pay
 * checks and pay reports, the play-time countdown, and network or answer failures. Each test calls
 * init or loggedIn, taps the tip dialog where one shows, and then reads the "code msg" strings the
 * callbacks appended, by their index in arrival order.
 */
package com.dorrevik.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorrevik.antiaddiction.server.AntiAddictionServer;
import com.sdk.main.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionSdkTest extends AntiAddictionTestSupport {

    @Test
    public void touristLoginShowsTheTrialTimeAndGoesOn() {
        // A null real-name info logs in as a tourist; the 60 minutes in the tip match the 3600
        // touristSeconds set before each test.
        init(null);
        assertEquals("剩余体验时长：60分钟", textOf(R.id.daa_tips_remark));
        tap(R.id.daa_tips_positive);                        // 继续体验
        // The login check's result is the first one, index 0, and it arrives after the tip is
        // tapped.
        assertEquals("200 success", awaitResult(0));
        // Across the three login tests the identity status is 0 for a tourist, 1 for a minor and 2
        // for an adult.
        assertEquals(0, AntiAddictionSdk.getInstance().getIdentityStatus());
    }

    @Test
    public void minorLoginShowsTodaysTimeAndGoesOn() {
        init(realName(13));
        // Aged 13, the player sees today's time: 3600 underage seconds per day shown as 60
        // minutes.
        assertEquals("今日剩余游戏时长：60分钟", textOf(R.id.daa_tips_remark));
        tap(R.id.daa_tips_positive);
        assertEquals("200 success", awaitResult(0));
        assertEquals(1, AntiAddictionSdk.getInstance().getIdentityStatus());
    }

    @Test
    public void adultLoginPassesAtOnce() {
        init(realName(30));
        // An adult gets no dialog, so the result arrives without any tap.
        assertEquals("200 success", awaitResult(0));
        assertEquals(2, AntiAddictionSdk.getInstance().getIdentityStatus());
    }

    @Test
    public void touristRealNamesThroughTheForm() {
        init(null);
        tap(R.id.daa_tips_negative);                        // 前往实名
        type(R.id.daa_real_name_name, "张三");
        type(R.id.daa_real_name_id_no, AntiAddictionExample.idNumber(13));
        tap(R.id.daa_real_name_submit);
        assertEquals("200 success", awaitResult(0));
        assertEquals(1, AntiAddictionSdk.getInstance().getIdentityStatus());
    }

    @Test
    public void gameCommitsTheRealNameItself() {
        init(null);
        tap(R.id.daa_tips_positive);
        awaitResult(0);
        // After a tourist login the game submits an adult's details itself; the commit writes
        // result index 1 and the login check it sets off writes index 2.
        AntiAddictionSdk.getInstance().cpCommitRealName(activity, realName(30), commitResult());
        // The commit's message is empty here, hence the trailing space.
        assertEquals("200 ", awaitResult(1));
        assertEquals("200 success", awaitResult(2));          // the login check runs again
        assertEquals(2, AntiAddictionSdk.getInstance().getIdentityStatus());
    }

    @Test
    public void payCheckAllowsWithinTheLimitAndRefusesWithTheTip() {
        AntiAddictionSdk sdk = loggedIn(13);
        // Aged 13, a payment of 6 passes; its result is index 1 because the login took index 0.
        sdk.checkPay(activity, 6f, payResult());
        assertEquals("200 success", awaitResult(1));
        // 648 is over the single-payment limit, so a tip shows and the callback waits until it is
        // closed.
        sdk.checkPay(activity, 648f, payResult());
        assertEquals("未成年人单次充值不能超过50元", textOf(R.id.daa_tips_content));
        tap(R.id.daa_tips_positive);                        // 确定
        // Code 301 carries the tip's text as its message.
        assertEquals("301 未成年人单次充值不能超过50元", awaitResult(2));
    }

    @Test
    public void payReportIsAcceptedWithinTheLimit() {
        AntiAddictionSdk sdk = loggedIn(16);
        // A 16-year-old's report of 100 is accepted, while 400 is refused with code 401.
        sdk.reportPay(activity, 100f, commitResult());
        assertEquals("200 success", awaitResult(1));
        sdk.reportPay(activity, 400f, commitResult());
        assertEquals("401 未成年人单次充值不能超过100元", awaitResult(2));
    }

    @Test
    public void restrictionCountdownEndsPlayWithItsTip() {
        // Two seconds a day for minors, so the countdown reaches zero right after login.
        AntiAddictionServer.underageSecondsPerDay = 2;
        AntiAddictionSdk sdk = loggedIn(13);
        final List<Long> ticks = Collections.synchronizedList(new ArrayList<Long>());
        sdk.setOnTickListener(new OnTickListener() {
            @Override
            public void onTickOnline(int minutes) {
            }

            @Override
            public void onTickRestrictOnlineCountdown(long seconds) {
                ticks.add(seconds);
            }
        });
        assertEquals("您今日的游戏时间已用完，请注意休息。", textOf(R.id.daa_tips_content));
        // Both the 1 and 0 second ticks must have arrived; the list is synchronized because the
        // countdown ticks come from another thread.
        assertTrue(ticks.toString(), ticks.containsAll(List.of(1L, 0L)));
        // Moves the looper clock 10 seconds so the tip's delayed close runs, which then reports
        // code 203.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // the tip closes itself
        assertEquals("203 您今日的游戏时间已用完，请注意休息。", awaitResult(1));
    }

    @Test
    public void networkFailureFailsTheLoginCheck() throws IOException {
        int closedPort;
        // Binding port 0 yields a free port; closing it at once leaves nothing listening there, so
        // connecting fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AntiAddictionSdk.setHttpExecutor(executorTo("http://127.0.0.1:" + closedPort + "/"));
        init(null);
        // A connection failure comes back as code 199 with "network error".
        assertEquals("199 network error", awaitResult(0));
    }

    @Test
    public void badAnswersFailTheLoginCheck() throws IOException {
        RealNameInfo wrongId = realName(30);
        // The server refuses this ID, which comes back as "response error", not as a network
        // error.
        wrongId.setCertificateNo("110101");                 // an ID number the server refuses
        init(wrongId);
        assertEquals("199 response error", awaitResult(0));

        // an answer that is not enciphered by the codec is refused like no answer
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers any path with status 200 and a plain JSON body that the SDK cannot read as its
        // codec's output.
        plain.createContext("/", exchange -> {
            byte[] body = "{\"code\":200,\"data\":{\"identityStatus\":2}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        try {
            // Only the executor is redirected; this second init writes result index 1.
            AntiAddictionSdk.setHttpExecutor(executorTo("http://127.0.0.1:" + plain.getAddress().getPort() + "/"));
            init(null);
            assertEquals("199 network error", awaitResult(1));
        } finally {
            // stop(0) closes at once, even after a failed assert, and frees the port.
            plain.stop(0);
        }
    }
}
