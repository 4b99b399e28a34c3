/*
 * Stand-in for the app's backend server, which is not part of this project: the community
 * (posts, comments, flags, exclusions, notifications, search, profiles, pictures, settings) and
 * photo therapy (uploaded photos, votes, flags), plus serving the uploaded images.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Community {
    static final class Post {
        int nid, uid;
        long created;
        String content, fieldType;
        JsonObject value;
        List<String> sections = new ArrayList<>(), tags = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        final Set<Integer> flaggedBy = new HashSet<>();
    }

    static final class Comment {
        int cid, uid;
        long created;
        String content;
    }

    /** A notification for one user (a comment on one of their posts). */
    static final class Note {
        int id, nid, fromUid;
        long sent;
        String subject, text;
        boolean read;
    }

    static final class Photo {
        int nid, uid;
        long created;
        String caption;
        byte[] jpeg;
        final Set<Integer> voters = new HashSet<>(), flaggedBy = new HashSet<>();
    }

    private static final Set<String> FIELD_TYPES = Set.of("standard", "status", "pain", "stress", "custom_symptom", "link");
    private static final Pattern URL = Pattern.compile("https?://[^\\s\"'<>]+");

    private final Accounts accounts;
    private final SyncStore sync;
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<Integer, Photo> photos = new LinkedHashMap<>();
    private int nextNid = 1, nextCid = 1, nextNoteId = 1;

    Community(Accounts accounts, SyncStore sync) { this.accounts = accounts; this.sync = sync; }

    boolean route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("files/")) { serveImage(r); return true; }
        if (p.startsWith("js-community-api/node/")) { deletePost(r); return true; }
        switch (p) {
            case "js-community-api/post": createPost(r); return true;
            case "js-community-api/comment": comment(r); return true;
            case "js-community-api/views/community_posts":
            case "js-community-api/views/my_community_posts": listPosts(r, p.endsWith("my_community_posts")); return true;
            case "js-community-api/community/notifications": notifications(r); return true;
            case "js-community-api/community/exclude": exclude(r); return true;
            case "js-community-api/community/flag.json": flagPost(r); return true;
            case "js-community-api/community/userprofile": profile(r); return true;
            case "js-community-api/community/profile_picture": picture(r); return true;
            case "js-community-api/community/settings": settings(r); return true;
            case "js-community-api/community/search": search(r); return true;
            case "js-api/user_profile/account": aboutMe(r); return true;
            case "js-api/views/get_images": listPhotos(r, false); return true;
            case "js-api/views/get_images_most_loved": listPhotos(r, true); return true;
            case "js-api/files/create": createPhoto(r); return true;
            case "js-api/files/vote": vote(r); return true;
            case "js-api/files/flag": flagPhoto(r); return true;
            default: return false;
        }
    }

    // ---- people ------------------------------------------------------------------------------

    /** Name shown for a user: full name when chosen in the settings and known, else user name. */
    String name(Accounts.Account a) {
        if (a == null) return "";
        JsonObject info = sync.userInfo(a.uid);
        String full = (SyncStore.nz(Req.str(info, "firstname")) + " " + SyncStore.nz(Req.str(info, "lastname"))).trim();
        if ("fullname".equals(a.displayName) && !full.isEmpty()) return full;
        String user = Req.str(info, "username");
        return user != null && !user.isBlank() ? user : a.email.substring(0, a.email.indexOf('@'));
    }

    private static String pictureUrl(Accounts.Account a, Req r) {
        return a == null || a.picture == null ? null : r.url("files/pictures/" + a.uid + ".jpg");
    }

    private static void method(Req r, String... allowed) {
        for (String m : allowed) if (r.method.equals(m)) return;
        throw new Req.Fail(405, "Use " + String.join(" or ", allowed));
    }

    private static int intParam(String v, String what) {
        try { return Integer.parseInt(v.trim()); }
        catch (RuntimeException e) { throw new Req.Fail(400, what + " must be a number"); }
    }

    private static byte[] decodeImage(JsonObject d) {
        String file = Req.str(d, "file");
        if (file == null || file.isBlank()) throw new Req.Fail(400, "file is required (base64 JPEG)");
        try {
            byte[] b = Base64.getMimeDecoder().decode(file.trim());
            if (b.length == 0) throw new IllegalArgumentException();
            return b;
        } catch (IllegalArgumentException e) {
            throw new Req.Fail(400, "file must be base64");
        }
    }

    // ---- posts and comments ------------------------------------------------------------------

    /** POST js-community-api/post, data={content,type,sections,tags,field_type,field_value}. */
    private void createPost(Req r) throws IOException {
        method(r, "POST");
        Accounts.Account u = accounts.require(r);
        JsonObject d = r.body("data");
        Post p = new Post();
        p.content = SyncStore.nz(Req.str(d, "content")).trim();
        p.fieldType = Req.str(d, "field_type") == null ? "standard" : Req.str(d, "field_type");
        if (!FIELD_TYPES.contains(p.fieldType)) throw new Req.Fail(400, "Unknown field_type " + p.fieldType);
        JsonElement v = d.get("field_value");
        p.value = v != null && v.isJsonObject() ? v.getAsJsonObject() : new JsonObject();
        if (p.content.isEmpty() && p.fieldType.equals("standard")) throw new Req.Fail(400, "A post needs some content");
        Matcher m = URL.matcher(p.content);
        if (p.fieldType.equals("standard") && m.find()) {   // a plain post with a link becomes a link post
            String url = m.group();
            p.fieldType = "link";
            p.value = Req.obj("url", url, "metas", Req.obj("title", url.replaceFirst("https?://", "").replaceFirst("/.*", ""),
                    "images", new JsonArray(), "full_url", url));
        }
        p.sections = strings(d.get("sections"));
        p.tags = strings(d.get("tags"));
        p.uid = u.uid;
        p.created = Req.now();
        p.nid = nextNid++;
        posts.put(p.nid, p);
        r.ok(Req.obj("code", "OK", "nid", String.valueOf(p.nid)));
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString());
        return out;
    }

    /** POST js-community-api/comment, form comment={comment,nid}; notifies the post's author. */
    private void comment(Req r) throws IOException {
        method(r, "POST");
        Accounts.Account u = accounts.require(r);
        JsonObject d = r.body("comment");
        Post p = posts.get((int) Req.num(d, "nid", -1));
        if (p == null) throw new Req.Fail(404, "No such post");
        String text = SyncStore.nz(Req.str(d, "comment")).trim();
        if (text.isEmpty()) throw new Req.Fail(400, "The comment is empty");
        Comment c = new Comment();
        c.cid = nextCid++;
        c.uid = u.uid;
        c.created = Req.now();
        c.content = text;
        p.comments.add(c);
        Accounts.Account owner = accounts.byUid(p.uid);
        if (owner != null && owner.uid != u.uid) {
            Note n = new Note();
            n.id = nextNoteId++;
            n.nid = p.nid;
            n.fromUid = u.uid;
            n.sent = c.created;
            n.subject = name(u) + " commented on your post";
            n.text = text;
            owner.notes.add(n);
        }
        r.ok(Req.obj("code", "OK", "cid", String.valueOf(c.cid)));
    }

    private JsonObject postJson(Post p, Accounts.Account viewer, Req r) {
        JsonArray comments = new JsonArray();
        for (Comment c : p.comments) {
            if (viewer.excluded.contains(c.uid)) continue;
            Accounts.Account cu = accounts.byUid(c.uid);
            comments.add(Req.obj("cid", String.valueOf(c.cid), "content", c.content, "created", String.valueOf(c.created),
                    "users_uid", String.valueOf(c.uid), "users_name", name(cu), "users_picture", pictureUrl(cu, r)));
        }
        Accounts.Account au = accounts.byUid(p.uid);
        return Req.obj("nid", String.valueOf(p.nid), "node_created", String.valueOf(p.created),
                "users_uid", String.valueOf(p.uid), "users_name", name(au), "users_picture", pictureUrl(au, r),
                "node_type", "community_post", "node_revisions_body", p.content, "comments", comments,
                "node_comment_statistics_comment_count", String.valueOf(comments.size()),
                "node_data_field_type_field_type_value", p.fieldType,
                "node_data_field_type_field_value_value", Req.GSON.toJson(p.value),
                "flags", p.flaggedBy.contains(viewer.uid) ? List.of("abuse_node") : List.of());
    }

    /** GET views/community_posts|my_community_posts: paged list (limit, offset, terms, section) or one post (nid). */
    private void listPosts(Req r, boolean mine) throws IOException {
        method(r, "GET", "POST");
        Accounts.Account u = accounts.require(r);
        if (r.param("nid") != null) {
            Post p = posts.get(intParam(r.param("nid"), "nid"));
            if (p == null) throw new Req.Fail(404, "No such post");
            JsonArray one = new JsonArray();
            one.add(postJson(p, u, r));
            r.ok(Req.obj("count", 1, "entities", one));
            return;
        }
        String section = SyncStore.nz(r.param("section")).trim();
        List<String> terms = new ArrayList<>();
        for (String t : SyncStore.nz(r.param("terms")).split(",")) if (!t.isBlank()) terms.add(t.trim());
        List<Post> match = new ArrayList<>();
        for (Post p : posts.values()) {
            if (mine ? p.uid != u.uid : u.excluded.contains(p.uid)) continue;
            if (!section.isEmpty() && !p.sections.contains(section)) continue;
            if (!terms.isEmpty() && terms.stream().noneMatch(t -> p.sections.contains(t) || p.tags.contains(t))) continue;
            match.add(p);
        }
        match.sort(Comparator.comparingInt((Post p) -> p.nid).reversed());
        r.ok(Req.obj("count", match.size(), "entities", page(match, r, p -> postJson(p, u, r))));
    }

    private static <T> JsonArray page(List<T> items, Req r, java.util.function.Function<T, JsonObject> f) {
        int offset = r.param("offset") == null ? 0 : Math.max(0, intParam(r.param("offset"), "offset"));
        int limit = r.param("limit") == null ? 10 : Math.max(0, intParam(r.param("limit"), "limit"));
        JsonArray out = new JsonArray();
        for (int i = offset; i < items.size() && i < offset + limit; i++) out.add(f.apply(items.get(i)));
        return out;
    }

    /** DELETE js-community-api/node/{nid}: the author deletes a post. */
    private void deletePost(Req r) throws IOException {
        method(r, "DELETE");
        Accounts.Account u = accounts.require(r);
        Post p = posts.get(intParam(r.path.substring("js-community-api/node/".length()), "nid"));
        if (p == null) throw new Req.Fail(404, "No such post");
        if (p.uid != u.uid) throw new Req.Fail(403, "Only the author can delete a post");
        posts.remove(p.nid);
        r.ok(Req.obj("code", "OK"));
    }

    /** POST community/exclude, form uid: hides that user's posts and comments from this user. */
    private void exclude(Req r) throws IOException {
        method(r, "POST");
        Accounts.Account u = accounts.require(r);
        Accounts.Account other = accounts.byUid(r.param("uid"));
        if (other == null) throw new Req.Fail(404, "No such user");
        if (other.uid == u.uid) throw new Req.Fail(400, "You cannot exclude yourself");
        u.excluded.add(other.uid);
        r.ok(Req.obj("code", "OK"));
    }

    /** Applies data={type:"abuse",nid,action:"flag"|"unflag"} to a set of flagging users. */
    private static void applyFlag(JsonObject d, Set<Integer> flaggedBy, int uid) {
        String action = Req.str(d, "action");
        if ("flag".equals(action)) flaggedBy.add(uid);
        else if ("unflag".equals(action)) flaggedBy.remove(uid);
        else throw new Req.Fail(400, "action must be flag or unflag");
    }

    private void flagPost(Req r) throws IOException {
        method(r, "POST");
        Accounts.Account u = accounts.require(r);
        JsonObject d = r.body("data");
        Post p = posts.get((int) Req.num(d, "nid", -1));
        if (p == null) throw new Req.Fail(404, "No such post");
        applyFlag(d, p.flaggedBy, u.uid);
        r.ok(Req.obj("code", "OK"));
    }

    // ---- notifications, search, profile, settings --------------------------------------------

    /** POST community/notifications, form type=count|list. Listing marks them read. */
    private void notifications(Req r) throws IOException {
        Accounts.Account u = accounts.require(r);
        String type = SyncStore.nz(r.param("type"));
        if (type.equals("count")) {
            long unread = u.notes.stream().filter(n -> !n.read).count();
            r.ok(Req.obj("code", "OK", "count", String.valueOf(unread)));
        } else if (type.equals("list")) {
            JsonArray list = new JsonArray();
            for (int i = u.notes.size() - 1; i >= 0; i--) {
                Note n = u.notes.get(i);
                String body = Req.GSON.toJson(Req.obj("body", n.text, "nid", n.nid, "users_picture", pictureUrl(accounts.byUid(n.fromUid), r)));
                list.add(Req.obj("id", String.valueOf(n.id), "subject", n.subject, "sent", String.valueOf(n.sent), "body", body));
                n.read = true;
            }
            r.ok(Req.obj("code", "OK", "list", list));
        } else throw new Req.Fail(400, "type must be count or list");
    }

    /** POST community/search, data={keyword}: posts whose text or author name holds the keyword. */
    private void search(Req r) throws IOException {
        Accounts.Account u = accounts.require(r);
        String kw = SyncStore.nz(Req.str(r.body("data"), "keyword")).trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        List<Post> all = new ArrayList<>(posts.values());
        for (int i = all.size() - 1; i >= 0 && !kw.isEmpty(); i--) {
            Post p = all.get(i);
            Accounts.Account au = accounts.byUid(p.uid);
            if (u.excluded.contains(p.uid)) continue;
            if (!p.content.toLowerCase(Locale.ROOT).contains(kw) && !name(au).toLowerCase(Locale.ROOT).contains(kw)) continue;
            list.add(Req.obj("uid", String.valueOf(p.uid), "user_name", name(au), "created", String.valueOf(p.created),
                    "body", Req.obj("body", p.content, "nid", String.valueOf(p.nid), "user_picture", pictureUrl(au, r))));
        }
        r.ok(Req.obj("code", "OK", "list", list));
    }

    /** GET community/userprofile?uid=&appname=: public profile built from synced user info. */
    private void profile(Req r) throws IOException {
        accounts.require(r);
        Accounts.Account a = accounts.byUid(r.param("uid"));
        if (a == null) { r.json(404, Req.obj("code", "KO", "msg", "No such user")); return; }
        JsonObject info = sync.userInfo(a.uid);
        String pic = pictureUrl(a, r);
        r.ok(Req.obj("code", "OK", "user_data", Req.obj("name_displayed", name(a),
                "gender", SyncStore.nz(Req.str(info, "gender")), "diagnosis", SyncStore.nz(Req.str(info, "diagnosis")),
                "other_diagnosis", SyncStore.nz(Req.str(info, "diagnosed_other")),
                "profile_image", pic, "profile_thumb", pic, "profile_image_large", pic, "about_me", a.aboutMe)));
    }

    /** PUT js-api/user_profile/account, data={about_me}; GET reads it back. */
    private void aboutMe(Req r) throws IOException {
        Accounts.Account u = accounts.require(r);
        if (!r.method.equals("GET")) u.aboutMe = SyncStore.nz(Req.str(r.body("data"), "about_me"));
        r.ok(Req.obj("code", "OK", "about_me", u.aboutMe));
    }

    /** POST community/profile_picture, data={file:<base64 JPEG>,directory:"pictures",filemime}. */
    private void picture(Req r) throws IOException {
        method(r, "POST", "PUT");
        Accounts.Account u = accounts.require(r);
        u.picture = decodeImage(r.body("data"));
        r.ok(Req.obj("code", "OK", "url", pictureUrl(u, r)));
    }

    /** GET community/settings -> {user_data:{display_name}}; PUT data={display_name:"username"|"fullname"}. */
    private void settings(Req r) throws IOException {
        Accounts.Account u = accounts.require(r);
        if (!r.method.equals("GET")) {
            String dn = Req.str(r.body("data"), "display_name");
            if (!"username".equals(dn) && !"fullname".equals(dn)) throw new Req.Fail(400, "display_name must be username or fullname");
            u.displayName = dn;
        }
        r.ok(Req.obj("code", "OK", "user_data", Req.obj("display_name", u.displayName)));
    }

    // ---- photo therapy -----------------------------------------------------------------------

    private JsonObject photoJson(Photo ph, Accounts.Account viewer, Req r) {
        String url = r.url("files/imagetherapy/" + ph.nid + ".jpg");
        return Req.obj("nid", String.valueOf(ph.nid), "node_data_field_votes_field_votes_value", String.valueOf(ph.voters.size()),
                "node_created", String.valueOf(ph.created), "users_uid", String.valueOf(ph.uid),
                "display_name", name(accounts.byUid(ph.uid)), "node_title", ph.caption,
                "voted", ph.voters.contains(viewer.uid) ? 1 : 0, "url", url,
                "url_thumb", r.url("files/imagetherapy/" + ph.nid + "_thumb.jpg"),
                "flags", ph.flaggedBy.contains(viewer.uid) ? List.of("abuse_node") : List.of());
    }

    /** GET js-api/views/get_images[_most_loved]?limit=&offset=: newest first, or most votes first. */
    private void listPhotos(Req r, boolean mostLoved) throws IOException {
        Accounts.Account u = accounts.require(r);
        List<Photo> all = new ArrayList<>(photos.values());
        Comparator<Photo> newest = Comparator.comparingInt((Photo p) -> p.nid).reversed();
        all.sort(mostLoved ? Comparator.comparingInt((Photo p) -> p.voters.size()).reversed().thenComparing(newest) : newest);
        r.ok(Req.obj("count", all.size(), "entities", page(all, r, ph -> photoJson(ph, u, r))));
    }

    /** POST js-api/files/create, data={file,caption,directory:"imagetherapy",filemime}. */
    private void createPhoto(Req r) throws IOException {
        method(r, "POST");
        Accounts.Account u = accounts.require(r);
        JsonObject d = r.body("data");
        Photo ph = new Photo();
        ph.jpeg = decodeImage(d);
        ph.caption = SyncStore.nz(Req.str(d, "caption"));
        ph.uid = u.uid;
        ph.created = Req.now();
        ph.nid = nextNid++;
        photos.put(ph.nid, ph);
        r.ok(Req.obj("code", "OK", "nid", String.valueOf(ph.nid), "url", r.url("files/imagetherapy/" + ph.nid + ".jpg")));
    }

    /** POST js-api/files/vote, data={nid}: one vote per user; a second one is refused with KO. */
    private void vote(Req r) throws IOException {
        method(r, "POST");
        Accounts.Account u = accounts.require(r);
        Photo ph = photos.get((int) Req.num(r.body("data"), "nid", -1));
        if (ph == null) { r.json(404, Req.obj("response", "KO", "desc", "No such photo.")); return; }
        if (!ph.voters.add(u.uid)) { r.ok(Req.obj("response", "KO", "desc", "You already love this photo.")); return; }
        r.ok(Req.obj("response", "OK", "votes", String.valueOf(ph.voters.size())));
    }

    private void flagPhoto(Req r) throws IOException {
        method(r, "POST");
        Accounts.Account u = accounts.require(r);
        JsonObject d = r.body("data");
        Photo ph = photos.get((int) Req.num(d, "nid", -1));
        if (ph == null) throw new Req.Fail(404, "No such photo");
        applyFlag(d, ph.flaggedBy, u.uid);
        r.ok(Req.obj("code", "OK"));
    }

    /** GET files/pictures/{uid}.jpg and files/imagetherapy/{nid}[_thumb].jpg (no session needed). */
    private void serveImage(Req r) throws IOException {
        Matcher m = Pattern.compile("files/(pictures|imagetherapy)/(\\d+)(_thumb)?\\.jpg").matcher(r.path);
        byte[] img = null;
        if (m.matches()) {
            int id = Integer.parseInt(m.group(2));
            if (m.group(1).equals("pictures")) { Accounts.Account a = accounts.byUid(id); img = a == null ? null : a.picture; }
            else { Photo ph = photos.get(id); img = ph == null ? null : ph.jpeg; }
        }
        if (img == null) throw new Req.Fail(404, "No such image");
        r.send(200, "image/jpeg", img);
    }
}
