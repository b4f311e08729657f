// Part of the stand-in for the app's server (see StubServer): not the real server's code.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Venues and their orders, assessments, and the art, film and creative-product pages. */
class VenueApi extends Api {

    VenueApi(Store db) {
        super(db);
    }

    @Override
    void routes(Map<String, Endpoint> r) {
        r.put("/gym/categorys", q -> obj("categorys", db.list("gym_categorys")));
        r.put("/gym/types", q -> obj("types", db.list("gym_types")));
        r.put("/gym/stadiums", this::stadiums);
        r.put("/gym/stadium/get", this::stadium);
        r.put("/gym/stadium/fields", q -> obj("list", fields(stadiumOf(q.s("stadiumid")), q.s("typeid"), q.s("date"))));
        r.put("/gym/order/create", this::createOrder);
        r.put("/gym/order/list", q -> {
            String uid = str(user(q), "userid");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : all(db.list("orders"))) {
                if (is(o, "userid", uid) && (!q.has("status") || age(o) == q.n("status", -1))) l.add(0, o);
            }
            return obj("list", page(l, q, "limit", 10));
        });
        r.put("/gym/order/get", q -> obj("order", orderOf(q, "ordersn", q.s("ordersn"))));
        r.put("/gym/order/cancel", this::cancelOrder);
        r.put("/user/stadium_assessment", q -> {
            JsonObject o = orderOf(q, "orderid", q.s("orderid"));
            if (is(o, "assessmented", true)) throw new Fail("order-assessmented");
            JsonObject a = assess(q, 2, o.get("stadiumid"), str(o, "title"), str(o, "cover"));
            a.addProperty("orderid", num(o, "orderid"));
            o.addProperty("assessmented", true);
            return obj("assessmentid", a.get("assessmentid"));
        });
        r.put("/user/event_assessment", q -> {
            JsonObject e = db.find("events", "eventid", q.s("eventid"));
            if (e == null) throw new Fail("parameter-eventid-error");
            JsonObject a = assess(q, 1, e.get("eventid"), str(e, "title"), str(e, "cover"));
            return obj("assessmentid", a.get("assessmentid"));
        });
        r.put("/user/assessments", q -> {
            String uid = str(user(q), "userid");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : all(db.list("assessments"))) {
                if (is(a, "userid", uid) && (q.n("type", 0) == 0 || is(a, "type", q.n("type", 0)))
                        && (!q.has("status") || is(a, "status", q.s("status")))) l.add(0, a);
            }
            return obj("list", page(l, q, "limit", 10));
        });
        r.put("/user/twh", q -> {
            JsonObject u = user(q);
            JsonObject a = db.find("yql_articles", "articleid", q.s("articleid"));
            if (a == null) throw new Fail("parameter-articleid-error");
            if (!q.has("name")) throw new Fail("parameter-name-error");
            if (!q.s("phone").matches("1\\d{10}")) throw new Fail("parameter-phone-error");
            if (!q.s("playdate").matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail("parameter-playdate-error");
            JsonObject b = obj("twhid", db.nextId("twh", "twhid"), "userid", u.get("userid"), "articleid", a.get("articleid"),
                    "title", str(a, "title"), "name", q.s("name"), "phone", q.s("phone"), "playdate", q.s("playdate"),
                    "address", q.s("address"), "round", q.s("round"), "created_on", now());
            db.list("twh").add(b);
            return obj("twhid", b.get("twhid"));
        });
        r.put("/yql/areas", q -> obj("list", db.list("yql_areas")));
        r.put("/yql/subcategorys", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : all(db.list("yql_subcategorys"))) {
                if ((!q.has("categoryid") || is(s, "categoryid", q.s("categoryid"))) && (!q.has("type") || is(s, "type", q.s("type")))) l.add(pick(s, "subcategoryid", "name"));
            }
            return obj("list", arr(l));
        });
        r.put("/yql/search", this::search);
        r.put("/yql/events", q -> yqlList(q, "events"));
        r.put("/yql/articles", q -> yqlList(q, "yql_articles"));
        r.put("/yql/article", q -> {
            JsonObject a = db.find("yql_articles", "articleid", q.s("articleid"));
            if (a == null) throw new Fail("parameter-articleid-error");
            a.addProperty("read_count", num(a, "read_count") + 1);
            return obj("article", a);
        });
        r.put("/movie/list", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : all(db.list("movies"))) l.add(pick(m, "movieid", "name", "cover", "score", "actors", "tag"));
            return obj("movies", page(l, q, "limit", 10));
        });
        r.put("/movie/view", q -> {
            JsonObject m = db.find("movies", "movieid", q.s("movieid"));
            if (m == null) throw new Fail("parameter-movieid-error");
            return obj("movie", m);
        });
        r.put("/wc/list", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : all(db.list("wcs"))) l.add(pick(w, "wid", "name", "title", "cover", "price"));
            return obj("list", page(l, q, "limit", 10));
        });
        r.put("/wc/view", q -> {
            JsonObject w = db.find("wcs", "wid", q.s("wid"));
            if (w == null) throw new Fail("parameter-wid-error");
            return obj("wc", w);
        });
    }

    /** A search row: what the art lists show of an event or an article. */
    static JsonObject searchItem(JsonObject o, String type) {
        boolean event = type.equals("event");
        JsonElement address = o.get("address");
        return obj("type", type, "category", str(o, "category"), "id", o.get(event ? "eventid" : "articleid"),
                "title", str(o, "title"), "cover", str(o, "cover"), "starttime", event ? num(o, "starttime") : 0,
                "address", address != null && address.isJsonObject() ? str(address.getAsJsonObject(), "address") : address == null ? "" : address.getAsString());
    }

    private JsonObject search(Req q) {
        String kw = q.s("keyword");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : all(db.list("events"))) {
            if (is(e, "yql", true) && match(q, e, kw)) l.add(searchItem(e, "event"));
        }
        for (JsonObject a : all(db.list("yql_articles"))) {
            if (match(q, a, kw)) l.add(searchItem(a, "article"));
        }
        return obj("list", page(l, q, "count", 30));
    }

    /** One art tab's page: whole events (address as text) or articles, filtered like the search. */
    private JsonObject yqlList(Req q, String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : all(db.list(table))) {
            if ((table.equals("yql_articles") || is(o, "yql", true)) && match(q, o, "")) {
                JsonObject c = copy(o);
                c.add("address", searchItem(o, "event").get("address"));
                l.add(c);
            }
        }
        return obj("list", page(l, q, "count", 10));
    }

    private static boolean match(Req q, JsonObject o, String kw) {
        for (String k : new String[]{"categoryid", "areaid", "subcategoryid"}) {
            String key = k.equals("categoryid") && o.has("yql_categoryid") ? "yql_categoryid" : k;
            if (q.has(k) && !q.s(k).equals("0") && !is(o, key, q.s(k))) return false;
        }
        return kw.isEmpty() || contains(o, kw, "title");
    }

    private JsonObject stadiumOf(String id) {
        JsonObject s = db.find("stadiums", "stadiumid", id);
        if (s == null) throw new Fail("parameter-stadiumid-error");
        return s;
    }

    private JsonObject stadiums(Req q) {
        double[] me = lnglat(q.has("lnglat") ? new com.google.gson.JsonPrimitive(q.s("lnglat")) : null);
        String date = "";
        int hour = -1;
        if (q.has("starttime")) {
            String[] p = q.s("starttime").split(" ");
            date = p[0];
            hour = p.length > 1 ? Integer.parseInt(p[1].split(":")[0]) : -1;
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : all(db.list("stadiums"))) {
            if (q.has("typeid") && !q.s("typeid").equals("0") && !s.getAsJsonArray("typeids").toString().matches(".*\\b" + q.s("typeid") + "\\b.*")) continue;
            if (q.has("categoryid") && !q.s("categoryid").equals("0") && !is(s, "categoryid", q.s("categoryid"))) continue;
            if (hour >= 0 && !freeRun(s, q.s("typeid"), date, hour, Math.max(1, q.n("hours", 1)))) continue;
            JsonObject row = pick(s, "stadiumid", "name", "cover", "address", "price");
            long d = distance(me, lnglat(s.get("baidu_lnglat")));
            row.addProperty("distance", Math.max(0, d));
            l.add(row);
        }
        String order = q.s("orderby");
        if (order.equals("distance")) sortBy(l, "distance", false);
        if (order.equals("price_asc")) sortBy(l, "price", false);
        if (order.equals("price_desc")) sortBy(l, "price", true);
        return obj("list", page(l, q, "limit", 10));
    }

    /** Whether one field of the type has every hour from hour to hour+hours-1 free on the date. */
    private boolean freeRun(JsonObject s, String typeid, String date, int hour, int hours) {
        for (JsonObject f : all(s.getAsJsonArray("fields"))) {
            if (!typeid.isEmpty() && !typeid.equals("0") && !is(f, "typeid", typeid)) continue;
            boolean ok = true;
            for (int h = hour; h < hour + hours; h++) ok &= open(s, h) && !booked(f, date, h);
            if (ok) return true;
        }
        return false;
    }

    private static boolean open(JsonObject s, int hour) {
        return hour >= num(s, "open") && hour < num(s, "close");
    }

    private boolean booked(JsonObject field, String date, int hour) {
        for (JsonObject o : all(db.list("orders"))) {
            if (!is(o, "date", date) || is(o, "status", 3) || is(o, "status", 5) || is(o, "status", 7)) continue;
            for (JsonObject d : all(o.getAsJsonArray("details"))) {
                if (is(d, "fieldid", str(field, "fieldid")) && hourOf(str(d, "time")) == hour) return true;
            }
        }
        return false;
    }

    private static int hourOf(String time) {
        return Integer.parseInt(time.trim().split("[:\\-]")[0]);
    }

    private JsonArray fields(JsonObject s, String typeid, String date) {
        JsonArray list = new JsonArray();
        for (JsonObject f : all(s.getAsJsonArray("fields"))) {
            if (!typeid.isEmpty() && !is(f, "typeid", typeid)) continue;
            JsonObject times = new JsonObject();
            for (int h = (int) num(s, "open"); h < num(s, "close"); h++) {
                times.add(String.valueOf(h), obj("price", str(f, "price"), "book", !booked(f, date, h) && !past(date, h)));
            }
            list.add(obj("fieldid", f.get("fieldid"), "name", str(f, "name"), "times", times));
        }
        return list;
    }

    private static boolean past(String date, int hour) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd H").parse(date + " " + hour).getTime() < System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    private JsonObject stadium(Req q) {
        JsonObject s = copy(stadiumOf(q.s("stadiumid")));
        JsonArray weeks = new JsonArray();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonElement t : s.getAsJsonArray("typeids")) {
            JsonObject type = db.find("gym_types", "typeid", t.getAsString());
            JsonArray dates = new JsonArray();
            Calendar c = Calendar.getInstance();
            for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
                String date = f.format(c.getTime());
                boolean free = false;
                for (int h = (int) num(s, "open"); h < num(s, "close") && !free; h++) free = freeRun(s, t.getAsString(), date, h, 1) && !past(date, h);
                dates.add(obj("date", date, "week", String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1), "book", free));
            }
            weeks.add(obj("name", type == null ? "" : str(type, "name"), "typeid", t, "dates", dates));
        }
        s.add("weeks", weeks);
        List<JsonObject> as = new ArrayList<>();
        for (JsonObject a : all(db.list("assessments"))) {
            if (is(a, "type", 2) && is(a, "targetid", str(s, "stadiumid")) && !is(a, "status", "reject")) as.add(0, a);
        }
        s.add("assessments", arr(as));
        s.remove("fields");
        return obj("stadium", s);
    }

    private JsonObject createOrder(Req q) {
        JsonObject u = user(q);
        JsonObject s = stadiumOf(q.s("stadiumid"));
        String date = q.s("date");
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            if (d.getTime() < System.currentTimeMillis() - 86400000L) throw new Fail("parameter-date-error");
        } catch (ParseException e) {
            throw new Fail("parameter-date-error");
        }
        if (!q.s("paytype").equals("wechat")) throw new Fail("parameter-paytype-error");
        if (!q.has("name")) throw new Fail("parameter-name-error");
        if (!q.s("phone").matches("1\\d{10}")) throw new Fail("parameter-phone-error");
        if (is(u, "black", true)) throw new Fail("parameter-black-error");
        JsonArray picks;
        try {
            picks = new JsonParser().parse(q.s("times")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("parameter-times-error");
        }
        if (picks.size() == 0) throw new Fail("parameter-times-error");
        JsonArray details = new JsonArray();
        double price = 0;
        String typeid = "";
        for (JsonElement e : picks) {
            JsonObject p = e.getAsJsonObject();
            JsonObject field = null;
            for (JsonObject f : all(s.getAsJsonArray("fields"))) if (is(f, "fieldid", str(p, "fieldid"))) field = f;
            int hour;
            try {
                hour = hourOf(str(p, "time"));
            } catch (RuntimeException x) {
                throw new Fail("parameter-times-error");
            }
            if (field == null || !open(s, hour)) throw new Fail("parameter-times-error");
            if (booked(field, date, hour) || past(date, hour)) throw new Fail("parameter-field-booked");
            typeid = str(field, "typeid");
            price += Double.parseDouble(str(field, "price"));
            details.add(obj("fieldid", field.get("fieldid"), "name", str(field, "name"),
                    "time", String.format("%02d:00:00", hour), "price", str(field, "price")));
        }
        JsonObject type = db.find("gym_types", "typeid", typeid);
        int id = db.nextId("orders", "orderid");
        JsonObject o = obj("orderid", id, "ordersn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", id),
                "userid", u.get("userid"), "stadiumid", s.get("stadiumid"), "title", str(s, "name"), "cover", str(s, "cover"),
                "address", str(s, "address"), "baidu_lnglat", s.get("baidu_lnglat"), "phone", str(s, "phone"),
                "type", obj("typeid", typeid, "name", type == null ? "" : str(type, "name")), "date", date, "details", details,
                "price", String.format("%.2f", price), "name", q.s("name"), "contact_phone", q.s("phone"), "paytype", q.s("paytype"),
                "created_on", now(), "cancel_on", now() + 15 * 60, "canceled", "", "canceled_on", 0, "reason", "",
                "status", 1, "assessmented", false);
        db.list("orders").add(o);
        return obj("orderid", id, "ordersn", o.get("ordersn"));
    }

    private JsonObject orderOf(Req q, String key, String value) {
        JsonObject o = db.find("orders", key, value);
        if (o == null || !is(o, "userid", str(user(q), "userid"))) throw new Fail("parameter-" + key + "-error");
        age(o);
        return o;
    }

    /** Once its day is over, a pending order has expired (5) and a running one is done (4). */
    private static long age(JsonObject o) {
        if (str(o, "date").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
            if (is(o, "status", 1)) o.addProperty("status", 5);
            if (is(o, "status", 2)) o.addProperty("status", 4);
        }
        return num(o, "status");
    }

    /** The member cancels a pending or running order, or (reason "") accepts the venue's cancel. */
    private JsonObject cancelOrder(Req q) {
        JsonObject o = orderOf(q, "orderid", q.s("orderid"));
        long status = num(o, "status");
        if (status == 7) {
            o.addProperty("status", 3);
        } else if (status == 1 || status == 2) {
            o.addProperty("status", 3);
            o.addProperty("canceled", "user");
            o.addProperty("canceled_on", now());
            o.addProperty("reason", q.s("reason"));
        } else {
            throw new Fail("status-error");
        }
        return obj("order", o);
    }

    private JsonObject assess(Req q, int type, JsonElement targetid, String title, String cover) {
        JsonObject u = user(q);
        int score = q.n("score", 0);
        if (score < 1 || score > 5) throw new Fail("parameter-score-error");
        if (!q.has("content")) throw new Fail("parameter-content-error");
        JsonArray pics = new JsonArray();
        for (String k : new String[]{"pic1", "pic2", "pic3"}) {
            if (q.files.containsKey(k)) pics.add(db.keep(q.files.get(k), q.fileNames.get(k)));
        }
        JsonObject a = obj("assessmentid", db.nextId("assessments", "assessmentid"), "type", type, "targetid", targetid,
                "userid", u.get("userid"), "member", userView(u), "title", title, "cover", cover, "score", score,
                "content", q.s("content"), "pics", pics, "status", "pending", "created_on", now());
        db.list("assessments").add(a);
        return a;
    }
}
