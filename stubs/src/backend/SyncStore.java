/*
 * Stand-in for the app's backend server, which is not part of this project: per-user record
 * store behind js-api/sync/perform (both wire formats) and the HTML report page built from it.
 * One record set per user: a table both formats carry is kept in the commons form, so a record
 * sent in one format comes back in the other (see SHARED).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class SyncStore {
    /** One stored record: the JSON as the client sent it, its lastUpdate, when it was stored and in which format. */
    static final class Rec {
        final String kind;
        final JsonObject data;
        final long lastUpdate, stamp;
        final boolean facade;
        Rec(String kind, JsonObject data, long lastUpdate, long stamp, boolean facade) {
            this.kind = kind; this.data = data; this.lastUpdate = lastUpdate; this.stamp = stamp; this.facade = facade;
        }
    }

    private enum Seen { TAKEN, SAME, SERVER_NEWER }

    /** Facade-format (stack B) tables that hold log rows and are kept in that form (not in SHARED). */
    private static final Set<String> B_LOG_TABLES = Set.of("hae_log_attacks");
    /**
     * Tables both formats carry, as the two packages' entities name them: the commons Sync list,
     * the facade table_name, the commons LogType of its log rows (null: no log), then pairs of
     * field names that differ (commons, facade). Other fields keep their names.
     */
    private static final String[][] SHARED = {
            {"customSymptomEntities", "gi_custom_symptom", null},
            {"customSymptomLogEntities", "gi_log_custom_symptom", "CUSTOM_SYMPTOM"},
            {"currentMedLogEntities", "gi_current_med_table", "CURRENT_MED"},
            {"medEntities", "gi_med_table", null},
            {"doctorEntities", "hae_doctor", null, "npiNumber", "npi_number"},
            {"userInfoEntity", "gi_user_info", null},
            {"questionLogEntities", "gi_question_table", "QUESTION"},
            {"hospitalizationLogEntities", "hae_log_hospitalization", "HOSPITALIZATION"},
            {"stressLogEntities", "gi_log_table", "STRESS"}};
    /** Commons fields read as numbers, dates or 1/0: an empty facade value is left out. */
    private static final Set<String> NUMERIC = Set.of("lastUpdate", "live", "created", "date", "start", "end",
            "refillReminder", "level", "amount", "reminderRecurrence", "icu", "uid", "weight", "height", "share_to_doctor");
    /** Facade-only bookkeeping, rebuilt when a record is sent in that format. */
    private static final Set<String> FACADE_ONLY = Set.of("table_name", "idLog", "idMed", "logGroup");
    /** Commons user-info dates are DATETIME text; the facade's are yyyy-MM-dd. */
    private static final Set<String> DAY_DATES = Set.of("birthdate", "diagnoseddate");

    /** Keys that are bookkeeping, not content, when a record is shown on the report. */
    private static final Set<String> BOOKKEEPING = Set.of("uniqid", "live", "lastUpdate", "created", "type",
            "idLog", "logGroup", "table_name", "date", "start");

    private final Accounts accounts;
    /** uid -> kind ("A:<list name>" for the commons format, "B:<table_name>" for the facade) -> uniqid -> record */
    private final Map<Integer, Map<String, Map<String, Rec>>> byUser = new HashMap<>();

    SyncStore(Accounts accounts) { this.accounts = accounts; }

    boolean route(Req r) throws IOException {
        if (r.path.equals("js-api/sync/perform")) {
            if (!r.method.equals("POST")) throw new Req.Fail(405, "Use POST");
            Accounts.Account u = accounts.require(r);
            if (r.param("sync") != null) commons(r, u);
            else if (r.param("data") != null) facade(r, u);
            else throw new Req.Fail(400, "Missing form field 'sync' or 'data'");
            return true;
        }
        if (r.path.startsWith("mobile/report/")) { report(r); return true; }
        return false;
    }

    private Map<String, Map<String, Rec>> store(int uid) { return byUser.computeIfAbsent(uid, k -> new LinkedHashMap<>()); }

    /**
     * Keeps the record with the newer lastUpdate; says how the client's copy compares. A record
     * sent in the other format than the stored one keeps the fields only the stored one carries.
     */
    private Seen merge(int uid, String kind, String id, JsonObject data, long now, boolean facade) {
        Map<String, Rec> recs = store(uid).computeIfAbsent(kind, k -> new LinkedHashMap<>());
        long lu = Req.num(data, "lastUpdate", 0);
        Rec old = recs.get(id);
        if (old != null && lu > old.lastUpdate && old.facade != facade)
            for (Map.Entry<String, JsonElement> f : old.data.entrySet()) if (!data.has(f.getKey())) data.add(f.getKey(), f.getValue());
        if (old == null || lu > old.lastUpdate) { recs.put(id, new Rec(kind, data, lu, now, facade)); return Seen.TAKEN; }
        return lu == old.lastUpdate ? Seen.SAME : Seen.SERVER_NEWER;
    }

    /** The SHARED row of a commons list or facade table, or null. */
    private static String[] shared(String name) {
        for (String[] t : SHARED) if (t[0].equals(name) || t[1].equals(name)) return t;
        return null;
    }

    /** A facade record of a shared table in the commons form. */
    private static JsonObject toCommons(String[] t, JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> f : o.entrySet()) {
            String key = f.getKey(), v = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : null;
            for (int i = 3; i + 1 < t.length; i += 2) if (key.equals(t[i + 1])) key = t[i];
            if (FACADE_ONLY.contains(key) || (NUMERIC.contains(key) && (v == null || v.isEmpty()))) continue;
            if (DAY_DATES.contains(key) && v != null && v.length() == 10) v += "T00:00:00";
            out.add(key, DAY_DATES.contains(key) && v != null ? new JsonPrimitive(v) : f.getValue());
        }
        if (t[2] != null) out.addProperty("type", t[2]);
        if (t[0].equals("userInfoEntity")) out.remove("uniqid");   // the commons row keeps its own key
        return out;
    }

    /** A stored commons record of a shared table in the facade form: values as text, as its entities read them. */
    private static JsonObject toFacade(String[] t, JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> f : o.entrySet()) {
            if (!f.getValue().isJsonPrimitive()) continue;
            String key = f.getKey(), v = f.getValue().getAsString();
            for (int i = 3; i + 1 < t.length; i += 2) if (key.equals(t[i])) key = t[i + 1];
            out.addProperty(key, DAY_DATES.contains(key) && v.length() > 10 ? v.substring(0, 10) : v);
        }
        out.addProperty("table_name", t[1]);
        if (t[2] != null) { out.addProperty("type", t[2].toLowerCase(Locale.ROOT)); out.addProperty("idLog", Req.str(o, "uniqid")); }
        if (t[0].equals("userInfoEntity")) out.addProperty("uniqid", "");   // EntityStorage's one user row
        return out;
    }

    /**
     * Records one format's client must receive: stored at or after its last server time, or
     * newer than the copy it just sent; never the ones it sent that are now stored as sent.
     */
    private List<Rec> changes(int uid, boolean facade, long since, Map<String, Seen> sent) {
        List<Rec> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Rec>> k : store(uid).entrySet()) {
            String kind = k.getKey();
            if (facade ? kind.startsWith("A:") && shared(kind.substring(2)) == null : kind.startsWith("B:")) continue;
            for (Map.Entry<String, Rec> e : k.getValue().entrySet()) {
                Seen s = sent.get(k.getKey() + "\n" + e.getKey());
                if (s == Seen.SERVER_NEWER || (s == null && e.getValue().stamp >= since)) out.add(e.getValue());
            }
        }
        return out;
    }

    /** Commons format: form `sync` = SyncImpl JSON; reply is SyncImpl JSON with serverTimeAtLastSynch. */
    private void commons(Req r, Accounts.Account u) throws IOException {
        JsonObject in = r.body("sync");
        long now = Req.now(), since = Req.num(in, "serverTimeAtLastSynch", 0);
        Map<String, Seen> sent = new HashMap<>();
        for (Map.Entry<String, JsonElement> m : in.entrySet()) {
            if (m.getKey().equals("userInfoEntity") && m.getValue().isJsonObject() && m.getValue().getAsJsonObject().has("lastUpdate")) {
                sent.put("A:userInfoEntity\nuser", merge(u.uid, "A:userInfoEntity", "user", m.getValue().getAsJsonObject(), now, false));
            } else if (m.getValue().isJsonArray()) {
                for (JsonElement e : m.getValue().getAsJsonArray()) {
                    String id = e.isJsonObject() ? Req.str(e.getAsJsonObject(), "uniqid") : null;
                    if (id == null || !e.getAsJsonObject().has("lastUpdate")) continue;   // the client merges by lastUpdate
                    String kind = "A:" + m.getKey();
                    sent.put(kind + "\n" + id, merge(u.uid, kind, id, e.getAsJsonObject(), now, false));
                }
            }
        }
        JsonObject out = new JsonObject();
        for (Rec rec : changes(u.uid, false, since, sent)) {
            String list = rec.kind.substring(2);
            if (list.equals("userInfoEntity")) { out.add(list, rec.data); continue; }
            if (!out.has(list)) out.add(list, new JsonArray());
            out.getAsJsonArray(list).add(rec.data);
        }
        out.addProperty("serverTimeAtLastSynch", now);
        r.ok(out);
    }

    /**
     * Facade format: form `data` = {..., "sync_data": "<JSON text {entities, server_time_at_last_sync,
     * client_time_at_last_sync}>"}; reply {entities, server_time_at_last_sync as a string}.
     */
    private void facade(Req r, Accounts.Account u) throws IOException {
        JsonObject in = r.body("data");
        JsonElement sd = in.get("sync_data");
        if (sd != null && sd.isJsonPrimitive()) sd = Req.parse(sd.getAsString());
        if (sd == null || !sd.isJsonObject()) throw new Req.Fail(400, "sync_data must hold a JSON object");
        JsonObject sync = sd.getAsJsonObject();
        long now = Req.now(), since = Req.num(sync, "server_time_at_last_sync", 0);
        Map<String, Seen> sent = new HashMap<>();
        JsonElement entities = sync.get("entities");
        if (entities != null && entities.isJsonArray())
            for (JsonElement e : entities.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                String table = Req.str(o, "table_name"), id = Req.str(o, "uniqid");
                if (table == null || id == null || !o.has("lastUpdate")) continue;
                String[] t = shared(table);
                String kind = t == null ? "B:" + table : "A:" + t[0];
                if (t != null && t[0].equals("userInfoEntity")) id = "user";
                sent.put(kind + "\n" + id, merge(u.uid, kind, id, t == null ? o : toCommons(t, o), now, true));
            }
        JsonArray out = new JsonArray();
        for (Rec rec : changes(u.uid, true, since, sent))
            out.add(rec.kind.startsWith("B:") ? rec.data : toFacade(shared(rec.kind.substring(2)), rec.data));
        r.ok(Req.obj("entities", out, "server_time_at_last_sync", String.valueOf(now),
                "display_message", "", "exit_forcibly", "0"));
    }

    /** The synced user-info record of this user (either format), or an empty object. */
    JsonObject userInfo(int uid) {
        Rec rec = store(uid).getOrDefault("A:userInfoEntity", Map.of()).get("user");
        return rec == null ? new JsonObject() : rec.data;
    }

    /** Live log records of a user, both formats. */
    List<Rec> logs(int uid) {
        List<Rec> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Rec>> k : store(uid).entrySet()) {
            String kind = k.getKey();
            boolean isLog = kind.startsWith("A:") ? kind.endsWith("LogEntities") : B_LOG_TABLES.contains(kind.substring(2));
            if (!isLog) continue;
            for (Rec rec : k.getValue().values()) if (Req.num(rec.data, "live", 1) == 1) out.add(rec);
        }
        return out;
    }

    /** When the logged event happened (seconds): date, else start, else created. */
    static long when(Rec rec) {
        for (String key : new String[] {"date", "start", "created"}) {
            long v = Req.num(rec.data, key, -1);
            if (v > 0) return v;
        }
        return 0;
    }

    /** GET mobile/report/{uid}/{endUnix}/{startUnix}?m={email}&d=android: HTML table of the user's logs. */
    private void report(Req r) throws IOException {
        String[] p = r.path.split("/");
        if (p.length != 5) throw new Req.Fail(404, "Use mobile/report/{uid}/{end}/{start}");
        Accounts.Account u = accounts.byUid(p[2]);
        String m = r.param("m");
        if (u == null || (m != null && !m.equals("null") && !m.trim().replace(' ', '+').equalsIgnoreCase(u.email))) {
            r.html(404, page("Report", "<p>No such user.</p>"));
            return;
        }
        long end, start;
        try { end = Long.parseLong(p[3]); start = Long.parseLong(p[4]); }
        catch (NumberFormatException e) { throw new Req.Fail(400, "end and start must be Unix times"); }
        List<Rec> rows = new ArrayList<>();
        for (Rec rec : logs(u.uid)) { long t = when(rec); if (t >= start && t <= end) rows.add(rec); }
        rows.sort((a, b) -> Long.compare(when(a), when(b)));
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject info = userInfo(u.uid);
        String name = ((nz(Req.str(info, "firstname")) + " " + nz(Req.str(info, "lastname"))).trim());
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(esc(name.isEmpty() ? u.email : name)).append(" &ndash; ")
                .append(df.format(new Date(start * 1000))).append(" to ").append(df.format(new Date(end * 1000)))
                .append(" (UTC)</p>\n");
        if (rows.isEmpty()) b.append("<p>No logs in this period.</p>\n");
        else {
            b.append("<table border=\"1\" cellpadding=\"4\">\n<tr><th>Date</th><th>Log</th><th>Details</th></tr>\n");
            for (Rec rec : rows) {
                String type = Req.str(rec.data, "type");
                if (type == null) type = rec.kind.substring(2).replace("LogEntities", "");
                StringBuilder d = new StringBuilder();
                for (Map.Entry<String, JsonElement> f : rec.data.entrySet()) {
                    if (BOOKKEEPING.contains(f.getKey()) || f.getValue().isJsonNull()) continue;
                    String v = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString();
                    if (v.isEmpty()) continue;
                    d.append(d.length() > 0 ? ", " : "").append(esc(f.getKey())).append(": ").append(esc(v));
                }
                b.append("<tr><td>").append(df.format(new Date(when(rec) * 1000))).append("</td><td>")
                        .append(esc(type)).append("</td><td>").append(d).append("</td></tr>\n");
            }
            b.append("</table>\n");
        }
        r.html(200, page("My report", b.toString()));
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head>\n<body>\n<h1>" + esc(title) + "</h1>\n" + body + "</body></html>\n";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String nz(String s) { return s == null ? "" : s; }
}
