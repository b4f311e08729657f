/*
 * Turns server JSON text into beans or lists of maps holding event data, event categories and the
 * user profile. Each method parses the text, reads one top-level key ("event", "events",
 * "categorys" or "info") as text and parses that again, then copies named string fields, parsing a
 * nested "address" object where one is expected. Single-object readers return null on any
 * JSONException. List readers return whatever they collected before the failure, so a missing
 * field in the third item yields a two-item list.
 */
package org.misaza.whhm.com.belnotro.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.whhm.com.belnotro.bean.EventBean;
import org.misaza.whhm.com.belnotro.bean.InfoBean;
import org.misaza.whhm.com.belnotro.bean.ListEventBean;
import org.misaza.whhm.com.belnotro.bean.MySignupsBean;

public class JSONContents {

    /**
     * Reads the "event" object and picks one of two EventBean constructors by whether need_signup
     * is the text "1"; a missing key in the chosen branch returns null.
     */
    public static EventBean get_event(String json) {

        JSONObject object;
        try {
            JSONObject root = new JSONObject(json.toString());
            String temp = root.getString("event");
            object = new JSONObject(temp);
            if (object.getString("need_signup").equals("1")) {
                // "signup" is read from the outer object, not from "event"
                EventBean bean = new EventBean(object.getString("eventid"),
                        object.getString("content"),
                        object.getString("need_signup"), object
                        .getString("signup_stop"), root
                        .getString("signup"),
                        object.getString("favorited"),
                        object.getString("address"), object
                        .getString("remain_number"),
                        object.getString("per_number"), object
                        .getString("number"), object.getString("title"),
                        object.getString("starttime"),
                        object.getString("endtime"), object.getString("cover"));
                return bean;
            } else {
                // Without signup only eight event fields are read, and the literal "false" is
                // passed in the slot before cover.
                EventBean bean = new EventBean(object.getString("eventid"),
                        object.getString("content"),
                        object.getString("favorited"),
                        object.getString("address"), object.getString("title"),
                        object.getString("starttime"),
                        object.getString("endtime"), "false", object.getString("cover"));
                return bean;
            }

        } catch (JSONException e) {
            return null;
        }

    }

    /**
     * Builds one ListEventBean per element of "events". Here need_signup is compared with the text
     * "true", and only such events must also carry deadline, number and per_number.
     */
    public static List<ListEventBean> get_list_event(String json) {
        List<ListEventBean> list = new ArrayList<ListEventBean>();
        JSONObject object;
        try {
            object = new JSONObject(json.toString());
            String temp = object.getString("events");
            JSONArray array = new JSONArray(temp);
            for (int i = 0; i < array.length(); i++) {
                object = (JSONObject) array.opt(i);
                ListEventBean bean;
                if (object.getString("need_signup").equals("true")) {
                    bean = new ListEventBean(object.getString("eventid"),
                            object.getString("title"),
                            object.getString("cover"),
                            object.getString("category"),
                            object.getString("organizer"),
                            object.getString("address"),
                            object.getString("starttime"),
                            object.getString("endtime"),
                            object.getString("need_signup"),
                            object.getString("deadline"),
                            object.getString("number"),
                            object.getString("per_number")
                            , object.getString("url"));

                } else {
                    bean = new ListEventBean(object.getString("eventid"),
                            object.getString("title"),
                            object.getString("cover"),
                            object.getString("category"),
                            object.getString("organizer"),
                            object.getString("address"),
                            object.getString("starttime"),
                            object.getString("endtime"),
                            object.getString("need_signup"),

                            object.getString("url"));
                }
                list.add(bean);

            }
            return list;
        } catch (JSONException e) {

            // Items added before the failing one are kept; an empty list means nothing parsed.
            return list;
        }

    }

    /**
     * Flattens each event into a map. The "address" field holds its own JSON object, whose
     * "address" and "name" become top-level map keys.
     */
    public static ArrayList<HashMap<String, Object>> get_list_content(
            String json) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        JSONObject object;
        try {
            object = new JSONObject(json.toString());
            String temp = object.getString("events");
            JSONArray array = new JSONArray(temp);
            for (int i = 0; i < array.length(); i++) {
                object = (JSONObject) array.opt(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("eventid", object.getString("eventid"));
                map.put("title", object.getString("title"));
                map.put("cover", object.getString("cover"));
                JSONObject object2;
                // If address is not a JSON object with both address and name, parsing stops here
                // and the rows so far are returned.
                object2 = new JSONObject(object.getString("address"));
                map.put("address", object2.getString("address"));
                map.put("name", object2.getString("name"));
                map.put("starttime", object.getString("starttime"));
                map.put("endtime", object.getString("endtime"));
                map.put("need_signup", object.getString("need_signup"));
                list.add(map);
            }

        } catch (JSONException e) {

            return list;
        }
        return list;
    }

    public static ArrayList<HashMap<String, Object>> get_type(String json) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        // Index 0 is always a "全部" (all) entry with an empty categoryid, so the list is never
        // empty and server categories start at index 1, even when parsing fails.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("categoryid", "");
        map.put("name", "全部");
        list.add(map);
        JSONObject object;
        try {
            object = new JSONObject(json.toString());
            String temp = object.getString("categorys");
            JSONArray array = new JSONArray(temp);
            for (int i = 0; i < array.length(); i++) {
                object = (JSONObject) array.opt(i);
                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("categoryid", object.getString("categoryid"));
                map2.put("name", object.getString("name"));

                list.add(map2);

            }

        } catch (JSONException e) {

            return list;
        }
        return list;
    }

    /**
     * One MySignupsBean per event, built with the fourteen-argument constructor. Location name,
     * street address and baidu_lnglat come from the nested address object, while signup_status,
     * readed and weixin_note_time are read from the event itself.
     */
    public static List<MySignupsBean> list_signup(String json) {
        List<MySignupsBean> list = new ArrayList<MySignupsBean>();
        JSONObject object;
        try {
            object = new JSONObject(json.toString());
            String temp = object.getString("events");
            JSONArray array = new JSONArray(temp);
            for (int i = 0; i < array.length(); i++) {
                object = (JSONObject) array.opt(i);
                MySignupsBean bean;
                JSONObject object1 = new JSONObject(object.getString("address"));
                bean = new MySignupsBean(object.getString("eventid"),
                        object.getString("title"),
                        object.getString("cover"),
                        object.getString("category"),
                        object1.getString("name"),
                        object1.getString("address"),
                        object1.getString("baidu_lnglat"),
                        object.getString("starttime"),
                        object.getString("endtime"),
                        object.getString("status"),
                        object.getString("weixin_note_time"),
                        object.getString("signup_status"),
                        object.getString("readed"),
                        object.getString("deleted"));

                list.add(bean);
            }
            return list;
        } catch (JSONException e) {

            return list;
        }

    }

    public static List<MySignupsBean> list_myLiked(String json) {
        List<MySignupsBean> list = new ArrayList<MySignupsBean>();
        JSONObject object;
        try {
            object = new JSONObject(json.toString());
            String temp = object.getString("events");
            JSONArray array = new JSONArray(temp);
            for (int i = 0; i < array.length(); i++) {
                object = (JSONObject) array.opt(i);
                MySignupsBean bean;
                JSONObject object1 = new JSONObject(object.getString("address"));
                // Same shape as list_signup but through the twelve-argument constructor: the
                // literal "true" follows status, and signup_status, readed and weixin_note_time
                // are not read.
                bean = new MySignupsBean(object.getString("eventid"),
                        object.getString("title"),
                        object.getString("cover"),
                        object.getString("category"),
                        object1.getString("name"),
                        object1.getString("address"),
                        object1.getString("baidu_lnglat"),
                        object.getString("starttime"),
                        object.getString("endtime"),
                        object.getString("status"),
                        "true",

                        object.getString("deleted"));

                list.add(bean);
            }
            return list;
        } catch (JSONException e) {

            return list;
        }

    }

    /**
     * Reads the nested "info" object into an InfoBean; all six fields must exist, or null is
     * returned.
     */
    public static InfoBean get_info(String json) {

        JSONObject object;
        try {
            object = new JSONObject(json.toString());
            String temp = object.getString("info");
            object = new JSONObject(temp);

            return new InfoBean(object.getString("name"), object.getString("birthday"),
                    object.getString("email"),
                    object.getString("phone"), object.getString("city"), object.getString("address"));

        } catch (JSONException e) {
            return null;
        }

    }

}
