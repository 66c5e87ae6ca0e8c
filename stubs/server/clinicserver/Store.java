package clinicserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's in-memory data: one list of JSON records per kind (users, doctors, offices,
 * articleTypes, articles, notices, appTexts, pages, collections, groups, treats, templates,
 * questions), the version record, the stored files, and the SMS codes and verified marks.
 * All access goes through the server's single lock (the Store object itself).
 */
public final class Store {
    static final long TEN_MINUTES = 10 * 60 * 1000L;
    static final String[] KINDS = {"users", "doctors", "offices", "articleTypes", "articles", "notices",
            "appTexts", "pages", "collections", "groups", "treats", "templates", "questions"};

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    JsonObject version = new JsonObject();

    /** phone -> {code, expiry millis}; the live code. */
    final Map<String, Object[]> smsCodes = new HashMap<>();
    /** phone -> the last code ever issued (kept for tests). */
    final Map<String, String> lastCodes = new HashMap<>();
    /** phone -> time the id passed verification. */
    final Map<String, Long> verified = new HashMap<>();

    static Store fromSeed() throws IOException {
        Store s = new Store();
        JsonObject seed;
        try (InputStream in = ClinicServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not found beside ClinicServer.class");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (String kind : KINDS) {
            List<JsonObject> rows = new ArrayList<>();
            if (seed.has(kind)) {
                for (JsonElement e : seed.getAsJsonArray(kind)) rows.add(e.getAsJsonObject());
            }
            s.tables.put(kind, rows);
        }
        if (seed.has("version")) s.version = seed.getAsJsonObject("version");
        if (seed.has("files")) {
            for (JsonElement e : seed.getAsJsonArray("files")) {
                String name = e.getAsString();
                try (InputStream in = ClinicServer.class.getResourceAsStream("files/" + name)) {
                    if (in == null) throw new IOException("seeded file missing: files/" + name);
                    s.files.put(name, readAll(in));
                }
            }
        }
        return s;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A snapshot copy of the records of one kind, for tests to read. */
    public synchronized List<JsonObject> table(String kind) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject o : rows(kind)) copy.add(o.deepCopy());
        return Collections.unmodifiableList(copy);
    }

    /** The bytes of a stored file, or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized JsonObject versionRecord() {
        return version.deepCopy();
    }

    List<JsonObject> rows(String kind) {
        List<JsonObject> rows = tables.get(kind);
        if (rows == null) throw new IllegalArgumentException("no such kind: " + kind);
        return rows;
    }

    boolean hasFile(String name) {
        return files.containsKey(name);
    }

    void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** The first record of a kind whose field equals the value (compared as text). */
    JsonObject find(String kind, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : rows(kind)) {
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) return o;
        }
        return null;
    }

    int nextId(String kind, String field) {
        int max = 0;
        for (JsonObject o : rows(kind)) max = Math.max(max, o.get(field).getAsInt());
        return max + 1;
    }

    JsonObject user(String id) {
        return find("users", "id", id);
    }

    JsonObject doctor(String id) {
        return find("doctors", "id", id);
    }

    boolean inGroup(String doctorId, String userId) {
        for (JsonObject g : rows("groups")) {
            if (g.get("doctor_id").getAsString().equals(doctorId) && g.get("user_id").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    boolean collected(String userId, int articleId) {
        for (JsonObject c : rows("collections")) {
            if (c.get("user_id").getAsString().equals(userId) && c.get("article_id").getAsInt() == articleId) return true;
        }
        return false;
    }

    /** Consumes the verified mark of an id; true if it was set within the last ten minutes. */
    boolean takeVerified(String id) {
        Long at = verified.remove(id);
        return at != null && System.currentTimeMillis() - at <= TEN_MINUTES;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }
}
