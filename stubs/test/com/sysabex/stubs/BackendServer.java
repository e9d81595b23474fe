// Stand-in for the app's web service (ServiceConstants.ROOT_URL): in-memory, one user's store, JDK HttpServer on loopback;
// a session is the subscriber its sign-in token was issued to, and a new profile takes the operator's name for that subscriber.
package com.sysabex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final String[] BADGES = {"Step goal reached", "10000 steps in a day", "5 km in a day", "First weight entry", "20000 steps in a day"};
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    static final List<String> INFO = Arrays.asList("height", "weight", "age", "sex", "birthday", "activeAppName", "device_id");

    public final Map<String, String> profile = new LinkedHashMap<>(), setting = new LinkedHashMap<>(), fitSettings = new LinkedHashMap<>();
    public final TreeMap<LocalDate, Map<String, String>> sports = new TreeMap<>();
    public final Map<String, byte[]> photos = new HashMap<>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** path under the root (prefix match) -> HTTP status to answer instead, e.g. "wristband/help.html" -> 500 */
    public final Map<String, Integer> failures = new HashMap<>();
    /** path under the root (prefix match) -> error code to answer instead, with HTTP 200, e.g. "wristband/setprofiledata" -> "0009" */
    public final Map<String, String> refusals = new HashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    /** the sign-in provider's records: the msisdn a login SDK token was issued to (null: none), and the operator's name ("Name Lastname") for a msisdn */
    public Function<String, String> tokenSubscriber = t -> null, operatorName = m -> null;
    /** the subscriber of the app's own login (serviceLogin.json), whose tokens it issues itself */
    public String msisdn = "5321234567", password = "123456";
    /** when set, a request without a session cookie gets this body (the app's R.string.redirecturl) */
    public String redirectBody;
    final Set<String> issued = new HashSet<>();
    HttpServer server;
    String root;

    public BackendServer() {
        String[] d = {"maxStepGoal", "30000", "stepGoalInterval", "500", "maxDistanceGoal", "20000", "distanceGoalInterval", "500",
                "maxCalorieGoal", "2000", "calorieGoalInterval", "50", "maxSleepGoal", "12", "marketUrl", "market://details?id=com.sysabex.twellness",
                "fitwellMarketUrl", "market://details?id=fitwell", "tmuzikMarketUrl", "market://details?id=tmuzik"};
        for (int i = 0; i < d.length; i += 2) fitSettings.put(d[i], d[i + 1]);
    }

    /** Returns the root URL, the value for the system property twellness.rootUrl; twellness.sdkUrl may be root + "sdk/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wellness/", this::handle);
        server.start();
        root = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/wellness/";
        fitSettings.putIfAbsent("userManuelUrl", root + "wristband/help.html");
        fitSettings.putIfAbsent("t60userManuelUrl", root + "wristband/help.html");
        return root;
    }

    public void stop() {
        server.stop(0);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath().substring("/wellness/".length());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = read(ex.getRequestBody());
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        for (Map.Entry<String, Integer> f : failures.entrySet())
            if (p.startsWith(f.getKey())) { send(ex, f.getValue(), "text/plain", "failure".getBytes()); return; }
        for (Map.Entry<String, String> f : refusals.entrySet())
            if (p.startsWith(f.getKey())) { send(ex, 200, "application/json; charset=UTF-8", new Gson().toJson(err(f.getValue(), "APPLICATION", "refused")).getBytes(StandardCharsets.UTF_8)); return; }
        if (p.endsWith(".png")) { send(ex, 200, "image/png", PNG); return; }
        if (photos.containsKey(p)) { send(ex, 200, "image/jpeg", photos.get(p)); return; }
        if (p.equals("wristband/help.html")) {
            send(ex, 200, "text/html; charset=UTF-8", "<html><body><h1>Help</h1><p>Pair your band from the menu, then wear it all day.</p></body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String sid = null, c = ex.getRequestHeaders().getFirst("Cookie");
        Matcher cm = Pattern.compile("JSESSIONID=([^;]+)").matcher(c == null ? "" : c);
        if (cm.find()) sid = cm.group(1);
        if (redirectBody != null && !sessions.containsKey(sid) && !p.equals("loginsdk") && !p.endsWith(".json")) {
            send(ex, 200, "text/plain", redirectBody.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String user = sessions.containsKey(sid) ? sessions.get(sid) : msisdn;
        Object r;
        if (p.equals("loginsdk")) {
            String t = ex.getRequestHeaders().getFirst("TCELL-SDK-TOKEN");
            String subscriber = t == null ? null : issued.contains(t) ? msisdn : tokenSubscriber.apply(t);
            if (subscriber == null) r = err("0001", "SECURITY", "invalid token");
            else {
                String id = UUID.randomUUID().toString();
                sessions.put(id, subscriber);
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
                r = ok();
            }
        } else if (p.equals("sessionMsisdn")) {
            r = sessions.containsKey(sid) ? ok("model", map("msisdn", sessions.get(sid))) : err("0002", "SESSION", "session not found");
        } else if (p.equals("wristband/tfitsettings/")) {
            r = ok("model", map("data", fitSettings));
        } else if (p.equals("wristband/profiledata/")) {
            Map<String, String> pr = new LinkedHashMap<>(profile);
            pr.put("mobile", user);
            r = profile.isEmpty() ? err("0005", "APPLICATION", "user not found") : ok("model", map("profile", pr, "setting", setting));
        } else if (p.equals("wristband/setprofiledata")) {
            String name = profile.isEmpty() ? operatorName.apply(user) : null;
            if (name != null) {
                String first = name.substring(0, Math.max(name.lastIndexOf(' '), 0));
                profile.put("nickname", first.toLowerCase(Locale.ROOT));
                profile.put("name", first);
                profile.put("lastName", name.substring(name.lastIndexOf(' ') + 1));
            }
            for (Map.Entry<String, Object> e : form(ex, body).entrySet()) {
                String k = e.getKey();
                if (e.getValue() instanceof byte[]) {
                    if (k.equals("photo")) {
                        String u = "photo/" + (photos.size() + 1) + ".jpg";
                        photos.put(u, (byte[]) e.getValue());
                        profile.put("photoUrl", u);
                    }
                } else if (k.endsWith("_goal")) put(setting, k.replace("_goal", "Goal"), (String) e.getValue());
                else if (INFO.contains(k)) put(profile, k, (String) e.getValue());
            }
            r = ok();
        } else if (p.equals("wristband/setting")) {
            for (String k : new String[]{"wakeup", "alarm", "sleep"}) if (q.containsKey(k + "_at")) setting.put(k + "At", q.get(k + "_at"));
            r = ok();
        } else if (p.equals("wristband/sports")) {
            JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, String> row = defaultRow();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getValue().isJsonNull()) row.put(e.getKey(), e.getValue().getAsString());
            sports.put(date(row.get("sport_date")), row);
            for (String k : new String[]{"step_goal", "distance_goal", "calorie_goal", "sleep_goal", "weight_goal"})
                if (num(row.get(k)) > 0) put(setting, k.replace("_goal", "Goal"), row.get(k));
            if (num(row.get("weight")) > 0 && !profile.isEmpty()) put(profile, "weight", row.get("weight"));
            r = ok();
        } else if (p.equals("wristband/sportsByDate")) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map.Entry<LocalDate, Map<String, String>> e : sports.entrySet()) {
                LocalDate d = e.getKey();
                if (q.containsKey("week") ? inWeek(d, Integer.parseInt(q.get("year")), Integer.parseInt(q.get("week")))
                        : d.getYear() == Integer.parseInt(q.get("year")) && (!q.containsKey("month") || d.getMonthValue() - 1 == Integer.parseInt(q.get("month")))
                        && (!q.containsKey("dayOfMonth") || d.getDayOfMonth() == Integer.parseInt(q.get("dayOfMonth")))) rows.add(e.getValue());
            }
            r = ok("model", map("data", rows));
        } else if (p.startsWith("wristband/activitylog/")) {
            String[] a = p.substring("wristband/activitylog/".length()).split("/");
            List<Object> log = new ArrayList<>();
            // (start, end]: the app's weeks share their boundary days
            for (Map.Entry<LocalDate, Map<String, String>> e : sports.subMap(date(a[0]), false, date(a[1]), true).descendingMap().entrySet())
                log.addAll(dayLog(e.getKey(), e.getValue()));
            r = ok("model", map("activitylog", log));
        } else if (p.equals("wristband/rewards")) {
            List<Object> own = new ArrayList<>(), not = new ArrayList<>();
            for (int i = 0; i < BADGES.length; i++) (earned(i) != null ? own : not).add(map("message", BADGES[i], "imageUrl", root + "badges/" + i + ".png"));
            r = ok("model", map("rewards", map("rewardsOwned", own, "rewardsNotOwned", not)));
        } else if (p.endsWith("serviceLogin.json") || p.endsWith("requestAuthToken.json")) {
            JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String u = o.has("username") ? o.get("username").getAsString() : "", pw = o.has("password") ? o.get("password").getAsString() : "";
            String code = p.endsWith("requestAuthToken.json") ? (!o.has("rememberMeToken") || issued.contains(o.get("rememberMeToken").getAsString()) ? "0" : "1")
                    : u.isEmpty() || pw.isEmpty() ? "101" : u.equals(msisdn) && pw.equals(password) ? "0" : "2";
            String t = UUID.randomUUID().toString();
            if (code.equals("0")) issued.add(t);
            r = code.equals("0") ? map("code", code, "authToken", t, "clientSecret", UUID.randomUUID().toString()) : map("code", code);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, "application/json; charset=UTF-8", new Gson().toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    List<Object> dayLog(LocalDate d, Map<String, String> r) {
        String[] hm = r.get("sport_date").contains(" ") ? r.get("sport_date").split(" ")[1].split(":") : new String[]{"23", "59"};
        String time = d.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + String.format(" %02d:%02d", Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
        List<Object> l = new ArrayList<>();
        List<Object> rewards = new ArrayList<>();
        for (int i = 0; i < BADGES.length; i++) if (d.equals(earned(i))) rewards.add(map("description", BADGES[i], "icon", "badges/" + i + ".png"));
        if (!rewards.isEmpty()) l.add(item("reward_winning", time, "You earned a new badge!", rewards));
        double steps = num(r.get("step_count")), sg = num(r.get("step_goal")), dist = num(r.get("distance")), dg = num(r.get("distance_goal"));
        l.add(item(sg > 0 && steps >= sg ? "step_goal_success" : "step_goal_failure", time, String.format(Locale.US, "%d steps (goal %d)", (int) steps, (int) sg), null));
        if (dg > 0) l.add(item(dist >= dg ? "distance_goal_success" : "distance_goal_failure", time, String.format(Locale.US, "%.1f km (goal %.1f km)", dist / 1000, dg / 1000), null));
        if (num(r.get("weight")) > 0) l.add(item("information", time, "Weight: " + r.get("weight") + " kg", null));
        return l;
    }

    /** the app's week (HistoryPeriodWeeklyFragment): year and tr_TR WEEK_OF_YEAR of the day's Monday */
    static boolean inWeek(LocalDate d, int year, int week) {
        LocalDate monday = d.minusDays(d.getDayOfWeek().getValue() - 1);
        Calendar c = Calendar.getInstance(new Locale("tr", "TR"));
        c.clear();
        c.set(monday.getYear(), monday.getMonthValue() - 1, monday.getDayOfMonth());
        return monday.getYear() == year && c.get(Calendar.WEEK_OF_YEAR) == week;
    }

    Map<String, Object> item(String type, String time, String message, Object rewards) {
        return map("type", type, "time", time, "icon_path", "icons/" + type + ".png", "message", message, "rewards", rewards);
    }

    /** first stored day whose row meets badge i's rule, or null */
    LocalDate earned(int i) {
        for (Map.Entry<LocalDate, Map<String, String>> e : sports.entrySet()) {
            Map<String, String> r = e.getValue();
            double steps = num(r.get("step_count")), sg = num(r.get("step_goal"));
            if (i == 0 ? sg > 0 && steps >= sg : i == 1 ? steps >= 10000 : i == 2 ? num(r.get("distance")) >= 5000 : i == 3 ? num(r.get("weight")) > 0 : steps >= 20000)
                return e.getKey();
        }
        return null;
    }

    public static Map<String, String> defaultRow() {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : new String[]{"step_count", "distance", "calorie", "sleep", "weight", "step_goal", "distance_goal", "calorie_goal", "sleep_goal", "weight_goal"}) r.put(k, "0");
        for (String k : new String[]{"step_detail", "distance_detail", "calorie_detail"}) r.put(k, String.join(",", Collections.nCopies(288, "0")));
        r.put("sleep_detail", String.join(",", Collections.nCopies(288, "-1")));
        r.put("heart_detail", String.join(",", Collections.nCopies(7, "0")));
        r.put("device_id", "");
        r.put("latlong", "0,0");
        r.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return r;
    }

    /** "d/M/yyyy H:m:s" or yyyyMMdd */
    static LocalDate date(String s) {
        if (!s.contains("/")) return LocalDate.parse(s, DateTimeFormatter.BASIC_ISO_DATE);
        String[] d = s.split(" ")[0].split("/");
        return LocalDate.of(Integer.parseInt(d[2]), Integer.parseInt(d[1]), Integer.parseInt(d[0]));
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** stores v unless blank; height and goals (but the weight goal) as integer strings; numbers must parse */
    static void put(Map<String, String> m, String k, String v) {
        if (v == null || v.isEmpty() || v.equals("null")) return;
        boolean isInt = k.equals("height") || k.endsWith("Goal") && !k.equals("weightGoal");
        try {
            if (isInt || k.startsWith("weight")) v = isInt ? String.valueOf((int) Double.parseDouble(v)) : String.valueOf(Float.parseFloat(v));
        } catch (NumberFormatException e) {
            return;
        }
        m.put(k, v);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("successMsg", "OK");
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> err(String code, String domain, String msg) {
        return map("errorCode", code, "errorDomain", domain, "errorMsg", msg);
    }

    static Map<String, String> query(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    /** urlencoded or multipart body: text fields as String, file parts as byte[] */
    static Map<String, Object> form(HttpExchange ex, byte[] body) throws IOException {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || !ct.startsWith("multipart/")) return new HashMap<String, Object>(query(new String(body, StandardCharsets.UTF_8)));
        Map<String, Object> m = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        b.find();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!n.find()) continue;
            byte[] v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(StandardCharsets.ISO_8859_1);
            m.put(n.group(1), part.substring(0, h).contains("filename=") ? v : new String(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
