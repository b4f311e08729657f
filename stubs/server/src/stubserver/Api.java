// Part of the stand-in for the app's server (see StubServer): not the real server's code.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** What every group of calls shares: the data, the answer helpers and the login checks. */
abstract class Api {

    interface Endpoint {
        JsonObject call(Req r);
    }

    /** An answer with "error": true and this code. */
    static class Fail extends RuntimeException {
        Fail(String code) {
            super(code);
        }
    }

    /** The code for a member call whose access_token names no login (the app has none of its own). */
    static final String NOT_LOGGED_IN = "access-token-error";
    static final Gson GSON = new Gson();

    final Store db;

    Api(Store db) {
        this.db = db;
    }

    abstract void routes(Map<String, Endpoint> r);

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The logged-in member of the call, by its access_token. */
    JsonObject user(Req r) {
        JsonObject u = userOrNull(r);
        if (u == null) throw new Fail(NOT_LOGGED_IN);
        return u;
    }

    JsonObject userOrNull(Req r) {
        String id = db.tokens.get(r.s("access_token"));
        return id == null ? null : db.find("users", "userid", id);
    }

    /** The staff member of a staff API call, by its sys_accesstoken. */
    JsonObject staff(Req q) {
        String id = db.sysTokens.get(q.s("sys_accesstoken"));
        JsonObject s = id == null ? null : db.find("staff", "id", id);
        if (s == null) throw new Fail(NOT_LOGGED_IN);
        return s;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v == null) return JsonNull.INSTANCE;
        return GSON.toJsonTree(v);
    }

    /** A copy of the object with only these keys (those it has). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) if (o.has(k)) c.add(k, o.get(k).deepCopy());
        return c;
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    static List<JsonObject> all(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static long num(JsonObject o, String k) {
        try {
            return o.has(k) && !o.get(k).isJsonNull() ? (long) o.get(k).getAsDouble() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean is(JsonObject o, String k, Object v) {
        return str(o, k).equals(String.valueOf(v));
    }

    /** Items start..start+count of the list (start from "start", count from the key given). */
    static JsonArray page(List<JsonObject> l, Req r, String countKey, int defCount) {
        int start = Math.max(0, r.n("start", 0));
        int count = r.n(countKey, defCount);
        JsonArray a = new JsonArray();
        for (int i = start; i < l.size() && i < start + count; i++) a.add(l.get(i));
        return a;
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    static void sortBy(List<JsonObject> l, final String key, final boolean desc) {
        Collections.sort(l, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = Double.compare(num(a, key), num(b, key));
                return desc ? -c : c;
            }
        });
    }

    /** [lng, lat] from a "lng,lat" text, a [lng, lat] array or a {lng, lat} object; null if none. */
    static double[] lnglat(JsonElement e) {
        try {
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonArray()) return new double[]{e.getAsJsonArray().get(0).getAsDouble(), e.getAsJsonArray().get(1).getAsDouble()};
            if (e.isJsonObject()) return new double[]{e.getAsJsonObject().get("lng").getAsDouble(), e.getAsJsonObject().get("lat").getAsDouble()};
            String[] p = e.getAsString().split(",");
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException x) {
            return null;
        }
    }

    /** Metres between two points (haversine); -1 when either is unknown. */
    static long distance(double[] a, double[] b) {
        if (a == null || b == null) return -1;
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
        double dla = la2 - la1, dlo = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
    }

    /** The user as the lists show it. */
    static JsonObject userView(JsonObject u) {
        return pick(u, "userid", "name", "nickname", "avatar", "phonenumber");
    }

    static boolean contains(JsonObject o, String text, String... keys) {
        for (String k : keys) if (str(o, k).contains(text)) return true;
        return false;
    }

    /** Who likes: the member of the token if any, else the device. */
    String liker(Req r) {
        JsonObject u = userOrNull(r);
        return u != null ? "u" + str(u, "userid") : "d" + r.s("deviceid");
    }

    /** Adds or removes the liker in the item's "likers" and keeps like_count in step. */
    void like(JsonObject o, Req r, boolean on) {
        if (!o.has("likers")) {
            o.addProperty("base_likes", num(o, "like_count"));
            o.add("likers", new JsonArray());
        }
        JsonArray likers = o.getAsJsonArray("likers");
        com.google.gson.JsonPrimitive who = new com.google.gson.JsonPrimitive(liker(r));
        if (on && !likers.contains(who)) likers.add(who);
        if (!on) likers.remove(who);
        o.addProperty("like_count", likers.size() + num(o, "base_likes"));
    }

    /** A copy without the server's own bookkeeping, with "liked" for the caller. */
    JsonObject view(JsonObject o, Req r) {
        JsonObject c = copy(o);
        c.addProperty("liked", o.has("likers") && o.getAsJsonArray("likers").contains(new com.google.gson.JsonPrimitive(liker(r))));
        c.remove("likers");
        c.remove("base_likes");
        if (!c.has("like_count")) c.addProperty("like_count", 0);
        return c;
    }

    /** The comments on one item (key destid, guideid or articleid), newest first, as the pages show them. */
    JsonArray commentsOn(String key, String id, Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : all(db.list("comments"))) {
            if (is(c, key, id) && !is(c, "audit_status", "rejected")) l.add(0, commentView(c, r));
        }
        return arr(l);
    }

    JsonObject commentView(JsonObject c, Req r) {
        JsonObject v = view(c, r);
        JsonObject u = db.find("users", "userid", str(c, "userid"));
        v.add("user", u == null ? obj("name", "游客", "avatar", "", "phonenumber", "") : userView(u));
        v.addProperty("status", str(c, "audit_status"));
        return v;
    }
}
