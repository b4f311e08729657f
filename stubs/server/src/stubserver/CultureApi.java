// Part of the stand-in for the app's server (see StubServer): not the real server's code.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Culture articles, comments and likes, events with their sign-ups and favourites, and memories. */
class CultureApi extends Api {

    CultureApi(Store db) {
        super(db);
    }

    @Override
    void routes(Map<String, Endpoint> r) {
        r.put("/categorys", q -> obj("list", db.list("categorys"), "categorys", db.list("categorys")));
        r.put("/articles", this::articles);
        r.put("/article", this::article);
        r.put("/article/comments", q -> obj("list", page(all(commentsOn("articleid", q.s("articleid"), q)), q, "count", 20)));
        r.put("/article/like", q -> {
            JsonObject a = articleOf(q.s("articleid"));
            like(a, q, !view(a, q).get("liked").getAsBoolean());
            return obj("like_count", a.get("like_count"));
        });
        r.put("/articles/search", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : all(db.list("articles"))) {
                if (contains(a, q.s("filter"), "title")) l.add(articleRow(a));
            }
            return obj("articles", page(l, q, "count", 30));
        });
        r.put("/heritages", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject h : all(db.list("heritages"))) {
                JsonArray list = new JsonArray();
                for (JsonElement id : h.getAsJsonArray("articleids")) list.add(pick(articleOf(id.getAsString()), "articleid", "title", "cover"));
                out.add(obj("heritageid", h.get("heritageid"), "name", str(h, "name"), "count", list.size(), "list", list));
            }
            return obj("heritages", out);
        });
        r.put("/history", q -> {
            List<JsonObject> hs = new ArrayList<>(), acts = new ArrayList<>();
            for (JsonObject h : all(db.list("historys"))) if (is(h, "date", q.s("date"))) hs.add(h);
            for (JsonObject a : all(db.list("articles"))) {
                if (is(a, "date", q.s("date")) || (q.has("luna_date") && is(a, "lunar", q.s("luna_date")))) acts.add(articleRow(a));
            }
            return obj("date", q.s("date"), "luna_date", q.s("luna_date"), "historys", arr(hs), "activity", arr(acts));
        });
        r.put("/history/get", q -> {
            JsonObject h = db.find("historys", "historyid", q.s("historyid"));
            if (h == null) throw new Fail("parameter-historyid-error");
            return obj("history", h);
        });
        r.put("/history/month", q -> {
            String month = q.s("date").length() >= 7 ? q.s("date").substring(5, 7) : "";
            JsonObject days = new JsonObject();
            for (JsonObject h : all(db.list("historys"))) {
                String d = str(h, "date");
                if (d.startsWith(month + "-")) days.addProperty(d, num(days, d) + 1);
            }
            return obj("month", days);
        });
        r.put("/dest/museums", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : all(db.list("dests"))) {
                if (!is(d, "parentid", 0)) continue;
                JsonObject m = pick(d, "destid", "name", "address", "cover", "link");
                m.addProperty("ticket", str(d.getAsJsonObject("scenic"), "ticketinfo"));
                double[] ll = lnglat(d.get("baidu_lnglat"));
                m.add("baidu_lnglat", ll == null ? JsonNull.INSTANCE : obj("lng", ll[0], "lat", ll[1]));
                out.add(m);
            }
            return obj("list", out);
        });
        r.put("/map/olds", q -> obj("list", db.list("map_olds")));
        r.put("/map/others", q -> obj("list", db.list("map_others")));

        r.put("/comment/add", q -> {
            JsonObject u = user(q);
            if (!q.has("content")) throw new Fail("parameter-content-error");
            JsonObject c = obj("commentid", db.nextId("comments", "commentid"), "userid", u.get("userid"),
                    "content", q.s("content"), "audit_status", "accepted", "created_on", now(), "like_count", 0);
            for (String k : new String[]{"destid", "guideid", "articleid"}) if (q.has(k)) c.addProperty(k, q.s(k));
            db.list("comments").add(c);
            return obj("comment", commentView(c, q));
        });
        Endpoint delete = q -> {
            JsonObject c = db.find("comments", "commentid", q.s("commentid"));
            if (c == null || !is(c, "userid", str(user(q), "userid"))) throw new Fail("parameter-commentid-error");
            db.list("comments").remove(c);
            return new JsonObject();
        };
        r.put("/comment/delete", delete);
        r.put("/member/comment/delete", delete);
        Endpoint likeOn = q -> likeComment(q, true);
        r.put("/comment/like", likeOn);
        r.put("/comments/like", likeOn);
        r.put("/comments/unlike", q -> likeComment(q, false));
        r.put("/comments", q -> {
            for (String k : new String[]{"destid", "guideid", "articleid"}) {
                if (q.has(k)) return obj("comments", commentsOn(k, q.s(k), q));
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : all(mine(q))) if (!c.get("article").isJsonObject()) l.add(c);
            return obj("comments", page(l, q, q.has("limit") ? "limit" : "count", 20));
        });
        r.put("/member/comments", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : all(mine(q))) if (c.get("article").isJsonObject()) l.add(c);
            return obj("comments", page(l, q, "count", 100));
        });

        r.put("/events", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : all(db.list("events"))) {
                if (q.has("categoryid") && !q.s("categoryid").equals("0") && !is(e, "categoryid", q.s("categoryid"))) continue;
                if (contains(e, q.s("filter"), "title", "organizer", "category")) l.add(eventRow(e, q));
            }
            return obj("events", page(l, q, "count", 20));
        });
        r.put("/hm/events", q -> {
            staff(q);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : all(db.list("events"))) l.add(0, eventRow(e, q));
            return obj("events", page(l, q, "count", 20));
        });
        r.put("/events/nearby", q -> {
            double[] me = lnglat(new com.google.gson.JsonPrimitive(q.s("lnglat")));
            int max = q.n("distance", 5000);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : all(db.list("events"))) {
                JsonElement a = e.get("address");
                long d = distance(me, a != null && a.isJsonObject() ? lnglat(a.getAsJsonObject().get("baidu_lnglat")) : null);
                if (d < 0 || d > max) continue;
                JsonObject row = eventRow(e, q);
                row.addProperty("distance", d);
                l.add(row);
            }
            sortBy(l, "distance", false);
            return obj("events", page(l, q, "count", 20));
        });
        r.put("/event/categorys", q -> obj("categorys", db.list("event_categorys")));
        r.put("/event", this::event);
        r.put("/event/get", this::event);
        r.put("/event/status", this::event);
        r.put("/event/signup/status", this::event);
        r.put("/event/remain", q -> obj("remain", remain(eventOf(q.s("eventid")))));
        r.put("/event/signup", this::signup);
        r.put("/event/signup/delete", q -> {
            JsonObject s = signupOf(eventOf(q.s("eventid")), user(q));
            if (s == null) throw new Fail("signup-not-exists");
            db.list("signups").remove(s);
            return new JsonObject();
        });
        r.put("/event/favorite", q -> {
            JsonObject e = eventOf(q.s("eventid"));
            String uid = str(user(q), "userid");
            for (JsonObject f : all(db.list("favorites"))) {
                if (is(f, "userid", uid) && is(f, "eventid", str(e, "eventid"))) {
                    db.list("favorites").remove(f);
                    return obj("favorited", false);
                }
            }
            db.list("favorites").add(obj("userid", uid, "eventid", e.get("eventid"), "created_on", now()));
            return obj("favorited", true);
        });
        r.put("/member/favorites", q -> {
            String uid = str(user(q), "userid");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : all(db.list("favorites"))) {
                if (!is(f, "userid", uid)) continue;
                JsonObject e = db.find("events", "eventid", str(f, "eventid"));
                JsonObject row = e == null ? obj("eventid", f.get("eventid"), "title", "", "cover", "", "deleted", true) : eventRow(e, q);
                String filter = q.s("filter");
                long st = num(row, "status");
                if (filter.equals("dns") && st != 1 || filter.equals("ip") && st != 2 || filter.equals("od") && st != 3) continue;
                l.add(0, row);
            }
            return obj("events", page(l, q, "count", 20));
        });
        r.put("/member/signups", q -> {
            String uid = str(user(q), "userid");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : all(db.list("signups"))) {
                if (!is(s, "userid", uid)) continue;
                JsonObject e = db.find("events", "eventid", str(s, "eventid"));
                JsonObject row = e == null ? obj("eventid", s.get("eventid"), "title", "", "cover", "", "deleted", true, "status", 3) : eventRow(e, q);
                if (q.s("filter").equals("dns") && num(row, "status") == 3 || q.s("filter").equals("od") && num(row, "status") != 3) continue;
                row.add("signup_status", s.get("status"));
                row.add("weixin_note_time", s.get("weixin_note_time"));
                row.add("readed", s.get("readed"));
                s.addProperty("readed", true);
                l.add(0, row);
            }
            return obj("events", page(l, q, "count", 20));
        });

        r.put("/memory/add", q -> {
            JsonObject u = user(q);
            byte[] pic = q.files.get("pic");
            if (pic == null) throw new Fail("parameter-pic-error");
            int[] size = size(pic);
            JsonObject m = obj("memoryid", db.nextId("memorys", "memoryid"), "userid", u.get("userid"), "destid", q.s("destid"),
                    "pic", db.keep(pic, q.fileNames.get("pic")), "desc", q.s("desc"), "width", size[0], "height", size[1],
                    "created_on", now(), "photo_on", now(), "like_count", 0);
            db.list("memorys").add(m);
            return obj("memory", view(m, q));
        });
        r.put("/memory/list/mine", q -> {
            String uid = str(user(q), "userid");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : all(db.list("memorys"))) if (is(m, "userid", uid)) l.add(0, view(m, q));
            return obj("memorys", page(l, q, "count", 50));
        });
        r.put("/memory/list", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : all(db.list("memorys"))) {
                if (!is(m, "destid", q.s("destid"))) continue;
                JsonObject v = view(m, q);
                JsonObject u = db.find("users", "userid", str(m, "userid"));
                v.add("user", u == null ? obj("name", "", "avatar", "") : userView(u));
                l.add(0, v);
            }
            return obj("memorys", page(l, q, "count", 50), "record_count", l.size());
        });
        r.put("/memory/delete", q -> {
            JsonObject m = db.find("memorys", "memoryid", q.s("memoryid"));
            if (m == null || !is(m, "userid", str(user(q), "userid"))) throw new Fail("parameter-memoryid-error");
            db.list("memorys").remove(m);
            return new JsonObject();
        });
        r.put("/memory/like", q -> likeMemory(q, true));
        r.put("/memory/unlike", q -> likeMemory(q, false));
    }

    /** Width and height of an uploaded picture; 0, 0 when it is no picture the JDK reads. */
    static int[] size(byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img != null) return new int[]{img.getWidth(), img.getHeight()};
        } catch (IOException ignored) {
        }
        return new int[]{0, 0};
    }

    private JsonObject likeComment(Req q, boolean on) {
        JsonObject c = db.find("comments", "commentid", q.s("commentid"));
        if (c == null) throw new Fail("parameter-commentid-error");
        like(c, q, on);
        return obj("like_count", c.get("like_count"));
    }

    private JsonObject likeMemory(Req q, boolean on) {
        JsonObject m = db.find("memorys", "memoryid", q.s("memoryid"));
        if (m == null) throw new Fail("parameter-memoryid-error");
        like(m, q, on);
        return obj("like_count", m.get("like_count"));
    }

    /** The member's own comments, newest first, with what they were written on. */
    private JsonArray mine(Req q) {
        String uid = str(user(q), "userid");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : all(db.list("comments"))) {
            if (!is(c, "userid", uid)) continue;
            JsonObject v = commentView(c, q);
            v.addProperty("comment", str(c, "content"));
            v.addProperty("status", str(c, "audit_status"));
            v.addProperty("reason", str(c, "reject_reason"));
            v.addProperty("reject_reason", str(c, "reject_reason"));
            v.addProperty(is(c, "audit_status", "rejected") ? "rejected_on" : "accepted_on", num(c, "created_on"));
            v.add(is(c, "audit_status", "rejected") ? "accepted_on" : "rejected_on", JsonNull.INSTANCE);
            JsonObject a = db.find("articles", "articleid", str(c, "articleid"));
            JsonObject d = db.find("dests", "destid", str(c, "destid"));
            JsonObject g = db.find("guides", "guideid", str(c, "guideid"));
            v.add("article", a == null ? JsonNull.INSTANCE : articleRow(a));
            v.add("dest", d == null ? JsonNull.INSTANCE : pick(d, "destid", "name", "cover"));
            v.add("guide", g == null ? JsonNull.INSTANCE : pick(g, "guideid", "title", "cover"));
            v.add("topic", JsonNull.INSTANCE);
            l.add(0, v);
        }
        return arr(l);
    }

    private JsonObject articleOf(String id) {
        JsonObject a = db.find("articles", "articleid", id);
        if (a == null) throw new Fail("parameter-articleid-error");
        return a;
    }

    private JsonObject categoryOf(JsonObject a) {
        JsonObject c = db.find("categorys", "categoryid", str(a, "categoryid"));
        return c == null ? obj("categoryid", a.get("categoryid"), "name", "") : c;
    }

    private JsonObject articleRow(JsonObject a) {
        JsonObject row = pick(a, "articleid", "title", "cover", "summary");
        row.add("category", pick(categoryOf(a), "categoryid", "name"));
        return row;
    }

    private JsonObject articles(Req q) {
        JsonObject c = db.find("categorys", "categoryid", q.s("categoryid"));
        if (c == null) throw new Fail("parameter-categoryid-error");
        String tag = q.s("filter_tag");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : all(db.list("articles"))) {
            if (!is(a, "categoryid", str(c, "categoryid"))) continue;
            if (!tag.isEmpty() && !tag.equals("全部") && !a.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag))) continue;
            if (!contains(a, q.s("filter_key"), "title", "summary")) continue;
            JsonObject v = view(a, q);
            for (String k : new String[]{"content", "comments", "relate_links", "relate_articles", "relate_events", "relate_movies",
                    "relate_books", "relate_address", "relate_online_buy", "dialects", "categoryid"}) v.remove(k);
            l.add(v);
        }
        return obj("category", c, "articles", page(l, q, "count", 100));
    }

    private JsonObject article(Req q) {
        JsonObject a = articleOf(q.s("articleid"));
        a.addProperty("read_count", num(a, "read_count") + 1);
        JsonObject v = view(a, q);
        JsonObject category = copy(categoryOf(a));
        if (category.has("article_template")) category.add("template", category.remove("article_template"));
        v.add("category", category);
        v.add("comments", commentsOn("articleid", str(a, "articleid"), q));
        JsonArray events = new JsonArray();
        if (a.has("relate_eventids")) {
            for (JsonElement id : a.getAsJsonArray("relate_eventids")) {
                JsonObject e = db.find("events", "eventid", id.getAsString());
                if (e == null) continue;
                JsonObject ev = pick(e, "eventid", "title", "cover", "organizer");
                ev.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(num(e, "starttime") * 1000)));
                ev.addProperty("address", str(e.getAsJsonObject("address"), "address"));
                ev.addProperty("url", db.base + "/app/event/" + str(e, "eventid") + ".html");
                events.add(ev);
            }
        }
        v.add("relate_events", events);
        v.remove("relate_eventids");
        JsonArray related = new JsonArray();
        JsonObject prev = null, next = null;
        List<JsonObject> same = new ArrayList<>();
        for (JsonObject o : all(db.list("articles"))) if (is(o, "categoryid", str(a, "categoryid"))) same.add(o);
        int at = same.indexOf(a);
        for (JsonObject o : same) if (o != a && related.size() < 4) related.add(articleRow(o));
        if (at > 0) prev = same.get(at - 1);
        if (at >= 0 && at < same.size() - 1) next = same.get(at + 1);
        v.add("relate_articles", related);
        v.add("prev", prev == null ? JsonNull.INSTANCE : obj("articleid", prev.get("articleid"), "dynasty", str(prev, "dynasty"), "time", str(prev, "time"), "title", str(prev, "title")));
        v.add("next", next == null ? JsonNull.INSTANCE : obj("articleid", next.get("articleid"), "dynasty", str(next, "dynasty"), "time", str(next, "time"), "title", str(next, "title")));
        for (String k : new String[]{"relate_links", "relate_movies", "relate_books", "relate_address", "relate_online_buy", "honors", "tags", "dynasties"}) {
            if (!v.has(k)) v.add(k, new JsonArray());
        }
        return v;
    }

    private JsonObject eventOf(String id) {
        JsonObject e = db.find("events", "eventid", id);
        if (e == null) throw new Fail("parameter-eventid-error");
        return e;
    }

    long status(JsonObject e) {
        long now = now();
        return now < num(e, "starttime") ? 1 : now <= num(e, "endtime") ? 2 : 3;
    }

    private long remain(JsonObject e) {
        long used = 0;
        for (JsonObject s : all(db.list("signups"))) if (is(s, "eventid", str(e, "eventid")) && !is(s, "status", 4)) used += num(s, "number");
        return Math.max(0, num(e, "number") - used);
    }

    private JsonObject signupOf(JsonObject e, JsonObject u) {
        if (u == null) return null;
        for (JsonObject s : all(db.list("signups"))) {
            if (is(s, "eventid", str(e, "eventid")) && is(s, "userid", str(u, "userid"))) return s;
        }
        return null;
    }

    private boolean favorited(JsonObject e, Req q) {
        JsonObject u = userOrNull(q);
        if (u == null) return false;
        for (JsonObject f : all(db.list("favorites"))) if (is(f, "userid", str(u, "userid")) && is(f, "eventid", str(e, "eventid"))) return true;
        return false;
    }

    private boolean closed(JsonObject e) {
        return is(e, "signup_stop", true) || (num(e, "deadline") > 0 && now() > num(e, "deadline")) || status(e) == 3;
    }

    /** An event as the lists show it (need_signup as a boolean there). */
    private JsonObject eventRow(JsonObject e, Req q) {
        JsonObject row = pick(e, "eventid", "title", "cover", "category", "categoryid", "organizer", "address", "starttime", "endtime",
                "deadline", "number", "per_number");
        row.addProperty("need_signup", is(e, "need_signup", 1));
        row.addProperty("url", db.base + "/app/event/" + str(e, "eventid") + ".html");
        row.addProperty("time", str(e, "time"));
        row.addProperty("status", status(e));
        row.addProperty("deleted", false);
        row.addProperty("favorited", favorited(e, q));
        if (q.belong.equals("bwg")) row.addProperty("address", str(e.getAsJsonObject("address"), "address"));
        return row;
    }

    /** One event with the caller's sign-up: code 0 may sign up, 1 has signed up, 2 may not. */
    private JsonObject event(Req q) {
        JsonObject e = eventOf(q.s("eventid"));
        JsonObject v = copy(e);
        v.addProperty("need_signup", is(e, "need_signup", 1) ? "1" : "0");
        v.addProperty("signup_stop", closed(e) ? "true" : "false");
        v.addProperty("favorited", favorited(e, q) ? "true" : "false");
        v.addProperty("remain_number", remain(e));
        v.addProperty("status", status(e));
        List<JsonObject> as = new ArrayList<>();
        for (JsonObject a : all(db.list("assessments"))) {
            if (is(a, "type", 1) && is(a, "targetid", str(e, "eventid")) && !is(a, "status", "reject")) as.add(0, a);
        }
        v.add("assessments", arr(as));
        v.addProperty("share_url", db.base + "/app/event/" + str(e, "eventid") + ".html");
        JsonObject s = signupOf(e, userOrNull(q));
        JsonObject signup;
        if (s != null) {
            signup = pick(s, "name", "phone", "number", "memo", "status", "reject_reason");
            signup.addProperty("code", 1);
        } else {
            signup = obj("code", is(e, "need_signup", 1) && !closed(e) && remain(e) > 0 ? 0 : 2, "status", 0);
        }
        return obj("event", v, "signup", signup);
    }

    private JsonObject signup(Req q) {
        JsonObject e = eventOf(q.s("eventid"));
        JsonObject u = user(q);
        if (!q.has("name")) throw new Fail("50001");
        if (!q.s("phone").matches("1\\d{10}")) throw new Fail("50002");
        if (!is(e, "need_signup", 1) || closed(e)) throw new Fail("40002");
        int n = Math.max(1, q.n("number", 1));
        if (num(e, "per_number") > 0 && n > num(e, "per_number")) throw new Fail("40003");
        if (n > remain(e)) throw new Fail("40001");
        if (signupOf(e, u) != null) throw new Fail("signup-exists");
        JsonObject s = obj("signupid", db.nextId("signups", "signupid"), "eventid", e.get("eventid"), "userid", u.get("userid"),
                "name", q.s("name"), "phone", q.s("phone"), "number", n, "memo", q.s("memo"), "wx_nickname", q.s("wx_nickname"),
                "wx_headimg", q.s("wx_headimg"), "status", 2, "reject_reason", "", "readed", false, "weixin_note_time", 0, "created_on", now());
        db.list("signups").add(s);
        return obj("signup", s, "remain", remain(e));
    }
}
