// Stands in for the login provider's SDK sign-in API (LoginSDKRequestHelper's endpoints) on loopback:
// one subscriber with its password, a failure count that turns on captchas, and the tokens it issued.
package com.sysabex.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class SignInServer {

    /** Failed attempts after which a captcha is required. */
    public static final int CAPTCHA_AFTER = 3;
    private static final int[] DIGIT_SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENTS = {{0, 0, 12, 3}, {9, 0, 3, 12}, {9, 12, 3, 12}, {0, 21, 12, 3}, {0, 12, 3, 12}, {0, 0, 3, 12}, {0, 10, 12, 3}};

    private final String msisdn, initialPassword;
    private String password;
    private boolean passwordExpired;
    private int failures;
    private final String encryptedMsisdn = UUID.randomUUID().toString();
    private final String chainId = UUID.randomUUID().toString();
    private final Map<String, String> captchas = new HashMap<>();
    private final Set<String> authTokens = new HashSet<>();
    /** clientSecret -> rememberMeToken */
    private final Map<String, String> rememberMe = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public SignInServer(String msisdn, String password) {
        this.msisdn = msisdn;
        this.password = initialPassword = password;
    }

    /** Returns the base URL, to be set as the twellness.loginSdkUrl property. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** True for auth tokens and live remember-me tokens this server issued. */
    public synchronized boolean isValidToken(String token) {
        return authTokens.contains(token) || rememberMe.containsValue(token);
    }

    /** Back to the configured password, with no failures counted. */
    public synchronized void reset() {
        password = initialPassword;
        passwordExpired = false;
        failures = 0;
    }

    /** An expired password signs in with code "1" until it is changed. */
    public synchronized void setPasswordExpired(boolean passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    /** The text of the last captcha image served for this session, or null. */
    public synchronized String getCaptchaText(String sessionId) {
        return captchas.get(sessionId);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
        if ("captcha".equals(name)) {
            String query = ex.getRequestURI().getRawQuery(), sid = null;
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("sessionId=")) sid = pair.substring(10);
            }
            String text = String.valueOf(10000 + random.nextInt(90000));
            captchas.put(sid, text);
            send(ex, "image/png", captchaPng(text));
            return;
        }
        JsonObject req = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        String sid = str(req, "sessionId");
        JsonObject res = new JsonObject();
        res.addProperty("sessionId", sid != null ? sid : UUID.randomUUID().toString());
        res.addProperty("code", answer(name, req, sid, res));
        send(ex, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String answer(String name, JsonObject req, String sid, JsonObject res) {
        switch (name) {
            case "serviceLogin": {
                String captchaCode = checkCaptcha(req, sid, res);
                if (captchaCode != null) return captchaCode;
                if (!isSubscriber(str(req, "username"), req) || !password.equals(str(req, "password"))) return fail(res, "Invalid credentials");
                failures = 0;
                if (passwordExpired) return "1";
                JsonElement remember = req.get("rememberMe");
                if (remember != null && !remember.isJsonNull() && remember.getAsBoolean()) {
                    issueRememberMe(res);
                    res.addProperty("maskedMsisdn", masked());
                } else {
                    res.addProperty("authToken", issue(authTokens));
                }
                return "0";
            }
            case "changePassword": {
                String captchaCode = checkCaptcha(req, sid, res);
                if (captchaCode != null) return captchaCode;
                if (!isSubscriber(str(req, "msisdn"), req) || !password.equals(str(req, "oldPassword"))) return fail(res, "Mobile number or current password is wrong.");
                failures = 0;
                String newPassword = str(req, "newPassword");
                if (newPassword == null || newPassword.length() < 6 || newPassword.equals(password)) {
                    res.addProperty("message", "The new password is not valid.");
                    return "3";
                }
                password = newPassword;
                passwordExpired = false;
                return "0";
            }
            case "takePassword":
                return encryptedMsisdn.equals(str(req, "encryptedMsisdn")) ? "0" : "2";
            case "lightLogin":
                res.addProperty("authToken", issue(authTokens));
                res.addProperty("maskedMsisdn", masked());
                return "0";
            case "requestRememberMeToken":
                if (!authTokens.contains(str(req, "authToken"))) return "2";
                issueRememberMe(res);
                return "0";
            case "getAppChainId":
                res.addProperty("chainId", chainId);
                return "0";
            case "requestAuthToken":
                if (!chainId.equals(str(req, "chainId")) || !rememberMe.containsKey(str(req, "clientSecret"))) return "2";
                res.addProperty("authToken", issue(authTokens));
                res.addProperty("clientSecret", str(req, "clientSecret"));
                return "0";
            case "invalidateToken":
                return rememberMe.values().remove(str(req, "rememberMeToken")) ? "0" : "2";
            default:
                return "104";
        }
    }

    /** Null when no captcha is due or the right one was sent; else "4" (none sent) or "5" (wrong). */
    private String checkCaptcha(JsonObject req, String sid, JsonObject res) {
        if (failures < CAPTCHA_AFTER) return null;
        res.addProperty("showCaptcha", true);
        String sent = str(req, "captchaToken"), expected = captchas.remove(sid);
        if (sent == null || sent.isEmpty()) return "4";
        return sent.equals(expected) ? null : "5";
    }

    private String fail(JsonObject res, String message) {
        failures++;
        res.addProperty("showCaptcha", failures >= CAPTCHA_AFTER);
        res.addProperty("message", message);
        return failures == CAPTCHA_AFTER ? "4" : "2";
    }

    private boolean isSubscriber(String typed, JsonObject req) {
        if (typed != null && !typed.isEmpty()) {
            return typed.length() >= 10 && msisdn.equals(typed.substring(typed.length() - 10));
        }
        return encryptedMsisdn.equals(str(req, "encryptedMsisdn"));
    }

    private void issueRememberMe(JsonObject res) {
        String clientSecret = UUID.randomUUID().toString(), token = issue(new HashSet<String>());
        rememberMe.put(clientSecret, token);
        res.addProperty("rememberMeToken", token);
        res.addProperty("clientSecret", clientSecret);
        res.addProperty("encryptedMsisdn", encryptedMsisdn);
    }

    private String issue(Set<String> into) {
        String token = UUID.randomUUID().toString();
        into.add(token);
        return token;
    }

    private String masked() {
        return msisdn.substring(0, 3) + "****" + msisdn.substring(7);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The digits drawn as seven-segment figures, dark on white. */
    private static byte[] captchaPng(String text) throws IOException {
        BufferedImage image = new BufferedImage(6 + 18 * text.length(), 36, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.DARK_GRAY);
        for (int i = 0; i < text.length(); i++) {
            int bits = DIGIT_SEGMENTS[text.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) != 0) g.fillRect(6 + 18 * i + SEGMENTS[s][0], 6 + SEGMENTS[s][1], SEGMENTS[s][2], SEGMENTS[s][3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
