// Part of the stand-in for the app's server (see StubServer): not the real server's code.
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The web pages the app opens on the server: the calendar, event pages and the config links. */
class Pages {

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String page(Store db, String path) {
        return page(db, path, null);
    }

    /** query: the page's query text; the member pages (/app/event, /app/tyb) read its access_token. */
    static String page(Store db, String path, String query) {
        StringBuilder body = new StringBuilder();
        String title;
        synchronized (db) {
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
                String token = query != null && query.matches(".*\\baccess_token=[^&]+.*") ? query.replaceAll(".*\\baccess_token=([^&]*).*", "$1") : "";
                String uid = db.tokens.get(token);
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
            } else if (path.equals("/bwg/panorama/index.html")) {
                title = "全景";
                for (JsonObject p : Api.all(db.list("panoramas"))) body.append("<p>").append(Api.str(p, "title")).append("</p>");
            } else {
                title = "文化生活";
                body.append("<p>").append(path).append("</p>");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }
}
