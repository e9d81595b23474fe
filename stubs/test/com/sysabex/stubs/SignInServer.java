// Stands in for the login provider's SDK sign-in API (LoginSDKRequestHelper's endpoints) on loopback:
// one subscriber with its password and the operator's name for it, a failure count that turns on captchas,
// the tokens it issued and whom to, and the subscriber the mobile network identifies (light logins).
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
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class SignInServer {

    /** Failed attempts after which a captcha is required. */
    public static final int CAPTCHA_AFTER = 3;
    private static final int[] DIGIT_SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENTS = {{0, 0, 12, 3}, {9, 0, 3, 12}, {9, 12, 3, 12}, {0, 21, 12, 3}, {0, 12, 3, 12}, {0, 0, 3, 12}, {0, 10, 12, 3}};

    private final String[] initial;
    private String msisdn, password, name, encryptedMsisdn, networkMsisdn;
    private boolean passwordExpired;
    private int failures;
    private final String chainId = UUID.randomUUID().toString();
    private final Map<String, String> captchas = new HashMap<>();
    /** auth token -> msisdn, and rememberMeToken -> msisdn */
    private final Map<String, String> authTokens = new HashMap<>(), rememberMeOwners = new HashMap<>();
    /** clientSecret -> rememberMeToken */
    private final Map<String, String> rememberMe = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** name: the operator's name for the subscriber, "Name Lastname". */
    public SignInServer(String msisdn, String password, String name) {
        initial = new String[]{msisdn, password, name};
        reset();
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

    /** The msisdn an auth token or live remember-me token this server issued belongs to; null for any other token. */
    public synchronized String subscriberOf(String token) {
        return authTokens.containsKey(token) ? authTokens.get(token) : rememberMe.containsValue(token) ? rememberMeOwners.get(token) : null;
    }

    /** The operator's name for the subscriber with this msisdn, or null. */
    public synchronized String nameOf(String msisdn) {
        return this.msisdn.equals(msisdn) ? name : null;
    }

    /** Back to the configured subscriber and password, with no failures counted and none identified by the mobile network. */
    public synchronized void reset() {
        setSubscriber(initial[0], initial[1], initial[2]);
        passwordExpired = false;
        failures = 0;
        networkMsisdn = null;
    }

    /** Another subscriber in place of the configured one, until reset. */
    public synchronized void setSubscriber(String msisdn, String password, String name) {
        if (!msisdn.equals(this.msisdn)) encryptedMsisdn = UUID.randomUUID().toString();
        this.msisdn = msisdn;
        this.password = password;
        this.name = name;
    }

    /** The subscriber the mobile network identifies, to whom light logins are granted; null (none) refuses them. */
    public synchronized void setNetworkSubscriber(String msisdn) {
        networkMsisdn = msisdn;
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
                    issueRememberMe(res, msisdn);
                    res.addProperty("maskedMsisdn", masked(msisdn));
                } else {
                    res.addProperty("authToken", issue(authTokens, msisdn));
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
                if (!msisdn.equals(networkMsisdn)) {
                    res.addProperty("message", "The mobile network did not identify a subscriber.");
                    return "2";
                }
                res.addProperty("authToken", issue(authTokens, networkMsisdn));
                res.addProperty("maskedMsisdn", masked(networkMsisdn));
                return "0";
            case "requestRememberMeToken":
                if (!authTokens.containsKey(str(req, "authToken"))) return "2";
                issueRememberMe(res, authTokens.get(str(req, "authToken")));
                return "0";
            case "getAppChainId":
                res.addProperty("chainId", chainId);
                return "0";
            case "requestAuthToken":
                if (!chainId.equals(str(req, "chainId")) || !rememberMe.containsKey(str(req, "clientSecret"))) return "2";
                res.addProperty("authToken", issue(authTokens, rememberMeOwners.get(rememberMe.get(str(req, "clientSecret")))));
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

    private void issueRememberMe(JsonObject res, String owner) {
        String clientSecret = UUID.randomUUID().toString(), token = issue(rememberMeOwners, owner);
        rememberMe.put(clientSecret, token);
        res.addProperty("rememberMeToken", token);
        res.addProperty("clientSecret", clientSecret);
        res.addProperty("encryptedMsisdn", encryptedMsisdn);
    }

    private String issue(Map<String, String> into, String owner) {
        String token = UUID.randomUUID().toString();
        into.put(token, owner);
        return token;
    }

    private static String masked(String msisdn) {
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
