// Part of the stand-in for the app's server (see StubServer): not the real server's code.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The web pages the app opens on the server, plain HTML from the stored data: the calendar, event pages,
 * the member pages (bookings, news, follows, a member's comments), the staff workbench, and the page of
 * each item whose address the data gives.
 */
class Pages {

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of key in the page's query text, decoded; "" if absent. */
    private static String param(String query, String key) {
        if (query != null) {
            for (String kv : query.split("&")) {
                if (!kv.startsWith(key + "=")) continue;
                try {
                    return java.net.URLDecoder.decode(kv.substring(key.length() + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return "";
    }

    private static String date(JsonObject o) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Api.num(o, "created_on") * 1000));
    }

    /** query: the page's query text; the member pages read its access_token. Null when no page is there. */
    static String page(Store db, String path, String query) {
        StringBuilder body = new StringBuilder();
        String title;
        synchronized (db) {
            String token = param(query, "access_token");
            String uid = db.tokens.get(token);
            if (path.equals("/content/calendar/index.html")) {
                title = "文化日历";
                String today = new SimpleDateFormat("MM-dd").format(new Date());
                body.append("<p>").append(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).append("</p><ul id=\"list\">");
                for (JsonObject h : Api.all(db.list("historys"))) {
                    if (Api.is(h, "date", today)) body.append("<li><a href=\"#history=").append(Api.str(h, "historyid")).append("\">").append(Api.str(h, "title")).append("</a></li>");
                }
                body.append("</ul><script>function setData(d){var h=(d&&d.historys)||[],s='';for(var i=0;i<h.length;i++)"
                        + "s+='<li><a href=\"#history='+h[i].historyid+'\">'+h[i].title+'</a></li>';if(h.length)document.getElementById('list').innerHTML=s;}"
                        + "function setStats(m){}</script>");
            } else if (path.matches("/app/event/\\d+\\.html")) {
                JsonObject e = db.find("events", "eventid", path.replaceAll("\\D", ""));
                title = e == null ? "活动不存在" : Api.str(e, "title");
                if (e != null) body.append(Api.str(e, "content"));
            } else if (path.equals("/app/event") || path.equals("/app/tyb")) {
                boolean events = path.equals("/app/event");
                title = events ? "活动预约" : "淘艺吧预约";
                if (uid == null) {
                    body.append("<a href=\"#/app/login?redirect=").append(enc(db.base + path + "?access_token=")).append("\">请先登录</a>");
                } else {
                    body.append("<ul>");
                    for (JsonObject b : Api.all(db.list(events ? "signups" : "twh"))) {
                        if (!Api.is(b, "userid", uid)) continue;
                        JsonObject e = events ? db.find("events", "eventid", Api.str(b, "eventid")) : null;
                        if (events && e == null) continue;
                        body.append("<li>");
                        if (events) {
                            String id = Api.str(e, "eventid");
                            body.append("<a href=\"#/app/event?id=").append(id).append("\">").append(Api.str(e, "title")).append("</a>");
                            if (Api.is(b, "status", 3) && Api.num(e, "endtime") < System.currentTimeMillis() / 1000) {
                                body.append(" <a href=\"#/app/comment?type=1&id=").append(id).append("&image=").append(enc(Api.str(e, "cover")))
                                        .append("&title=").append(enc(Api.str(e, "title"))).append("\">评价</a>");
                            }
                        } else {
                            body.append(Api.str(b, "title")).append(" ").append(Api.str(b, "playdate"));
                        }
                        body.append("</li>");
                    }
                    body.append("</ul>");
                }
            } else if (path.equals("/app/news.html") || path.equals("/app/news_view.html")) {
                // A news link carries newsid first and ends in "#": what the app appends to it ("?unionid=…")
                // stays in the fragment, and what it reads after "newsid=" keeps the access_token.
                JsonObject n = db.find("news", "newsid", param(query, "newsid"));
                title = "我的资讯";
                if (uid == null) {
                    body.append("<p>请先登录</p>");
                } else if (n != null && Api.is(n, "userid", uid)) {
                    n.addProperty("read", true);
                    title = Api.str(n, "title");
                    body.append("<p>").append(date(n)).append("</p>").append(Api.str(n, "content"));
                } else {
                    String filter = param(query, "filter_read");
                    body.append("<ul>");
                    for (JsonObject m : Api.all(db.list("news"))) {
                        boolean read = Api.is(m, "read", true);
                        if (!Api.is(m, "userid", uid) || filter.equals("1") && !read || filter.equals("2") && read) continue;
                        body.append("<li><a href=\"").append(db.base).append("/app/news.html?newsid=").append(Api.str(m, "newsid"))
                                .append("&access_token=").append(token).append("#\">").append(Api.str(m, "title")).append("</a> ")
                                .append(date(m)).append(read ? " 已读" : " 未读").append("</li>");
                    }
                    body.append("</ul>");
                }
            } else if (path.equals("/app/follows.html")) {
                title = "我的关注";
                if (uid == null) {
                    body.append("<p>请先登录</p>");
                } else {
                    body.append("<ul>");
                    for (JsonObject f : Api.all(db.list("follows"))) {
                        JsonObject m = Api.is(f, "userid", uid) ? db.find("users", "userid", Api.str(f, "memberid")) : null;
                        if (m != null) body.append("<li><a href=\"#memberid=").append(Api.str(m, "userid")).append("\">").append(Api.str(m, "name")).append("</a></li>");
                    }
                    body.append("</ul>");
                }
            } else if (path.equals("/mobile/user/comments")) {
                JsonObject m = db.find("users", "userid", param(query, "memberid"));
                title = m == null ? "用户不存在" : Api.str(m, "name");
                if (m != null) {
                    body.append("<img src=\"").append(Api.str(m, "avatar")).append("\" alt=\"头像\"><ul>");
                    for (JsonObject c : Api.all(db.list("comments"))) {
                        if (!Api.is(c, "userid", Api.str(m, "userid")) || Api.is(c, "audit_status", "rejected")) continue;
                        JsonObject on = c.has("articleid") ? db.find("articles", "articleid", Api.str(c, "articleid"))
                                : c.has("destid") ? db.find("dests", "destid", Api.str(c, "destid")) : db.find("guides", "guideid", Api.str(c, "guideid"));
                        body.append("<li>").append(on == null ? "" : Api.str(on, on.has("title") ? "title" : "name") + "：")
                                .append(Api.str(c, "content")).append(" ").append(date(c)).append("</li>");
                    }
                    body.append("</ul>");
                }
            } else if (path.equals("/app/culture.html")) {
                String sid = db.sysTokens.get(param(query, "sys_accesstoken"));
                JsonObject s = sid == null ? null : db.find("staff", "id", sid);
                title = "活动管理";
                if (s == null) {
                    body.append("<p>请先登录</p>");
                } else {
                    StringBuilder options = new StringBuilder();
                    body.append("<p>").append(Api.str(s, "name")).append("</p><ul>");
                    for (JsonElement id : s.getAsJsonArray("eventids")) {
                        JsonObject e = db.find("events", "eventid", id.getAsString());
                        if (e == null) continue;
                        body.append("<li><a href=\"#eventid=").append(id.getAsString()).append("\">").append(Api.str(e, "title")).append("</a></li>");
                        options.append("<option value=\"").append(id.getAsString()).append("\">").append(Api.str(e, "title")).append("</option>");
                    }
                    body.append("</ul><form method=\"post\" enctype=\"multipart/form-data\" action=\"/api/events/home/view\">")
                            .append("<input type=\"hidden\" name=\"sys_accesstoken\" value=\"").append(param(query, "sys_accesstoken")).append("\">")
                            .append("<select name=\"eventid\">").append(options).append("</select>")
                            .append("<input type=\"file\" name=\"litpic\" accept=\"image/*\"><input type=\"submit\" value=\"上传封面\"></form>");
                }
            } else if (path.equals("/app/wys.html")) {
                title = "网约书";
                body.append("<ul>");
                for (JsonObject b : Api.all(db.list("books"))) body.append("<li><a href=\"").append(Api.str(b, "url")).append("\">").append(Api.str(b, "title")).append("</a></li>");
                body.append("</ul>");
            } else if (path.equals("/bwg/panorama/index.html")) {
                title = "全景";
                for (JsonObject p : Api.all(db.list("panoramas"))) body.append("<p>").append(Api.str(p, "title")).append("</p>");
            } else {
                JsonObject item = named(db.db, db.base + path);
                if (item == null) return null;
                title = Api.str(item, item.has("title") ? "title" : "name");
                for (String k : new String[]{"content", "description", "desc", "summary"}) {
                    if (item.has(k)) {
                        body.append(Api.str(item, k));
                        break;
                    }
                }
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /** The stored item whose own address (its url, link, share_url or buy_link) is this one, or null. */
    private static JsonObject named(JsonElement e, String address) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                JsonObject f = named(c, address);
                if (f != null) return f;
            }
        }
        if (!e.isJsonObject()) return null;
        JsonObject o = e.getAsJsonObject();
        for (String k : new String[]{"url", "link", "share_url", "buy_link"}) {
            if (o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsString().equals(address)) return o;
        }
        for (Map.Entry<String, JsonElement> c : o.entrySet()) {
            JsonObject f = named(c.getValue(), address);
            if (f != null) return f;
        }
        return null;
    }
}
