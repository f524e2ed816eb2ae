/*
 * Each request is routed by its ac query value. The four page actions build HTML. Every other
 * action decrypts the params field and goes through the api switch, and its JSON answer is
 * encrypted and URL-encoded before it is sent. Both paths run while holding the class lock, as do
 * the synchronized start, captcha and role accessors, so the shared user, captcha and order maps
 * and the id counters change one request at a time. Each new account gets a first sub-account, and
 * later calls find a user by uid, phone or sub-account id by scanning every stored user.
 */
package com.cy.yyjia.sdk.server;

import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.utils.AuthcodeUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the yyjia SDK's API server (sign-in, sub-accounts, roles, real-name, phone binding
 * and the billing pages), a small HTTP server on loopback. It answers {@code api.php?ac=...} the way
 * HttpModel and the SDK's web views call it: the {@code params} form field is authcode-encrypted
 * JSON with {@code Config.SIGN_KEY}, and answers are {@code urlencode(authcode(json))} with
 * {@code status}, {@code message} and {@code data}. Accounts, captcha codes and orders live in
 * memory; each captcha code is printed to the log. Orders are made and left unpaid.
 * Start it with {@link #start()} and point {@code Config.API_URL} at {@code http://127.0.0.1:<port>/}.
 */
public class YyjiaServer {

    private static HttpServer server;
    private static String base;
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, String> captchas = new HashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static int nextUid = 10001;
    private static int nextSubId = 1;
    private static int nextOrder = 1;
    private static int nextQuick = 1;

    private static class User {
        String uid, userName, password, phone = "", realName = "", idCard = "", age = "";
        final List<Sub> subs = new ArrayList<>();
    }

    private static class Sub {
        String id, name, role = "";
    }

    private static class Order {
        String orderId, goodsName, money;
    }

    /**
     * Starts the server once on a free loopback port.
     *
     * @return the port
     */
    public static synchronized int start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", YyjiaServer::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            log("listening on " + base);
        }
        return server.getAddress().getPort();
    }

    /**
     * @return the last captcha code sent to this phone number (the one printed in the log)
     */
    public static synchronized String captcha(String contact) {
        return captchas.get(contact);
    }

    /**
     * @return "roleName/roleLevel/server" of the role last uploaded for this sub-account
     */
    public static synchronized String role(String accountId) {
        for (User user : users.values()) {
            for (Sub sub : user.subs) {
                if (sub.id.equals(accountId)) {
                    return sub.role;
                }
            }
        }
        return null;
    }

    private static void log(String msg) {
        System.out.println("[yyjia server] " + msg);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String ac = query.containsKey("ac") ? query.get("ac") : "";
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String answer;
        boolean html = ac.equals("pay") || ac.equals("order") || ac.equals("page") || ac.equals("dismiss");
        synchronized (YyjiaServer.class) {
            if (html) {
                answer = page(ac, query, body);
            } else {
                JsonObject params = params(body);
                log(ac + " " + (params == null ? "bad params" : params.get(params.has("info") ? "info" : "userInfo")));
                JsonObject result = params == null ? fail("参数错误") : api(ac, params);
                answer = URLEncoder.encode(AuthcodeUtils.authcodeEncode(result.toString(), Config.SIGN_KEY), "UTF-8");
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (html ? "text/html" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject api(String ac, JsonObject params) {
        switch (ac) {
            case "version":
                return ok(version());
            case "captcha":
                return captcha(obj(params, "info"));
            case "register":
                return register(obj(params, "userInfo"));
            case "login":
                return login(obj(params, "userInfo"));
            case "forget":
                return forget(obj(params, "info"));
            case "account":
                return account(obj(params, "info"));
            case "role":
                return role(obj(params, "info"));
            case "idcard":
                return idcard(obj(params, "info"));
            case "user":
                return bindPhone(obj(params, "info"));
            default:
                return fail("未知接口 " + ac);
        }
    }

    private static JsonObject version() {
        JsonObject floatBall = new JsonObject();
        floatBall.addProperty("status", "yes");
        for (String item : new String[]{"gift", "paylog", "news", "kefu", "my"}) {
            floatBall.addProperty(item, "yes");
            floatBall.addProperty(item + "Url", pageUrl(item));
        }
        String quickName;
        do {
            quickName = String.format("yy%06d", nextQuick++);
        } while (users.containsKey(quickName));
        JsonObject baseInfo = new JsonObject();
        baseInfo.addProperty("quickReg", "yes");
        baseInfo.addProperty("autoPass", "yes");
        baseInfo.addProperty("notice", "yes");
        baseInfo.addProperty("bindPhone", "tips");
        baseInfo.addProperty("bindAuthentication", "tips");
        baseInfo.addProperty("noticeUrl", pageUrl("notice"));
        baseInfo.addProperty("quickName", quickName);
        baseInfo.add("floatBallInfo", floatBall);
        JsonObject data = new JsonObject();
        data.addProperty("isUpdate", "no");
        data.addProperty("updateUrl", "");
        data.addProperty("agreement", pageUrl("agreement"));
        data.addProperty("privacyPolicy", pageUrl("privacy"));
        data.addProperty("privacyTerms", pageUrl("terms"));
        data.add("baseInfo", baseInfo);
        data.add("mobileAddr", JsonParser.parseString("[{\"code\":\"86\"}]"));
        data.add("share", new JsonArray());
        data.add("login", JsonParser.parseString("[{\"type\":\"account\"},{\"type\":\"phone\"},{\"type\":\"try\"},{\"type\":\"weixin\"}]"));
        data.add("payInfo", new JsonArray());
        return data;
    }

    private static JsonObject captcha(JsonObject info) {
        String contact = str(info, "contact");
        if (contact.isEmpty()) {
            return fail("请输入手机号");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        captchas.put(contact, code);
        log("captcha for " + contact + " (" + str(info, "codeType") + "): " + code);
        return message("验证码已发送");
    }

    /**
     * @return whether the code is the one last sent to the contact; a code is used once
     */
    private static boolean checkCaptcha(String contact, String code) {
        if (!code.isEmpty() && code.equals(captchas.get(contact))) {
            captchas.remove(contact);
            return true;
        }
        return false;
    }

    private static JsonObject register(JsonObject info) {
        String userName = str(info, "userName");
        String password = str(info, "password");
        boolean phone = str(info, "regType").equals("phone");
        if (userName.isEmpty() || password.length() < 6) {
            return fail("账号或密码格式不正确");
        }
        if (users.containsKey(userName) || (phone && findByPhone(userName) != null)) {
            return fail("账号已存在");
        }
        if (phone && !checkCaptcha(userName, str(info, "code"))) {
            return fail("验证码错误");
        }
        User user = newUser(userName, password);
        if (phone) {
            user.phone = userName;
        }
        JsonObject data = new JsonObject();
        data.add("userInfo", userInfo(user));
        return ok(data);
    }

    private static JsonObject login(JsonObject info) {
        String userName = str(info, "userName");
        String password = str(info, "password");
        String regType = str(info, "regType");
        User user;
        if (regType.equals("phone")) {
            // 手机号 + 验证码登录，未注册的手机号自动注册
            if (!checkCaptcha(userName, str(info, "code"))) {
                return fail("验证码错误");
            }
            user = findByPhone(userName);
            if (user == null) {
                if (password.length() < 6) {
                    return fail("密码格式不正确");
                }
                user = newUser(userName, password);
                user.phone = userName;
            }
        } else if (regType.equals("weixin")) {
            // 第三方授权登录：首次登录建 wx_ 账号，之后登录该账号
            if (str(info, "uid").isEmpty() || str(info, "openId").isEmpty() || str(info, "unionId").isEmpty()) {
                return fail("授权信息不完整");
            }
            user = users.get(userName);
            if (user == null) {
                user = newUser(userName, password);
            }
        } else {
            user = users.get(userName);
            if (user == null || !user.password.equals(password)) {
                return fail("账号或密码错误");
            }
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        JsonObject cookie = new JsonObject();
        cookie.addProperty("name", "yyj_auth");
        cookie.addProperty("value", token);
        JsonArray cookies = new JsonArray();
        cookies.add(cookie);
        JsonObject data = new JsonObject();
        data.add("cookies", cookies);
        data.add("userInfo", userInfo(user));
        return ok(data);
    }

    private static JsonObject forget(JsonObject info) {
        String contact = str(info, "contact");
        User user = findByPhone(contact);
        if (user == null) {
            return fail("该手机号未绑定账号");
        }
        if (!checkCaptcha(contact, str(info, "code"))) {
            return fail("验证码错误");
        }
        if (str(info, "password").length() < 6) {
            return fail("密码格式不正确");
        }
        user.password = str(info, "password");
        return message("密码已重置");
    }

    private static JsonObject account(JsonObject info) {
        User user = findByUid(str(info, "uid"));
        if (user == null) {
            return fail("请先登录");
        }
        String op = str(info, "op");
        if (op.equals("add")) {
            String name = str(info, "name");
            user.subs.add(newSub(name.isEmpty() ? "小号" + (user.subs.size() + 1) : name));
        } else if (op.equals("edit") || op.equals("detail")) {
            Sub sub = findSub(user, str(info, "id"));
            if (sub == null) {
                return fail("小号不存在");
            }
            if (op.equals("edit")) {
                sub.name = str(info, "name");
            } else {
                JsonArray one = new JsonArray();
                one.add(subInfo(user, sub));
                return ok(one);
            }
        } else if (!op.equals("list")) {
            return fail("未知操作 " + op);
        }
        JsonArray list = new JsonArray();
        for (Sub sub : user.subs) {
            list.add(subInfo(user, sub));
        }
        return ok(list);
    }

    private static JsonObject role(JsonObject info) {
        User user = findByUid(str(info, "uid"));
        Sub sub = user == null ? null : findSub(user, str(info, "accountId"));
        if (sub == null) {
            return fail("请先登录");
        }
        sub.role = str(info, "roleName") + "/" + str(info, "roleLevel") + "/" + str(info, "server");
        return message("角色已提交");
    }

    private static JsonObject idcard(JsonObject info) {
        User user = findByUid(str(info, "uid"));
        if (user == null) {
            return fail("请先登录");
        }
        String idCard = str(info, "idCard");
        String realName = str(info, "realName");
        if (realName.isEmpty() || !idCard.matches("\\d{17}[\\dXx]")) {
            return fail("身份证号格式不正确");
        }
        Calendar now = Calendar.getInstance();
        int birth = Integer.parseInt(idCard.substring(6, 14));
        int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        user.realName = realName;
        user.idCard = idCard;
        user.age = String.valueOf((today - birth) / 10000);
        JsonObject data = new JsonObject();
        data.addProperty("realName", user.realName);
        data.addProperty("idCard", user.idCard);
        data.addProperty("age", user.age);
        return ok(data);
    }

    private static JsonObject bindPhone(JsonObject info) {
        User user = findByUid(str(info, "uid"));
        if (user == null) {
            return fail("请先登录");
        }
        String phone = str(info, "to");
        if (!checkCaptcha(phone, str(info, "code"))) {
            return fail("验证码错误");
        }
        User other = findByPhone(phone);
        if (other != null && other != user) {
            return fail("该手机号已绑定其他账号");
        }
        user.phone = phone;
        return ok(new JsonObject());
    }

    /**
     * The web pages: the cashier ({@code ac=pay} with the order params posted, {@code ac=order}
     * to show it again), the pages of the config ({@code ac=page&name=...}) and the notice's close
     * link ({@code ac=dismiss}, which the notice dialog intercepts).
     */
    private static String page(String ac, Map<String, String> query, String body) {
        if (ac.equals("pay")) {
            JsonObject params = params(body);
            JsonObject info = params == null ? null : obj(params, "info");
            User user = info == null ? null : findBySubId(str(info, "uid"));
            if (user == null) {
                return html("收银台", "<p>请先登录</p><button onclick=\"SDK.payCompletion('fail','','请先登录')\">返回</button>");
            }
            Order order = new Order();
            order.orderId = String.format("YY%08d", nextOrder++);
            order.goodsName = str(info, "goodsName");
            order.money = str(info, "money");
            orders.put(order.orderId, order);
            log("order " + order.orderId + " " + info);
            return cashier(order);
        }
        if (ac.equals("order")) {
            Order order = orders.get(query.get("orderId"));
            return order == null ? html("收银台", "<p>订单不存在</p>") : cashier(order);
        }
        String name = ac.equals("page") ? query.get("name") : "dismiss";
        String content = "<p>" + escape(name) + "</p>";
        if ("notice".equals(name)) {
            content = "<p>欢迎来到游戏！</p><a href=\"" + base + "api.php?ac=dismiss\">我知道了</a>";
        } else if ("my".equals(name)) {
            content = "<p>小号 " + escape(query.get("id")) + "</p>";
        }
        return html(escape(name), content);
    }

    /**
     * The cashier page of an order. The stand-in takes no payment, so the order stays unpaid.
     */
    private static String cashier(Order order) {
        String id = escape(order.orderId);
        return html("收银台", "<p>订单号：" + id + "</p><p>" + escape(order.goodsName) + " ￥" + escape(order.money) + "</p>"
                + "<p>状态：未支付</p>"
                + "<p><a href=\"weixin://wap/pay?orderId=" + id + "\">微信支付</a></p>"
                + "<p><a href=\"alipays://platformapi/startapp?orderId=" + id + "\">支付宝支付</a></p>"
                + "<p><a href=\"" + base + "api.php?ac=order&orderId=" + id + "\">刷新</a></p>"
                + "<button onclick=\"SDK.payCompletion('unpaid','" + id + "','订单未支付')\">完成</button>");
    }

    private static String html(String title, String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + content + "</body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String pageUrl(String name) {
        return base + "api.php?ac=page&name=" + name;
    }

    private static User newUser(String userName, String password) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.userName = userName;
        user.password = password;
        user.subs.add(newSub("小号1"));
        users.put(userName, user);
        return user;
    }

    private static Sub newSub(String name) {
        Sub sub = new Sub();
        sub.id = String.valueOf(nextSubId++);
        sub.name = name;
        return sub;
    }

    private static User findByUid(String uid) {
        for (User user : users.values()) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private static User findByPhone(String phone) {
        for (User user : users.values()) {
            if (!phone.isEmpty() && user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private static User findBySubId(String subId) {
        for (User user : users.values()) {
            if (findSub(user, subId) != null) {
                return user;
            }
        }
        return null;
    }

    private static Sub findSub(User user, String id) {
        for (Sub sub : user.subs) {
            if (sub.id.equals(id)) {
                return sub;
            }
        }
        return null;
    }

    private static JsonObject userInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("uid", user.uid);
        info.addProperty("userName", user.userName);
        info.addProperty("realName", user.realName);
        info.addProperty("idCard", user.idCard);
        info.addProperty("age", user.age);
        info.addProperty("telphone", user.phone);
        return info;
    }

    private static JsonObject subInfo(User user, Sub sub) {
        JsonObject info = new JsonObject();
        info.addProperty("id", sub.id);
        info.addProperty("name", sub.name);
        info.addProperty("uid", user.uid);
        info.addProperty("gameId", "");
        info.addProperty("status", "1");
        info.addProperty("sellMoney", "0");
        info.addProperty("startTime", "");
        info.addProperty("endTime", "");
        info.addProperty("myUrl", base + "api.php?ac=page&name=my&id=" + sub.id);
        return info;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject result = message("ok");
        result.add("data", data);
        return result;
    }

    private static JsonObject message(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("status", "success");
        result.addProperty("message", message);
        result.add("data", new JsonObject());
        return result;
    }

    private static JsonObject fail(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("status", "error");
        result.addProperty("message", message);
        return result;
    }

    private static JsonObject obj(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * Reads the {@code params} field: API calls send it URL-encoded once more than the form needs,
     * the pay page posts it without encoding (so a '+' of the cipher arrives as a space).
     *
     * @return the decrypted JSON, or null when it does not decrypt
     */
    private static JsonObject params(String body) {
        String value = form(body).get("params");
        if (value == null) {
            return null;
        }
        try {
            value = URLDecoder.decode(value, "UTF-8").replace(' ', '+');
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        String json = AuthcodeUtils.authcodeDecode(value, Config.SIGN_KEY);
        try {
            return json.isEmpty() ? null : JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int i = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
