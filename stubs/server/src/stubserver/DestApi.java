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

/** Museums and destinations: the hub, children, places around, roads, lines, topics, guides, notices, panoramas, beacons. */
class DestApi extends Api {

    DestApi(Store db) {
        super(db);
    }

    @Override
    void routes(Map<String, Endpoint> r) {
        r.put("/home", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : all(db.list("dests"))) {
                if (!is(d, "parentid", 0)) continue;
                JsonObject row = pick(d, "destid", "name", "cover", "address", "baidu_lnglat", "tip");
                row.addProperty("ticket", str(d.getAsJsonObject("scenic"), "ticketinfo"));
                list.add(row);
            }
            return obj("list", list);
        });
        r.put("/dest/search", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : all(db.list("dests"))) {
                if (contains(d, q.s("keyword"), "name", "summary", "address")) l.add(pick(d, "destid", "name", "cover", "address", "parentid"));
            }
            return obj("dests", page(l, q, "count", 30));
        });
        r.put("/v2/dest", this::dest);
        r.put("/dest", this::dest);
        Endpoint childs = q -> {
            JsonObject d = destOf(q.s("destid"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : all(db.list("dests"))) {
                if (!is(c, "parentid", str(d, "destid"))) continue;
                JsonObject row = destRow(c, null);
                // the map pages read a child's levels and whether it is free ("ticket") from "scenic"
                JsonObject scenic = c.getAsJsonObject("scenic");
                row.add("scenic", obj("levels", scenic.get("levels"), "ticket", str(scenic, "ticketinfo").startsWith("免费")));
                l.add(row);
            }
            JsonArray guides = new JsonArray();
            for (JsonObject g : all(db.list("guides"))) if (is(g, "destid", str(d, "destid"))) guides.add(pick(g, "guideid", "title", "cover", "summary"));
            return obj("childs", arr(l), "dests", arr(l), "dest", obj("destid", d.get("destid"), "name", str(d, "name"), "guides", guides));
        };
        r.put("/v2/dest/childs", childs);
        r.put("/dest/childs", childs);
        r.put("/v2/dest/around", q -> {
            JsonObject d = destOf(q.s("destid"));
            List<JsonObject> l = around(lnglat(d.get("baidu_lnglat")), q.n("distance", 5000), d);
            return obj("dests", arr(l), "childs", arr(l));
        });
        r.put("/dest/around", q -> {
            double[] at = q.has("baidu_lnglat") ? lnglat(new JsonPrimitive(q.s("baidu_lnglat"))) : q.has("destid") ? lnglat(destOf(q.s("destid")).get("baidu_lnglat")) : null;
            if (at == null) throw new Fail("parameter-baidu_lnglat-error");
            return obj("dests", arr(around(at, q.n("distance", 5000), null)));
        });
        Endpoint roads = q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject road : all(db.list("roads"))) if (road.getAsJsonArray("destids").contains(new JsonPrimitive(q.n("destid", -1)))) l.add(roadView(road));
            return obj("roads", arr(l));
        };
        r.put("/v2/dest/roads", roads);
        r.put("/dest/roads", roads);
        r.put("/road/intersect", q -> {
            List<String> ids = Arrays.asList(q.s("roadid").split(","));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject road : all(db.list("roads"))) if (ids.contains(str(road, "roadid"))) l.add(roadView(road));
            return obj("roads", arr(l));
        });
        r.put("/dest/line", q -> {
            JsonObject line = db.find("lines", "lineid", q.s("lineid"));
            if (line == null) throw new Fail("parameter-lineid-error");
            JsonObject v = copy(line);
            v.add("dests", dests(line.getAsJsonArray("destids")));
            v.remove("destids");
            return obj("line", v);
        });
        r.put("/dest/like", q -> likeDest(q, true));
        r.put("/dest/unlike", q -> likeDest(q, false));
        r.put("/dest/ibeacons", q -> {
            for (JsonObject b : all(db.list("ibeacons"))) {
                if (str(b, "uuid").equalsIgnoreCase(q.s("uuid")) && is(b, "major", q.s("major")) && is(b, "minor", q.s("minor"))) {
                    JsonObject d = destOf(str(b, "destid"));
                    return obj("destid", d.get("destid"), "name", str(d, "name"), "text", str(b, "text"));
                }
            }
            throw new Fail("ibeacon-not-exists");
        });
        r.put("/guide/get", q -> {
            JsonObject g = db.find("guides", "guideid", q.s("guideid"));
            if (g == null) throw new Fail("parameter-guideid-error");
            JsonObject v = copy(g);
            v.add("dests", dests(g.getAsJsonArray("destids")));
            v.remove("destids");
            return obj("guide", v);
        });
        r.put("/guide/comments", q -> obj("comments", commentsOn("guideid", q.s("guideid"), q)));
        Endpoint topics = q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : all(db.list("topics"))) if (is(t, "destid", q.s("destid"))) l.add(topicRow(t));
            return obj("topics", arr(l));
        };
        r.put("/topic/list", topics);
        r.put("/v2/topic/list", topics);
        r.put("/topic/around", q -> {
            JsonObject d = destOf(q.s("destid"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : all(db.list("topics"))) {
                JsonObject at = db.find("dests", "destid", str(t, "destid"));
                if (at != null && (is(at, "destid", str(d, "destid")) || distance(lnglat(at.get("baidu_lnglat")), lnglat(d.get("baidu_lnglat"))) <= 5000)) l.add(topicRow(t));
            }
            return obj("topics", arr(l));
        });
        Endpoint topic = q -> {
            JsonObject t = db.find("topics", "topicid", q.s("topicid"));
            if (t == null) throw new Fail("parameter-topicid-error");
            JsonObject v = copy(t);
            JsonArray ds = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("dests")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject d = db.find("dests", "destid", str(p, "destid"));
                JsonObject row = d == null ? p : destRow(d, null);
                // a topic's place carries the topic's own note on it (TeSeDetailActivity reads memo and data)
                if (d != null) {
                    row.addProperty("memo", str(p, "memo"));
                    row.addProperty("data", str(p, "data"));
                }
                ds.add(row);
            }
            v.add("dests", ds);
            return obj("topic", v);
        };
        r.put("/topic/get", topic);
        r.put("/v2/topic/get", topic);
        r.put("/notice/list", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : all(db.list("notices"))) {
                if (!is(n, "destid", q.s("destid"))) continue;
                JsonObject v = noticeView(n, q);
                if (q.s("filter").equals("unread") && num(v, "read_on") != 0) continue;
                if (q.s("filter").equals("available") && num(v, "end_on") != 0 && num(v, "end_on") < now()) continue;
                l.add(0, v);
            }
            return obj("notices", page(l, q, "count", 100), "total_count", l.size());
        });
        r.put("/notice/get", q -> obj("notice", noticeView(noticeOf(q.s("noticeid")), q)));
        r.put("/notice/read", q -> {
            JsonObject n = noticeOf(q.s("noticeid"));
            if (!n.has("reads")) n.add("reads", new JsonObject());
            n.getAsJsonObject("reads").addProperty(q.s("deviceid"), now());
            return new JsonObject();
        });
        r.put("/v2/panorama/get", q -> {
            JsonObject p = db.find("panoramas", "panoramaid", q.s("panoramaid"));
            if (p == null) throw new Fail("parameter-panoramaid-error");
            JsonObject v = copy(p);
            v.add("dests", dests(p.getAsJsonArray("destids")));
            v.remove("destids");
            return obj("panorama", v);
        });
    }

    private JsonObject destOf(String id) {
        JsonObject d = db.find("dests", "destid", id);
        if (d == null) throw new Fail("parameter-destid-error");
        return d;
    }

    private JsonArray dests(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject d = db.find("dests", "destid", id.getAsString());
            if (d != null) out.add(destRow(d, null));
        }
        return out;
    }

    /** A destination as lists and maps show it, with its distance from a point when one is given. */
    private JsonObject destRow(JsonObject d, double[] from) {
        JsonObject row = copy(d);
        JsonObject scenic = d.getAsJsonObject("scenic");
        row.remove("scenic");
        row.remove("likers");
        for (String k : new String[]{"videos", "audios", "photogroups", "photo_count"}) row.add(k, scenic.get(k));
        row.addProperty("ticket", str(scenic, "ticketinfo"));
        row.addProperty("desc", str(d, "summary"));
        row.addProperty("video_count", scenic.getAsJsonArray("videos").size());
        row.addProperty("audio_count", scenic.getAsJsonArray("audios").size());
        row.addProperty("child_count", childCount(d));
        row.add("path", path(d));
        row.add("panoramas", panoramas(d));
        row.addProperty("panorama", row.getAsJsonArray("panoramas").size() > 0);
        row.add("scenicareas", new JsonArray());
        row.addProperty("in_scenic", !is(d, "parentid", 0));
        if (from != null) row.addProperty("distance", distance(from, lnglat(d.get("baidu_lnglat"))));
        return row;
    }

    private int childCount(JsonObject d) {
        int n = 0;
        for (JsonObject c : all(db.list("dests"))) if (is(c, "parentid", str(d, "destid"))) n++;
        return n;
    }

    private JsonArray path(JsonObject d) {
        JsonArray path = new JsonArray();
        for (JsonObject p = d; p != null; p = db.find("dests", "destid", str(p, "parentid"))) {
            path.add(obj("destid", p.get("destid"), "type", str(p, "type"), "name", str(p, "name")));
            if (is(p, "parentid", 0)) break;
        }
        JsonArray reversed = new JsonArray();
        for (int i = path.size() - 1; i >= 0; i--) reversed.add(path.get(i));
        return reversed;
    }

    private JsonArray panoramas(JsonObject d) {
        JsonArray out = new JsonArray();
        for (JsonObject p : all(db.list("panoramas"))) {
            if (p.getAsJsonArray("destids").contains(d.get("destid"))) out.add(pick(p, "panoramaid", "title", "cover", "xy"));
        }
        return out;
    }

    private List<JsonObject> around(double[] at, int max, JsonObject except) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : all(db.list("dests"))) {
            if (d == except) continue;
            long m = distance(at, lnglat(d.get("baidu_lnglat")));
            if (m >= 0 && m <= max) l.add(destRow(d, at));
        }
        sortBy(l, "distance", false);
        return l;
    }

    private JsonObject roadView(JsonObject road) {
        JsonObject v = copy(road);
        JsonArray ds = dests(road.getAsJsonArray("destids"));
        // a road's places also say they lie on it and give a cover photo (the around map reads both)
        for (JsonElement e : ds) {
            JsonObject d = e.getAsJsonObject();
            JsonArray groups = d.getAsJsonArray("photogroups");
            d.addProperty("photo_cover", groups.size() > 0 && groups.get(0).getAsJsonObject().getAsJsonArray("photos").size() > 0
                    ? str(groups.get(0).getAsJsonObject().getAsJsonArray("photos").get(0).getAsJsonObject(), "pic") : str(d, "cover"));
            d.addProperty("on_road", true);
        }
        v.add("dests", ds);
        v.remove("destids");
        return v;
    }

    private static JsonObject topicRow(JsonObject t) {
        return pick(t, "topicid", "type", "title", "memo", "logo", "created_on", "description");
    }

    /** The hub's destination: every key the hub reads, the ones named in "field" filled. */
    private JsonObject dest(Req q) {
        JsonObject d = destOf(q.s("destid"));
        List<String> fields = Arrays.asList(q.s("field").split(","));
        if (fields.contains("readlike")) d.addProperty("read_count", num(d, "read_count") + 1);
        JsonObject v = view(d, q);
        v.addProperty("child_count", childCount(d));
        v.add("path", path(d));
        v.add("panoramas", panoramas(d));
        v.add("scenicareas", new JsonArray());
        JsonArray comments = fields.contains("comment") ? commentsOn("destid", str(d, "destid"), q) : new JsonArray();
        v.addProperty("comment_count", commentsOn("destid", str(d, "destid"), q).size());
        v.add("comments", comments);
        JsonArray lines = new JsonArray();
        if (fields.contains("line")) {
            for (JsonObject l : all(db.list("lines"))) {
                if (is(l, "destid", str(d, "destid"))) lines.add(obj("lineid", l.get("lineid"), "title", str(l, "title"), "hour", l.get("hour"), "dest_count", l.getAsJsonArray("destids").size()));
            }
        }
        v.add("lines", lines);
        JsonArray topics = new JsonArray();
        int topicCount = 0;
        for (JsonObject t : all(db.list("topics"))) {
            if (!is(t, "destid", str(d, "destid"))) continue;
            topicCount++;
            if (fields.contains("topic")) topics.add(topicRow(t));
        }
        v.addProperty("topic_count", topicCount);
        v.add("topics", topics);
        if (!fields.contains("map")) v.add("map", obj("path", "", "size", new int[]{0, 0}, "center", new int[]{0, 0}));
        if (!fields.contains("photo")) {
            JsonObject scenic = v.getAsJsonObject("scenic");
            scenic.add("photogroups", new JsonArray());
            scenic.addProperty("photo_count", 0);
        }
        int guides = 0;
        for (JsonObject g : all(db.list("guides"))) if (is(g, "destid", str(d, "destid"))) guides++;
        v.addProperty("guide_count", guides);
        int total = 0, unread = 0;
        for (JsonObject n : all(db.list("notices"))) {
            if (!is(n, "destid", str(d, "destid"))) continue;
            total++;
            if (num(noticeView(n, q), "read_on") == 0) unread++;
        }
        v.add("notice", obj("total_count", fields.contains("notice_count") ? total : 0, "unread_count", fields.contains("notice_count") ? unread : 0));
        JsonObject stats = new JsonObject();
        if (fields.contains("around_topic")) {
            for (JsonObject t : all(db.list("topics"))) {
                JsonObject at = db.find("dests", "destid", str(t, "destid"));
                if (at != null && distance(lnglat(at.get("baidu_lnglat")), lnglat(d.get("baidu_lnglat"))) <= 5000) stats.addProperty(str(t, "type"), num(stats, str(t, "type")) + 1);
            }
        }
        v.add("around_topic_stats", stats);
        return obj("dest", v);
    }

    private JsonObject likeDest(Req q, boolean on) {
        JsonObject d = destOf(q.s("destid"));
        like(d, q, on);
        return obj("like_count", d.get("like_count"));
    }

    private JsonObject noticeOf(String id) {
        JsonObject n = db.find("notices", "noticeid", id);
        if (n == null) throw new Fail("parameter-noticeid-error");
        return n;
    }

    private JsonObject noticeView(JsonObject n, Req q) {
        JsonObject v = copy(n);
        JsonObject reads = n.has("reads") ? n.getAsJsonObject("reads") : new JsonObject();
        v.addProperty("read_on", num(reads, q.s("deviceid")));
        v.remove("reads");
        return v;
    }
}
