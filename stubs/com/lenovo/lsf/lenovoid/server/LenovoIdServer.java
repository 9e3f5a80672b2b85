// Stand-in for the Lenovo ID server (sign-in service), which cannot be had here: a small HTTP
// server on this machine speaking the calls the app's Lenovo ID client makes. Accounts are kept
// in memory. start() points the client at it through the system property "lenovoid.server".
package com.lenovo.lsf.lenovoid.server;

import com.google.android.gms.auth.standin.AccountService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Replies: errors are {@code <Error><Code>USS-0xxx</Code></Error>} (JSON {"Code": ...} on the MFA
 * calls); tickets are {@code <TicketInfo>} with Value, TTL and Userid; a sign-in answers
 * {@code <TgtData>} with Value, TTL, Userid and Username, or with preMfaCode and preTgtCode when
 * the account has two-step verification; a Google sign-in (third-party ticket) answers the same
 * {@code <TgtData>}. Codes: 0101 no such account, 0111 account exists,
 * 0120 ticket not valid, 0140 wrong code or captcha, 0160 captcha needed, 0202 wrong password. A
 * registration code, and a second code for an account, are sent only with the answer of a captcha.
 */
public final class LenovoIdServer {
    static final long TGT_TTL = 30L * 24 * 3600;
    static final long ST_TTL = 12L * 3600;

    static final class Account {
        String name;
        String password;
        String userId;
        String firstName = "";
        String lastName = "";
        boolean twoStep;
        byte[] portrait;
        int portraitVersion;
    }

    static final class PendingSignIn {
        String name;
        String preTgtCode;
        String challenge;
        boolean verified;
    }

    private static LenovoIdServer running;

    private final HttpServer server;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, String> tgts = new ConcurrentHashMap<>();
    private final Map<String, String> sts = new ConcurrentHashMap<>();
    private final Map<String, PendingSignIn> pending = new ConcurrentHashMap<>();
    private int nextUserId = 10001;
    private String lastCaptcha;

    private LenovoIdServer() throws IOException {
        System.setProperty("java.awt.headless", "true");
        // The server binds only to the loopback address and asks the system for any free port
        // (port 0). Its base URL therefore changes with each process, unlike the public sign-in
        // service, which has a fixed network address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts the server once per process, points the client at it and returns it. */
    public static synchronized LenovoIdServer start() throws IOException {
        if (running == null) {
            running = new LenovoIdServer();
        }
        System.setProperty("lenovoid.server", running.baseUrl);
        return running;
    }

    /** Forgets every account, code and ticket. */
    public void reset() {
        accounts.clear();
        codes.clear();
        captchas.clear();
        tgts.clear();
        sts.clear();
        pending.clear();
        lastCaptcha = null;
    }

    /** The last verification code sent to the account (as the mail would show it). */
    public String lastCode(String name) {
        return codes.get(key(name));
    }

    /** The text of the last captcha image sent (as the user reads it). */
    public String lastCaptchaText() {
        return lastCaptcha;
    }

    /** The account a service ticket was issued for, or null. */
    public String accountOfTicket(String st) {
        return sts.get(st);
    }

    /** Adds an account, as if registered earlier. */
    public void addAccount(String name, String password, boolean twoStep) {
        Account account = newAccount(name, md5Twice(password));
        account.twoStep = twoStep;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            JSONObject json = type.contains("json") ? new JSONObject(new String(body, StandardCharsets.UTF_8)) : null;
            if (json == null) {
                p.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            String challenge = exchange.getRequestHeaders().getFirst("challenge");
            reply(exchange, route(path, p, json, challenge));
        } catch (Exception e) {
            reply(exchange, new Object[]{500, "text/xml", error("USS-0500")});
        }
    }

    /** Returns {status, content type, body}. */
    private synchronized Object[] route(String path, Map<String, String> p, JSONObject json, String challenge) throws Exception {
        String user = p.containsKey("email") ? p.get("email") : p.get("msisdn");
        switch (path) {
            case "capt/1.2/getimage": {
                String text = Integer.toString(1000 + random.nextInt(9000));
                captchas.put(p.get("t"), text);
                lastCaptcha = text;
                return new Object[]{200, "image/png", captchaImage(text)};
            }
            case "web/v2/sendcode": {
                String name = key(p.get("userName"));
                String captchaToken = p.get("serialKey");
                if (captchaToken != null && !captchaToken.isEmpty()) {
                    String expected = captchas.remove(captchaToken);
                    if (expected == null || !expected.equalsIgnoreCase(p.get("code"))) {
                        return xmlError(400, "USS-0140");
                    }
                } else if ("1".equals(p.get("type")) || codes.containsKey(name)) {
                    // a registration code, and a second code for the same account, need a captcha first
                    return xmlError(400, "USS-0160");
                }
                if (!"1".equals(p.get("type")) && !accounts.containsKey(name)) {
                    return xmlError(400, "USS-0101");
                }
                codes.put(name, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
                return new Object[]{200, "text/xml", "<Result>0</Result>"};
            }
            case "accounts/1.4/getIsExistBtName":
                return new Object[]{200, "text/xml", "<Result>" + (accounts.containsKey(key(user)) ? 0 : 103) + "</Result>"};
            case "accounts/1.4/regLogin": {
                String name = key(user);
                if (accounts.containsKey(name)) {
                    return xmlError(400, "USS-0111");
                }
                if (!checkCode(name, p.get("code"))) {
                    return xmlError(400, "USS-0140");
                }
                return tgtReply(newAccount(user, p.get("password")));
            }
            case "authenthird/1.0/tgt/getTgtRegBind":
            case "authenthird/1.1/tgt/getTgtRegBind": {
                // a Google access token (1.0) or sign-in code (1.1): Google tells whose it is; the
                // ID of that e-mail signs in, made at its first Google sign-in
                String email = AccountService.accountOf(p.get(path.contains("1.1") ? "idtoken" : "accesstoken"));
                if (email == null || !"google".equals(p.get("thirdpartyname"))) {
                    return xmlError(400, "USS-0120");
                }
                Account account = accounts.get(key(email));
                return tgtReply(account != null ? account : newAccount(email, ""));
            }
            case "authen/1.2/tgt/user/get": {
                Account account = accounts.get(key(user));
                if (account == null) {
                    return xmlError(400, "USS-0101");
                }
                if (!account.password.equals(p.get("password"))) {
                    return xmlError(400, "USS-0202");
                }
                if (!account.twoStep) {
                    return tgtReply(account);
                }
                PendingSignIn signIn = new PendingSignIn();
                signIn.name = account.name;
                signIn.preTgtCode = token();
                signIn.challenge = challenge;
                String preMfaCode = token();
                pending.put(preMfaCode, signIn);
                return new Object[]{200, "text/xml", "<TgtData><preMfaCode>" + preMfaCode + "</preMfaCode><preTgtCode>"
                        + signIn.preTgtCode + "</preTgtCode></TgtData>"};
            }
            case "mfa/1.0/queryMfaStatus": {
                PendingSignIn signIn = pending.get(json.optString("preMfaCode"));
                if (signIn == null) {
                    return jsonError("USS-0120");
                }
                JSONArray list = new JSONArray().put(new JSONObject().put("type", "email").put("value", signIn.name));
                return new Object[]{200, "application/json", new JSONObject().put("mfaList", list).toString()};
            }
            case "mfa/1.0/checkMfa": {
                PendingSignIn signIn = pending.get(json.optString("preMfaCode"));
                if (signIn == null) {
                    return jsonError("USS-0120");
                }
                if (!checkCode(key(signIn.name), json.optString("verifyCode"))) {
                    return jsonError("USS-0140");
                }
                signIn.verified = true;
                return new Object[]{200, "application/json", new JSONObject().put("preStCode", token()).toString()};
            }
            case "client/token/v1/get": {
                for (Map.Entry<String, PendingSignIn> entry : pending.entrySet()) {
                    PendingSignIn signIn = entry.getValue();
                    if (signIn.verified && signIn.preTgtCode.equals(p.get("preTgtCode"))
                            && sha256(String.valueOf(p.get("verifier"))).equals(signIn.challenge)) {
                        pending.remove(entry.getKey());
                        return tgtReply(accounts.get(key(signIn.name)));
                    }
                }
                return xmlError(400, "USS-0120");
            }
            case "authen/1.2/st/getbycredential": {
                String name = tgts.get(String.valueOf(p.get("lpsutgt")));
                if (name == null) {
                    return xmlError(401, "USS-0120");
                }
                String st = token();
                sts.put(st, name);
                return new Object[]{200, "text/xml", "<TicketInfo><Value>" + st + "</Value><TTL>" + ST_TTL + "</TTL></TicketInfo>"};
            }
            case "authen/1.2/tgt/renew": {
                String name = tgts.remove(String.valueOf(p.get("lpsutgt")));
                if (name == null) {
                    return xmlError(401, "USS-0120");
                }
                String tgt = token();
                tgts.put(tgt, name);
                return new Object[]{200, "text/xml", "<TicketInfo><Value>" + tgt + "</Value><TTL>" + TGT_TTL + "</TTL><Userid>"
                        + accounts.get(name).userId + "</Userid></TicketInfo>"};
            }
            case "authen/1.2/clientlogout":
                tgts.remove(String.valueOf(p.get("lpsutgt")));
                return new Object[]{200, "text/xml", "<Result>0</Result>"};
            case "accounts/1.4/mpwd": {
                Account account = accounts.get(key(user));
                if (account == null) {
                    return xmlError(400, "USS-0103");
                }
                if (!checkCode(key(user), p.get("verifycode"))) {
                    return xmlError(400, "USS-0140");
                }
                account.password = p.get("password");
                tgts.values().removeIf(key(user)::equals);
                return new Object[]{200, "text/xml", "<Result>0</Result>"};
            }
            case "uki/1.0/getukiuserinfohtml":
            case "verifyst/1.2/getuserinfo": {
                Account account = accounts.get(String.valueOf(sts.get(String.valueOf(p.get("lpsust")))));
                if (account == null) {
                    return xmlError(401, "USS-0120");
                }
                JSONObject info = new JSONObject().put("AccountID", account.userId).put("Username", account.name)
                        .put("verified", "1").put("nickname", (account.firstName + " " + account.lastName).trim())
                        .put("firstName", account.firstName).put("lastName", account.lastName).put("gender", "");
                return new Object[]{200, "application/json", path.startsWith("uki") ? info.toString()
                        : new JSONObject().put("IdentityInfo", info).toString()};
            }
            case "userkeyinfo/1.0/set":
            case "uki/1.0/uploadjhtml":
            case "uki/1.0/getimageinfo": {
                Account account = accounts.get(String.valueOf(sts.get(String.valueOf(p.get("lpsust")))));
                if (account == null) {
                    return xmlError(401, "USS-0120");
                }
                if (path.startsWith("userkeyinfo")) {
                    account.firstName = p.get("firstname");
                    account.lastName = p.get("lastname");
                    return new Object[]{200, "text/xml", "<Result>0</Result>"};
                }
                if (path.endsWith("uploadjhtml")) {
                    account.portrait = Base64.getMimeDecoder().decode(p.get("imagedata"));
                    account.portraitVersion++;
                }
                JSONObject info = new JSONObject().put("versionkey", String.valueOf(account.portraitVersion))
                        .put("uri", account.portrait == null ? "" : baseUrl + "portrait/" + account.userId);
                return new Object[]{200, "application/json", new JSONObject().put("INFO", info).toString()};
            }
            default:
                if (path.startsWith("portrait/")) {
                    for (Account account : accounts.values()) {
                        if (path.equals("portrait/" + account.userId) && account.portrait != null) {
                            return new Object[]{200, "image/jpeg", account.portrait};
                        }
                    }
                }
                return xmlError(404, "USS-0404");
        }
    }

    private Account newAccount(String name, String passwordHash) {
        Account account = new Account();
        account.name = name;
        account.password = passwordHash;
        account.userId = String.valueOf(nextUserId++);
        accounts.put(key(name), account);
        return account;
    }

    private boolean checkCode(String name, String code) {
        String expected = codes.get(name);
        if (expected == null || !expected.equals(code)) {
            return false;
        }
        codes.remove(name);
        return true;
    }

    private Object[] tgtReply(Account account) {
        String tgt = token();
        tgts.put(tgt, key(account.name));
        return new Object[]{200, "text/xml", "<TgtData><Value>" + tgt + "</Value><TTL>" + TGT_TTL + "</TTL><Userid>"
                + account.userId + "</Userid><Username>" + account.name + "</Username></TgtData>"};
    }

    private static Object[] xmlError(int status, String code) {
        return new Object[]{status, "text/xml", error(code)};
    }

    private static Object[] jsonError(String code) {
        return new Object[]{400, "application/json", "{\"Code\":\"" + code + "\"}"};
    }

    private static String error(String code) {
        return "<Error><Code>" + code + "</Code></Error>";
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String key(String name) {
        return name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
    }

    /** The password hash the client sends: MD5 hex (upper case) of the MD5 hex of the password. */
    static String md5Twice(String password) {
        return hex("MD5", hex("MD5", password).toUpperCase(Locale.ROOT)).toUpperCase(Locale.ROOT);
    }

    static String sha256(String text) {
        return hex("SHA-256", text);
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] captchaImage(String text) throws IOException {
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString(text, 24, 34);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, Object[] reply) throws IOException {
        byte[] bytes = reply[2] instanceof byte[] ? (byte[]) reply[2] : ((String) reply[2]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (String) reply[1]);
        exchange.sendResponseHeaders((Integer) reply[0], bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
