package com.dorrevik.antiaddiction;

import android.app.Activity;

import com.dorrevik.antiaddiction.net.DefaultHttpExecutor;
import com.dorrevik.antiaddiction.net.IHttpCallback;
import com.dorrevik.antiaddiction.net.IHttpExecutor;
import com.dorrevik.antiaddiction.server.AntiAddictionServer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * The game's part with the anti-addiction SDK, against its stand-in server, printing each result:
 * <ol>
 * <li>tourist-1 logs in; the player taps 前往实名 and fills the form as a minor; pay checks of 6.0
 * (allowed), a pay report, and 648.0 (refused: tap 确定); logout.</li>
 * <li>tourist-2 logs in and taps 继续体验; the game commits an adult's real name itself
 * (cpCommitRealName); logout.</li>
 * <li>minor-3, real-named by the game at init, with 5 seconds left today: taps 好的, the countdown
 * runs out, the limit tip closes itself after 10 s; logout.</li>
 * </ol>
 */
public class AntiAddictionExample {

    public static void run(final Activity host) {
        final String address = AntiAddictionServer.start();
        System.out.println("anti-addiction stand-in server at " + address);
        AntiAddictionSdk.setHttpExecutor(new IHttpExecutor() {
            private final DefaultHttpExecutor http = new DefaultHttpExecutor();

            @Override
            public void performRequest(int reqType, String url, Map<String, String> headers,
                                       Map<String, String> params, IHttpCallback callback) {
                // the SDK's own paths, on the stand-in instead of the SDK's host
                http.performRequest(reqType, url.replaceFirst("^https?://[^/]+/", address), headers, params, callback);
            }
        });
        System.out.println("tourist-1: tap 前往实名, then fill the form with 张三 / " + idNumber(13));
        login(host, "tourist-1", null, new Runnable() {
            @Override
            public void run() {
                payChecks(host);
            }
        });
    }

    private static void payChecks(final Activity host) {
        final AntiAddictionSdk sdk = AntiAddictionSdk.getInstance();
        sdk.checkPay(host, 6f, new CheckPayCallback() {
            @Override
            public void callback(int code, String msg) {
                System.out.println("checkPay 6.0: " + code + " " + msg);
                sdk.reportPay(host, 6f, new CommitCallback() {
                    @Override
                    public void callback(int code, String msg) {
                        System.out.println("reportPay 6.0: " + code + " " + msg);
                        sdk.checkPay(host, 648f, new CheckPayCallback() {
                            @Override
                            public void callback(int code, String msg) {
                                System.out.println("checkPay 648.0: " + code + " " + msg);
                                logout(sdk);
                                gameRealName(host);
                            }
                        });
                    }
                });
            }
        });
    }

    private static void gameRealName(final Activity host) {
        login(host, "tourist-2", null, new Runnable() {
            @Override
            public void run() {
                final AntiAddictionSdk sdk = AntiAddictionSdk.getInstance();
                RealNameInfo adult = new RealNameInfo();
                adult.setRealName("李四");
                adult.setCertificateNo(idNumber(30));
                adult.setCertificateType("1");
                sdk.cpCommitRealName(host, adult, new CommitCallback() {
                    @Override
                    public void callback(int code, String msg) {
                        System.out.println("cpCommitRealName: " + code + " " + msg);
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // the commit runs the login check again, which answers here
                logout(AntiAddictionSdk.getInstance());
                minorPlayTime(host);
            }
        });
    }

    private static void minorPlayTime(Activity host) {
        AntiAddictionServer.underageSecondsPerDay = 5;
        RealNameInfo minor = new RealNameInfo();
        minor.setRealName("王五");
        minor.setCertificateNo(idNumber(16));
        minor.setCertificateType("1");
        login(host, "minor-3", minor);
    }

    /** Prints every login result; each success runs the next step, a stop (203) logs out. */
    private static void login(Activity host, final String uid, RealNameInfo realNameInfo, final Runnable... steps) {
        AntiAddictionSdk.init(host, "1", "demo-game", "0", "demo", uid, "1", realNameInfo, new CheckLoginCallback() {
            private int step;

            @Override
            public void callback(int code, String msg) {
                AntiAddictionSdk sdk = AntiAddictionSdk.getInstance();
                System.out.println(uid + " login: " + code + " " + msg + ", identity " + sdk.getIdentityStatus());
                if (code == 200) {
                    sdk.setOnTickListener(TICKS);
                    if (step < steps.length) {
                        steps[step++].run();
                    }
                } else if (code == 203) {
                    logout(sdk);
                    System.out.println("done");
                }
            }
        });
    }

    private static void logout(AntiAddictionSdk sdk) {
        sdk.logout();
        System.out.println("logout");
    }

    private static final OnTickListener TICKS = new OnTickListener() {
        @Override
        public void onTickOnline(int minutes) {
            if (minutes >= 0) {
                System.out.println("online " + minutes + " min");
            }
        }

        @Override
        public void onTickRestrictOnlineCountdown(long seconds) {
            // -1 is a stop; only the last seconds are printed
            if (seconds >= 0 && seconds <= 5) {
                System.out.println("countdown " + seconds + " s");
            }
        }
    };

    /** An ID number (18 digits with its check digit) of someone who is {@code age} years old. */
    public static String idNumber(int age) {
        String id = "110101" + LocalDate.now().minusYears(age).minusMonths(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return id + "10X98765432".charAt(sum % 11);
    }
}
