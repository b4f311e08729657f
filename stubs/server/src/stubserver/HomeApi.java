// Part of the stand-in for the app's server (see StubServer): not the real server's code.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Random;

/** Start and home pages, devices, the stat ping, and the member logins and sign-ups. */
class HomeApi extends Api {
    private final Random random = new Random();

    HomeApi(Store db) {
        super(db);
    }

    @Override
    void routes(Map<String, Endpoint> r) {
        r.put("/config", this::config);
        r.put("/home/index", this::homeIndex);
        r.put("/config/home", this::configHome);
        r.put("/home/categorys", q -> obj("categorys", db.list("home_categorys")));
        r.put("/law/feedback/a", q -> {
            db.db.addProperty("feedback_count", num(db.db, "feedback_count") + 1);
            return obj("count", num(db.db, "feedback_count"));
        });
        r.put("/device/bind", q -> {
            if (!q.has("device_token")) throw new Fail("parameter-device_token-error");
            JsonObject d = db.find("devices", "device_token", q.s("device_token"));
            if (d == null) db.list("devices").add(d = obj("device_token", q.s("device_token")));
            d.addProperty("os", q.s("os"));
            JsonObject u = userOrNull(q);
            d.addProperty("userid", u == null ? "" : str(u, "userid"));
            return new JsonObject();
        });
        r.put("/device/unbind", q -> {
            JsonObject d = db.find("devices", "device_token", q.s("device_token"));
            if (d != null) db.list("devices").remove(d);
            return new JsonObject();
        });
        r.put("/phone/security", this::security);
        r.put("/login/phone", this::loginPhone);
        r.put("/login/card", this::loginCard);
        r.put("/login/openid", this::loginOpenid);
        r.put("/user/login/openid", this::loginOpenid);
        r.put("/member/login/openid", this::loginOpenid);
        r.put("/member/login", q -> {
            JsonObject u = db.find("users", "username", q.s("username"));
            if (u == null) u = db.find("users", "phonenumber", q.s("username"));
            if (u == null) throw new Fail("username-not-exists");
            if (!is(u, "password", q.s("password"))) throw new Fail("parameter-password-error");
            return login(u);
        });
        r.put("/register", this::register);
        r.put("/member/register", q -> {
            if (!q.has("username")) throw new Fail("parameter-username-error");
            if (db.find("users", "username", q.s("username")) != null) throw new Fail("username-exists");
            if (q.s("password").length() < 6) throw new Fail("parameter-password-error");
            JsonObject u = newUser(q.has("nickname") ? q.s("nickname") : q.s("username"));
            u.addProperty("username", q.s("username"));
            u.addProperty("password", q.s("password"));
            return login(u);
        });
    }

    private JsonObject config(Req q) {
        JsonObject c = copy(db.db.getAsJsonObject("config"));
        String updateon = str(db.db, "updateon");
        if (updateon.equals(q.s("updateon"))) {
            for (String k : new String[]{"html_tpl", "home_tpl", "zhwh_home_tpl", "whhm_home_tpl", "event_tpl"}) c.addProperty(k, "");
        }
        return obj("updateon", updateon, "config", c);
    }

    /** The app's home tab, gathered from the banners, art, venues, films, museums and categories. */
    private JsonObject homeIndex(Req q) {
        JsonArray museums = new JsonArray();
        for (JsonObject d : all(db.list("dests"))) {
            if (is(d, "parentid", 0)) museums.add(pick(d, "destid", "name", "cover", "summary", "address"));
        }
        JsonArray zhwh = new JsonArray();
        for (JsonObject c : all(db.list("categorys"))) zhwh.add(pick(c, "categoryid", "name", "cover", "summary", "template"));
        JsonArray yql = new JsonArray();
        for (JsonObject e : all(db.list("events"))) {
            if (is(e, "yql", true)) yql.add(VenueApi.searchItem(e, "event"));
        }
        for (JsonObject a : all(db.list("yql_articles"))) yql.add(VenueApi.searchItem(a, "article"));
        JsonArray stadiums = new JsonArray();
        for (JsonObject s : all(db.list("stadiums"))) stadiums.add(pick(s, "stadiumid", "name", "cover", "tag", "address", "price"));
        JsonArray movies = new JsonArray();
        for (JsonObject m : all(db.list("movies"))) movies.add(pick(m, "movieid", "name", "cover", "score", "tag"));
        JsonArray wc = new JsonArray();
        for (JsonObject w : all(db.list("wcs"))) wc.add(pick(w, "wid", "name", "title", "cover", "price"));
        JsonObject urls = db.db.getAsJsonObject("config").getAsJsonObject("urls");
        return obj("ads", db.list("ads"), "wys", obj("book", urls.get("wys"), "culture", urls.get("culture")),
                "museums", museums, "zhwh", zhwh, "yql", obj("categorys", db.list("home_categorys"), "list", yql),
                "stadiums", stadiums, "movies", movies, "books", db.list("books"), "wc", wc);
    }

    /** The culture home: its focus banners, categories and the latest articles. */
    private JsonObject configHome(Req q) {
        List<JsonObject> articles = all(db.list("articles"));
        sortBy(articles, "created_on", true);
        JsonArray latest = new JsonArray();
        for (int i = 0; i < articles.size() && i < 6; i++) latest.add(pick(articles.get(i), "articleid", "title", "cover", "summary", "categoryid", "created_on"));
        return obj("focus", db.list("focus"), "categorys", db.list("categorys"), "articles", latest, "heritages", db.list("heritages").size());
    }

    private JsonObject security(Req q) {
        String phone = q.s("phonenumber");
        if (!phone.matches("1\\d{10}")) throw new Fail("parameter-phonenumber-error");
        JsonObject u = db.find("users", "phonenumber", phone);
        if (u != null && is(u, "disabled", true)) throw new Fail("user-disables-error");
        Long last = db.smsSent.get(phone);
        if (last != null && System.currentTimeMillis() - last < 60000) throw new Fail("phone-security-already-send");
        String code = String.format("%06d", random.nextInt(1000000));
        db.smsCodes.put(phone, code);
        db.smsSent.put(phone, System.currentTimeMillis());
        System.out.println("stubserver: 短信验证码 " + phone + " -> " + code);
        return new JsonObject();
    }

    private void checkCode(String phone, String code, String failCode) {
        if (code.isEmpty() || !code.equals(db.smsCodes.get(phone))) throw new Fail(failCode);
    }

    /** A code works once: it is dropped when the login or sign-up it was sent for succeeds. */
    private void useCode(String phone) {
        db.smsCodes.remove(phone);
        db.smsSent.remove(phone);
    }

    private JsonObject loginPhone(Req q) {
        String phone = q.s("phonenumber");
        if (!phone.matches("1\\d{10}")) throw new Fail("parameter-phonenumber-error");
        JsonObject u = db.find("users", "phonenumber", phone);
        if (q.params.containsKey("password")) {
            if (u == null || !is(u, "password", q.s("password"))) throw new Fail("parameter-password-error");
        } else {
            checkCode(phone, q.s("code"), "parameter-code-error");
            if (u == null) {
                u = newUser("用户" + phone.substring(7));
                u.addProperty("phonenumber", phone);
            }
            useCode(phone);
        }
        if (is(u, "disabled", true)) throw new Fail("user-disables-error");
        return login(u);
    }

    private JsonObject loginCard(Req q) {
        if (!q.has("cardno")) throw new Fail("parameter-cardno-error");
        if (!q.has("cardpassword")) throw new Fail("parameter-cardpwd-error");
        JsonObject u = db.find("users", "cardno", q.s("cardno"));
        if (u == null) throw new Fail("cardno-unregister");
        if (!is(u, "cardpassword", q.s("cardpassword"))) throw new Fail("parameter-cardpwd-error");
        return login(u);
    }

    private JsonObject loginOpenid(Req q) {
        if (!q.has("openid")) throw new Fail("parameter-openid-error");
        String key = (q.has("site") ? q.s("site") : "weixin") + ":" + q.s("openid");
        JsonObject u = db.find("users", "openid", key);
        if (u == null) {
            u = newUser(q.has("screen_name") ? q.s("screen_name") : "微信用户");
            u.addProperty("openid", key);
            if (q.has("avatar")) u.addProperty("avatar", q.s("avatar"));
        }
        return login(u);
    }

    private JsonObject register(Req q) {
        String phone = q.s("phonenumber");
        if (!phone.matches("1\\d{10}")) throw new Fail("parameter-phonenumber-error");
        checkCode(phone, q.s("securitycode"), "parameter-securitycode-error");
        if (db.find("users", "phonenumber", phone) != null) throw new Fail("phonenumber-exists");
        if (q.params.containsKey("cardno")) {
            if (!q.has("cardno")) throw new Fail("parameter-cardno-error");
            if (!q.has("cardpassword")) throw new Fail("parameter-cardpassword-error");
            if (db.find("users", "cardno", q.s("cardno")) != null) throw new Fail("cardno-exists");
        }
        useCode(phone);
        JsonObject u = newUser(q.has("name") ? q.s("name") : "用户" + phone.substring(7));
        u.addProperty("phonenumber", phone);
        for (String k : new String[]{"cardno", "cardpassword", "password"}) if (q.has(k)) u.addProperty(k, q.s(k));
        return login(u);
    }

    private JsonObject newUser(String name) {
        JsonObject u = obj("userid", db.nextId("users", "userid"), "name", name, "nickname", name, "avatar", db.base + "/image/avatar.png", "phonenumber", "");
        db.list("users").add(u);
        return u;
    }

    /** A new access token for the member; the answer carries it in each form the screens read. */
    private JsonObject login(JsonObject u) {
        String token = db.token();
        db.tokens.put(token, str(u, "userid"));
        JsonObject member = pick(u, "userid", "nickname", "username", "avatar");
        member.addProperty("access_token", token);
        return obj("access_token", token, "user", userView(u), "member", member,
                "userid", u.get("userid"), "nickname", str(u, "nickname"), "avatar", str(u, "avatar"));
    }
}
