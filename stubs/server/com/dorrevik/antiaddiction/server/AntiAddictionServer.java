/*
 * Stand-in for the anti-addiction server of com.dorrevik.antiaddiction:
 * a loopback HTTP server answering the SDK's seven calls. It decrypts each form value and checks the
 * signature with the same codec as the SDK (FennemexCodecUtil), answers {code, msg, data} enciphered
 * with it, and keeps in memory each user's identity (from the real name submitted), play time,
 * payments and login sessions. Its rules are plain ones of its own.
 */
package com.dorrevik.antiaddiction.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.fennemex.oversea.security.FennemexCodecUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class AntiAddictionServer {

    /** The business configuration every init answer carries; a test may change it. */
    public static final JsonObject businessConfig = new JsonObject();
    /** Play time a minor has each day, and a tourist's whole trial, in seconds. */
    public static volatile long underageSecondsPerDay = 3600;
    public static volatile long touristSeconds = 3600;

    static {
        businessConfig.addProperty("enableGlobalUnderageOnline", 1);
        businessConfig.addProperty("enableGlobalUnderageCharge", 1);
        businessConfig.addProperty("enableGlobalTouristOnline", 1);
        businessConfig.addProperty("enableGlobalTouristCharge", 1);
        businessConfig.addProperty("realNameStatus", 2);
        businessConfig.addProperty("touristLimitHandle", 1);
        businessConfig.addProperty("touristLimitTip", "游客体验时长有限且不能充值，完成实名认证即可获得完整游戏体验。");
        businessConfig.addProperty("enableUserActionReport", 1);
        businessConfig.addProperty("enableTouristOnlineTip", 1);
        businessConfig.addProperty("enableUnderageOnlineTip", 1);
    }

    /** Signed first, in this order, by every call. */
    private static final String[] COMMON_KEYS = {"businessId", "sourceUid", "userType", "channelId", "gameId",
            "gameVcode", "sdkVcode", "ss", "pf", "device", "osName", "osVersion", "udid", "local", "emu", "language"};
    /** Signed after the common values, per call. */
    private static final Map<String, String[]> SIGN_KEYS = Map.of(
            "api/init", new String[]{"realName", "certificateNo", "certificateType", "verifyStatus", "birthday",
                    "age", "isAdult", "pi"},
            "api/collection/preCharge", new String[]{"chargeAmount"},
            "api/collection/postCharge", new String[]{"chargeAmount"},
            "api/collection/onLineTime", new String[]{"onLineTimeMinutes"},
            "api/submitReal", new String[]{"realName", "certificateNo", "certificateType"},
            "api/login", new String[0],
            "api/logout", new String[0]);

    private static class User {
        int identity;           // 0 tourist, 1 minor, 2 adult
        int age;
        LocalDate day = LocalDate.now();
        long playedSeconds;     // today's for a minor, the whole trial's for a tourist
        YearMonth month = YearMonth.now();
        float monthPaid;
    }

    private static final Map<String, User> users = new ConcurrentHashMap<>();
    /** logoutId to sourceUid, from login until logout. */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    private static final AtomicLong lastLogoutId = new AtomicLong(System.currentTimeMillis());
    private static HttpServer server;

    /** Starts the server once; returns its address, e.g. "http://127.0.0.1:40123/". */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/api/", AntiAddictionServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "anti-addiction-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many login sessions of this user are open (logged in and not logged out). */
    public static long openSessions(String sourceUid) {
        return sessions.values().stream().filter(sourceUid::equals).count();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String[] signKeys = SIGN_KEYS.get(path);
        byte[] body = new byte[0];
        if (signKeys != null && "POST".equals(exchange.getRequestMethod())) {
            Map<String, String> params = readParams(exchange);
            JsonObject answer;
            try {
                answer = signed(params, signKeys) ? answer(path, params) : reply(401, "sign error", null);
            } catch (NumberFormatException e) {
                answer = reply(400, "bad parameter", null);
            }
            body = FennemexCodecUtil.encrypt(FennemexCodecUtil.TYPE_SDK, answer.toString())
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(signKeys == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        FennemexCodecUtil.decrypt(FennemexCodecUtil.TYPE_SDK, value));
            }
        }
        return params;
    }

    /** The sign covers the common values, then the call's own ones cut to 100 characters; absent is "". */
    private static boolean signed(Map<String, String> params, String[] signKeys) {
        List<String> values = new ArrayList<>();
        for (String key : COMMON_KEYS) {
            values.add(params.getOrDefault(key, ""));
        }
        for (String key : signKeys) {
            String value = params.getOrDefault(key, "");
            values.add(value.length() > 100 ? value.substring(0, 100) : value);
        }
        String sign = FennemexCodecUtil.signParam(FennemexCodecUtil.TYPE_SDK, values.toArray(new String[0]));
        return sign.equals(params.get("sign"));
    }

    private static JsonObject answer(String path, Map<String, String> params) {
        String uid = params.getOrDefault("sourceUid", "");
        User user = users.computeIfAbsent(uid, k -> new User());
        synchronized (user) {
            if (!LocalDate.now().equals(user.day)) {
                user.day = LocalDate.now();
                if (user.identity == 1) {
                    user.playedSeconds = 0;
                }
            }
            if (!YearMonth.now().equals(user.month)) {
                user.month = YearMonth.now();
                user.monthPaid = 0;
            }
            JsonObject data = new JsonObject();
            switch (path) {
                case "api/init":
                    if (!params.getOrDefault("certificateNo", "").isEmpty() && !realName(user, params)) {
                        return reply(400, "实名信息校验失败", null);
                    }
                    JsonObject rule = new JsonObject();
                    rule.addProperty("underageLimitTip", "根据相关规定，未成年人每日游戏时长受限，请合理安排游戏时间。");
                    data.addProperty("uid", uid);
                    data.addProperty("identityStatus", user.identity);
                    data.addProperty("onLineTimeReportInterval", 10);
                    data.add("businessConfig", businessConfig.deepCopy());
                    data.add("globalRuleConfigTO", rule);
                    if (user.identity != 2) {
                        data.add("onlineTimeResult", onlineTime(user));
                    }
                    return reply(200, "ok", data);
                case "api/submitReal":
                    boolean verified = realName(user, params);
                    data.addProperty("verify", verified ? 1 : 0);
                    data.addProperty("identityStatus", user.identity);
                    data.addProperty("tip", verified ? "实名认证成功" : "实名信息校验失败，请检查姓名和身份证号");
                    data.add("remainForbidOnLineTimeResult", onlineTime(user).get("remainForbidOnLineTimeResult"));
                    return reply(200, "ok", data);
                case "api/collection/preCharge":
                    String refusal = refusal(user, Float.parseFloat(params.getOrDefault("chargeAmount", "")));
                    data.addProperty("verify", refusal == null ? 1 : 0);
                    data.addProperty("tip", refusal);
                    data.addProperty("identityStatus", user.identity);
                    return reply(200, "ok", data);
                case "api/collection/postCharge":
                    float amount = Float.parseFloat(params.getOrDefault("chargeAmount", ""));
                    String refused = refusal(user, amount);
                    if (refused != null) {
                        return reply(403, refused, null);
                    }
                    user.monthPaid += amount;
                    data.addProperty("identityStatus", user.identity);
                    data.addProperty("realNameStatus", user.identity == 0 ? 0 : 1);
                    return reply(200, "ok", data);
                case "api/collection/onLineTime":
                    user.playedSeconds += Long.parseLong(params.getOrDefault("onLineTimeMinutes", "")) * 60;
                    String logoutId = params.getOrDefault("logoutId", "");
                    data = onlineTime(user);
                    data.addProperty("needReLogin", !logoutId.isEmpty() && !sessions.containsKey(logoutId) ? 1 : 0);
                    return reply(200, "ok", data);
                case "api/login":
                    long id = lastLogoutId.incrementAndGet();
                    sessions.put(String.valueOf(id), uid);
                    data.addProperty("logoutId", id);
                    data.addProperty("enableUserActionReport", 1);
                    return reply(200, "ok", data);
                default: // api/logout
                    sessions.remove(params.getOrDefault("logoutId", ""));
                    return reply(200, "ok", null);
            }
        }
    }

    /** A name and an 18-digit ID number (birth date, check digit) pass; the user is then a minor or an adult by age. */
    private static boolean realName(User user, Map<String, String> params) {
        String id = params.getOrDefault("certificateNo", "").toUpperCase();
        if (params.getOrDefault("realName", "").isEmpty() || !id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        LocalDate birthday;
        try {
            birthday = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return false;
        }
        if (id.charAt(17) != "10X98765432".charAt(sum % 11) || birthday.isAfter(LocalDate.now())) {
            return false;
        }
        user.age = Period.between(birthday, LocalDate.now()).getYears();
        user.identity = user.age >= 18 ? 2 : 1;
        return true;
    }

    /** What is left of a minor's day or a tourist's trial; an adult has no limit. */
    private static JsonObject onlineTime(User user) {
        JsonObject result = new JsonObject();
        result.addProperty("identityStatus", user.identity);
        result.addProperty("onLineTimeReportInterval", 10);
        if (user.identity == 2) {
            result.addProperty("verify", 1);
            return result;
        }
        long remain = Math.max(0, (user.identity == 1 ? underageSecondsPerDay : touristSeconds) - user.playedSeconds);
        String tip = user.identity == 1 ? "您今日的游戏时间已用完，请注意休息。" : "您的游客体验时间已用完，请完成实名认证后继续游戏。";
        JsonObject forbid = new JsonObject();
        forbid.addProperty("seconds", remain);
        forbid.addProperty("tip", tip);
        result.addProperty("verify", remain > 0 ? 1 : 0);
        result.addProperty("tip", tip);
        result.addProperty("remainOnLineTimeMinutes", (remain + 59) / 60);
        result.add("remainForbidOnLineTimeResult", forbid);
        return result;
    }

    /** Why a charge is refused, or null: tourists and minors under 8 may not pay; 8 to 15 up to 50 a time
     * and 200 a month, 16 and 17 up to 100 and 400. */
    private static String refusal(User user, float amount) {
        if (user.identity == 2) {
            return null;
        }
        if (user.identity == 0) {
            return "游客账号不能充值，请先完成实名认证";
        }
        if (user.age < 8) {
            return "未满8周岁的用户不能充值";
        }
        int single = user.age < 16 ? 50 : 100;
        int monthly = user.age < 16 ? 200 : 400;
        if (amount > single) {
            return "未成年人单次充值不能超过" + single + "元";
        }
        if (user.monthPaid + amount > monthly) {
            return "未成年人每月充值不能超过" + monthly + "元";
        }
        return null;
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }
}
