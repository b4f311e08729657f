// Part of the stand-in for the app's server (see StubServer): not the real server's code.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The staff API (org.misaza.whgl...YWDAPI, paths under /api): login, notices, address book, materials and event media. */
class StaffApi extends Api {
    private static final String[] MEDIA = {"litpic", "photos", "audios", "videos"};
    private static final String[] MEDIA_KEYS = {"lid", "pid", "aid", "vid"};

    StaffApi(Store db) {
        super(db);
    }

    @Override
    void routes(Map<String, Endpoint> r) {
        r.put("/passport/user/post_login", q -> {
            JsonObject s = db.find("staff", "username", q.s("username"));
            if (s == null || !is(s, "password", q.s("password"))) throw new Fail("username-password-error");
            String token = db.token();
            db.sysTokens.put(token, str(s, "id"));
            return obj("sys_accesstoken", token, "user", pick(s, "id", "username", "name", "position", "avatar", "phone_mobile", "email", "qq"));
        });
        r.put("/hm/notices", q -> {
            JsonObject me = staff(q);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : all(db.list("hm_notices"))) {
                JsonObject v = pick(n, "id", "title", "department", "created_on", "desc");
                v.addProperty("is_read", read(n, me));
                if (q.s("type").equals("unread") && read(n, me)) continue;
                l.add(0, v);
            }
            JsonArray list = page(l, q, "count", 8);
            return obj("recordCount", list.size(), "list", list);
        });
        r.put("/hm/notice", q -> {
            JsonObject me = staff(q);
            JsonObject n = db.find("hm_notices", "id", q.s("id"));
            if (n == null) throw new Fail("parameter-id-error");
            if (!read(n, me)) n.getAsJsonArray("reads").add(me.get("id"));
            return obj("notice", pick(n, "id", "title", "department", "created_on", "content"));
        });
        r.put("/hm/addressbooks", q -> {
            staff(q);
            JsonArray list = new JsonArray();
            for (JsonObject s : all(db.list("staff"))) {
                list.add(q.s("all").equals("1") ? pick(s, "id", "name", "sex", "department", "position", "phone", "phone_mobile", "phone_short", "email", "qq", "address", "avatar")
                        : pick(s, "id", "name", "avatar"));
            }
            return obj("list", list);
        });
        r.put("/hm/addressbook", q -> {
            staff(q);
            JsonObject s = db.find("staff", "id", q.s("id"));
            if (s == null) throw new Fail("parameter-id-error");
            return obj("addressbook", pick(s, "id", "name", "sex", "department", "position", "phone", "phone_mobile", "phone_short", "email", "qq", "address", "avatar"));
        });
        r.put("/hm/user/edit", q -> {
            JsonObject me = staff(q);
            if (!q.has("name")) throw new Fail("parameter-name-error");
            for (String k : new String[]{"name", "position", "sex", "phone_mobile", "email", "qq"}) if (q.params.containsKey(k)) me.addProperty(k, q.s(k));
            if (q.files.containsKey("avatar")) me.addProperty("avatar", db.keep(q.files.get("avatar"), q.fileNames.get("avatar")));
            return obj("info", pick(me, "name", "position", "avatar", "sex", "phone_mobile", "email", "qq"));
        });
        r.put("/hm/stuffs", q -> {
            staff(q);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : all(db.list("stuffs"))) {
                if (!q.has("tagid") || s.getAsJsonArray("tagids").contains(new JsonPrimitive(q.n("tagid", -1)))) l.add(0, stuffView(s));
            }
            return obj("stuffs", page(l, q, "count", 20), "tags", tags());
        });
        r.put("/hm/stuff/tags", q -> {
            staff(q);
            return obj("tags", tags());
        });
        r.put("/hm/stuff", q -> {
            staff(q);
            return obj("stuff", stuffView(stuffOf(q.s("stuffid"))));
        });
        r.put("/hm/stuff/add", q -> {
            JsonObject me = staff(q);
            byte[] image = q.files.get("image");
            if (image == null) throw new Fail("parameter-image-error");
            int[] size = CultureApi.size(image);
            JsonObject s = obj("stuffid", db.nextId("stuffs", "stuffid"), "category", "image", "title", q.s("name"), "description", q.s("description"),
                    "tagids", ids(q.s("tagids")), "path", db.keep(image, q.fileNames.get("image")), "width", size[0], "height", size[1],
                    "staffid", me.get("id"), "created_on", now());
            db.list("stuffs").add(s);
            return obj("stuff", stuffView(s));
        });
        r.put("/hm/stuff/edit", q -> {
            staff(q);
            JsonObject s = stuffOf(q.s("stuffid"));
            if (q.params.containsKey("name")) s.addProperty("title", q.s("name"));
            if (q.params.containsKey("description")) s.addProperty("description", q.s("description"));
            if (q.params.containsKey("tagids")) s.add("tagids", ids(q.s("tagids")));
            return obj("stuff", stuffView(s));
        });
        r.put("/hm/stuff/delete", q -> {
            staff(q);
            db.list("stuffs").remove(stuffOf(q.s("stuffid")));
            return new JsonObject();
        });
        r.put("/hm/stuff/tag/add", q -> {
            staff(q);
            if (!q.has("name")) throw new Fail("parameter-name-error");
            JsonObject t = obj("tagid", db.nextId("stuff_tags", "tagid"), "name", q.s("name"));
            db.list("stuff_tags").add(t);
            member(t, q.s("stuffids"));
            return obj("tag", t);
        });
        r.put("/hm/stuff/tag/edit", q -> {
            staff(q);
            JsonObject t = tagOf(q.s("tagid"));
            if (q.has("name")) t.addProperty("name", q.s("name"));
            // The app sends only the newly picked materials here: they join those already tagged.
            JsonArray add = ids(q.s("stuffids"));
            for (JsonObject s : all(db.list("stuffs"))) {
                if (add.contains(s.get("stuffid")) && !s.getAsJsonArray("tagids").contains(t.get("tagid"))) s.getAsJsonArray("tagids").add(t.get("tagid"));
            }
            return obj("tag", t);
        });
        r.put("/hm/stuff/tag/delete", q -> {
            staff(q);
            JsonObject t = tagOf(q.s("tagid"));
            member(t, "");
            db.list("stuff_tags").remove(t);
            return new JsonObject();
        });
        r.put("/events/home/view", q -> {
            staff(q);
            JsonObject media = mediaOf(q.s("eventid"));
            if (q.method.equals("POST")) {
                for (Map.Entry<String, byte[]> f : q.files.entrySet()) {
                    String key = f.getKey().replaceAll("\\d+$", "");
                    if (!Arrays.asList(MEDIA).contains(key)) continue;
                    String title = key.equals("audios") ? q.s("audioname") : key.equals("videos") ? q.s("videoname") : q.fileNames.get(f.getKey());
                    JsonObject m = obj("id", db.nextId("media_ids", "id"), "path", db.keep(f.getValue(), q.fileNames.get(f.getKey())), "title", title);
                    db.list("media_ids").add(obj("id", m.get("id")));
                    if (key.equals("videos") && q.files.containsKey("video_cover")) m.addProperty("cover", db.keep(q.files.get("video_cover"), q.fileNames.get("video_cover")));
                    media.getAsJsonArray(key).add(m);
                }
            }
            return obj("event", media);
        });
        r.put("/events/home/delete", q -> {
            staff(q);
            JsonObject media = mediaOf(q.s("eventid"));
            for (int i = 0; i < MEDIA.length; i++) {
                if (!q.has(MEDIA_KEYS[i])) continue;
                JsonArray list = media.getAsJsonArray(MEDIA[i]);
                for (JsonObject m : all(list)) if (is(m, "id", q.s(MEDIA_KEYS[i]))) list.remove(m);
            }
            return obj("event", media);
        });
    }

    private static boolean read(JsonObject n, JsonObject me) {
        return n.getAsJsonArray("reads").contains(me.get("id"));
    }

    private static JsonArray ids(String list) {
        JsonArray a = new JsonArray();
        for (String s : list.split(",")) if (s.trim().matches("\\d+")) a.add(Integer.parseInt(s.trim()));
        return a;
    }

    private JsonObject stuffOf(String id) {
        JsonObject s = db.find("stuffs", "stuffid", id);
        if (s == null) throw new Fail("parameter-stuffid-error");
        return s;
    }

    private JsonObject tagOf(String id) {
        JsonObject t = db.find("stuff_tags", "tagid", id);
        if (t == null) throw new Fail("parameter-tagid-error");
        return t;
    }

    /** Makes exactly the listed materials carry the tag. */
    private void member(JsonObject tag, String stuffids) {
        JsonArray want = ids(stuffids);
        for (JsonObject s : all(db.list("stuffs"))) {
            JsonArray tags = s.getAsJsonArray("tagids");
            tags.remove(tag.get("tagid"));
            if (want.contains(s.get("stuffid"))) tags.add(tag.get("tagid"));
        }
    }

    private JsonObject stuffView(JsonObject s) {
        JsonObject v = pick(s, "stuffid", "category", "title", "description", "path", "width", "height", "created_on");
        JsonArray tags = new JsonArray();
        for (JsonElement id : s.getAsJsonArray("tagids")) {
            JsonObject t = db.find("stuff_tags", "tagid", id.getAsString());
            if (t != null) tags.add(t);
        }
        v.add("tags", tags);
        return v;
    }

    /** The tags, each with how many materials carry it. */
    private JsonArray tags() {
        JsonArray out = new JsonArray();
        for (JsonObject t : all(db.list("stuff_tags"))) {
            int n = 0;
            for (JsonObject s : all(db.list("stuffs"))) if (s.getAsJsonArray("tagids").contains(t.get("tagid"))) n++;
            JsonObject v = copy(t);
            v.addProperty("count", n);
            out.add(v);
        }
        return out;
    }

    private JsonObject mediaOf(String eventid) {
        if (db.find("events", "eventid", eventid) == null) throw new Fail("parameter-eventid-error");
        JsonObject all = db.db.has("event_media") ? db.db.getAsJsonObject("event_media") : new JsonObject();
        db.db.add("event_media", all);
        if (!all.has(eventid)) all.add(eventid, obj("litpic", new JsonArray(), "photos", new JsonArray(), "audios", new JsonArray(), "videos", new JsonArray()));
        return all.getAsJsonObject(eventid);
    }
}
