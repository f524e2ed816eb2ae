package com.dorrevik.antiaddiction;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sdk.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionExampleTest extends AntiAddictionTestSupport {

    @Test
    public void exampleRunsEveryJobAgainstTheStandIn() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            AntiAddictionExample.run(activity);
            tap(R.id.daa_tips_negative);                    // 前往实名
            type(R.id.daa_real_name_name, "张三");
            type(R.id.daa_real_name_id_no, AntiAddictionExample.idNumber(13));
            tap(R.id.daa_real_name_submit);
            tap(R.id.daa_tips_positive);                    // 确定: 648.0 refused
            tap(R.id.daa_tips_positive);                    // 继续体验
            tap(R.id.daa_tips_positive);                    // 好的
            await(() -> printed.toString().contains("countdown 0 s"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            await(() -> printed.toString().contains("done"));
        } finally {
            System.setOut(out);
        }
        String log = printed.toString();
        for (String line : new String[]{"tourist-1 login: 200 success, identity 1", "checkPay 6.0: 200 success",
                "reportPay 6.0: 200 success", "checkPay 648.0: 301 未成年人单次充值不能超过50元",
                "tourist-2 login: 200 success, identity 0", "cpCommitRealName: 200",
                "tourist-2 login: 200 success, identity 2", "minor-3 login: 200 success, identity 1",
                "countdown 1 s", "minor-3 login: 203 您今日的游戏时间已用完，请注意休息。", "logout"}) {
            assertTrue(line + " not in:\n" + log, log.contains(line));
        }
    }
}
