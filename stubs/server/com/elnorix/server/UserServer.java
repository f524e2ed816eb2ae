/*
 * Serves four account actions over loopback: start binds once to a free port, addAccount seeds the
 * shared ACCOUNTS map, and handle parses the form, looks up the account named by its "account"
 * field and, while holding the ACCOUNTS lock, passes it (null when absent) to the handler picked
 * by the path. That handler returns a code and message which handle writes as JSON, and any other
 * path gets 404 with no body. Binding a phone takes two calls in order: send_phone_code stores a
 * pending phone and six-digit code on the account, then band_phone with the same phone, code and
 * password moves it into phone and clears both.
 */
package com.elnorix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the elnorix user server (its real address and protocol are named nowhere in the
 * code): a loopback HTTP server with the accounts in memory that answers the user centre's
 * presenters. Each request is a form POST to /user/<action>; the answer is {"code":n,"msg":"..."}
 * with the codes that the dialogs read. A phone code is made per request and printed in this
 * server's log, where a user (or a test) reads it in place of an SMS.
 */
public class UserServer {

    private static final Random RANDOM = new SecureRandom();
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static HttpServer server;

    private static class Account {
        String pwd;
        String email;
        String phone;
        String pendingPhone;
        String pendingCode;

        Account(String pwd) {
            this.pwd = pwd;
        }
    }

    /** Starts the server once and returns its address, e.g. "http://127.0.0.1:40123/". */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/user/", UserServer::handle);
            server.start();
            log("listening on " + address());
        }
        return address();
    }

    /** Creates the account with this password unless it exists already. */
    public static void addAccount(String name, String pwd) {
        synchronized (ACCOUNTS) {
            ACCOUNTS.putIfAbsent(name, new Account(pwd));
        }
    }

    private static String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void log(String line) {
        System.out.println("[elnorix user server] " + line);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/user/".length());
        Map<String, String> p = readForm(exchange.getRequestBody());
        String[] result;
        synchronized (ACCOUNTS) {
            Account account = ACCOUNTS.get(p.getOrDefault("account", ""));
            switch (action) {
                case "modify_pwd": result = modifyPwd(account, p); break;
                case "band_email": result = bandEmail(account, p); break;
                case "send_phone_code": result = sendPhoneCode(account, p); break;
                case "band_phone": result = bandPhone(account, p); break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        }
        log(action + " " + p.get("account") + " -> " + result[0] + " " + result[1]);
        byte[] body = ("{\"code\":" + result[0] + ",\"msg\":\"" + result[1] + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String[] modifyPwd(Account account, Map<String, String> p) {
        String newPwd = p.getOrDefault("new_pwd", "");
        if (newPwd.isEmpty() || !newPwd.equals(p.get("confirm_pwd"))) {
            return answer(-2, "bad parameters");
        }
        if (account == null) {
            return answer(-1, "no such account");
        }
        if (!account.pwd.equals(p.get("old_pwd"))) {
            return answer(-9, "wrong password");
        }
        account.pwd = newPwd;
        return answer(0, "password changed");
    }

    private static String[] bandEmail(Account account, Map<String, String> p) {
        String email = p.getOrDefault("email", "");
        if (account == null) {
            return answer(-1, "no such account");
        }
        if (!account.pwd.equals(p.get("pwd"))) {
            return answer(-9, "wrong password");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return answer(-7, "bad email");
        }
        if (account.email != null) {
            return answer(-8, "account has an email");
        }
        for (Account other : ACCOUNTS.values()) {
            if (email.equals(other.email)) {
                return answer(1, "email taken");
            }
        }
        account.email = email;
        return answer(0, "email bound");
    }

    private static String[] sendPhoneCode(Account account, Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (account == null || !phone.matches("1\\d{10}")) {
            return answer(-1, "cannot send a code");
        }
        if (!account.pwd.equals(p.get("pwd"))) {
            return answer(-9, "wrong password");
        }
        if (account.phone != null) {
            return answer(-8, "account has a phone");
        }
        for (Account other : ACCOUNTS.values()) {
            if (phone.equals(other.phone)) {
                return answer(-7, "phone taken");
            }
        }
        account.pendingPhone = phone;
        account.pendingCode = String.format("%06d", RANDOM.nextInt(1000000));
        log("phone code for " + phone + ": " + account.pendingCode);
        return answer(0, "code sent");
    }

    private static String[] bandPhone(Account account, Map<String, String> p) {
        if (account == null || !account.pwd.equals(p.get("pwd")) || account.pendingCode == null
                || !account.pendingPhone.equals(p.get("phone")) || !account.pendingCode.equals(p.get("code"))) {
            return answer(-1, "cannot bind");
        }
        account.phone = account.pendingPhone;
        account.pendingPhone = null;
        account.pendingCode = null;
        return answer(0, "phone bound");
    }

    private static String[] answer(int code, String msg) {
        return new String[]{String.valueOf(code), msg};
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
