package clinicserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import clinicserver.ClinicServer.Request;
import clinicserver.ClinicServer.Response;

/** The endpoints of server-api.md; called with the store's lock held. */
final class Api {
    static final String IMG_HOST = "http://203.0.113.10/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static final List<String> USER_STRINGS = Arrays.asList("name", "img", "address", "desease_self", "desease_family", "other");
    static final List<String> USER_INTS = Arrays.asList("gender", "age", "high", "weight", "shared");
    static final List<String> DOCTOR_STRINGS = Arrays.asList("name", "hospital", "office", "special", "title", "img",
            "idcard", "img_workcard", "img_paper", "img_zige", "img_yishi", "city", "wechat", "address",
            "img_idcard_a", "img_idcard_b", "school", "introduce", "alipay", "idworker", "img_package");
    static final List<String> DOCTOR_INTS = Arrays.asList("cost", "limit_today", "limit_tomorrow", "left_num", "age", "gender");
    static final List<String> DOCTOR_FILES = Arrays.asList("img", "img_workcard", "img_paper", "img_zige", "img_yishi",
            "img_idcard_a", "img_idcard_b", "img_package");

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    Api(Store store) {
        this.store = store;
    }

    Response handle(Request r) {
        String p = r.path;
        if (!p.startsWith("/api/") && !p.equals("/upload")) {
            if (!r.method.equals("GET") && !r.method.equals("HEAD")) return Response.text(405, "method not allowed");
            return serveFile(p.substring(1));
        }
        switch (r.method + " " + p) {
            case "GET /api/smscode": return requestSms(r);
            case "POST /api/smscode": return verifySms(r);
            case "GET /api/login": return login(r);
            case "GET /api/user": return fetchUser(r);
            case "POST /api/user": return postUser(r);
            case "GET /api/doctor": return fetchDoctor(r);
            case "POST /api/doctor": return postDoctor(r);
            case "POST /upload": return upload(r);
            case "GET /api/offices": return offices(r);
            case "GET /api/attentionList": return notices();
            case "GET /api/attention": return notice(r);
            case "GET /api/apptxt": return appText(r);
            case "GET /api/articleTypes": return articleTypes(r);
            case "GET /api/articleList": return articleList(r);
            case "GET /api/searchArticle": return searchArticle(r);
            case "GET /api/article": return article(r);
            case "POST /api/article": return publishArticle(r);
            case "GET /api/myArticles": return myArticles(r);
            case "GET /api/delArticle": return deleteArticle(r);
            case "GET /api/like": return like(r);
            case "GET /api/cancelLike": return cancelLike(r);
            case "GET /api/likeList": return likeList(r);
            case "GET /api/searchDoctor": return searchDoctor(r);
            case "POST /api/searchDoctor": return recommend(r);
            case "GET /api/groupList": return groupList(r);
            case "GET /api/enterGroup": return enterGroup(r);
            case "GET /api/exitGroup": return exitGroup(r);
            case "GET /api/teamMembers": return teamMembers(r);
            case "GET /api/evaluateList": return evaluateList(r);
            case "GET /api/start_treat": return startTreat(r);
            case "POST /api/treat_payed": return treatPayed(r);
            case "GET /api/get_treat": return getTreat(r);
            case "GET /api/medicalHistory": return medicalHistory(r);
            case "GET /api/tryMedicalHistory": return tryMedicalHistory(r);
            case "POST /api/answer_treat": return answerTreat(r);
            case "POST /api/presc_treat": return prescTreat(r);
            case "POST /api/evaluate": return evaluate(r);
            case "GET /api/delEvaluate": return deleteEvaluate(r);
            case "GET /api/mytreat": return myTreat(r);
            case "GET /api/unpayedList": return unpayedList(r);
            case "GET /api/dictList": return dictList(r);
            case "POST /api/dict": return postDict(r);
            case "GET /api/delDict": return deleteDict(r);
            case "POST /api/question": return putQuestion(r);
            case "GET /api/question": return getQuestion(r);
            case "GET /api/version": return raw(store.version);
            default: return Response.text(404, "no such endpoint: " + r.method + " " + p);
        }
    }

    // ---- replies and parameters

    static Response ok(JsonElement data) {
        JsonObject env = new JsonObject();
        env.addProperty("error_code", "0");
        env.addProperty("error_msg", "");
        env.add("data", data);
        return raw(env);
    }

    static Response ok() {
        return ok(new JsonPrimitive(""));
    }

    static Response fail(String msg) {
        JsonObject env = new JsonObject();
        env.addProperty("error_code", "1");
        env.addProperty("error_msg", msg);
        env.addProperty("data", "");
        return raw(env);
    }

    static Response raw(JsonElement body) {
        return new Response(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject idObject(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    static boolean blank(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    /** A query parameter; absent, "" and "null" all give null. */
    static String param(Request r, String name) {
        String v = r.query.get(name);
        return blank(v) ? null : v;
    }

    /** A body field as text; absent, JSON null, "" and "null" give null. */
    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) return null;
        String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return blank(v) ? null : v;
    }

    /** A number or a numeric string; null otherwise. */
    static Integer toInt(JsonElement e) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        return toInt(e.getAsString());
    }

    static Integer toInt(String s) {
        if (s == null) return null;
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException ex) {
            try {
                double d = Double.parseDouble(s.trim());
                return d == Math.rint(d) ? (int) d : null;
            } catch (NumberFormatException ex2) {
                return null;
            }
        }
    }

    static JsonObject body(Request r) {
        try {
            JsonElement e = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String s(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String field) {
        Integer v = toInt(o.get(field));
        return v == null ? 0 : v;
    }

    static JsonObject named(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        return o;
    }

    /** Newest first by a time field, then by id. */
    static List<JsonObject> newest(List<JsonObject> rows, final String timeField, final String idField) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, (a, b) -> {
            int c = s(b, timeField).compareTo(s(a, timeField));
            return c != 0 ? c : Integer.compare(i(b, idField), i(a, idField));
        });
        return sorted;
    }

    // ---- files and uploads

    private Response serveFile(String name) {
        byte[] bytes = store.file(name);
        if (bytes == null) return Response.text(404, "not found: " + name);
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png"
                : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return new Response(200, type, bytes);
    }

    private Response upload(Request r) {
        Map<String, Part> parts = Part.parse(r);
        Part legacy = parts.get("image");
        if (legacy != null && parts.get("file") == null) {
            if (legacy.data.length == 0) return Response.text(400, "no file");
            JsonObject o = new JsonObject();
            o.addProperty("errmsg", "");
            o.addProperty("error", "0");
            o.addProperty("imgpath", IMG_HOST + storeUpload(legacy));
            return raw(o);
        }
        Part file = parts.get("file");
        if (file == null || file.data.length == 0) return fail("没有文件");
        JsonObject o = new JsonObject();
        o.addProperty("name", storeUpload(file));
        return ok(o);
    }

    private String storeUpload(Part part) {
        String ext = "jpg";
        String fn = part.filename == null ? "" : part.filename;
        int dot = fn.lastIndexOf('.');
        if (dot >= 0 && fn.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) ext = fn.substring(dot + 1).toLowerCase();
        String name;
        do {
            name = "img/" + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + "." + ext;
        } while (store.hasFile(name));
        store.putFile(name, part.data);
        return name;
    }

    private boolean storedOrEmpty(JsonElement e) {
        if (e == null || e.isJsonNull()) return true;
        String v = e.getAsString();
        return v.isEmpty() || store.hasFile(v);
    }

    // ---- SMS codes and accounts

    private Response requestSms(Request r) {
        String id = param(r, "id");
        if (id == null) return fail("手机号为空");
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(id, new Object[]{code, System.currentTimeMillis() + Store.TEN_MINUTES});
        store.lastCodes.put(id, code);
        System.out.println("[clinic-server] SMS code for " + id + ": " + code);
        return ok();
    }

    private Response verifySms(Request r) {
        JsonObject b = body(r);
        String id = b == null ? null : str(b, "id");
        String code = b == null ? null : str(b, "smscode");
        Object[] live = id == null ? null : store.smsCodes.get(id);
        if (live == null || code == null || !live[0].equals(code) || (Long) live[1] < System.currentTimeMillis()) {
            return fail("验证码错误");
        }
        store.smsCodes.remove(id);
        store.verified.put(id, System.currentTimeMillis());
        return ok();
    }

    private Response login(Request r) {
        String pass = param(r, "passwd");
        JsonObject who = r.query.containsKey("user_id") ? store.user(param(r, "user_id"))
                : store.doctor(param(r, "doctor_id"));
        if (who == null || pass == null || !pass.equals(s(who, "passwd"))) return fail("login invalid");
        return ok();
    }

    private static JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("passwd");
        return v;
    }

    private Response fetchUser(Request r) {
        JsonObject u = store.user(param(r, "id"));
        return u == null ? fail("用户不存在") : ok(userView(u));
    }

    private static boolean isPasswordReset(JsonObject b) {
        return b.size() == 2 && b.has("id") && b.has("passwd");
    }

    private Response postUser(Request r) {
        JsonObject b = body(r);
        if (b == null || str(b, "id") == null) return fail("参数错误");
        String id = str(b, "id");
        JsonObject u = store.user(id);
        if ("register".equals(str(b, "type"))) {
            String pass = str(b, "passwd");
            if (pass == null) return fail("密码为空");
            if (u != null) return fail("用户已存在");
            if (!store.takeVerified(id)) return fail("手机号未验证");
            u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("passwd", pass);
            for (String k : USER_STRINGS) u.addProperty(k, "");
            for (String k : USER_INTS) u.addProperty(k, 0);
            u.addProperty("name", id);
            store.rows("users").add(u);
            return ok();
        }
        if (u == null) return fail("用户不存在");
        if (isPasswordReset(b)) return resetPassword(u, b);
        return merge(u, b, USER_STRINGS, USER_INTS, Collections.singletonList("img"));
    }

    private Response resetPassword(JsonObject account, JsonObject b) {
        String pass = str(b, "passwd");
        if (pass == null) return fail("密码为空");
        if (!store.takeVerified(s(account, "id"))) return fail("手机号未验证");
        account.addProperty("passwd", pass);
        return ok();
    }

    /** Merges the listed keys present in the body; checks everything before changing anything. */
    private Response merge(JsonObject target, JsonObject b, List<String> strings, List<String> ints, List<String> fileKeys) {
        Map<String, JsonPrimitive> changes = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) continue;
            if (strings.contains(k)) {
                if (!v.isJsonPrimitive()) return fail("参数错误");
                if (fileKeys.contains(k) && !storedOrEmpty(v)) return fail("文件不存在");
                changes.put(k, new JsonPrimitive(v.getAsString()));
            } else if (ints.contains(k)) {
                Integer n = toInt(v);
                if (n == null) return fail("参数错误");
                if ((k.equals("cost") || k.equals("left_num")) && n < 0) return fail("数值不能为负");
                changes.put(k, new JsonPrimitive(n));
            }
        }
        for (Map.Entry<String, JsonPrimitive> e : changes.entrySet()) target.add(e.getKey(), e.getValue());
        return ok();
    }

    // ---- doctors

    private int countTreats(String doctorId, String flag) {
        int n = 0;
        for (JsonObject t : store.rows("treats")) {
            if (s(t, "doctor_id").equals(doctorId) && i(t, flag) == 1) n++;
        }
        return n;
    }

    private List<JsonObject> unpayedTreats(String doctorId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : store.rows("treats")) {
            if (s(t, "doctor_id").equals(doctorId) && i(t, "is_payed") == 1 && i(t, "is_presced") == 1
                    && i(t, "is_drawed") == 0) {
                list.add(t);
            }
        }
        return list;
    }

    /** The Doctor shape with derived figures; passwd only for the doctor's own view. */
    private JsonObject doctorView(JsonObject d, boolean self) {
        JsonObject v = d.deepCopy();
        v.remove("no");
        v.remove("team");
        String id = s(d, "id");
        int sum = 0;
        for (JsonObject t : unpayedTreats(id)) sum += i(t, "cost");
        v.addProperty("wallet", sum);
        v.addProperty("total_left_pay", sum);
        v.addProperty("total_treat", countTreats(id, "is_presced"));
        v.addProperty("evaluate_num", countTreats(id, "is_evaluated"));
        if (!self) v.addProperty("passwd", "");
        return v;
    }

    private Response fetchDoctor(Request r) {
        String id = param(r, "id");
        JsonObject d = store.doctor(id);
        if (d == null) return fail("医生不存在");
        String viewer = param(r, "user_id");
        JsonObject o = new JsonObject();
        o.addProperty("interest", viewer != null && store.inGroup(id, viewer) ? 1 : 0);
        o.add("doctor", doctorView(d, id.equals(viewer)));
        return ok(o);
    }

    private Response postDoctor(Request r) {
        JsonObject b = body(r);
        if (b == null || str(b, "id") == null) return fail("参数错误");
        String id = str(b, "id");
        JsonObject d = store.doctor(id);
        if ("register".equals(str(b, "type"))) {
            String pass = str(b, "passwd");
            if (pass == null) return fail("密码为空");
            if (d != null) return fail("医生已存在");
            if (!store.takeVerified(id)) return fail("手机号未验证");
            d = new JsonObject();
            d.addProperty("id", id);
            d.addProperty("passwd", pass);
            for (String k : DOCTOR_STRINGS) d.addProperty(k, "");
            for (String k : DOCTOR_INTS) d.addProperty(k, 0);
            d.addProperty("name", id);
            for (String k : new String[]{"evaluate_num", "total_left_pay", "total_treat", "wallet", "permit"}) {
                d.addProperty(k, 0);
            }
            d.addProperty("permit_msg", "");
            d.addProperty("hx_groupid", "grp_" + id);
            d.addProperty("no", store.nextId("doctors", "no"));
            d.addProperty("team", "");
            store.rows("doctors").add(d);
            return ok();
        }
        if (d == null) return fail("医生不存在");
        if (isPasswordReset(b)) return resetPassword(d, b);
        return merge(d, b, DOCTOR_STRINGS, DOCTOR_INTS, DOCTOR_FILES);
    }

    private JsonObject officeByName(String name) {
        return store.find("offices", "name", name);
    }

    private Response searchDoctor(Request r) {
        String name = param(r, "name"), area = param(r, "area"), hospital = param(r, "hospital"),
                office = param(r, "office");
        JsonArray out = new JsonArray();
        for (JsonObject d : store.rows("doctors")) {
            if (name != null && !s(d, "name").contains(name)) continue;
            if (area != null && !s(d, "address").contains(area)) continue;
            if (hospital != null && !s(d, "hospital").contains(hospital)) continue;
            if (office != null && !s(d, "office").equals(office)) continue;
            JsonObject v = doctorView(d, false);
            v.addProperty("interest", 0);
            out.add(v);
        }
        return ok(out);
    }

    /** Legacy recommendation list (RecommendLoadModel), raw {docData}. */
    private Response recommend(Request r) {
        JsonObject b = body(r);
        if (b == null) return Response.text(400, "bad body");
        String[] place = {str(b, "DocProvince"), str(b, "DocCity"), str(b, "DocCounty")};
        String hospital = str(b, "DHospital");
        Integer tid = toInt(b.get("TId"));
        String office = null;
        if (tid != null && tid > 0) {
            JsonObject o = store.find("offices", "id", String.valueOf(tid));
            office = o == null ? "\u0000" : s(o, "name");
        }
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject d : store.rows("doctors")) {
            boolean ok = true;
            for (String part : place) if (part != null && !s(d, "address").contains(part)) ok = false;
            if (hospital != null && !s(d, "hospital").equals(hospital)) ok = false;
            if (office != null && !s(d, "office").equals(office)) ok = false;
            if (ok) matched.add(d);
        }
        JsonObject res = new JsonObject();
        if (matched.isEmpty()) {
            res.addProperty("docData", -1);
            return raw(res);
        }
        Collections.sort(matched, (x, y) -> s(x, "id").compareTo(s(y, "id")));
        Integer size = toInt(b.get("pageSize")), index = toInt(b.get("pageIndex"));
        int pageSize = size == null || size <= 0 ? 10 : size, pageIndex = index == null || index <= 0 ? 1 : index;
        JsonArray list = new JsonArray();
        for (int k = (pageIndex - 1) * pageSize; k < matched.size() && k < pageIndex * pageSize; k++) {
            list.add(legacyDoctor(matched.get(k)));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        res.add("docData", data);
        return raw(res);
    }

    private JsonObject legacyDoctor(JsonObject d) {
        JsonObject v = doctorView(d, false);
        String[] addr = (s(d, "address") + "  ").split(" ", -1);
        JsonObject office = officeByName(s(d, "office"));
        JsonObject o = new JsonObject();
        o.addProperty("DId", i(d, "no"));
        o.addProperty("DNumber", s(d, "id"));
        o.addProperty("DPhone", s(d, "id"));
        o.addProperty("DImage", s(d, "img").isEmpty() ? "" : IMG_HOST + s(d, "img"));
        o.addProperty("DName", s(d, "name"));
        o.addProperty("DPwd", "");
        o.addProperty("DHospital", s(d, "hospital"));
        o.addProperty("DRoom", s(d, "office"));
        o.addProperty("TName", s(d, "office"));
        o.addProperty("TId", office == null ? 0 : i(office, "id"));
        o.addProperty("DGraduation", s(d, "school"));
        o.addProperty("ChatgroupId", s(d, "hx_groupid"));
        o.addProperty("DJob", s(d, "title"));
        o.addProperty("DIntrouce", s(d, "introduce"));
        o.addProperty("ResidualConsultingNumber", i(d, "left_num"));
        o.addProperty("TotalConsulting", i(v, "total_treat"));
        o.addProperty("DocProvince", addr[0]);
        o.addProperty("DocCity", addr[1]);
        o.addProperty("DocCounty", addr[2]);
        o.addProperty("Wallet", "");
        o.addProperty("Salary", i(d, "cost"));
        return o;
    }

    private Response groupList(Request r) {
        String user = param(r, "id");
        JsonArray out = new JsonArray();
        for (JsonObject d : store.rows("doctors")) {
            if (user != null && store.inGroup(s(d, "id"), user)) out.add(doctorView(d, false));
        }
        return ok(out);
    }

    private Response enterGroup(Request r) {
        String user = param(r, "id"), doctor = param(r, "doctor_id");
        if (store.user(user) == null || store.doctor(doctor) == null) return fail("用户或医生不存在");
        if (!store.inGroup(doctor, user)) {
            JsonObject g = new JsonObject();
            g.addProperty("doctor_id", doctor);
            g.addProperty("user_id", user);
            store.rows("groups").add(g);
        }
        return ok();
    }

    private Response exitGroup(Request r) {
        String user = param(r, "id"), doctor = param(r, "doctor_id");
        for (Iterator<JsonObject> it = store.rows("groups").iterator(); it.hasNext(); ) {
            JsonObject g = it.next();
            if (s(g, "doctor_id").equals(doctor) && s(g, "user_id").equals(user)) it.remove();
        }
        return ok();
    }

    private Response teamMembers(Request r) {
        JsonObject me = store.doctor(param(r, "id"));
        JsonArray out = new JsonArray();
        if (me != null && !s(me, "team").isEmpty()) {
            for (JsonObject d : store.rows("doctors")) {
                if (d != me && s(d, "team").equals(s(me, "team"))) out.add(doctorView(d, false));
            }
        }
        return ok(out);
    }

    // ---- offices, notices, texts

    private Response offices(Request r) {
        boolean legacy = "legacy".equals(param(r, "form"));
        JsonArray out = new JsonArray();
        for (JsonObject o : store.rows("offices")) {
            if (!legacy) {
                out.add(o.deepCopy());
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("TId", i(o, "id"));
            t.addProperty("TName", s(o, "name"));
            t.addProperty("TImage", IMG_HOST + s(o, "img"));
            out.add(t);
        }
        return legacy ? raw(out) : ok(out);
    }

    private static JsonObject noticeView(JsonObject n) {
        JsonObject v = new JsonObject();
        v.addProperty("id", i(n, "id"));
        v.addProperty("title", s(n, "title"));
        v.addProperty("time", s(n, "time"));
        v.addProperty("content", s(n, "content"));
        v.add("user", named(s(n, "author")));
        return v;
    }

    private Response notices() {
        JsonArray out = new JsonArray();
        for (JsonObject n : newest(store.rows("notices"), "time", "id")) out.add(noticeView(n));
        return ok(out);
    }

    private Response notice(Request r) {
        JsonObject n = store.find("notices", "id", param(r, "id"));
        return n == null ? fail("未找到") : ok(noticeView(n));
    }

    private Response appText(Request r) {
        String title = r.query.get("title");
        JsonObject t = title == null ? null : store.find("appTexts", "title", title);
        return ok(t == null ? new JsonObject() : t.deepCopy());
    }

    // ---- articles

    private String typeName(JsonObject a) {
        JsonObject t = store.find("articleTypes", "id", s(a, "type"));
        return t == null ? "" : s(t, "name");
    }

    private String authorName(JsonObject a) {
        JsonObject d = store.doctor(s(a, "author"));
        return d != null ? s(d, "name") : s(a, "author");
    }

    private JsonObject articleView(JsonObject a, String authorKey) {
        JsonObject v = new JsonObject();
        v.addProperty("id", i(a, "id"));
        v.addProperty("img", s(a, "img"));
        v.addProperty("title", s(a, "title"));
        v.add(authorKey, named(authorName(a)));
        v.addProperty("type", typeName(a));
        v.addProperty("time", s(a, "time"));
        return v;
    }

    private JsonObject legacyArticle(JsonObject a) {
        JsonObject v = new JsonObject();
        v.addProperty("HId", i(a, "id"));
        v.addProperty("HTitle", s(a, "title"));
        v.addProperty("HContent", s(a, "content"));
        v.addProperty("HImage", s(a, "img").isEmpty() ? "" : IMG_HOST + s(a, "img"));
        v.addProperty("HTName", typeName(a));
        v.addProperty("HWriter", authorName(a));
        v.addProperty("HTime", s(a, "time"));
        return v;
    }

    private JsonArray articleArray(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject a : newest(rows, "time", "id")) out.add(articleView(a, "author"));
        return out;
    }

    private Response articleTypes(Request r) {
        if (!"legacy".equals(param(r, "form"))) return ok(Store.array(store.table("articleTypes")));
        JsonArray out = new JsonArray();
        for (JsonObject t : store.rows("articleTypes")) {
            JsonObject v = new JsonObject();
            v.addProperty("HTId", i(t, "id"));
            v.addProperty("HTName", s(t, "name"));
            out.add(v);
        }
        return raw(out);
    }

    private Response articleList(Request r) {
        String form = param(r, "form");
        if ("page".equals(form)) return articlePage(r);
        if ("slides".equals(form)) {
            JsonArray out = new JsonArray();
            for (JsonObject a : newest(store.rows("articles"), "time", "id")) {
                if (s(a, "img").isEmpty() || out.size() == 5) continue;
                JsonObject v = new JsonObject();
                v.addProperty("path", IMG_HOST + s(a, "img"));
                v.addProperty("description", s(a, "title"));
                out.add(v);
            }
            return raw(out);
        }
        String type = param(r, "type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.rows("articles")) if (type == null || typeName(a).equals(type)) rows.add(a);
        return ok(articleArray(rows));
    }

    /** PageLoader's paged list of one article type (raw PageBean). */
    private Response articlePage(Request r) {
        Integer type = toInt(param(r, "HTId")), index = toInt(param(r, "pageIndex")), size = toInt(param(r, "pageSize"));
        int pageIndex = index == null || index < 1 ? 1 : index, pageSize = size == null || size < 1 ? 5 : size;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : newest(store.rows("articles"), "time", "id")) {
            if (type != null && i(a, "type") == type) rows.add(a);
        }
        JsonArray list = new JsonArray();
        for (int k = (pageIndex - 1) * pageSize; k < rows.size() && k < pageIndex * pageSize; k++) {
            list.add(legacyArticle(rows.get(k)));
        }
        JsonObject page = new JsonObject();
        page.addProperty("currentPage", pageIndex);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalPage", (rows.size() + pageSize - 1) / pageSize);
        page.addProperty("totalCount", rows.size());
        page.add("list", list);
        return raw(page);
    }

    private Response searchArticle(Request r) {
        String word = param(r, "word");
        List<JsonObject> rows = new ArrayList<>();
        if (word != null) {
            for (JsonObject a : store.rows("articles")) {
                if (s(a, "title").contains(word) || s(a, "content").contains(word) || typeName(a).contains(word)) {
                    rows.add(a);
                }
            }
        }
        return ok(articleArray(rows));
    }

    private Response article(Request r) {
        JsonObject a = store.find("articles", "id", param(r, "id"));
        if (a == null) return fail("未找到");
        String viewer = param(r, "user_id");
        JsonObject v = new JsonObject();
        v.addProperty("id", i(a, "id"));
        v.addProperty("liked", viewer != null && store.collected(viewer, i(a, "id")) ? 1 : 0);
        v.addProperty("title", s(a, "title"));
        v.addProperty("time", s(a, "time"));
        v.addProperty("content", s(a, "content"));
        v.addProperty("img", s(a, "img"));
        v.addProperty("type", typeName(a));
        v.add("user", named(authorName(a)));
        return ok(v);
    }

    private Response publishArticle(Request r) {
        JsonObject b = body(r);
        if (b == null || store.doctor(str(b, "user_id")) == null) return fail("医生不存在");
        String title = str(b, "title"), content = str(b, "content");
        if (title == null || content == null) return fail("标题和内容不能为空");
        JsonObject type = store.find("articleTypes", "name", str(b, "type"));
        if (type == null) return fail("文章类型不存在");
        if (!storedOrEmpty(b.get("img"))) return fail("图片不存在");
        JsonObject a = new JsonObject();
        int id = store.nextId("articles", "id");
        a.addProperty("id", id);
        a.addProperty("type", i(type, "id"));
        a.addProperty("title", title);
        a.addProperty("content", content);
        a.addProperty("img", b.has("img") && !b.get("img").isJsonNull() ? b.get("img").getAsString() : "");
        a.addProperty("time", now());
        a.addProperty("author", str(b, "user_id"));
        store.rows("articles").add(a);
        return ok(idObject(id));
    }

    private Response myArticles(Request r) {
        String doctor = param(r, "doctor_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.rows("articles")) if (s(a, "author").equals(doctor)) rows.add(a);
        if (!"legacy".equals(param(r, "form"))) return ok(articleArray(rows));
        JsonArray out = new JsonArray();
        for (JsonObject a : newest(rows, "time", "id")) out.add(legacyArticle(a));
        return raw(out);
    }

    private Response deleteArticle(Request r) {
        JsonObject a = store.find("articles", "id", param(r, "article_id"));
        String doctor = param(r, "doctor_id");
        if (a == null || doctor == null || !s(a, "author").equals(doctor)) return fail("无权删除");
        store.rows("articles").remove(a);
        int id = i(a, "id");
        for (Iterator<JsonObject> it = store.rows("collections").iterator(); it.hasNext(); ) {
            if (i(it.next(), "article_id") == id) it.remove();
        }
        return ok();
    }

    private Response like(Request r) {
        String user = param(r, "id");
        JsonObject a = store.find("articles", "id", param(r, "article_id"));
        if ((store.user(user) == null && store.doctor(user) == null) || a == null) return fail("未找到");
        if (!store.collected(user, i(a, "id"))) {
            JsonObject c = new JsonObject();
            c.addProperty("user_id", user);
            c.addProperty("article_id", i(a, "id"));
            c.addProperty("time", now());
            c.addProperty("seq", store.rows("collections").size() + 1);
            store.rows("collections").add(c);
        }
        return ok();
    }

    private Response cancelLike(Request r) {
        String user = param(r, "id");
        Integer article = toInt(param(r, "article_id"));
        for (Iterator<JsonObject> it = store.rows("collections").iterator(); it.hasNext(); ) {
            JsonObject c = it.next();
            if (s(c, "user_id").equals(user) && article != null && i(c, "article_id") == article) it.remove();
        }
        return ok();
    }

    private Response likeList(Request r) {
        String user = param(r, "id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : store.rows("collections")) if (s(c, "user_id").equals(user)) mine.add(c);
        JsonArray out = new JsonArray();
        for (JsonObject c : newest(mine, "time", "seq")) {
            JsonObject a = store.find("articles", "id", s(c, "article_id"));
            if (a != null) out.add(articleView(a, "user"));
        }
        return ok(out);
    }

    // ---- treats

    private JsonObject treat(String id) {
        return store.find("treats", "treat_id", id);
    }

    private JsonArray treatArray(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject t : newest(rows, "time", "treat_id")) out.add(t.deepCopy());
        return out;
    }

    private Response startTreat(Request r) {
        JsonObject u = store.user(param(r, "user_id")), d = store.doctor(param(r, "doctor_id"));
        if (u == null || d == null) return fail("用户或医生不存在");
        for (JsonObject t : store.rows("treats")) {
            if (s(t, "user_id").equals(s(u, "id")) && s(t, "doctor_id").equals(s(d, "id")) && i(t, "is_presced") == 0) {
                return ok(t.deepCopy());
            }
        }
        if (i(d, "left_num") <= 0) return fail("名额已满");
        JsonObject page = store.find("pages", "office", s(d, "office"));
        if (page == null) page = store.rows("pages").get(0);
        int cost = i(d, "cost");
        JsonObject t = new JsonObject();
        t.addProperty("treat_id", store.nextId("treats", "treat_id"));
        t.addProperty("page_id", i(page, "page_id"));
        t.addProperty("user_id", s(u, "id"));
        t.addProperty("doctor_id", s(d, "id"));
        t.addProperty("title", s(d, "name") + s(page, "title"));
        t.addProperty("time", now());
        for (String k : new String[]{"complain", "feedback", "evaluate", "presc_time", "answer", "presc", "pay_id",
                "evaluate_time"}) {
            t.addProperty(k, "");
        }
        for (String k : new String[]{"is_drawed", "is_answered", "is_presced", "is_evaluated"}) t.addProperty(k, 0);
        t.addProperty("is_payed", cost == 0 ? 1 : 0);
        t.addProperty("cost", cost);
        t.add("askpage", page.get("askpage").deepCopy());
        t.add("prescpage", page.get("prescpage").deepCopy());
        store.rows("treats").add(t);
        d.addProperty("left_num", i(d, "left_num") - 1);
        return ok(t.deepCopy());
    }

    private Response treatPayed(Request r) {
        JsonObject b = body(r);
        JsonObject t = b == null ? null : treat(str(b, "treat_id"));
        if (t == null) return fail("未找到");
        Integer payed = toInt(b.get("is_payed"));
        if (payed == null || payed < 0 || payed > 3) return fail("参数错误");
        t.addProperty("is_payed", payed);
        t.addProperty("pay_id", str(b, "pay_id") == null ? "" : str(b, "pay_id"));
        return ok();
    }

    private Response getTreat(Request r) {
        JsonObject t = treat(param(r, "treat_id"));
        return t == null ? fail("未找到") : ok(t.deepCopy());
    }

    private List<JsonObject> treatsWhere(String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.rows("treats")) if (value != null && s(t, field).equals(value)) rows.add(t);
        return rows;
    }

    private Response medicalHistory(Request r) {
        String user = param(r, "user_id");
        return ok(treatArray(user != null ? treatsWhere("user_id", user) : treatsWhere("doctor_id", param(r, "doctor_id"))));
    }

    private Response tryMedicalHistory(Request r) {
        JsonObject u = store.user(param(r, "user_id"));
        String doctor = param(r, "doctor_id");
        List<JsonObject> rows = new ArrayList<>();
        if (u != null) {
            for (JsonObject t : treatsWhere("user_id", s(u, "id"))) {
                if (i(t, "is_answered") == 1 && (i(u, "shared") == 1 || s(t, "doctor_id").equals(doctor))) rows.add(t);
            }
        }
        return ok(treatArray(rows));
    }

    /** Parses a JSON list sent as text; null unless every element is an object. */
    private static List<JsonObject> parseItems(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonArray()) return null;
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonObject()) return null;
                items.add(x.getAsJsonObject());
            }
            return items;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** item_id -> stored item, or null when the sent items do not have the stored item ids. */
    private static Map<Integer, JsonObject> matchItems(JsonArray stored, List<JsonObject> sent) {
        Map<Integer, JsonObject> byId = new HashMap<>();
        for (JsonElement e : stored) byId.put(i(e.getAsJsonObject(), "item_id"), e.getAsJsonObject());
        Set<Integer> seen = new HashSet<>();
        for (JsonObject o : sent) {
            Integer id = toInt(o.get("item_id"));
            if (id == null || !byId.containsKey(id) || !seen.add(id)) return null;
        }
        return seen.size() == byId.size() ? byId : null;
    }

    private Response answerTreat(Request r) {
        JsonObject b = body(r);
        JsonObject t = b == null ? null : treat(str(b, "treat_id"));
        if (t == null) return fail("未找到");
        if (i(t, "is_answered") != 0) return fail("问卷已提交");
        Integer page = toInt(b.get("page_id"));
        if (page == null || page != i(t, "page_id")) return fail("问卷不匹配");
        String answer = str(b, "answer");
        List<JsonObject> items = answer == null ? null : parseItems(answer);
        Map<Integer, JsonObject> stored = items == null ? null : matchItems(t.getAsJsonArray("askpage"), items);
        if (stored == null) return fail("问卷不匹配");
        for (JsonObject item : items) {
            JsonObject ref = stored.get(i(item, "item_id"));
            int type = i(ref, "type");
            String content = s(item, "content");
            if (type == 3 && content.equals("[]")) content = "";
            if (i(ref, "must") == 1 && content.isEmpty()) return fail("请填写必填项：" + s(ref, "question"));
            if (content.isEmpty()) continue;
            if (type == 1) {
                JsonObject labels = JsonParser.parseString(s(ref, "display")).getAsJsonObject();
                boolean found = false;
                for (Map.Entry<String, JsonElement> e : labels.entrySet()) {
                    if (e.getValue().getAsString().equals(content)) found = true;
                }
                if (!found) return fail("选项无效：" + s(ref, "question"));
            }
            if (type == 3 && !storedNames(content)) return fail("图片无效");
        }
        JsonArray parsed = new JsonArray();
        for (JsonObject item : items) parsed.add(item);
        t.addProperty("answer", answer);
        t.add("askpage", parsed);
        t.addProperty("is_answered", 1);
        return ok();
    }

    private boolean storedNames(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            if (!e.isJsonArray()) return false;
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonPrimitive() || !store.hasFile(x.getAsString())) return false;
            }
            return true;
        } catch (RuntimeException ex) {
            return false;
        }
    }

    private Response prescTreat(Request r) {
        JsonObject b = body(r);
        JsonObject t = b == null ? null : treat(str(b, "treat_id"));
        if (t == null) return fail("未找到");
        if (i(t, "is_answered") != 1) return fail("问卷未提交");
        if (i(t, "is_presced") != 0) return fail("已回复");
        String presc = str(b, "presc");
        List<JsonObject> items = presc == null ? null : parseItems(presc);
        Map<Integer, JsonObject> stored = items == null ? null : matchItems(t.getAsJsonArray("prescpage"), items);
        if (stored == null) return fail("回复不匹配");
        for (JsonObject item : items) {
            JsonObject ref = stored.get(i(item, "item_id"));
            if (i(ref, "must") == 1 && s(item, "content").isEmpty() && s(item, "default").isEmpty()
                    && s(ref, "default").isEmpty()) {
                return fail("请填写必填项：" + s(ref, "notation"));
            }
        }
        t.addProperty("presc", presc);
        t.addProperty("is_presced", 1);
        t.addProperty("presc_time", now());
        return ok();
    }

    private Response evaluate(Request r) {
        JsonObject b = body(r);
        JsonObject t = b == null ? null : treat(str(b, "treat_id"));
        if (t == null || !s(t, "user_id").equals(str(b, "user_id"))) return fail("未找到");
        String text = str(b, "evaluate");
        if (text == null) return fail("评价不能为空");
        t.addProperty("evaluate", text);
        t.addProperty("evaluate_time", now());
        t.addProperty("is_evaluated", 1);
        return ok();
    }

    private Response deleteEvaluate(Request r) {
        JsonObject t = treat(param(r, "treat_id"));
        if (t == null) return fail("未找到");
        t.addProperty("evaluate", "");
        t.addProperty("is_evaluated", 0);
        return ok();
    }

    private Response evaluateList(Request r) {
        JsonArray out = new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : treatsWhere("doctor_id", param(r, "id"))) if (i(t, "is_evaluated") == 1) rows.add(t);
        for (JsonObject t : newest(rows, "evaluate_time", "treat_id")) {
            JsonObject u = store.user(s(t, "user_id"));
            JsonObject v = new JsonObject();
            v.add("user", named(u == null ? "" : s(u, "name")));
            v.addProperty("evaluate_time", s(t, "evaluate_time"));
            v.addProperty("evaluate", s(t, "evaluate"));
            v.addProperty("treat_id", i(t, "treat_id"));
            out.add(v);
        }
        return ok(out);
    }

    private Response myTreat(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject t : newest(treatsWhere("user_id", param(r, "user_id")), "time", "treat_id")) {
            JsonObject v = new JsonObject();
            v.addProperty("treat_id", i(t, "treat_id"));
            v.addProperty("title", s(t, "title"));
            v.addProperty("time", s(t, "time"));
            v.addProperty("cost", i(t, "cost"));
            v.addProperty("pay_id", s(t, "pay_id"));
            v.addProperty("is_payed", i(t, "is_payed"));
            out.add(v);
        }
        return ok(out);
    }

    private Response unpayedList(Request r) {
        JsonArray out = new JsonArray();
        String doctor = param(r, "doctor_id");
        for (JsonObject t : newest(unpayedTreats(doctor == null ? "" : doctor), "presc_time", "treat_id")) {
            JsonObject v = new JsonObject();
            v.addProperty("time", s(t, "presc_time"));
            v.addProperty("cost", i(t, "cost"));
            out.add(v);
        }
        return ok(out);
    }

    // ---- templates

    private Response dictList(Request r) {
        String doctor = param(r, "doctor_id");
        Integer type = toInt(param(r, "type"));
        JsonArray out = new JsonArray();
        for (JsonObject d : store.rows("templates")) {
            if (s(d, "doctor_id").equals(doctor) && (type == null || i(d, "type") == type)) out.add(d.deepCopy());
        }
        return ok(out);
    }

    private Response postDict(Request r) {
        JsonObject b = body(r);
        if (b == null) return fail("参数错误");
        String doctor = str(b, "doctor_id"), title = str(b, "title"), content = str(b, "content");
        Integer type = toInt(b.get("type"));
        JsonObject existing = null;
        if (str(b, "id") != null) {
            existing = store.find("templates", "id", String.valueOf(toInt(b.get("id"))));
            if (existing == null || !s(existing, "doctor_id").equals(doctor)) return fail("未找到");
        } else if (store.doctor(doctor) == null) {
            return fail("医生不存在");
        }
        if (title == null || content == null) return fail("标题和内容不能为空");
        if (type == null || (type != 0 && type != 1)) return fail("类型错误");
        JsonObject d = existing != null ? existing : new JsonObject();
        if (existing == null) {
            d.addProperty("id", store.nextId("templates", "id"));
            d.addProperty("doctor_id", doctor);
            store.rows("templates").add(d);
        }
        d.addProperty("title", title);
        d.addProperty("content", content);
        d.addProperty("type", type);
        return existing != null ? ok() : ok(idObject(i(d, "id")));
    }

    private Response deleteDict(Request r) {
        JsonObject d = store.find("templates", "id", param(r, "id"));
        if (d == null) return fail("未找到");
        store.rows("templates").remove(d);
        return ok();
    }

    // ---- legacy questionnaire

    private Response putQuestion(Request r) {
        JsonObject b = body(r);
        if (b == null || !b.has("UserContent") || !b.get("UserContent").isJsonObject()) {
            return Response.text(400, "no UserContent");
        }
        int qid = store.nextId("questions", "QId");
        JsonObject q = new JsonObject();
        q.addProperty("QId", qid);
        for (String k : new String[]{"UId", "DNumber", "Time", "Sender"}) if (b.has(k)) q.add(k, b.get(k));
        JsonObject content = b.getAsJsonObject("UserContent").deepCopy();
        content.addProperty("QId", qid);
        q.add("UserContent", content);
        store.rows("questions").add(q);
        return Response.text(200, String.valueOf(qid));
    }

    private Response getQuestion(Request r) {
        JsonObject q = store.find("questions", "QId", param(r, "QId"));
        return q == null ? Response.text(404, "not found") : raw(q.getAsJsonObject("UserContent"));
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String filename;
        byte[] data;

        private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
        private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

        static Map<String, Part> parse(Request r) {
            Map<String, Part> parts = new HashMap<>();
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(r.contentType);
            if (!r.contentType.toLowerCase().startsWith("multipart/") || !bm.find()) return parts;
            byte[] body = r.body;
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] next = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                pos += delim.length;
                if (pos + 1 >= body.length || (body[pos] == '-' && body[pos + 1] == '-')) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
                if (headEnd < 0) break;
                String head = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
                int end = indexOf(body, next, headEnd + 4);
                if (end < 0) break;
                Part part = new Part();
                part.data = Arrays.copyOfRange(body, headEnd + 4, end);
                for (String line : head.split("\r\n")) {
                    if (!line.toLowerCase().startsWith("content-disposition:")) continue;
                    Matcher m = NAME.matcher(line);
                    if (m.find()) part.name = m.group(1);
                    m = FILENAME.matcher(line);
                    if (m.find()) part.filename = m.group(1);
                }
                if (part.name != null) parts.put(part.name, part);
                pos = end + 2;
            }
            return parts;
        }

        static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int k = Math.max(from, 0); k <= hay.length - needle.length; k++) {
                for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
                return k;
            }
            return -1;
        }
    }
}
