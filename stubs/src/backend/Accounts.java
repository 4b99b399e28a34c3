/*
 * Stand-in for the app's backend server, which is not part of this project: accounts, sessions
 * and the enrolment endpoints (register / log in) of both client stacks; the message and exit
 * flag the facade-format sync sends each user (set through stub/message).
 */
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Accounts {
    /** Session cookie name; returned to the facade stack as session_name. */
    static final String COOKIE = "BACKENDSESS";

    static final class Account {
        final int uid;
        final String email;
        final String passHash;
        final long created = Req.now();
        String aboutMe = "";
        String displayName = "username";        // community setting: "username" or "fullname"
        byte[] picture;                         // profile picture (JPEG), null when none
        final Set<Integer> excluded = new HashSet<>();   // users whose posts this user hides
        int termsAcceptedVersion;               // terms version this user accepted (0 = none)
        String displayMessage = "";             // sent with each facade-format sync (set through stub/message)
        String exitForcibly = "0";              // "1": the app closes after that sync
        final List<Community.Note> notes = new ArrayList<>();

        Account(int uid, String email, String password) {
            this.uid = uid;
            this.email = email;
            this.passHash = hash(email, password);
        }
        boolean checks(String password) { return passHash.equals(hash(email, password)); }
    }

    private static final class Session {
        final Account account;
        final long seq;
        Session(Account a, long seq) { this.account = a; this.seq = seq; }
    }

    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<Integer, Account> byUid = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 1;
    private long sessionSeq;

    Account byUid(int uid) { return byUid.get(uid); }

    Account byUid(String uid) {
        try { return uid == null ? null : byUid.get(Integer.parseInt(uid.trim())); }
        catch (NumberFormatException e) { return null; }
    }

    Account byEmail(String email) { return email == null ? null : byEmail.get(email.trim().toLowerCase()); }

    /** The account for these credentials, or null. */
    Account check(String email, String password) {
        Account a = byEmail(email);
        return a != null && password != null && a.checks(password) ? a : null;
    }

    /** The user of the newest live session among the request's session cookies, or null. */
    Account current(Req r) {
        Session best = null;
        for (String v : r.cookies(COOKIE)) {
            Session s = sessions.get(v);
            if (s != null && (best == null || s.seq > best.seq)) best = s;
        }
        return best == null ? null : best.account;
    }

    Account require(Req r) {
        Account a = current(r);
        if (a == null) throw new Req.Fail(401, "Access denied: log in first");
        return a;
    }

    boolean route(Req r) throws IOException {
        switch (r.path) {
            case "js-api/enrolment":
            case "js-common-api/enrolment":
                enrol(r, true);
                return true;
            case "js-api/enrolment/login":
            case "js-common-api/enrolment/login":
                enrol(r, false);
                return true;
            case "stub/message":
                message(r);
                return true;
            default:
                return false;
        }
    }

    /** Register or log in. Commons sends form `enrolment`, the facade sends form `data`. */
    private void enrol(Req r, boolean register) throws IOException {
        if (!r.method.equals("POST")) throw new Req.Fail(405, "Use POST");
        JsonObject in = r.json("enrolment");
        if (in == null) in = r.body("data");
        String email = Req.str(in, "email"), password = Req.str(in, "password");
        if (email == null || password == null || email.isBlank() || password.isEmpty()) {
            r.ok(Req.obj("code", "KO", "msg", "E-mail and password are required."));
            return;
        }
        email = email.trim();
        Account a;
        if (register) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                r.ok(Req.obj("code", "KO", "msg", "Please enter a valid e-mail address."));
                return;
            }
            if (byEmail(email) != null) {
                r.ok(Req.obj("code", "KO", "msg", "This e-mail address is already registered."));
                return;
            }
            a = new Account(nextUid++, email, password);
            byEmail.put(email.toLowerCase(), a);
            byUid.put(a.uid, a);
        } else {
            a = check(email, password);
            if (a == null) {
                r.ok(Req.obj("code", "KO", "msg", "Wrong e-mail or password."));
                return;
            }
        }
        String sid = newSession(a, r);
        r.ok(Req.obj("code", "OK", "uid", a.uid, "msg", register ? "Account created." : "Logged in.",
                "remote_uid", String.valueOf(a.uid), "session_name", COOKIE, "session_id", sid));
    }

    /**
     * POST stub/message, form email, display_message, exit_forcibly ("1" or "0"): what the server
     * tells this user's app with each facade-format sync, until set again. The stand-in's own
     * call, for whoever runs it.
     */
    private void message(Req r) throws IOException {
        Account a = byEmail(r.param("email"));
        if (a == null) throw new Req.Fail(404, "No such user");
        if (r.param("display_message") != null) a.displayMessage = r.param("display_message");
        if (r.param("exit_forcibly") != null) a.exitForcibly = r.param("exit_forcibly").equals("1") ? "1" : "0";
        r.ok(Req.obj("code", "OK", "display_message", a.displayMessage, "exit_forcibly", a.exitForcibly));
    }

    /**
     * Opens a session and sets its cookie for the host the request reached (no Domain). When that
     * host has a parent domain (a.b.c), the same cookie is also set for the parent domain, so the
     * sibling test hosts share the login; of several session cookies the newest session wins.
     */
    private String newSession(Account a, Req r) {
        byte[] b = new byte[18];
        random.nextBytes(b);
        StringBuilder sid = new StringBuilder();
        for (byte x : b) sid.append(String.format("%02x", x));
        sessions.put(sid.toString(), new Session(a, ++sessionSeq));
        String cookie = COOKIE + "=" + sid + "; Path=/";
        r.ex.getResponseHeaders().add("Set-Cookie", cookie);
        String hostName = r.host.replaceAll(":\\d+$", "");
        String[] labels = hostName.split("\\.");
        if (labels.length >= 3 && !hostName.matches("[\\d.]+"))
            r.ex.getResponseHeaders().add("Set-Cookie", cookie + "; Domain=" + hostName.substring(labels[0].length() + 1));
        return sid.toString();
    }

    private static String hash(String email, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256")
                    .digest((email.trim().toLowerCase() + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
