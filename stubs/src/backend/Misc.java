/*
 * Stand-in for the app's backend server, which is not part of this project: file provisioner
 * (terms / chart files from a folder), doctor verification (CSV list), the identity-check proxy,
 * subscriptions, and the CanOne analytics PushLog endpoint.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

final class Misc {
    private final Accounts accounts;
    private final Path baseDir;
    /** Identity checks in progress: idNumber -> question type -> expected answer. */
    private final Map<String, Map<String, String>> idChecks = new HashMap<>();
    private int nextIdNumber = 1000;
    /** CanOne logs received, by log Id. */
    private final Map<String, JsonObject> pushedLogs = new LinkedHashMap<>();

    Misc(Accounts accounts, Path baseDir) { this.accounts = accounts; this.baseDir = baseDir; }

    boolean route(Req r) throws IOException {
        String p = r.path;
        if (p.equals("js-api/fileprovisioner/getdata")) fileProvisioner(r);
        else if (p.equals("js-common-api/doctor/verify")) doctor(r);
        else if (p.startsWith("js-common-api/idology/")) idology(r, p.substring("js-common-api/idology/".length()));
        else if (p.startsWith("lannefen/js-subscriptions-api/subscriptions")) subscriptions(r);
        else if (p.equals("PushLog") || p.endsWith("/PushLog")) pushLog(r);
        else return false;
        return true;
    }

    // ---- file provisioner --------------------------------------------------------------------

    /**
     * POST js-api/fileprovisioner/getdata, data={files_version,call_type:"terms"|"chart",options}.
     * Files come from {backend.dir}/files/{call_type}/ (version in its VERSION file, removed paths in
     * DELETED), and for "chart" also the app's own chart pages (assets/charts beside {backend.dir}'s
     * project); options go back as JSON text.
     */
    private void fileProvisioner(Req r) throws IOException {
        JsonObject d = r.body("data");
        String type = SyncStore.nz(Req.str(d, "call_type"));
        if (!type.equals("terms") && !type.equals("chart")) throw new Req.Fail(400, "call_type must be terms or chart");
        long have = Req.num(d, "files_version", 0);
        JsonElement o = d.get("options");
        JsonObject opts = o != null && o.isJsonObject() ? o.getAsJsonObject() : new JsonObject();
        Path dir = baseDir.resolve("files").resolve(type);
        Path vf = dir.resolve("VERSION");
        int version = Files.exists(vf) ? Integer.parseInt(dataLines(vf).get(0)) : 1;
        Accounts.Account u = accounts.current(r);
        JsonObject outOpts;
        if (type.equals("chart")) {
            if (u == null) u = accounts.check(Req.str(opts, "email"), Req.str(opts, "password"));
            if (u == null) {
                r.ok(Req.obj("newversion", -1, "error", Req.obj("errtype", 2, "errmsg", "Wrong e-mail or password."), "options", "{}"));
                return;
            }
            outOpts = Req.obj("number_of_days", Req.num(opts, "number_of_days", 0));
        } else {
            boolean accepted = Req.num(opts, "accepted", 0) == 1 && have >= version;
            if (u != null) {
                if (accepted) u.termsAcceptedVersion = version;
                accepted = u.termsAcceptedVersion >= version;
            }
            outOpts = Req.obj("accepted", accepted);
        }
        JsonArray add = new JsonArray(), delete = new JsonArray();
        List<Path> dirs = type.equals("chart") ? List.of(dir, baseDir.resolve("../../assets/charts").normalize()) : List.of(dir);
        for (Path from : dirs) if (have < version && Files.isDirectory(from)) {
            try (Stream<Path> files = Files.walk(from)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                    String rel = from.relativize(f).toString().replace('\\', '/');
                    if (rel.equals("VERSION") || rel.equals("DELETED")) continue;
                    add.add(Req.obj("filepath", rel, "filecontent", SyncStore.esc(Files.readString(f, StandardCharsets.UTF_8))));
                }
            }
        }
        if (have < version) {
            Path del = dir.resolve("DELETED");
            if (Files.exists(del)) for (String line : dataLines(del)) delete.add(Req.obj("filepath", line));
        }
        r.ok(Req.obj("newversion", version, "add", add, "delete", delete, "options", Req.GSON.toJson(outOpts)));
    }

    /** Non-blank lines of a data file, trimmed, without # comment lines. */
    private static List<String> dataLines(Path f) throws IOException {
        List<String> out = new ArrayList<>();
        for (String l : Files.readAllLines(f, StandardCharsets.UTF_8)) if (!l.isBlank() && !l.trim().startsWith("#")) out.add(l.trim());
        return out;
    }

    // ---- doctor verification -----------------------------------------------------------------

    /**
     * POST js-common-api/doctor/verify, data={firstname,lastname,state,...} (both callers). Matches
     * {backend.dir}/doctors.csv by last name, and by first name and state when given.
     */
    private void doctor(Req r) throws IOException {
        JsonObject d = r.body("data");
        String fn = SyncStore.nz(Req.str(d, "firstname")).trim(), ln = SyncStore.nz(Req.str(d, "lastname")).trim();
        String st = SyncStore.nz(Req.str(d, "state")).trim();
        JsonArray matches = new JsonArray();
        if (ln.isEmpty()) { r.ok(Req.obj("code", "KO", "msg", "The doctor's last name is required.", "matches", matches)); return; }
        List<String> lines = dataLines(baseDir.resolve("doctors.csv"));
        String[] head = lines.isEmpty() ? new String[0] : lines.get(0).split(",");
        for (String line : lines.subList(Math.min(1, lines.size()), lines.size())) {
            String[] v = line.split(",", -1);
            if (v.length < head.length) continue;
            JsonObject doc = new JsonObject();
            for (int i = 0; i < head.length; i++) doc.addProperty(head[i].trim(), v[i].trim());
            if (!ln.equalsIgnoreCase(Req.str(doc, "lastname"))) continue;
            if (!fn.isEmpty() && !fn.equalsIgnoreCase(Req.str(doc, "firstname"))) continue;
            if (!st.isEmpty() && !st.equalsIgnoreCase(Req.str(doc, "state"))) continue;
            matches.add(doc);
        }
        r.ok(Req.obj("code", matches.size() > 0 ? "OK" : "KO",
                "msg", matches.size() > 0 ? matches.size() + " doctor(s) found." : "No matching doctor found.", "matches", matches));
    }

    // ---- identity verification (outside service; plain stand-in) ------------------------------

    /** POST js-common-api/idology/{verify|initial_answers|mdrmatch|update_info|challenge_questions|challenge_answers}, data={env,data:{...}}. */
    private void idology(Req r, String call) throws IOException {
        JsonObject outer = r.body("data");
        JsonElement inner = outer.get("data");
        JsonObject d = inner != null && inner.isJsonObject() ? inner.getAsJsonObject() : new JsonObject();
        String idNumber = Req.str(d, "idNumber");
        switch (call) {
            case "verify": {
                String zip = SyncStore.nz(Req.str(d, "zip")), year = SyncStore.nz(Req.str(d, "dobYear"));
                if (blank(d, "firstName", "lastName", "zip") || !SyncStore.nz(Req.str(d, "ssnLast4")).matches("\\d{4}")) {
                    r.ok(Req.obj("code", "KO", "result", "no match", "msg", "Name, ZIP code and the last 4 SSN digits are required."));
                    return;
                }
                String id = String.valueOf(nextIdNumber++);
                Map<String, String> expect = new LinkedHashMap<>();
                expect.put("zip.code", zip);
                expect.put("birth.year", year);
                idChecks.put(id, expect);
                JsonArray qs = new JsonArray();
                qs.add(question("zip.code", "Which of these ZIP codes is yours?", zip, "90210", "10001", "60601"));
                qs.add(question("birth.year", "In which year were you born?", year, "1950", "1965", "1980"));
                r.ok(Req.obj("code", "OK", "result", "match", "idNumber", id, "questions", qs));
                return;
            }
            case "challenge_questions": {
                Map<String, String> expect = idChecks.get(idNumber);
                if (expect == null) { r.ok(Req.obj("code", "KO", "msg", "Unknown idNumber.")); return; }
                JsonArray qs = new JsonArray();
                qs.add(question("zip.code", "Please confirm your ZIP code.", expect.get("zip.code"), "30301", "73301"));
                r.ok(Req.obj("code", "OK", "idNumber", idNumber, "questions", qs));
                return;
            }
            case "initial_answers":
            case "challenge_answers": {
                Map<String, String> expect = idChecks.get(idNumber);
                if (expect == null) { r.ok(Req.obj("code", "KO", "msg", "Unknown idNumber.")); return; }
                int right = 0, asked = 0;
                for (int i = 1; d.has("question" + i + "Type"); i++, asked++)
                    if (SyncStore.nz(Req.str(d, "question" + i + "Answer")).equalsIgnoreCase(expect.get(Req.str(d, "question" + i + "Type")))) right++;
                boolean pass = asked > 0 && right == asked;
                r.ok(Req.obj("code", "OK", "idNumber", idNumber, "result", pass ? "pass" : "fail", "correct", right + "/" + asked));
                return;
            }
            case "mdrmatch": {
                boolean match = !blank(d, "firstName", "lastName", "zip", "date_of_birth") && SyncStore.nz(Req.str(d, "ssnLast4")).matches("\\d{4}");
                r.ok(Req.obj("code", "OK", "match", match ? "1" : "0"));
                return;
            }
            case "update_info": {
                boolean ok = SyncStore.nz(Req.str(d, "phone")).replaceAll("\\D", "").length() >= 10;
                r.ok(Req.obj("code", ok ? "OK" : "KO", "msg", ok ? "Phone number saved." : "Please enter a 10-digit phone number."));
                return;
            }
            default:
                throw new Req.Fail(404, "Unknown identity call " + call);
        }
    }

    private static JsonObject question(String type, String prompt, String right, String... others) {
        List<String> answers = new ArrayList<>(List.of(others));
        answers.remove(right);
        answers.add(Math.abs(type.hashCode() + right.hashCode()) % (answers.size() + 1), right);
        return Req.obj("type", type, "prompt", prompt, "answers", answers);
    }

    private static boolean blank(JsonObject d, String... keys) {
        for (String k : keys) if (SyncStore.nz(Req.str(d, k)).isBlank()) return true;
        return false;
    }

    // ---- subscriptions and analytics ----------------------------------------------------------

    /** GET lannefen/js-subscriptions-api/subscriptions/{app}: the user's subscription to that app. */
    private void subscriptions(Req r) throws IOException {
        Accounts.Account u = accounts.require(r);
        String app = r.path.replaceFirst(".*subscriptions/?", "");
        if (app.isEmpty()) app = "cmlmonitor";
        r.ok(Req.obj("code", "OK", "uid", String.valueOf(u.uid), "app", app, "subscriptions",
                List.of(Req.obj("app", app, "status", "active", "start", String.valueOf(u.created)))));
    }

    /** POST {ServerUrl}/PushLog, form pushLog={IdDevice,AppToken,Logs:[{Id,Time,IdSession,Values,Navigation}]}. */
    private void pushLog(Req r) throws IOException {
        String text = r.param("pushLog");
        JsonElement e = text == null ? null : Req.parse(text);
        String problem = text == null ? "pushLog is required" : e == null || !e.isJsonObject() ? "pushLog is not a JSON object" : null;
        JsonObject push = problem == null ? e.getAsJsonObject() : null;
        int code = problem == null ? 0 : text == null ? 1 : 2;
        if (push != null && (Req.str(push, "IdDevice") == null || Req.str(push, "AppToken") == null
                || !push.has("Logs") || !push.get("Logs").isJsonArray())) {
            problem = "IdDevice, AppToken and a Logs array are required";
            code = 3;
        }
        if (push != null && problem == null)
            for (JsonElement l : push.getAsJsonArray("Logs"))
                if (!l.isJsonObject() || Req.str(l.getAsJsonObject(), "Id") == null) { problem = "every log needs an Id"; code = 4; }
        if (problem != null) { r.json(400, Req.obj("Id", code, "Error", problem)); return; }
        List<String> ids = new ArrayList<>();
        for (JsonElement l : push.getAsJsonArray("Logs")) {
            JsonObject log = l.getAsJsonObject().deepCopy();
            log.addProperty("IdDevice", Req.str(push, "IdDevice"));
            log.addProperty("AppToken", Req.str(push, "AppToken"));
            log.addProperty("ReceivedAt", Req.now());
            pushedLogs.putIfAbsent(Req.str(log, "Id"), log);
            ids.add(Req.str(log, "Id"));
        }
        r.ok(Req.obj("Ack", "ok", "Id", ids));
    }

    /** Analytics logs received so far (for tests and inspection). */
    List<JsonObject> pushedLogs() { return new ArrayList<>(pushedLogs.values()); }
}
