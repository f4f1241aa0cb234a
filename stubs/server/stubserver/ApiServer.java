// Backend stand-in: an in-memory HTTP server in place of the app's API server, seeded from seed.json (tests and the start use it).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class ApiServer {
    private static final int PAGE = 10;
    private static final String[] MEALS = {"", "breakfast", "lunch", "dinner", "breakfastPlus", "lunchPlus", "dinnerPlus"};
    private static final double[] MEAL_SHARE = {0, .25, .3, .25, .07, .07, .06};
    private static final String[] PLAN_KEYS = {"geneticHistory", "symptoms", "disease", "sport", "sportHours", "diet", "workHours"};
    private static final String[] BMI_TEXT = {"", "偏瘦", "正常", "超重", "肥胖"};
    private static final double[][] GAIN = {{}, {12.5, 18}, {11.5, 16}, {7, 11.5}, {5, 9}};

    private final HttpServer http;
    private final String base;
    private final JSONObject seed;
    private final Map<String, String> outbox = new HashMap<>(), codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final List<JSONObject> users = new ArrayList<>(), topics = new ArrayList<>(), comments = new ArrayList<>(),
            videoComments = new ArrayList<>(), msgs = new ArrayList<>(), weights = new ArrayList<>(), sportRecs = new ArrayList<>(),
            foodRecs = new ArrayList<>(), suggestions = new ArrayList<>(), orders = new ArrayList<>(),
            prescriptions = new ArrayList<>(), cases = new ArrayList<>();
    private final Random random = new SecureRandom();
    private KeyPair payKey;
    private int seq = 1;
    private int style; // 0 {code, result}; 1 {success, content}; 2 {success_code, message, result}

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + port() + "/api/";
        try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    public static ApiServer start() {
        try {
            return new ApiServer();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The SMS gateway's outbox: the last code "sent" to this mobile, or null. */
    public synchronized String smsOutbox(String mobile) {
        return outbox.get(mobile);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ApiServer server = start();
        System.out.println("backend stand-in at " + server.base);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        path = path.startsWith("/api/") ? path.substring(5) : "";
        style = path.startsWith("videoComment/") || path.startsWith("doctor/charge") ? 2
                : path.matches("(serve|order|prescription|symptom|case|collect|course)/.*|message/video") ? 1 : 0;
        Object out;
        int status = 200;
        try {
            JSONObject p = new JSONObject();
            Map<String, byte[]> uploads = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            body(ex, p, uploads);
            out = route(ex, path, p, uploads);
            if (out == null) {
                return;
            }
        } catch (Refusal r) {
            status = r.code == 404 ? 404 : 200;
            out = style == 1 ? json("success", false, "message", r.getMessage())
                    : style == 2 ? json("success_code", 0, "message", r.getMessage()) : json("code", r.code, "result", r.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = json("code", 500, "success", false, "success_code", 0, "message", "服务器错误", "result", "服务器错误");
        }
        send(ex, status, "application/json; charset=UTF-8",
                JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = data.length - 1;
        if (status == 200 && range != null && range.startsWith("bytes=") && data.length > 0) {
            String[] r = range.substring(6).split("-", -1);
            from = r[0].isEmpty() ? 0 : Integer.parseInt(r[0].trim());
            to = r[1].isEmpty() ? to : Math.min(to, Integer.parseInt(r[1].trim()));
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        int len = Math.max(0, to - from + 1);
        ex.sendResponseHeaders(status, len == 0 ? -1 : len);
        if (len > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data, from, len);
            }
        }
    }

    private static void form(String raw, JSONObject p) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** JSON, url-encoded and multipart/form-data bodies; file parts go to uploads (name -> bytes, name + "#name" -> file name). */
    private static void body(HttpExchange ex, JSONObject p, Map<String, byte[]> uploads) throws IOException {
        byte[] data = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (data.length == 0) {
            return;
        }
        if (type.contains("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
            String all = new String(data, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) {
                    continue;
                }
                String head = part.substring(0, h);
                String content = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String name = attr(head, "name");
                String file = attr(head, "filename");
                if (name == null) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file != null) {
                    uploads.put(name, bytes);
                    uploads.put(name + "#name", file.getBytes(StandardCharsets.UTF_8));
                } else {
                    p.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            form(new String(data, StandardCharsets.UTF_8), p);
        } else {
            String text = new String(data, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                p.putAll(JSON.parseObject(text));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    // ---------------------------------------------------------------- small helpers

    private static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, src.get(k));
        }
        return o;
    }

    private static int intOf(JSONObject o, String k) {
        try {
            return (int) Math.round(Double.parseDouble(o.getString(k).trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    private static double toDouble(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String textOf(JSONObject o, String k) {
        String s = o.getString(k);
        return s == null ? "" : s.trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static Date day(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return f.parse(s);
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONArray arr(JSONObject o, String k) {
        JSONArray a = o.getJSONArray(k);
        if (a == null) {
            o.put(k, a = new JSONArray());
        }
        return a;
    }

    /** Adds id to the front of o[k] or takes it out; 1 = now in, 0 = now out. */
    private static int toggle(JSONObject o, String k, int id) {
        JSONArray a = arr(o, k);
        if (a.remove(Integer.valueOf(id))) {
            return 0;
        }
        a.add(0, id);
        return 1;
    }

    private static <T> List<T> where(List<T> list, Predicate<T> test) {
        return list.stream().filter(test).collect(Collectors.toList());
    }

    private static JSONObject find(List<JSONObject> list, String key, int id) {
        for (JSONObject o : list) {
            if (o.getIntValue(key) == id) {
                return o;
            }
        }
        return null;
    }

    private List<JSONObject> seedList(String key) {
        return seed.getJSONArray(key).toJavaList(JSONObject.class);
    }

    private JSONObject seedItem(String key, String idKey, int id, String what) {
        JSONObject o = find(seedList(key), idKey, id);
        if (o == null) {
            throw new Refusal(144, what + "不存在");
        }
        return o;
    }

    /** One page (0-based index) of the list: {list, next}. */
    private static JSONObject page(List<?> all, int index) {
        int from = Math.max(0, index) * PAGE;
        List<?> part = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
        return json("list", new JSONArray(new ArrayList<>(part)), "next", from + PAGE < all.size() ? 1 : 0);
    }

    private static JSONObject ok(Object result) {
        return json("code", 100, "result", result);
    }

    private static JSONObject content(Object content) {
        return json("success", true, "message", "", "content", content);
    }

    private static JSONObject repo(Object result) {
        return json("success_code", 1, "message", "", "result", result);
    }

    private String img(String kind, Object id) {
        return base + "img/" + kind + id + ".png";
    }

    private String store(String name, byte[] data) {
        String key = (seq++) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, data);
        return base + "files/" + key;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- users

    private JSONObject user(int id) {
        return find(users, "id", id);
    }

    /** The caller by token (or userId); 401 when unknown. */
    private JSONObject me(JSONObject p) {
        String token = textOf(p, "token").equals("null") ? "" : textOf(p, "token");
        for (JSONObject u : users) {
            if (!token.isEmpty() && (token.equals(u.getString("token")) || token.equals(u.getString("id")))) {
                return u;
            }
        }
        JSONObject u = token.isEmpty() ? user(intOf(p, "userId")) : null;
        if (u == null) {
            throw new Refusal(401, "请先登录");
        }
        return u;
    }

    private JSONObject meOrNull(JSONObject p) {
        try {
            return me(p);
        } catch (Refusal r) {
            return null;
        }
    }

    private JSONObject userView(JSONObject u) {
        return pick(u, "id", "baseInfo", "nickname", "iconurl", "token", "mobile", "inviteCode");
    }

    private int week(JSONObject u) {
        Date due = u == null ? null : day(textOf(u, "dueDate"));
        if (due == null) {
            return 0;
        }
        long days = 280 - Math.floorDiv(due.getTime() - day(today()).getTime(), 86400000L);
        return (int) Math.max(0, Math.min(42, days / 7));
    }

    private String weekText(JSONObject u) {
        int w = week(u);
        return w > 0 ? "孕" + w + "周" : "";
    }

    private String name(JSONObject u) {
        return u == null ? "" : u.getString("nickname");
    }

    private String face(JSONObject u) {
        return u == null ? "" : u.getString("iconurl");
    }

    private double height(JSONObject u) {
        double h = toDouble(u.get("height"));
        return h > 0 ? h : 160;
    }

    private int estimateIntake(JSONObject u) {
        int w = week(u);
        return (int) Math.round((height(u) - 105) * 30 + (w >= 28 ? 450 : w >= 13 ? 300 : 0));
    }

    private int estimateSport(JSONObject u) {
        double bmi = bmi(u);
        return week(u) >= 28 ? 150 : bmi >= 24 ? 300 : 200;
    }

    private double bmi(JSONObject u) {
        double w = toDouble(u.get("initWeight")), h = height(u) / 100;
        return w > 0 ? Math.round(w / h / h * 10) / 10.0 : 0;
    }

    private void msg(int to, int from, int mtype, String title, String content, int topicId, int videoId) {
        if (to != from && user(to) != null) {
            msgs.add(0, json("id", seq++, "to", to, "from", from, "mtype", mtype, "title", title, "content", content,
                    "topicId", topicId, "videoId", videoId, "createTime", now(), "read", 0));
        }
    }

    private JSONObject msgView(JSONObject m) {
        JSONObject from = user(m.getIntValue("from"));
        JSONObject o = pick(m, "id", "mtype", "title", "content", "createTime", "topicId", "videoId");
        o.put("userFace", face(from));
        o.put("userName", from == null ? "系统消息" : name(from));
        o.put("pregnantWeek", weekText(from));
        return o;
    }

    private List<JSONObject> inbox(int uid, Predicate<JSONObject> kind, boolean markRead) {
        List<JSONObject> list = where(msgs, m -> m.getIntValue("to") == uid && kind.test(m));
        if (markRead) {
            list.forEach(m -> m.put("read", 1));
        }
        return list;
    }

    // ---------------------------------------------------------------- catalogue views

    private JSONObject doctor(int id) {
        return seedItem("doctors", "userId", id, "医生");
    }

    private JSONObject doctorView(JSONObject d) {
        JSONObject o = pick(d, "userId", "name", "position", "hospital", "expertise", "education", "achievement", "online");
        o.put("face", img("doctor", d.get("userId")));
        return o;
    }

    private JSONObject food(int id) {
        return seedItem("foods", "id", id, "食物");
    }

    private JSONObject sport(int id) {
        return seedItem("sports", "id", id, "运动");
    }

    private JSONObject catalogueItem(JSONObject o, String kind, String unit) {
        return json("id", o.get("id"), "name", o.get("name"), "img", img(kind, o.get("id")), "calorie", o.get("c"), "calorieUnit", unit);
    }

    private JSONObject channel(int id) {
        return find(seedList("channels"), "id", id);
    }

    private JSONObject topic(int id) {
        JSONObject t = find(topics, "id", id);
        if (t == null) {
            throw new Refusal(141, "话题不存在");
        }
        return t;
    }

    private JSONObject topicView(JSONObject t, int uid) {
        JSONObject u = user(t.getIntValue("userId"));
        JSONObject c = channel(t.getIntValue("channelId"));
        JSONObject o = pick(t, "id", "top", "title", "content", "imgUrl", "smallImgUrl", "viewCount", "createTime");
        o.put("topicChannelId", t.get("channelId"));
        o.put("channelName", c == null ? "" : c.get("channelName"));
        o.put("praiseCount", arr(t, "praise").size());
        o.put("isPraise", arr(t, "praise").contains(uid) ? 1 : 0);
        o.put("commentCount", where(comments, x -> x.getIntValue("topicId") == t.getIntValue("id")).size());
        o.put("nickName", name(u));
        o.put("user", json("id", t.get("userId"), "nickname", name(u), "face", face(u), "pregnantWeek", weekText(u)));
        return o;
    }

    private JSONObject commentView(JSONObject c, int uid) {
        JSONObject u = user(c.getIntValue("userId"));
        JSONObject o = pick(c, "id", "topicId", "commentObject", "parentId", "content", "createTime", "tierNum");
        o.put("userFace", face(u));
        o.put("userNickname", name(u));
        o.put("pregnantWeek", weekText(u));
        o.put("praiseCount", arr(c, "praise").size());
        o.put("isPraise", arr(c, "praise").contains(uid) ? 1 : 0);
        JSONObject parent = c.getIntValue("commentObject") == 2 ? find(comments, "id", c.getIntValue("parentId")) : null;
        if (parent != null) {
            JSONObject pu = user(parent.getIntValue("userId"));
            o.put("parentTopicComment", json("id", parent.get("id"), "userNickname", name(pu), "pregnantWeek", weekText(pu), "content", parent.get("content")));
        }
        return o;
    }

    private JSONObject video(int id) {
        return seedItem("videos", "id", id, "视频");
    }

    private JSONObject info(int id) {
        return seedItem("infos", "id", id, "资讯");
    }

    private JSONObject videoComment(JSONObject c, int uid) {
        JSONObject u = user(c.getIntValue("user_id"));
        JSONObject o = pick(c, "id", "video_id", "user_id", "parent_id", "reply_type", "content", "create_time");
        o.put("praise_count", arr(c, "praise").size());
        o.put("is_praise", arr(c, "praise").contains(uid) ? 1 : 0);
        o.put("user_face", face(u));
        o.put("user_nickname", name(u));
        o.put("pregnant_week", weekText(u));
        JSONObject parent = find(videoComments, "id", c.getIntValue("parent_id"));
        if (parent != null) {
            o.put("parent_comment", json("id", parent.get("id"), "user_nickname", name(user(parent.getIntValue("user_id"))), "content", parent.get("content")));
        }
        return o;
    }

    private JSONObject course(int id) {
        return seedItem("courses", "id", id, "课程");
    }

    private int joinNumber(JSONObject c) {
        int id = c.getIntValue("id");
        return c.getIntValue("joinNumber") + where(users, u -> arr(u, "bespeaks").contains(id)).size();
    }

    private JSONObject courseItem(JSONObject c) {
        JSONObject d = doctor(c.getIntValue("doctor"));
        return json("id", c.get("id"), "title", c.get("title"), "imgUrl", img("course", c.get("id")), "faceUrl", img("doctor", d.get("userId")),
                "userName", d.get("name"), "position", d.get("position"), "joinNumber", joinNumber(c),
                "startTime", c.get("startTime"), "endTime", c.get("endTime"));
    }

    private JSONObject service(int id) {
        for (JSONObject d : seedList("doctors")) {
            JSONObject s = find(d.getJSONArray("services").toJavaList(JSONObject.class), "id", id);
            if (s != null) {
                JSONObject o = new JSONObject(true);
                o.putAll(s);
                o.put("doctorId", d.get("userId"));
                return o;
            }
        }
        throw new Refusal(144, "服务不存在");
    }

    private JSONObject lastCase(JSONObject u) {
        List<JSONObject> mine = where(cases, c -> c.getIntValue("userId") == u.getIntValue("id"));
        return mine.isEmpty() ? null : pick(mine.get(0), "id", "symptom", "imgUrls", "createTime");
    }

    // ---------------------------------------------------------------- records and analysis

    private List<JSONObject> recs(List<JSONObject> list, JSONObject u, String date) {
        return where(list, r -> r.getIntValue("userId") == u.getIntValue("id") && r.getString("recordDate").equals(date));
    }

    private JSONObject analysis(JSONObject u, String date) {
        double[] sum = new double[22];
        double kcal = 0;
        for (JSONObject r : recs(foodRecs, u, date)) {
            JSONArray n = food(r.getIntValue("foodId")).getJSONArray("n");
            for (int i = 0; i < sum.length; i++) {
                sum[i] += n.getDoubleValue(i) * r.getIntValue("weight") / 100;
            }
            kcal += r.getIntValue("currCalorie");
        }
        JSONArray elements = new JSONArray();
        List<String> low = new ArrayList<>(), high = new ArrayList<>();
        double dev = 0;
        List<JSONObject> needs = new ArrayList<>(seedList("needs"));
        needs.add(0, json("name", "能量", "i", -1, "v", estimateIntake(u)));
        for (JSONObject need : needs) {
            int i = need.getIntValue("i");
            double pct = (i < 0 ? kcal : sum[i]) / need.getDoubleValue("v") * 100;
            int status = pct > 120 ? 1 : pct < 80 ? 2 : 3;
            if (status != 3) {
                (status == 1 ? high : low).add(need.getString("name"));
            }
            dev += Math.min(100, Math.abs(pct - 100));
            elements.add(json("name", need.get("name"), "number", (float) Math.min(100, Math.round(pct)), "status", status));
        }
        int score = kcal == 0 ? 0 : (int) Math.round(100 - dev / needs.size());
        int level = score >= 85 ? 1 : score >= 70 ? 2 : score >= 50 ? 3 : 4;
        String describe = kcal == 0 ? "这一天还没有饮食记录，记录后即可查看分析。"
                : new String[]{"", "饮食搭配很均衡，继续保持。", "饮食搭配较好，还可以再调整。", "饮食搭配一般，需要注意调整。", "饮食搭配不合理，请及时调整。"}[level]
                + (low.isEmpty() ? "" : "偏少：" + String.join("、", low) + "。") + (high.isEmpty() ? "" : "偏多：" + String.join("、", high) + "。");
        return json("score", score, "scoreLevel", level, "describe", describe, "elements", elements);
    }

    private String planText(JSONObject u, int q) {
        JSONArray labels = seed.getJSONArray("plan").getJSONArray(q);
        JSONObject plan = u.getJSONObject("plan");
        List<String> names = new ArrayList<>();
        for (String s : (plan == null ? "" : plan.getString(PLAN_KEYS[q])).split(",")) {
            int i = (int) toDouble(s.isEmpty() ? "-1" : s) + (q == 4 || q == 6 ? 0 : 1); // the two time answers count from 1
            if (i > 0 && i < labels.size()) {
                names.add(labels.getString(i));
            }
        }
        return String.join("、", names);
    }

    private JSONObject report(JSONObject u) {
        if (u.getIntValue("baseInfo") == 0) {
            throw new Refusal(142, "请先填写基本信息");
        }
        int w = week(u), stage = w >= 28 ? 2 : w >= 13 ? 1 : 0, bs;
        double bmi = bmi(u), gain = toDouble(u.get("weight")) - toDouble(u.get("initWeight"));
        bs = bmi < 18.5 ? 1 : bmi < 24 ? 2 : bmi < 28 ? 3 : 4;
        double lo = Math.round(GAIN[bs][0] * w / 40 * 10) / 10.0, hi = Math.round(GAIN[bs][1] * Math.max(w, 13) / 40 * 10) / 10.0;
        String now = "目前增重" + Math.round(gain * 10) / 10.0 + "千克，孕" + w + "周合理增重" + lo + "-" + hi + "千克，"
                + (gain < lo ? "增重偏慢，注意补充营养。" : gain > hi ? "增重偏快，注意控制饮食。" : "增重正常。");
        String genetic = planText(u, 0), disease = planText(u, 2), symptoms = planText(u, 1), sport = planText(u, 3);
        String risk = (genetic.equals("没有") || genetic.isEmpty() ? "" : "家族有" + genetic + "病史；")
                + (disease.equals("没有") || disease.isEmpty() ? "" : "孕期有" + disease + "；") + (bs == 4 ? "孕前肥胖；" : "");
        JSONArray fetus = seed.getJSONArray("fetus");
        return json("pregnantWeek", w, "pregnantStage", new String[]{"孕早期", "孕中期", "孕晚期"}[stage],
                "fetusStatus", "<p>" + fetus.getString(Math.max(0, Math.min(fetus.size() - 1, (w - 1) / 4))) + "</p>",
                "bmi", (float) bmi, "bmiStatus", bs, "nowWeightStatus", now,
                "weightAnalysis", "孕前BMI为" + bmi + "（" + BMI_TEXT[bs] + "），整个孕期建议增重" + GAIN[bs][0] + "-" + GAIN[bs][1] + "千克。",
                "risk", risk.isEmpty() ? "暂未发现明显风险因素，请按时产检。" : "需要留意：" + risk + "请按时产检，控制体重增长。",
                "commonSymptoms", (symptoms.isEmpty() || symptoms.equals("没有") ? "" : "您目前有" + symptoms + "。")
                        + "这一阶段常见：" + seed.getJSONArray("stageSymptoms").getString(stage) + "。",
                "sportSuggest", (sport.isEmpty() ? "" : "您目前的运动：" + sport + "，" + planText(u, 4) + "。")
                        + seed.getJSONArray("stageSports").getString(stage) + "建议每天运动消耗约" + estimateSport(u) + "千卡。",
                "url", base + "page/plan/" + u.get("id"));
    }

    // ---------------------------------------------------------------- routes

    private Object route(HttpExchange ex, String path, JSONObject p, Map<String, byte[]> uploads) throws IOException {
        if (path.startsWith("img/")) {
            send(ex, 200, "image/png", png(path));
            return null;
        }
        if (path.startsWith("files/")) {
            byte[] f = files.get(path.substring(6));
            if (f == null && path.matches("files/update-[0-9.]+\\.apk")) {
                // An update package that was never uploaded is made up on the spot from repeated
                // text, so the download succeeds but the bytes are not an installable APK, as a
                // real update package would be.
                f = ("backend stand-in update package " + path).repeat(64).getBytes(StandardCharsets.UTF_8);
            }
            if (f == null) {
                throw new Refusal(404, "文件不存在");
            }
            send(ex, 200, path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg"
                    : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", f);
            return null;
        }
        if (path.startsWith("page/")) {
            send(ex, 200, "text/html; charset=UTF-8", ("<html><head><meta charset=\"utf-8\"></head><body>" + page(path.substring(5))
                    + "</body></html>").getBytes(StandardCharsets.UTF_8));
            return null;
        }
        if (path.startsWith("index/")) {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject i : seedList("infos")) {
                items.add(json("id", i.get("id"), "type", 1, "img_url", img("info", i.get("id")), "url", base + "page/info/" + i.get("id")));
            }
            for (JSONObject v : seedList("videos")) {
                items.add(json("id", v.get("id"), "type", 2, "img_url", img("video", v.get("id")), "url", base + "page/video/" + v.get("id")));
            }
            return ok(page(items, intOf(p, "index")));
        }
        if (path.startsWith("user/share/")) {
            JSONObject u = user((int) toDouble(path.substring(path.lastIndexOf('/') + 1)));
            JSONObject s = seed.getJSONObject("share");
            return ok(json("title", s.get("title"), "content", s.get("content"), "qqContent", s.get("qqContent"), "imgUrl", img("share", ""),
                    "url", base + "page/share/" + (u == null ? "" : u.get("inviteCode"))));
        }
        JSONObject u;
        int uid = intOf(p, "userId");
        switch (path) {
            // ---- user
            case "user/validateMobile": {
                String mobile = textOf(p, "mobile");
                if (!mobile.matches("1\\d{10}")) {
                    throw new Refusal(140, "手机号格式不正确");
                }
                // The code is never texted to the phone: it is printed and kept in the outbox that
                // smsOutbox reads, where a real backend would deliver it by SMS through its
                // gateway.
                String code = String.valueOf(100000 + random.nextInt(900000));
                outbox.put(mobile, code);
                codes.put(mobile, code);
                System.out.println("[SMS to " + mobile + "] 您的验证码是 " + code);
                return ok("验证码已发送");
            }
            case "user/login": {
                String mobile = textOf(p, "mobile"), code = codes.get(mobile);
                if (code == null || intOf(p, "code") != Integer.parseInt(code)) {
                    throw new Refusal(141, "验证码错误");
                }
                codes.remove(mobile);
                u = null;
                for (JSONObject x : users) {
                    u = mobile.equals(x.getString("mobile")) ? x : u;
                }
                if (u == null) {
                    JSONObject d = null;
                    for (JSONObject x : seedList("doctors")) {
                        d = mobile.equals(x.getString("mobile")) ? x : d;
                    }
                    int id = d != null ? d.getIntValue("userId") : 10001 + users.size();
                    String invite = textOf(p, "beInviteCode");
                    JSONObject inviter = null;
                    for (JSONObject x : users) {
                        inviter = !invite.isEmpty() && invite.equalsIgnoreCase(x.getString("inviteCode")) ? x : inviter;
                    }
                    u = json("id", id, "mobile", mobile, "nickname", d != null ? d.get("name") : "孕妈" + mobile.substring(7),
                            "iconurl", d != null ? img("doctor", id) : "", "baseInfo", d != null ? 1 : 0, "doctor", d != null ? 1 : 0,
                            "token", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()),
                            "inviteCode", Integer.toString(id, 36).toUpperCase() + "00000".substring(Integer.toString(id, 36).length()),
                            "invitedBy", inviter == null ? 0 : inviter.get("id"), "createTime", now());
                    users.add(u);
                    msg(id, 0, 0, "欢迎", "欢迎使用，记得完善您的基本信息。", 0, 0);
                }
                return ok(userView(u));
            }
            case "user/baseinfo":
            case "user/update": {
                u = me(p);
                if (path.equals("user/update")) {
                    if (!textOf(p, "userName").isEmpty()) {
                        u.put("nickname", textOf(p, "userName"));
                    }
                    if (uploads.containsKey("faceUrl")) {
                        u.put("iconurl", store(new String(uploads.get("faceUrl#name"), StandardCharsets.UTF_8), uploads.get("faceUrl")));
                    }
                }
                return ok(userView(u));
            }
            case "user/info": {
                u = me(p);
                JSONArray report = new JSONArray();
                for (int q = 0; q < PLAN_KEYS.length; q++) {
                    if (!planText(u, q).isEmpty()) {
                        report.add(json("label", seed.getJSONArray("plan").getJSONArray(q).get(0), "name", planText(u, q)));
                    }
                }
                return ok(json("baseInfo", u.getIntValue("baseInfo") == 0 ? null : pick(u, "dueDate", "birthday", "height", "weight", "initWeight"),
                        "userReportList", report));
            }
            case "user-feature/saveUserInfo": {
                u = me(p);
                Date due = day(textOf(p, "dueDate")), birth = day(textOf(p, "birthday"));
                double h = toDouble(p.get("height")), w0 = toDouble(p.get("initWeight")), w1 = toDouble(p.get("nowWeight"));
                if (due == null || birth == null || h < 100 || h > 250 || w0 < 25 || w0 > 250 || w1 < 25 || w1 > 250) {
                    throw new Refusal(142, "请正确填写基本信息");
                }
                u.putAll(json("dueDate", textOf(p, "dueDate"), "birthday", textOf(p, "birthday"), "height", textOf(p, "height"),
                        "initWeight", textOf(p, "initWeight"), "weight", textOf(p, "nowWeight"), "baseInfo", 1));
                weights.add(0, json("id", seq++, "userId", u.get("id"), "weight", (float) w1, "recordDate", today(), "createTime", now()));
                return ok("保存成功");
            }
            case "user-feature/save": {
                u = me(p);
                JSONObject plan = new JSONObject(true);
                for (String k : PLAN_KEYS) {
                    plan.put(k, textOf(p, k));
                }
                u.put("plan", plan);
                return ok("保存成功");
            }
            case "user-feature/getReport":
                return ok(report(me(p)));
            case "user/saveSuggestion": {
                u = me(p);
                if (textOf(p, "content").isEmpty()) {
                    throw new Refusal(142, "内容不能为空");
                }
                suggestions.add(json("id", seq++, "userId", u.get("id"), "content", textOf(p, "content"), "createTime", now()));
                return ok("提交成功");
            }
            case "user/saveClientid":
                u = me(p);
                u.put("clientId", textOf(p, "clientId"));
                u.put("os", textOf(p, "os"));
                return ok("保存成功");
            case "user/easemobs": {
                JSONArray list = new JSONArray();
                for (String id : textOf(p, "userIds").split(",")) {
                    JSONObject x = id.matches("\\d+") ? user(Integer.parseInt(id)) : null;
                    JSONObject d = x == null && id.matches("\\d+") ? find(seedList("doctors"), "userId", Integer.parseInt(id)) : null;
                    JSONObject s = null;
                    for (JSONObject st : seedList("staff")) {
                        s = id.equals(st.getString("username")) ? st : s;
                    }
                    if (x != null || d != null || s != null) {
                        list.add(s != null ? s : json("username", id, "nickname", x != null ? name(x) : d.get("name"),
                                "avatar", x != null ? face(x) : img("doctor", id)));
                    }
                }
                return ok(list);
            }
            case "version/new": {
                // a client older than "least" gets the update as forced
                JSONObject v = seed.getJSONObject("version");
                String newest = v.getString("v");
                return ok(json("code", newer(newest, textOf(p, "v")) ? 2 : 1, "isForce", newer(v.getString("least"), textOf(p, "v")) ? 1 : v.get("isForce"), "v", newest,
                        "content", v.get("content"), "url", base + "files/update-" + newest + ".apk"));
            }
            // ---- messages
            case "message/topic":
                return ok(page(inbox(me(p).getIntValue("id"), m -> m.getIntValue("mtype") >= 1 && m.getIntValue("mtype") <= 4, true)
                        .stream().map(this::msgView).collect(Collectors.toList()), intOf(p, "index")));
            case "message/video":
                return content(page(inbox(me(p).getIntValue("id"), m -> m.getIntValue("mtype") >= 5, true)
                        .stream().map(this::msgView).collect(Collectors.toList()), intOf(p, "index")));
            case "message/sys":
                return ok(page(inbox(me(p).getIntValue("id"), m -> m.getIntValue("mtype") == 0, true)
                        .stream().map(this::msgView).collect(Collectors.toList()), intOf(p, "index")));
            case "message/count": {
                int id = me(p).getIntValue("id");
                int topic = inbox(id, m -> m.getIntValue("read") == 0 && m.getIntValue("mtype") >= 1 && m.getIntValue("mtype") <= 4, false).size();
                int video = inbox(id, m -> m.getIntValue("read") == 0 && m.getIntValue("mtype") >= 5, false).size();
                int sys = inbox(id, m -> m.getIntValue("read") == 0 && m.getIntValue("mtype") == 0, false).size();
                // count: what the message screen lists (the app has no page for system messages)
                return ok(json("count", topic + video, "topicCount", topic, "videoCount", video, "sysCount", sys));
            }
            // ---- circle
            case "topicChannel/channels": {
                List<JSONObject> withImages = where(topics, t -> !t.getString("imgUrl").isEmpty());
                JSONArray carousels = new JSONArray();
                for (JSONObject t : withImages.subList(0, Math.min(3, withImages.size()))) {
                    carousels.add(json("id", t.get("id"), "imgUrl", t.getString("imgUrl").split(",")[0], "title", t.get("title")));
                }
                return ok(json("carousels", carousels, "channels", seed.getJSONArray("channels")));
            }
            case "topic/topics": {
                int channel = intOf(p, "channelId");
                List<JSONObject> list = where(topics, t -> channel == 0 || t.getIntValue("channelId") == channel);
                list.sort((a, b) -> b.getIntValue("top") - a.getIntValue("top"));
                return ok(page(list.stream().map(t -> topicView(t, uid)).collect(Collectors.toList()), intOf(p, "start")));
            }
            case "topic/detail": {
                JSONObject t = topic(intOf(p, "topicId"));
                if (intOf(p, "start") == 0) {
                    t.put("viewCount", t.getIntValue("viewCount") + 1);
                }
                JSONObject r = page(where(comments, c -> c.getIntValue("topicId") == t.getIntValue("id")).stream()
                        .map(c -> commentView(c, uid)).collect(Collectors.toList()), intOf(p, "start"));
                return ok(json("topic", topicView(t, uid), "comments", r.get("list"), "next", r.get("next")));
            }
            case "topic/create": {
                u = me(p);
                if (textOf(p, "title").isEmpty() || textOf(p, "content").isEmpty()) {
                    throw new Refusal(142, "标题和内容不能为空");
                }
                if (channel(intOf(p, "channelId")) == null) {
                    throw new Refusal(144, "圈子不存在");
                }
                List<String> urls = new ArrayList<>();
                for (int i = 1; uploads.containsKey("filedata" + i); i++) {
                    urls.add(store(new String(uploads.get("filedata" + i + "#name"), StandardCharsets.UTF_8), uploads.get("filedata" + i)));
                }
                JSONObject t = json("id", seq++, "userId", u.get("id"), "channelId", intOf(p, "channelId"), "title", textOf(p, "title"),
                        "content", textOf(p, "content"), "imgUrl", String.join(",", urls), "smallImgUrl", String.join(",", urls),
                        "top", 0, "viewCount", 0, "source", intOf(p, "source"), "createTime", now());
                topics.add(0, t);
                return ok(t.get("id"));
            }
            case "topic/praise": {
                u = me(p);
                JSONObject t = topic(intOf(p, "topicId"));
                int on = toggle(t, "praise", u.getIntValue("id"));
                if (on == 1) {
                    msg(t.getIntValue("userId"), u.getIntValue("id"), 3, t.getString("title"), t.getString("title"), t.getIntValue("id"), 0);
                }
                return ok(on);
            }
            case "comment/praise": {
                u = me(p);
                JSONObject c = find(comments, "id", intOf(p, "commentId"));
                if (c == null) {
                    throw new Refusal(141, "评论不存在");
                }
                int on = toggle(c, "praise", u.getIntValue("id"));
                if (on == 1) {
                    msg(c.getIntValue("userId"), u.getIntValue("id"), 4, topic(c.getIntValue("topicId")).getString("title"),
                            c.getString("content"), c.getIntValue("topicId"), 0);
                }
                return ok(on);
            }
            case "comment/create": {
                u = me(p);
                JSONObject t = topic(intOf(p, "topicId"));
                int object = intOf(p, "commentObject") == 2 ? 2 : 1;
                JSONObject parent = object == 2 ? find(comments, "id", intOf(p, "parentId")) : null;
                if (textOf(p, "content").isEmpty()) {
                    throw new Refusal(142, "回复内容不能为空");
                }
                if (object == 2 && parent == null) {
                    throw new Refusal(141, "评论不存在");
                }
                int tier = where(comments, c -> c.getIntValue("topicId") == t.getIntValue("id")).size() + 1;
                JSONObject c = json("id", seq++, "topicId", t.get("id"), "userId", u.get("id"), "content", textOf(p, "content"),
                        "commentObject", object, "parentId", object == 2 ? parent.get("id") : t.get("id"), "tierNum", tier,
                        "source", intOf(p, "source"), "createTime", now());
                comments.add(c);
                msg(object == 2 ? parent.getIntValue("userId") : t.getIntValue("userId"), u.getIntValue("id"), object,
                        t.getString("title"), c.getString("content"), t.getIntValue("id"), 0);
                return ok(commentView(c, u.getIntValue("id")));
            }
            case "topic/userTopic":
                u = me(p);
                return ok(page(where(topics, t -> t.getIntValue("userId") == uid).stream().map(t -> topicView(t, uid))
                        .collect(Collectors.toList()), intOf(p, "index")));
            case "comment/userComments":
                u = me(p);
                return ok(page(where(comments, c -> c.getIntValue("userId") == uid).stream()
                        .map(c -> json("id", c.get("id"), "topicId", c.get("topicId"), "content", c.get("content"),
                                "topicTitle", topic(c.getIntValue("topicId")).get("title"), "createTime", c.get("createTime")))
                        .collect(Collectors.toList()), intOf(p, "index")));
            // ---- videos and headlines
            case "video/list":
                return ok(page(seedList("videos").stream().map(v -> json("id", v.get("id"), "imgUrl", img("video", v.get("id")),
                        "title", v.get("title"), "content", v.get("content"), "duration", v.get("duration"),
                        "viewCount", v.getIntValue("viewCount") + views.getOrDefault("v" + v.get("id"), 0)))
                        .collect(Collectors.toList()), intOf(p, "index")));
            case "video/detail": {
                JSONObject v = video(intOf(p, "id"));
                views.merge("v" + v.get("id"), 1, Integer::sum);
                JSONObject d = doctor(v.getIntValue("doctor"));
                u = user(uid);
                return ok(json("id", v.get("id"), "url", base + "page/video/" + v.get("id"), "imgUrl", img("video", v.get("id")),
                        "title", v.get("title"), "shareTitle", v.get("title"), "content", v.get("content"), "duration", v.get("duration"),
                        "face", img("doctor", d.get("userId")), "userName", d.get("name"), "position", d.get("position"),
                        "isFavoriter", u != null && arr(u, "favVideos").contains(v.getIntValue("id")) ? 1 : 0));
            }
            case "video/favoriter":
                u = me(p);
                return ok(toggle(u, "favVideos", video(intOf(p, "videoId")).getIntValue("id")));
            case "video/favoriterVideos": {
                u = me(p);
                List<JSONObject> list = new ArrayList<>();
                for (Object id : arr(u, "favVideos")) {
                    JSONObject v = video((Integer) id);
                    list.add(json("id", id, "title", v.get("title"), "nickName", doctor(v.getIntValue("doctor")).get("name"),
                            "viewCount", v.getIntValue("viewCount") + views.getOrDefault("v" + id, 0), "duration", v.get("duration")));
                }
                return ok(page(list, intOf(p, "index")));
            }
            case "information/allInfo":
                return ok(page(seedList("infos").stream().map(i -> {
                    JSONObject d = doctor(i.getIntValue("doctor"));
                    return json("id", i.get("id"), "imgUrl", img("info", i.get("id")), "title", i.get("title"), "introduces", i.get("introduces"),
                            "faceUrl", img("doctor", d.get("userId")), "nickName", d.get("name"),
                            "viewCount", i.getIntValue("viewCount") + views.getOrDefault("i" + i.get("id"), 0), "createTime", i.get("createTime"));
                }).collect(Collectors.toList()), intOf(p, "index")));
            case "information/detail": {
                JSONObject i = info(intOf(p, "id"));
                views.merge("i" + i.get("id"), 1, Integer::sum);
                JSONObject d = doctor(i.getIntValue("doctor"));
                u = user(uid);
                return ok(json("id", i.get("id"), "imgUrl", img("info", i.get("id")), "title", i.get("title"), "shareTitle", i.get("title"),
                        "url", base + "page/info/" + i.get("id"), "face", img("doctor", d.get("userId")), "userName", d.get("name"),
                        "position", d.get("position"), "isFavoriter", u != null && arr(u, "favInfos").contains(i.getIntValue("id")) ? 1 : 0));
            }
            case "information/favoriter":
                u = me(p);
                return ok(toggle(u, "favInfos", info(intOf(p, "infoId")).getIntValue("id")));
            case "information/favoriterInfos": {
                u = me(p);
                List<JSONObject> list = new ArrayList<>();
                for (Object id : arr(u, "favInfos")) {
                    JSONObject i = info((Integer) id);
                    list.add(json("id", id, "title", i.get("title"), "nickName", doctor(i.getIntValue("doctor")).get("name"),
                            "viewCount", i.getIntValue("viewCount") + views.getOrDefault("i" + id, 0), "createTime", i.get("createTime")));
                }
                return ok(page(list, intOf(p, "index")));
            }
            case "doctor/list":
                return ok(page(seedList("doctors").stream().map(this::doctorView).collect(Collectors.toList()), intOf(p, "index")));
            case "doctor/detail":
                return ok(json("doctor", doctorView(doctor(uid))));
            // ---- weight, sport, diet
            case "weight/byUser": {
                me(p);
                return ok(where(weights, w -> w.getIntValue("userId") == uid).stream()
                        .map(w -> pick(w, "id", "weight", "recordDate", "createTime")).collect(Collectors.toList()));
            }
            case "weight/save": {
                u = me(p);
                double w = toDouble(p.get("weight"));
                if (w < 25 || w > 250) {
                    throw new Refusal(142, "请输入正确的体重");
                }
                u.put("weight", String.valueOf(Math.round(w * 10) / 10.0));
                weights.add(0, json("id", seq++, "userId", uid, "weight", (float) w, "recordDate", today(), "createTime", now()));
                return ok("保存成功");
            }
            case "sport/search":
            case "food/search": {
                boolean isSport = path.startsWith("sport");
                String key = textOf(p, "keyword");
                List<JSONObject> list = seedList(isSport ? "sports" : "foods").stream().filter(o -> o.getString("name").contains(key))
                        .map(o -> catalogueItem(o, isSport ? "sport" : "food", isSport ? "千卡/60分钟" : "千卡/100克")).collect(Collectors.toList());
                JSONObject r = page(list, intOf(p, "index"));
                r.put(isSport ? "sports" : "foods", r.remove("list"));
                return ok(r);
            }
            case "sport/detail":
                return ok(json("sport", catalogueItem(sport(intOf(p, "id")), "sport", "千卡/60分钟")));
            case "food/detail": {
                JSONObject f = food(intOf(p, "id"));
                JSONObject r = catalogueItem(f, "food", "千卡/100克");
                for (int i = 0; i < 22; i++) {
                    r.put(seed.getJSONArray("nutrients").getString(i), f.getJSONArray("n").get(i) + seed.getJSONArray("units").getString(i));
                }
                return ok(r);
            }
            case "sport/save":
            case "food/save": {
                u = me(p);
                boolean isSport = path.startsWith("sport");
                JSONObject item = isSport ? sport(intOf(p, "sportId")) : food(intOf(p, "foodId"));
                int amount = intOf(p, isSport ? "duration" : "weight"), meal = intOf(p, "mealTime");
                String date = textOf(p, "recordDate");
                if (day(date) == null) {
                    throw new Refusal(142, "日期不正确");
                }
                if (amount <= 0 || amount > (isSport ? 600 : 5000)) {
                    throw new Refusal(142, isSport ? "请输入正确的运动时长" : "请输入正确的食物重量");
                }
                if (!isSport && (meal < 1 || meal > 6)) {
                    throw new Refusal(142, "请选择餐次");
                }
                JSONObject r = json("userId", uid, isSport ? "sportId" : "foodId", item.get("id"), "recordDate", date,
                        isSport ? "duration" : "weight", amount, "currCalorie", (int) Math.round(item.getDoubleValue("c") * amount / (isSport ? 60 : 100)),
                        "code", (isSport ? "S" : "F") + seq++, "createTime", now());
                if (!isSport) {
                    r.put("mealTime", meal);
                }
                (isSport ? sportRecs : foodRecs).add(r);
                return ok(r.get("code"));
            }
            case "sport/record/delete":
            case "food/record/delete": {
                u = me(p);
                List<JSONObject> list = path.startsWith("sport") ? sportRecs : foodRecs;
                if (!list.removeIf(r -> r.getIntValue("userId") == uid && r.getString("code").equals(textOf(p, "code")))) {
                    throw new Refusal(144, "记录不存在");
                }
                return ok("删除成功");
            }
            case "sport/record": {
                u = me(p);
                List<JSONObject> list = recs(sportRecs, u, textOf(p, "queryDate"));
                JSONArray sports = new JSONArray();
                for (JSONObject r : list) {
                    JSONObject s = sport(r.getIntValue("sportId"));
                    sports.add(json("id", s.get("id"), "img", img("sport", s.get("id")), "name", s.get("name"), "duration", r.get("duration"),
                            "currCalorie", r.get("currCalorie"), "code", r.get("code")));
                }
                return ok(json("estimateCAL", estimateSport(u), "consumeCalorie", list.stream().mapToInt(r -> r.getIntValue("currCalorie")).sum(), "sports", sports));
            }
            case "food/record": {
                u = me(p);
                String date = textOf(p, "queryDate");
                int est = estimateIntake(u), total = 0;
                JSONObject r = json("estimateCAL", est, "score", analysis(u, date).get("score"));
                for (int m = 1; m <= 6; m++) {
                    int meal = m;
                    JSONArray foods = new JSONArray();
                    int cal = 0;
                    for (JSONObject x : where(recs(foodRecs, u, date), x -> x.getIntValue("mealTime") == meal)) {
                        JSONObject f = food(x.getIntValue("foodId"));
                        foods.add(json("id", f.get("id"), "mealTime", meal, "img", img("food", f.get("id")), "name", f.get("name"),
                                "weight", x.get("weight"), "currCalorie", x.get("currCalorie"), "code", x.get("code")));
                        cal += x.getIntValue("currCalorie");
                    }
                    int target = (int) Math.round(est * MEAL_SHARE[m]);
                    String advice = (cal == 0 ? "" : cal > target * 1.2 ? "热量偏高，" : cal < target * 0.8 ? "热量偏低，" : "热量适宜，")
                            + "建议摄入约" + target + "千卡";
                    r.put(MEALS[m], json("advice", advice, "calorie", cal, "foods", foods));
                    total += cal;
                }
                r.put("consumeCalorie", total);
                return ok(r);
            }
            case "food/analysis": {
                u = me(p);
                String date = day(textOf(p, "queryDate")) == null ? today() : textOf(p, "queryDate");
                return ok(analysis(u, date));
            }
            // ---- serve, orders, prescriptions, symptoms, cases ({success, content})
            case "serve/doctors": {
                u = meOrNull(p);
                JSONArray carousels = new JSONArray();
                for (JSONObject c : seedList("courses")) {
                    carousels.add(json("id", c.get("id"), "imgUrl", img("course", c.get("id"))));
                }
                return content(json("carousels", carousels, "doctors", seedList("doctors").stream().map(this::doctorView).collect(Collectors.toList()),
                        "symptoms", u == null ? new JSONArray() : arr(u, "symptoms"), "profileStatus", u == null ? 0 : u.get("baseInfo")));
            }
            case "serve/list": {
                JSONArray list = new JSONArray();
                for (Object o : doctor(intOf(p, "doctorId")).getJSONArray("services")) {
                    JSONObject s = (JSONObject) o;
                    list.add(json("id", s.get("id"), "title", s.get("title"), "content", s.get("content"),
                            "phonePrice", s.getString("phonePrice"), "meetPrice", s.getString("meetPrice")));
                }
                return content(list);
            }
            case "order/submit": {
                u = me(p);
                JSONObject s = service(intOf(p, "serveId"));
                int type = intOf(p, "serviceType");
                if (type != 1 && type != 2) {
                    throw new Refusal(142, "请选择服务方式");
                }
                if (!textOf(p, "phone").matches("1\\d{10}")) {
                    throw new Refusal(142, "请输入正确的手机号");
                }
                JSONObject o = json("id", seq++, "userId", uid, "serveId", s.get("id"), "doctorId", s.get("doctorId"), "title", s.get("title"),
                        "serviceType", type, "price", s.getString(type == 1 ? "phonePrice" : "meetPrice"), "phone", textOf(p, "phone"),
                        "remark", textOf(p, "remark"), "paid", 0, "createTime", now());
                orders.add(0, o);
                msg(uid, 0, 0, "订单已提交", "您的订单“" + o.get("title") + "”已提交，请尽快支付。", 0, 0);
                return content(json("orderId", o.getString("id"), "title", o.get("title"), "price", o.get("price"), "doctorId", o.get("doctorId")));
            }
            case "order/payInfo": {
                u = me(p);
                JSONObject o = order(u, intOf(p, "orderId"));
                if (o.getIntValue("paid") == 1) {
                    throw new Refusal(142, "订单已支付");
                }
                String info = "partner=\"2088000000000000\"&seller_id=\"pay@app.example\"&out_trade_no=\"" + o.get("id") + "\"&subject=\""
                        + o.get("title") + "\"&body=\"" + o.get("title") + "\"&total_fee=\"" + o.get("price") + ".00\"&notify_url=\""
                        + base + "order/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
                return content(info + "&sign=\"" + enc(sign(info)) + "\"&sign_type=\"RSA\"");
            }
            case "order/list":
                u = me(p);
                return content(page(where(orders, o -> o.getIntValue("userId") == uid).stream().map(o -> json("id", o.get("id"),
                        "date", o.get("createTime"), "title", o.get("title"), "userFace", img("doctor", o.get("doctorId"))))
                        .collect(Collectors.toList()), intOf(p, "index")));
            case "order/detail": {
                u = me(p);
                JSONObject o = order(u, intOf(p, "id"));
                return content(json("name", doctor(o.getIntValue("doctorId")).get("name"), "title", o.get("title"),
                        "refund", o.getIntValue("serviceType") == 1 ? "连线" : "面诊", "pay", o.get("price") + "元" + (o.getIntValue("paid") == 1 ? "（已支付）" : "（未支付）"),
                        "flag", o.getString("phone").isEmpty() ? "否" : "是", "fullname", name(u), "tel", o.get("phone")));
            }
            case "prescription/create": {
                u = me(p);
                if (u.getIntValue("doctor") != 1) {
                    throw new Refusal(143, "只有医生可以开处方");
                }
                JSONObject patient = user(uid);
                if (patient == null) {
                    throw new Refusal(144, "用户不存在");
                }
                for (String k : new String[]{"title", "diet", "sport", "nutrition"}) {
                    if (textOf(p, k).isEmpty()) {
                        throw new Refusal(142, "处方内容不完整");
                    }
                }
                JSONObject r = json("id", seq++, "userId", uid, "doctorId", u.get("id"), "title", textOf(p, "title"), "diet", textOf(p, "diet"),
                        "sport", textOf(p, "sport"), "nutrition", textOf(p, "nutrition"), "createDate", now());
                prescriptions.add(0, r);
                msg(uid, u.getIntValue("id"), 0, "新处方", name(u) + "医生为您开了处方“" + r.get("title") + "”。", 0, 0);
                return content(pick(r, "id", "title", "diet", "sport", "nutrition", "createDate"));
            }
            case "prescription/list":
                u = me(p);
                return content(page(where(prescriptions, r -> r.getIntValue("userId") == uid).stream().map(r -> {
                    JSONObject d = doctor(r.getIntValue("doctorId"));
                    return json("id", r.get("id"), "love_id", r.get("id"), "title", r.get("title"), "createDate", r.get("createDate"),
                            "name", d.get("name"), "userFace", img("doctor", d.get("userId")));
                }).collect(Collectors.toList()), intOf(p, "index")));
            case "prescription/detail": {
                u = me(p);
                JSONObject r = find(prescriptions, "id", intOf(p, "id"));
                if (r == null || (r.getIntValue("userId") != uid && r.getIntValue("doctorId") != uid)) {
                    throw new Refusal(144, "处方不存在");
                }
                return content(pick(r, "id", "title", "diet", "sport", "nutrition", "createDate"));
            }
            case "symptom/person": {
                u = meOrNull(p);
                JSONArray mine = u == null ? new JSONArray() : arr(u, "symptoms");
                JSONArray groups = new JSONArray();
                for (JSONObject g : seedList("symptomGroups")) {
                    JSONArray names = g.getJSONArray("symptomsList"), selected = new JSONArray();
                    names.stream().filter(mine::contains).forEach(selected::add);
                    groups.add(json("name", g.get("name"), "symptomsList", names, "selectedNameSet", selected));
                }
                return content(groups);
            }
            case "symptom/save": {
                u = me(p);
                JSONArray list = new JSONArray();
                for (String s : textOf(p, "symptoms").split(",")) {
                    if (!s.trim().isEmpty() && !list.contains(s.trim())) {
                        list.add(s.trim());
                    }
                }
                u.put("symptoms", list);
                return content(null);
            }
            case "symptom/detail":
                return content(symptom(textOf(p, "title")));
            case "case/user":
                return content(lastCase(me(p)));
            case "case/create": {
                u = me(p);
                if (textOf(p, "symptom").isEmpty()) {
                    throw new Refusal(142, "病症不能为空");
                }
                JSONArray urls = new JSONArray();
                for (int i = 1; uploads.containsKey("filedata" + i); i++) {
                    urls.add(store(new String(uploads.get("filedata" + i + "#name"), StandardCharsets.UTF_8), uploads.get("filedata" + i)));
                }
                cases.add(0, json("id", seq++, "userId", u.get("id"), "symptom", textOf(p, "symptom"), "imgUrls", urls, "createTime", now()));
                return content(lastCase(u));
            }
            case "collect/list": {
                u = me(p);
                List<JSONObject> list = new ArrayList<>();
                for (Object id : arr(u, "favInfos")) {
                    JSONObject i = info((Integer) id);
                    list.add(json("id", id, "title", i.get("title"), "url", base + "page/info/" + id, "img_url", img("info", id)));
                }
                return content(page(list, intOf(p, "index")));
            }
            // ---- courses
            case "course/list":
                return content(seedList("courses").stream().map(this::courseItem).collect(Collectors.toList()));
            case "course/detail": {
                JSONObject c = course(intOf(p, "id"));
                views.merge("c" + c.get("id"), 1, Integer::sum);
                JSONObject d = doctorView(doctor(c.getIntValue("doctor")));
                u = user(uid);
                JSONObject r = courseItem(c);
                r.putAll(json("content", c.get("content"), "roomId", c.get("roomId"), "liveUrl", base + "page/live/" + c.get("id"),
                        "shareUrl", base + "page/live/" + c.get("id"), "shareContent", c.get("title") + "：" + c.get("content"),
                        "shareImg", img("course", c.get("id")), "viewCount", views.get("c" + c.get("id")), "isBespeak", u != null && arr(u, "bespeaks").contains(c.getIntValue("id")) ? 1 : 0,
                        "doctorId", d.get("userId"), "face", d.get("face"), "name", d.get("name"), "hospital", d.get("hospital"),
                        "expertise", d.get("expertise"), "education", d.get("education"), "achievement", d.get("achievement")));
                JSONArray goods = new JSONArray();
                for (Object o : c.getJSONArray("goods")) {
                    JSONObject g = (JSONObject) o;
                    goods.add(json("id", g.get("id"), "goodsName", g.get("goodsName"), "goodsPrice", g.get("goodsPrice"),
                            "goodsImg", img("goods", g.get("id")), "goodsUrl", base + "page/goods/" + g.get("id")));
                }
                r.put("goods", goods);
                return content(r);
            }
            case "course/bespeak": {
                u = me(p);
                int id = course(intOf(p, "courseId")).getIntValue("id");
                if (!arr(u, "bespeaks").contains(id)) {
                    arr(u, "bespeaks").add(id);
                }
                return content(1);
            }
            // ---- CommentRepository ({success_code, message, result}, snake_case)
            case "doctor/chargeDetail": {
                JSONObject d = doctor(intOf(p, "doctorId"));
                u = user(uid);
                JSONObject doc = doctorView(d);
                doc.put("user_id", doc.remove("userId"));
                JSONArray services = new JSONArray();
                for (JSONObject s : d.getJSONArray("services").toJavaList(JSONObject.class)) {
                    services.add(json("id", s.get("id"), "title", s.get("title"), "content", s.get("content"), "phone_price", s.get("phonePrice"),
                            "meet_price", s.get("meetPrice"), "phone_time", s.get("phoneTime")));
                }
                return repo(json("doctor", doc, "medical_record", u != null && lastCase(u) != null ? 1 : 0, "topics", services));
            }
            case "doctor/chargeTopic": {
                JSONObject s = service(intOf(p, "topicId"));
                JSONObject d = doctor(s.getIntValue("doctorId"));
                return repo(json("id", s.get("id"), "title", s.get("title"), "content", s.get("content"), "doctor_id", d.get("userId"),
                        "doctor_name", d.get("name"), "doctor_position", d.get("position"), "phone_price", s.get("phonePrice"),
                        "meet_price", s.get("meetPrice"), "phone_time", s.get("phoneTime")));
            }
            case "videoComment/detail": {
                JSONObject v = video(intOf(p, "videoId"));
                views.merge("v" + v.get("id"), 1, Integer::sum);
                JSONObject d = doctor(v.getIntValue("doctor"));
                u = user(uid);
                return repo(json("content", v.get("content"), "share_img", img("video", v.get("id")), "share_url", base + "page/video/" + v.get("id"),
                        "video", json("id", v.get("id"), "title", v.get("title"), "show_time", v.get("duration"), "location", base + "page/video/" + v.get("id"),
                                "is_collect", u != null && arr(u, "favVideos").contains(v.getIntValue("id")) ? 1 : 0),
                        "user_info", json("user_face", img("doctor", d.get("userId")), "user_name", d.get("name"), "user_group", d.get("position"))));
            }
            case "videoComment/list": {
                int vid = video(intOf(p, "videoId")).getIntValue("id");
                return repo(page(where(videoComments, c -> c.getIntValue("video_id") == vid).stream().map(c -> videoComment(c, uid))
                        .collect(Collectors.toList()), intOf(p, "page")).get("list"));
            }
            case "videoComment/create": {
                u = me(p);
                int vid = video(intOf(p, "videoId")).getIntValue("id");
                int type = intOf(p, "replyType") == 2 ? 2 : 1;
                JSONObject parent = type == 2 ? find(videoComments, "id", intOf(p, "replyTargetId")) : null;
                if (textOf(p, "content").isEmpty()) {
                    throw new Refusal(142, "回复不能为空");
                }
                if (type == 2 && parent == null) {
                    throw new Refusal(141, "评论不存在");
                }
                JSONObject c = json("id", seq++, "video_id", vid, "user_id", u.get("id"), "parent_id", parent == null ? 0 : parent.get("id"),
                        "reply_type", type, "content", textOf(p, "content"), "create_time", now());
                videoComments.add(0, c);
                if (parent != null) {
                    msg(parent.getIntValue("user_id"), u.getIntValue("id"), 5, video(vid).getString("title"), c.getString("content"), 0, vid);
                }
                return repo(videoComment(c, u.getIntValue("id")));
            }
            case "videoComment/collect": {
                u = me(p);
                int vid = video(intOf(p, "videoId")).getIntValue("id");
                if (arr(u, "favVideos").contains(vid)) {
                    throw new Refusal(142, "已经收藏过了");
                }
                arr(u, "favVideos").add(0, vid);
                return repo(1);
            }
            default:
                throw new Refusal(404, "接口不存在：" + path);
        }
    }

    private JSONObject order(JSONObject u, int id) {
        JSONObject o = find(orders, "id", id);
        if (o == null || o.getIntValue("userId") != u.getIntValue("id")) {
            throw new Refusal(144, "订单不存在");
        }
        return o;
    }

    private JSONObject symptom(String title) {
        JSONObject s = null;
        for (JSONObject x : seedList("symptoms")) {
            s = title.equals(x.getString("title")) ? x : s;
        }
        boolean listed = seedList("symptomGroups").stream().anyMatch(g -> g.getJSONArray("symptomsList").contains(title));
        if (s == null && !listed) {
            throw new Refusal(144, "症状不存在");
        }
        JSONArray doctors = new JSONArray();
        for (JSONObject d : seedList("doctors")) {
            if (s == null || s.getJSONArray("doctors").contains(d.getIntValue("userId"))) {
                doctors.add(doctorView(d));
            }
        }
        return json("id", s == null ? 0 : s.get("id"), "title", title, "img", img("symptom", s == null ? 0 : s.get("id")),
                "titleCount", where(users, u -> arr(u, "symptoms").contains(title)).size(), "url", base + "page/symptom/" + enc(title),
                "doctorSays", s == null ? new JSONArray() : s.get("says"), "riddleList", s == null ? new JSONArray() : s.get("riddles"),
                "doctorList", doctors);
    }

    private String page(String what) {
        String[] w = what.split("/", 2);
        String arg = w.length > 1 ? URLDecoder.decode(w[1], StandardCharsets.UTF_8) : "";
        int id = (int) toDouble(arg);
        switch (w[0]) {
            case "video": {
                JSONObject v = video(id);
                return "<h3>" + v.get("title") + "</h3><p>时长：" + v.get("duration") + "</p><p>" + v.get("content") + "</p>";
            }
            case "info": {
                JSONObject i = info(id);
                return "<h3>" + i.get("title") + "</h3><p>" + i.get("introduces") + "</p><p>" + i.get("content") + "</p>";
            }
            case "plan": {
                JSONObject u = user(id);
                if (u == null) {
                    throw new Refusal(404, "用户不存在");
                }
                int est = estimateIntake(u);
                StringBuilder sb = new StringBuilder("<h3>营养方案</h3><p>每日建议摄入约" + est + "千卡：</p><ul>");
                String[] meals = {"", "早餐", "午餐", "晚餐", "早加餐", "午加餐", "晚加餐"};
                for (int m = 1; m <= 6; m++) {
                    sb.append("<li>").append(meals[m]).append(" 约").append(Math.round(est * MEAL_SHARE[m])).append("千卡</li>");
                }
                sb.append("</ul><p>每日营养素参考：</p><ul>");
                for (JSONObject n : seedList("needs")) {
                    sb.append("<li>").append(n.get("name")).append(" ").append(n.get("v"))
                            .append(seed.getJSONArray("units").getString(n.getIntValue("i"))).append("</li>");
                }
                return sb.append("</ul><p>").append(report(u).get("sportSuggest")).append("</p>").toString();
            }
            case "symptom": {
                JSONObject s = symptom(arg);
                return "<h3>" + arg + "</h3><p>" + String.join("</p><p>", s.getJSONArray("doctorSays").toJavaList(String.class)) + "</p>";
            }
            case "goods":
                for (JSONObject c : seedList("courses")) {
                    for (JSONObject g : c.getJSONArray("goods").toJavaList(JSONObject.class)) {
                        if (g.getIntValue("id") == id) {
                            return "<h3>" + g.get("goodsName") + "</h3><p>￥" + g.get("goodsPrice") + "</p>";
                        }
                    }
                }
                throw new Refusal(404, "商品不存在");
            case "live": {
                JSONObject c = course(id);
                return "<h3>" + c.get("title") + "</h3><p>" + c.get("startTime") + " - " + c.get("endTime") + "</p><p>" + c.get("content") + "</p>";
            }
            case "share":
                return "<h3>" + seed.getJSONObject("share").get("title") + "</h3><p>" + seed.getJSONObject("share").get("content")
                        + "</p><p>邀请码：" + arg + "</p>";
            default:
                throw new Refusal(404, "页面不存在");
        }
    }

    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (int) toDouble(i < x.length ? x[i] : "0") - (int) toDouble(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private String sign(String info) {
        try {
            // The RSA key is generated on the first signing and kept only in memory for the life
            // of this server, so no payment service holds the matching public key, unlike a real
            // merchant key; the partner and seller values above are fixed placeholders.
            if (payKey == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024);
                payKey = g.generateKeyPair();
            }
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(payKey.getPrivate());
            s.update(info.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(s.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small one-colour PNG, its colour taken from the name. */
    private byte[] png(String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null) {
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
            for (int y = 0; y < 96; y++) {
                for (int x = 0; x < 96; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            files.put(name, data = out.toByteArray());
        }
        return data;
    }
}
