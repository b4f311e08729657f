// Part of the stand-in for the app's server (see StubServer): not the real server's code.
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The web pages the app opens on the server: the calendar, event pages and the config links. */
class Pages {

    static String page(Store db, String path) {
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
