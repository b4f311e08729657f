/*
 * Turns JSON response text into the beans and HashMap rows used by the app's lists, article pages
 * and map screens, with one static method per response shape and no state shared between calls.
 * Each list method reads a top-level array ("articles", "list", "heritages" or "comments") as text
 * with getString, parses that text again, and builds one object per element from fixed keys.
 * getString coerces each value to text, so numbers arrive as strings and nested objects or arrays
 * arrive as their JSON text. The methods differ in what a missing key or malformed input yields:
 * null, an empty list, or the items parsed before the failure.
 */
package com.belnotro.util;

import android.util.Log;

import com.belnotro.bean.Activities;
import com.belnotro.bean.ArticleBean;
import com.belnotro.bean.CommonBean;
import com.belnotro.bean.HistroyBean;
import com.belnotro.bean.ListEventBean;
import com.belnotro.bean.MyCommentBean;
import com.belnotro.bean.PeopleBean;
import com.belnotro.bean.Xiqu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONContents {

    /**
     * 戏曲内容页面
     */
    public static List<Xiqu> get_xiqu_content(String result) {
        // All-or-nothing: any JSONException, such as an element lacking "liked", discards the
        // items already built and returns null. An empty "articles" array also gives null, so
        // callers get null for both bad and empty input.
        List<Xiqu> list = new ArrayList<Xiqu>();
        String s = "";
        try {
            // result must not be null, because toString is called on it before parsing; text that
            // is not a JSON object throws JSONException and ends in null.
            JSONObject jSONObject = new JSONObject(result.toString());
            s = jSONObject.getString("articles");
            // getString returned the array as its JSON text, so it is parsed again here; if
            // "articles" holds something other than an array, this throws and the method returns
            // null.
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jSONObject1 = (JSONObject) jsonArray.opt(i);
                // Values reach the Xiqu constructor by position, so these eleven keys must stay in
                // its parameter order; a numeric read_count such as 42 arrives as "42".
                Xiqu xiqu = new Xiqu(jSONObject1.getString("articleid"),
                        jSONObject1.getString("title"), jSONObject1.getString("color"),
                        jSONObject1.getString("honors"), jSONObject1.getString("tags"),
                        jSONObject1.getString("cover"), jSONObject1.getString("summary"),
                        jSONObject1.getString("read_count"), jSONObject1.getString("like_count"),
                        jSONObject1.getString("liked"), jSONObject1.getString("created_on"));
                list.add(xiqu);
            }
        } catch (JSONException e) {
            return null;
        }
        if (list.size() > 0) {
            return list;
        }
        return null;
    }


    /**
     * SonList 页面
     */
    public static ArrayList<HashMap<String, Object>> get_list_content(
            String result) {
        // Each row is a HashMap keyed by the JSON field names categoryid, name and template, with
        // every value as a string; a JSONException or an empty "list" array gives null, as in
        // get_xiqu_content.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map;
        String s = "";
        try {
            JSONObject jSONObject = new JSONObject(result.toString());
            s = jSONObject.getString("list");
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jSONObject1 = (JSONObject) jsonArray.opt(i);
                map = new HashMap<>();
                map.put("categoryid", jSONObject1.getString("categoryid"));
                map.put("name", jSONObject1.getString("name"));
                map.put("template", jSONObject1.getString("template"));
                list.add(map);
            }
        } catch (JSONException e) {
            return null;
        }
        if (list.size() > 0) {
            return list;
        }
        return null;
    }

    /**
     * Same all-or-nothing rule as get_xiqu_content: null on any JSONException or on an empty
     * array. The nine values, including the pre/after year, dynasty and dynasty-colour pairs, go
     * to HistroyBean by position.
     */
    public static List<HistroyBean> getHistoryList(String result) {
        List<HistroyBean> list = new ArrayList<HistroyBean>();
        String s = "";
        try {
            JSONObject jObject = new JSONObject(result.toString());
            s = jObject.getString("articles");
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jSONObject1 = (JSONObject) jsonArray.opt(i);
                HistroyBean bean = new HistroyBean(jSONObject1.getString("articleid"),
                        jSONObject1.getString("preYears"), jSONObject1.getString("afterYears"),
                        jSONObject1.getString("preDynasty"), jSONObject1.getString("afterDynasty"),
                        jSONObject1.getString("preDynastyColor"), jSONObject1.getString("afterDynastyColor"),
                        jSONObject1.getString("title"), jSONObject1.getString("created_on"));
                list.add(bean);
            }
        } catch (JSONException e) {
            return null;
        }
        if (list.size() > 0) {
            return list;
        }
        return null;
    }

    /**
     * 活动页面
     */
    public static List<Activities> get_activity_content(String result) {
        // Partial-result rule: a JSONException is printed, not returned, so the list keeps every
        // item built before the failing one. With five articles where the third lacks "lunar", the
        // first two are returned; if none were built, the result is null.
        List<Activities> list = new ArrayList<Activities>();
        int i;
        String s = "";
        try {
            JSONObject jSONObject = new JSONObject(result.toString());
            s = jSONObject.getString("articles");
            JSONArray jsonArray = new JSONArray(s);
            for (i = 0; i < jsonArray.length(); i++) {
                JSONObject jSONObject1 = (JSONObject) jsonArray.opt(i);
                Activities activities = new Activities(jSONObject1.getString("articleid"), jSONObject1.getString("time"),
                        jSONObject1.getString("title"), jSONObject1.getString("cover"),
                        jSONObject1.getString("created_on"), jSONObject1.getString("lunar"));
                list.add(activities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (list.size() > 0) {
            return list;
        }
        return null;
    }

    /**
     * 名人内容
     */
    public static List<PeopleBean> get_people_content(String result) {
        // Same partial-result rule as get_activity_content, but none parsed gives the empty
        // list. "birth" is passed last, after "created_on".
        List<PeopleBean> list = new ArrayList<PeopleBean>();
        PeopleBean peopleBean;
        int i;
        String s = "";
        try {
            JSONObject jSONObject = new JSONObject(result.toString());
            s = jSONObject.getString("articles");
            JSONArray jsonArray = new JSONArray(s);
            for (i = 0; i < jsonArray.length(); i++) {
                JSONObject jSONObject1 = (JSONObject) jsonArray.opt(i);
                peopleBean = new PeopleBean(jSONObject1.getString("articleid"), jSONObject1.getString("title"),
                        jSONObject1.getString("honors"), jSONObject1.getString("tags"), jSONObject1.getString("cover"),
                        jSONObject1.getString("summary"), jSONObject1.getString("read_count"),
                        jSONObject1.getString("like_count"), jSONObject1.getString("liked"),
                        jSONObject1.getString("created_on"), jSONObject1.getString("birth")
                );
                list.add(peopleBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (list.size() > 0) {
            return list;
        }
        return list;
    }


    /**
     * 列表页面
     */
    public static List<CommonBean> get_common_content(String result) {
        // Same partial-result rule as get_activity_content, but none parsed gives the empty list.
        List<CommonBean> list = new ArrayList<CommonBean>();
        CommonBean commonBean;
        int i;
        String s = "";
        try {
            JSONObject object = new JSONObject(result.toString());
            s = object.getString("articles");
            JSONArray array = new JSONArray(s);
            for (i = 0; i < array.length(); i++) {
                JSONObject object1 = (JSONObject) array.opt(i);
                // The eleven values follow the same key order that get_xiqu_content uses for Xiqu;
                // this is the CommonBean constructor without a url.
                commonBean = new CommonBean(object1.getString("articleid"), object1.getString("title"),
                        object1.getString("color"), object1.getString("honors"), object1.getString("tags"),
                        object1.getString("cover"), object1.getString("summary"), object1.getString("read_count"),
                        object1.getString("like_count"), object1.getString("liked"), object1.getString("created_on"));
                list.add(commonBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (list.size() > 0) {
            return list;
        }
        return list;
    }


    /**
     * 列表页面
     */
    public static List<CommonBean> get_common_content1(String result) {
        // Same as get_common_content, except each element must also carry "url", passed as a
        // twelfth argument, which selects a different CommonBean constructor. An element without
        // "url" stops the loop there and keeps the earlier items; if none were parsed, the empty
        // list is returned.
        List<CommonBean> list = new ArrayList<CommonBean>();
        CommonBean commonBean;
        int i;
        String s = "";
        try {
            JSONObject object = new JSONObject(result.toString());
            s = object.getString("articles");
            JSONArray array = new JSONArray(s);
            for (i = 0; i < array.length(); i++) {
                JSONObject object1 = (JSONObject) array.opt(i);
                commonBean = new CommonBean(object1.getString("articleid"), object1.getString("title"),
                        object1.getString("color"), object1.getString("honors"), object1.getString("tags"),
                        object1.getString("cover"), object1.getString("summary"), object1.getString("read_count"),
                        object1.getString("like_count"), object1.getString("liked"), object1.getString("created_on"), object1.getString("url"));
                list.add(commonBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (list.size() > 0) {
            return list;
        }
        return list;
    }

    /**
     * 返回内容
     */
    public static ArticleBean getArticleContents(String json) {
        // Reads one article object at the top level of json, not wrapped in an array. All 23 keys
        // are required: a missing one logs the message under tag TAG and returns null, so a partly
        // filled bean is never returned. Any relate_* value that is an array or object is kept as
        // its JSON text for the caller to parse.
        try {
            JSONObject jsonObject = new JSONObject(json);
            ArticleBean articleBean = new ArticleBean(
                    jsonObject.getString("articleid"),
                    jsonObject.getString("title"),
                    jsonObject.getString("content"),
                    jsonObject.getString("tags"),
                    jsonObject.getString("startyear"),
                    jsonObject.getString("endyear"),
                    jsonObject.getString("dynasties"),
                    jsonObject.getString("honors"),
                    jsonObject.getString("cover"),
                    jsonObject.getString("festival"),
                    jsonObject.getString("comments"),
                    jsonObject.getString("read_count"),
                    jsonObject.getString("like_count"),
                    jsonObject.getString("liked"),
                    jsonObject.getString("relate_links"),
                    jsonObject.getString("relate_articles"),
                    jsonObject.getString("relate_events"),
                    jsonObject.getString("relate_movies"),
                    jsonObject.getString("relate_books"),
                    jsonObject.getString("relate_address"),
                    jsonObject.getString("relate_online_buy"),
                    jsonObject.getString("prev"),
                    jsonObject.getString("next"));
            return articleBean;
        } catch (JSONException e) {
            Log.e("TAG", "getArticleContents: " + e.getMessage());
            return null;
        }
    }


    /**
     * 返回名人信息
     */
    public static ArticleBean getArticleContents1(String json) {
        // Same all-or-nothing parse as getArticleContents, but "birth" is inserted after tags.
        // That makes 24 string arguments and so selects a different ArticleBean constructor. A
        // JSONException returns null without logging.
        try {
            JSONObject jsonObject = new JSONObject(json);
            ArticleBean articleBean = new ArticleBean(
                    jsonObject.getString("articleid"),
                    jsonObject.getString("title"),
                    jsonObject.getString("content"),
                    jsonObject.getString("tags"),
                    jsonObject.getString("birth"),
                    jsonObject.getString("startyear"),
                    jsonObject.getString("endyear"),
                    jsonObject.getString("dynasties"),
                    jsonObject.getString("honors"),
                    jsonObject.getString("cover"),
                    jsonObject.getString("festival"),
                    jsonObject.getString("comments"),
                    jsonObject.getString("read_count"),
                    jsonObject.getString("like_count"),
                    jsonObject.getString("liked"),
                    jsonObject.getString("relate_links"),
                    jsonObject.getString("relate_articles"),
                    jsonObject.getString("relate_events"),
                    jsonObject.getString("relate_movies"),
                    jsonObject.getString("relate_books"),
                    jsonObject.getString("relate_address"),
                    jsonObject.getString("relate_online_buy"),
                    jsonObject.getString("prev"),
                    jsonObject.getString("next"));
            return articleBean;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 返回方言
     */
    public static ArticleBean getArticleContents2(String json) {
        // Like getArticleContents, plus "dialects" between relate_address and relate_online_buy
        // and "error" before prev: 25 arguments, selecting yet another ArticleBean constructor.
        // The response must contain an "error" key, or the whole parse returns null without
        // logging.
        try {
            JSONObject jsonObject = new JSONObject(json);
            ArticleBean articleBean = new ArticleBean(
                    jsonObject.getString("articleid"),
                    jsonObject.getString("title"),
                    jsonObject.getString("content"),
                    jsonObject.getString("tags"),
                    jsonObject.getString("startyear"),
                    jsonObject.getString("endyear"),
                    jsonObject.getString("dynasties"),
                    jsonObject.getString("honors"),
                    jsonObject.getString("cover"),
                    jsonObject.getString("festival"),
                    jsonObject.getString("comments"),
                    jsonObject.getString("read_count"),
                    jsonObject.getString("like_count"),
                    jsonObject.getString("liked"),
                    jsonObject.getString("relate_links"),
                    jsonObject.getString("relate_articles"),
                    jsonObject.getString("relate_events"),
                    jsonObject.getString("relate_movies"),
                    jsonObject.getString("relate_books"),
                    jsonObject.getString("relate_address"),
                    jsonObject.getString("dialects"),
                    jsonObject.getString("relate_online_buy"),
                    jsonObject.getString("error"),
                    jsonObject.getString("prev"),
                    jsonObject.getString("next"));
            return articleBean;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 当前非遗所拥有的非遗项目
     */
    public static ArrayList<HashMap<String, Object>> getData(String json) {
        // Unlike the list methods above, a successful parse returns the list even when "heritages"
        // is empty, and any JSONException returns null with no partial rows. Each row's "list"
        // value is the nested JSON text, left for the caller to parse; "count" is stored as text
        // too.
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonarray = new JSONArray(jsonObject.getString("heritages"));
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jobj = (JSONObject) jsonarray.opt(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("heritageid", jobj.getString("heritageid"));
                map.put("name", jobj.getString("name"));
                map.put("count", jobj.getString("count"));
                map.put("list", jobj.getString("list"));
                data.add(map);
            }
            return data;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 获取其他地点的非遗项目
     */
    public static ArrayList<HashMap<String, Object>> getOthers(String json) {
        // Returns rows even for an empty "list", and null on any JSONException.
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonarray = new JSONArray(jsonObject.getString("list"));
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jobj = (JSONObject) jsonarray.opt(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", jobj.getString("name"));
                map.put("address", jobj.getString("address"));
                // Both coordinate fields are JSON objects read as text and parsed again. Their lng
                // and lat are flattened into four keys, baidu_lng/baidu_lat and real_lng/real_lat,
                // so an item missing either object or either coordinate fails the whole call.
                JSONObject jsonObject2 = new JSONObject(jobj.getString("baidu_lnglat"));
                map.put("baidu_lng", jsonObject2.getString("lng"));
                map.put("baidu_lat", jsonObject2.getString("lat"));
                JSONObject jsonObject3 = new JSONObject(jobj.getString("real_lnglat"));
                map.put("real_lng", jsonObject3.getString("lng"));
                map.put("real_lat", jsonObject3.getString("lat"));
                data.add(map);
            }
            return data;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 获取博物馆地址
     */
    public static ArrayList<HashMap<String, Object>> getMuseums(String json) {
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Logs the whole response under tag TAG at error level before parsing, so every call
            // writes it to the log, even when parsing then fails.
            Log.e("TAG", "getMuseums: ====" + json);
            JSONArray jsonarray = new JSONArray(jsonObject.getString("list"));
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jobj = (JSONObject) jsonarray.opt(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", jobj.getString("name"));
                map.put("address", jobj.getString("address"));
                map.put("ticket", jobj.getString("ticket"));
                map.put("cover", jobj.getString("cover"));
                map.put("destid", jobj.getString("destid"));
                // Only this one coordinate pair is read, unlike getOthers and getOld, so rows
                // carry baidu_lng and baidu_lat but no real_* keys.
                JSONObject jsonObject2 = new JSONObject(jobj.getString("baidu_lnglat"));
                map.put("baidu_lng", jsonObject2.getString("lng"));
                map.put("baidu_lat", jsonObject2.getString("lat"));
                map.put("link", jobj.getString("link"));
                data.add(map);
            }
            return data;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 获取旧址地址
     */
    public static ArrayList<HashMap<String, Object>> getOld(String json) {
        // Same structure and failure rule as getOthers, with type, cover and articleid added to
        // each row.
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonarray = new JSONArray(jsonObject.getString("list"));
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jobj = (JSONObject) jsonarray.opt(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", jobj.getString("name"));
                map.put("address", jobj.getString("address"));
                map.put("type", jobj.getString("type"));
                map.put("cover", jobj.getString("cover"));
                map.put("articleid", jobj.getString("articleid"));
                JSONObject jsonObject2 = new JSONObject(jobj.getString("baidu_lnglat"));
                map.put("baidu_lng", jsonObject2.getString("lng"));
                map.put("baidu_lat", jsonObject2.getString("lat"));
                JSONObject jsonObject3 = new JSONObject(jobj.getString("real_lnglat"));
                map.put("real_lng", jsonObject3.getString("lng"));
                map.put("real_lat", jsonObject3.getString("lat"));
                data.add(map);
            }
            return data;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 获取我的评论信息
     */
    public static List<MyCommentBean> get_my_comment(String result) {
        // Each comment carries its article object, which in turn carries its category, and both
        // are parsed from their text. Follows the same partial-result rule as
        // get_common_content.
        List<MyCommentBean> list = new ArrayList<>();
        MyCommentBean bean;
        int i;
        String s = "";
        try {
            JSONObject object = new JSONObject(result.toString());
            s = object.getString("comments");
            JSONArray array = new JSONArray(s);
            for (i = 0; i < array.length(); i++) {
                JSONObject object1 = (JSONObject) array.opt(i);
                JSONObject article = new JSONObject(object1.getString("article"));
                JSONObject category = new JSONObject(article.getString("category"));
                // Values come from three levels. commentid, comment, created_on, like_count,
                // liked, status and reject_reason come from the comment; articleid, title and
                // cover from the article; name and categoryid from the category, with categoryid
                // passed last.
                bean = new MyCommentBean(object1.getString("commentid"), article.getString("articleid"),
                        article.getString("title"), article.getString("cover"),
                        category.getString("name"), object1.getString("comment"),
                        object1.getString("created_on"), object1.getString("like_count"),
                        object1.getString("liked"), object1.getString("status"),
                        object1.getString("reject_reason"), category.getString("categoryid"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (list.size() > 0) {
            return list;
        }
        return list;
    }

    /**
     * Builds one event entry per article from its id, title, cover and nested category. A
     * JSONException returns the items built so far, so for non-null input this method never
     * returns null: an empty or failed parse gives an empty list.
     */
    public static List<ListEventBean> get_list_event(String result) {
        List<ListEventBean> list = new ArrayList<ListEventBean>();
        ListEventBean bean;
        int i;
        String s = "";
        try {
            JSONObject jSONObject = new JSONObject(result.toString());
            s = jSONObject.getString("articles");
            JSONArray jsonArray = new JSONArray(s);
            for (i = 0; i < jsonArray.length(); i++) {
                JSONObject jSONObject1 = (JSONObject) jsonArray.opt(i);
                // The category object is parsed from its text, and its categoryid and name become
                // the last two constructor arguments.
                JSONObject object = new JSONObject(jSONObject1.getString("category"));
                bean = new ListEventBean(jSONObject1.getString("articleid"), jSONObject1.getString("title"),
                        jSONObject1.getString("cover"), object.getString("categoryid"), object.getString("name"));
                list.add(bean);
            }
        } catch (JSONException e) {
            return list;
        }
        return list;
    }


}
