/*
 * Turns JSON reply strings into beans, lists of beans, or lists of HashMap rows whose keys the
 * screens read back by name. Every method is static and builds its result from scratch, so the
 * class holds no state; four of them (get_around, get_dest_roads, gettopic, getMemoryList) hand
 * their result to SetContent and return only whether anything was stored. Most of the others
 * return their result directly, but they treat bad input differently: some keep the entries read
 * before a JSONException, some return null, and some return an empty list. Many methods check the
 * reply's "error" field and parse only when its text is "false".
 */
package org.misaza.bwg.com.belnotro.util;

import android.util.Log;

import cn.belnotro.wenhua.shenghuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.bean.HomeListBean;
import org.misaza.bwg.com.belnotro.bean.Line;
import org.misaza.bwg.com.belnotro.bean.ListEventBean;
import org.misaza.bwg.com.belnotro.bean.ListSearchDest;
import org.misaza.bwg.com.belnotro.bean.MyCommentBean;
import org.misaza.bwg.com.belnotro.bean.TopicDetail;
import org.misaza.bwg.com.belnotro.bean.YWDDest;
import org.misaza.bwg.com.belnotro.bean.YWDScenic;

/**
 * Has no fields or instance methods, so every parser can be called from anywhere without setup.
 */
public class JSONContents {

	// 处理活动列表内容 get_list_event
	public static List<ListEventBean> get_list_event(String data) {
		// The list is created before the try, so a JSONException keeps every event read before the
		// bad one. A reply without "events" gives an empty list, never null.
		List<ListEventBean> list = new ArrayList<ListEventBean>();

		try {

			// The data string must not be null: the NullPointerException from toString() is not
			// caught, and the same holds for every method here that calls it.
			JSONObject obj = new JSONObject(data.toString());

			String event = obj.getString("events");

			JSONArray jsons = new JSONArray(event);

			for (int i = 0; i < jsons.length(); i++) {
				// Each array element must be an object; opt returns any other kind of element as
				// is, and the cast then throws an uncaught ClassCastException.
				JSONObject json = (JSONObject) jsons.opt(i);
				ListEventBean md = new ListEventBean(json.getString("eventid"),
						json.getString("title"), json.getString("cover"),
						json.getString("time"), json.getString("address"),
						json.getString("organizer"));
				list.add(md);

			}
		} catch (JSONException e) {

		}

		return list;

	}
	
	// 处理搜索目的地内容 get_search_dest
		public static List<ListSearchDest> get_search_dest(String data) {
			// As in get_list_event, entries parsed before a failing one are kept, and a missing
			// "dests" key gives an empty list.
			List<ListSearchDest> list = new ArrayList<ListSearchDest>();

			try {

				JSONObject obj = new JSONObject(data.toString());

				String dest = obj.getString("dests");

				JSONArray jsons = new JSONArray(dest);

				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json = (JSONObject) jsons.opt(i);
					ListSearchDest md = new ListSearchDest(json
							.getString("destid"), json.getString("name"), json
							.getString("cover"));
					list.add(md);

				}
			} catch (JSONException e) {

			}

			return list;

		}
		
		// 处理MyCommentBean get_my_comment
		public static List<MyCommentBean> get_my_comment(String data) {

			// Unlike the other list parsers, this one returns null instead of an empty list when
			// nothing was parsed.
			List<MyCommentBean> list = new ArrayList<MyCommentBean>();

			try {

				JSONObject obj = new JSONObject(data.toString());

				String comments = obj.getString("comments");

				JSONArray jsoncomments = new JSONArray(comments);

				for (int i = 0; i < jsoncomments.length(); i++) {

					JSONObject json = (JSONObject) jsoncomments.opt(i);

					// The text form of "dest" is compared with "null", so an entry without a
					// destination still becomes a row instead of failing when it is parsed as an
					// object.
					if (!json.getString("dest").equals("null")) {

						JSONObject jsondest = new JSONObject(json
								.getString("dest"));

						MyCommentBean md = new MyCommentBean(json
								.getString("commentid"), json
								.getString("content"), json
								.getString("rejected_on"), json
								.getString("guide"), json.getString("topic"),
								jsondest.getString("destid"), jsondest
										.getString("name"), json
										.getString("status"), json
										.getString("reason"), json
										.getString("like_count"), json
										.getString("liked"), json
										.getString("accepted_on"),json.getString("created_on"));
						list.add(md);

					} else {

						// With no destination, the bean gets destid "-1" and an empty name, so
						// callers can test for "-1" instead of null.
						MyCommentBean md = new MyCommentBean(json
								.getString("commentid"), json
								.getString("content"), json
								.getString("rejected_on"), json
								.getString("guide"), json.getString("topic"),
								 "-1", "", json
										.getString("status"), json
										.getString("reason"), json
										.getString("like_count"), json
										.getString("liked"), json
										.getString("accepted_on"),json.getString("created_on"));
						list.add(md);

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Entries read before a JSONException are still returned; only a list with nothing in
			// it becomes null.
			if (list.size() > 0) {
				return list;
			}

			return null;

		}

	// 处理ListHome
	public static List<HomeListBean> listHome(String data) {
		// Reads the "list" array into HomeListBean objects and keeps entries read before any
		// failure, as get_list_event does.
		List<HomeListBean> list = new ArrayList<HomeListBean>();

		try {

			JSONObject obj = new JSONObject(data.toString());

			String listhome = obj.getString("list");

			JSONArray jsons = new JSONArray(listhome);

			for (int i = 0; i < jsons.length(); i++) {
				JSONObject json = (JSONObject) jsons.opt(i);
				HomeListBean md = new HomeListBean(json.getString("destid"),
						json.getString("name"), json.getString("cover"),
						json.getString("address"),
						json.getString("baidu_lnglat"),
						json.getString("ticket"), json.getString("tip"));
				list.add(md);

			}
		} catch (JSONException e) {

		}

		return list;

	}

	// 处理列表内容
	public static ArrayList<HashMap<String, Object>> List_childs(String content) {

		try {

			// The list is created inside the try, so any JSONException throws away the rows
			// already built and the method returns null.
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

			JSONObject json = new JSONObject(content);

			String child = json.getString("childs");

			JSONArray jsons = new JSONArray(child);

			for (int i = 0; i < jsons.length(); i++) {
				JSONObject json1 = (JSONObject) jsons.opt(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Each row has only the keys "dest_name" and "dest_id", taken from the JSON "name"
				// and "destid".
				map.put("dest_name", json1.getString("name"));
				map.put("dest_id", json1.getString("destid"));
				list.add(map);

			}

			return list;

		} catch (JSONException e) {

			return null;

		}

	}

	// 处理YWDDest
	public static YWDDest DestMainContents(String content) {

		try {
			JSONObject json = new JSONObject(content);

			// The nested "dest" object must have all thirty-one fields; if any one is missing, the
			// whole result is null.
			String dest = json.getString("dest");

			JSONObject dest1 = new JSONObject(dest);

			// Nested values such as "comments", "lines" and "topics" are passed on as raw JSON
			// text for later parsing, not parsed here.
			YWDDest destMainContents = new YWDDest(dest1.getString("destid"),
					dest1.getString("name"), dest1.getString("altitude"),
					dest1.getString("child_count"), dest1.getString("parentid"),
					dest1.getString("type"), dest1.getString("path"),
					dest1.getString("scenicarea"), dest1.getString("summary"),
					dest1.getString("address"), dest1.getString("baidu_lnglat"),
					dest1.getString("baidu_range"), dest1.getString("xy"),
					dest1.getString("category"), dest1.getString("scenic"),
					dest1.getString("food"), dest1.getString("hotel"),
					dest1.getString("panoramas"),
					dest1.getString("scenicareas"),
					dest1.getString("like_count"),
					dest1.getString("read_count"), dest1.getString("liked"),
					dest1.getString("comment_count"),
					dest1.getString("comments"), dest1.getString("lines"),
					dest1.getString("topic_count"), dest1.getString("topics"),
					dest1.getString("map"), dest1.getString("guide_count"),
					dest1.getString("notice"),
					dest1.getString("around_topic_stats"));

			return destMainContents;

		} catch (JSONException e) {

			return null;

		}

	}

	// 处理YWDScenic
	public static YWDScenic ScenicMainContents(String content) {

		try {
			JSONObject json = new JSONObject(content);

			// Unlike DestMainContents, this reads the fields from the top-level object, not from a
			// nested key.
			return new YWDScenic(json.getString("name"),
					json.getString("cover"), json.getString("types"),
					json.getString("alias"), json.getString("levels"),
					json.getString("tags"), json.getString("times"),
					json.getString("ticketinfo"), json.getString("phone"),
					json.getString("web"), json.getString("desc"),
					json.getString("photogroups"), json.getString("photo_count"), 
					json.getString("videos"), json.getString("audios"));

		} catch (JSONException e) {

			return null;

		}

	}

	// 处理周边的数据 get_around
	public static boolean get_around(String data) {

		// The same list collects the rows from either pass, and it is stored only if it ends up
		// non-empty.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {

			JSONObject obj = new JSONObject(data.toString());

			// getString turns a boolean false in the reply into the text "false", so this check
			// works whether the server sends a string or a boolean.
			if (obj.getString("error").equals("false")) {

				String dests = obj.getString("dests");

				JSONArray jsons = new JSONArray(dests);

				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json = (JSONObject) jsons.opt(i);
					HashMap<String, Object> md = new HashMap<String, Object>();

					md.put("destid", json.getString("destid"));
					md.put("name", json.getString("name"));
					md.put("altitude", json.getString("altitude"));
					md.put("cover", json.getString("cover"));
					md.put("type", json.getString("type"));
					// Both branches read "category" here; they differ only in that a destid of
					// "-1" gets an empty "scenicarea" instead of the JSON value.
					if (json.getString("destid").equals("-1")) {
						md.put("category", json.getString("category"));
						md.put("scenicarea", "");
					} else {
						md.put("category", json.getString("category"));
						md.put("scenicarea", json.getString("scenicarea"));
					}

					md.put("dest_types", json.getString("dest_types"));
					md.put("poitype", json.getString("poitype"));
					// 百度坐标
					JSONArray jsonb = new JSONArray(json
							.getString("baidu_lnglat"));
					if (jsonb.length() > 0) {
						md.put("myLon1", jsonb.get(0));
						md.put("myLat1", jsonb.get(1));
					} else {
						md.put("myLon1", "");
						md.put("myLat1", "");
					}

					md.put("is_key_dest", json.getString("is_key_dest"));
					md.put("baidu_range", json.getString("baidu_range"));
					md.put("xy", json.getString("xy"));
					md.put("videos", json.getString("videos"));
					md.put("audios", json.getString("audios"));
					md.put("panoramas", json.getString("panoramas"));
					md.put("photogroups", json.getString("photogroups"));
					md.put("photo_count", json.getString("photo_count"));
					list.add(md);
				}
			}

		} catch (JSONException e) {

			// This second pass runs after any JSONException in the first one, whether "dests" is
			// missing or an entry lacks a field, and reads the "childs" array instead.
			try {
				JSONObject obj = new JSONObject(data.toString());

				if (obj.getString("error").equals("false")) {

					String dests = obj.getString("childs");

					JSONArray jsons = new JSONArray(dests);

					for (int i = 0; i < jsons.length(); i++) {

						JSONObject json = (JSONObject) jsons.opt(i);
						HashMap<String, Object> md = new HashMap<String, Object>();
						md.put("destid", json.getString("destid"));
						md.put("name", json.getString("name"));
						md.put("altitude", json.getString("altitude"));
						md.put("cover", json.getString("cover"));
						md.put("type", json.getString("type"));
						// In this pass "scenicarea" is always empty, and "category" is empty as
						// well when destid is "-1".
						if (json.getString("destid").equals("-1")) {
							md.put("category", "");
							md.put("scenicarea", "");
						} else {
							md.put("category", json.getString("category"));
							md.put("scenicarea", "");
						}

						md.put("dest_types", json.getString("dest_types"));
						md.put("poitype", json.getString("poitype"));
						// 百度坐标
						if (!json.getString("baidu_lnglat").equals("null")) {
							JSONArray jsonb = new JSONArray(json
									.getString("baidu_lnglat"));
							if (jsonb.length() > 0) {
								md.put("myLon1", jsonb.get(0));
								md.put("myLat1", jsonb.get(1));
							}
						} else {
							md.put("myLon1", "");
							md.put("myLat1", "");
						}

						md.put("is_key_dest", json.getString("is_key_dest"));
						md.put("baidu_range", json.getString("baidu_range"));
						md.put("xy", json.getString("xy"));
						// This pass writes "audio_count" and "video_count" as empty strings in
						// place of the "videos" and "audios" keys that the first pass writes.
						md.put("audio_count", "");
						md.put("video_count", "");
						md.put("panoramas", json.getString("panoramas"));
						md.put("photogroups", json.getString("photogroups"));
						md.put("photo_count", json.getString("photo_count"));
						list.add(md);
					}

				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

		// An empty result leaves the list already stored in SetContent untouched, and the caller
		// only gets false.
		if (list.size() > 0) {
			SetContent.setList_around(list);
			return true;
		} else {
			return false;
		}

	}

	// 处理目的地上的路 get_dest_roads
	public static boolean get_dest_roads(String data) {

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Set only after the loop has finished, so an empty but valid "roads" array still counts
		// as a success.
		boolean parsed = false;

		try {

			JSONObject obj = new JSONObject(data);

			if (obj.getString("error").equals("false")) {

				String dests = obj.getString("roads");

				JSONArray jsons = new JSONArray(dests);

				int roads = jsons.length();
				for (int i = 0; i < roads; i++) {

					JSONObject json = (JSONObject) jsons.opt(i);

					HashMap<String, Object> md = new HashMap<String, Object>();
					md.put("roadid", json.getString("roadid"));
					md.put("type", json.getString("type"));
					md.put("title", json.getString("title"));
					md.put("summary", json.getString("summary"));
					md.put("content", json.getString("content"));
					md.put("childs_map", json.getString("childs_map"));
					md.put("tour", json.getString("tour"));
					md.put("address", json.getString("address"));
					md.put("distance", json.getString("distance"));
					md.put("landscape", json.getString("landscape"));
					md.put("medias", json.getString("medias"));
					md.put("panoramas", json.getString("panoramas"));
					md.put("dests", json.getString("dests"));
					md.put("sections", json.getString("sections"));
					md.put("max_altitude", json.getString("max_altitude"));
					md.put("min_altitude", json.getString("min_altitude"));
					md.put("roadsections", json.getString("roadsections"));
					md.put("tip_count", json.getString("tip_count"));
					md.put("memorys", json.getString("memorys"));
					md.put("around_counter", json.getString("around_counter"));
					// The type picks the drawable resource id stored under "background":
					// "youbudao" gives zhoubian_gudao, "canyindian" gives canyindian, and any
					// other type gives zhoubian_road.
					String type = json.getString("type");
					if (type.equals("youbudao")) {

						md.put("background", R.drawable.zhoubian_gudao);

					} else if (type.equals("canyindian")) {

						md.put("background", R.drawable.canyindian);

					} else {
						md.put("background", R.drawable.zhoubian_road);
					}
					list.add(md);
				}
				parsed = true;

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		// SetContent is updated when the whole road list was read, an empty one included, or when
		// at least one road was parsed. An error reply or a bad first entry leaves the previously
		// stored list as it was.
		if (parsed || list.size() > 0) {
			SetContent.setList_roads(list);
			return true;
		} else {
			return false;
		}

	}

	// 线路详细信息 get_line_detail
	public static Line get_line_detail(String data) {
		// Stays null when the error field is not "false" or when any of the five line fields is
		// missing.
		Line list = null;
		try {

			JSONObject obj = new JSONObject(data);

			if (obj.getString("error").equals("false")) {

				String dests = obj.getString("line");

				JSONObject json = new JSONObject(dests);
				// "dests" is kept as raw JSON text inside the Line object.
				list = new Line(json.getString("title"),
						json.getString("memo"), json.getString("hour"),
						json.getString("km"), json.getString("dests"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	// 处理专题详情
	public static boolean gettopic(String data) {

		// A null md at the end covers all three failure cases: an error reply, a missing field,
		// and a bad "topic" object.
		TopicDetail md = null;

		try {

			JSONObject obj = new JSONObject(data);

			if (obj.getString("error").equals("false")) {

				String topic = obj.getString("topic");

				JSONObject json = new JSONObject(topic);

				md = new TopicDetail(json.getString("topicid"),
						json.getString("type"), json.getString("title"),
						json.getString("memo"), json.getString("description"),
						json.getString("logo"), json.getString("created_on"),
						json.getString("dests"), json.getString("photogroups"),
						json.getString("goods"), json.getString("photo_count"));

			}

		} catch (JSONException e) {

		}

		if (md == null) {
			return false;
		} else {
			// The parsed topic reaches callers only through SetContent; the return value just
			// reports whether it was stored.
			SetContent.setTopicDetail(md);
			return true;
		}

	}

	// 处理列表内容
	public static boolean getMemoryList(String content, String destName) {

		Log.i("ssssssssss", "getMemoryList");
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		try {

			JSONObject obj = new JSONObject(content);

			if (obj.getString("error").equals("false")) {

				String child = obj.getString("memorys");

				// The value is thrown away, but the call still throws if "record_count" is missing
				// or not a number, and then no memories are parsed.
				obj.getInt("record_count");

				JSONArray jsons = new JSONArray(child);

				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json1 = (JSONObject) jsons.opt(i);

					// Each memory must have a nested "user" object, whose "name" and "avatar"
					// become the row's "user_name" and "avatar".
					JSONObject userObject = new JSONObject(json1
							.getString("user"));

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("memoryid", json1.getString("memoryid"));
					map.put("pic", json1.getString("pic"));
					map.put("desc", json1.getString("desc"));
					map.put("width", json1.getString("width"));
					map.put("height", json1.getString("height"));
					map.put("created_on", json1.getString("created_on"));
					map.put("photo_on", json1.getString("photo_on"));
					map.put("like_count", json1.getString("like_count"));
					map.put("user_name", userObject.getString("name"));
					map.put("avatar", userObject.getString("avatar"));
					map.put("liked", json1.getString("liked"));
					// The same caller-supplied destination name is put on every row, because the
					// reply gives only a destid for each memory.
					map.put("dest_name", destName);
					map.put("destid", json1.getString("destid"));
					list.add(map);

				}
			}

		} catch (JSONException e) {

		}

		// Rows read before a failing memory are still stored; only an empty result leaves
		// SetContent's previous list in place.
		if (list.size() > 0) {
			SetContent.setList_more_memorys(list);
			return true;
		} else {
			return false;
		}

	}

	// 处理周边content内容
	public static ArrayList<HashMap<String, Object>> get_around_dest(
			String content) {

		// Always returns a list, possibly empty or holding only the entries read before a
		// JSONException.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		try {

			JSONObject obj = new JSONObject(content);

			if (obj.getString("error").equals("false")) {

				String dests = obj.getString("dests");

				JSONArray jsons = new JSONArray(dests);

				int listChild = jsons.length();
				for (int i = 0; i < listChild; i++) {

					JSONObject json1 = (JSONObject) jsons.opt(i);

					HashMap<String, Object> md = new HashMap<String, Object>();
					md.put("destid", json1.getString("destid"));
					md.put("name", json1.getString("name"));
					md.put("cover", json1.getString("cover"));
					md.put("type", json1.getString("type"));
					// The "level" array is joined into one string with a space after each item.
					// For example, ["4A","park"] becomes "4A park ", and an empty array gives "".
					JSONArray gradeArray = new JSONArray(
							json1.getString("level"));
					String grade = "";
					for (int j = 0; j < gradeArray.length(); j++) {
						grade = grade + gradeArray.get(j).toString() + " ";
					}
					md.put("level", grade);
					md.put("scenicarea", json1.getString("scenicarea"));
					md.put("scenicareas", json1.getString("scenicareas"));
					md.put("baidu_lnglat", json1.getString("baidu_lnglat"));
					md.put("ticket", json1.getString("ticket"));
					md.put("map", json1.getString("map"));
					md.put("panorama", json1.getString("panorama"));
					md.put("video_count", json1.getString("video_count"));
					md.put("audio_count", json1.getString("audio_count"));
					md.put("distance", json1.getString("distance"));
					md.put("in_scenic", json1.getString("in_scenic"));
					md.put("child_count", json1.getString("child_count"));
					md.put("path", json1.getString("path"));
					list.add(md);

				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return list;
	}

	// 处理列表内容
	public static ArrayList<HashMap<String, Object>> getMyMemory(
			String roadContent, String name, String avatar) {

		// Same row layout as getMemoryList, so both kinds of list can be shown by the same code.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		try {

			JSONObject obj = new JSONObject(roadContent);

			if (obj.getString("error").equals("false")) {

				String child = obj.getString("memorys");
				JSONArray jsons = new JSONArray(child);

				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json1 = (JSONObject) jsons.opt(i);

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("memoryid", json1.getString("memoryid"));
					map.put("pic", json1.getString("pic"));
					map.put("desc", json1.getString("desc"));
					map.put("width", json1.getString("width"));
					map.put("height", json1.getString("height"));
					map.put("created_on", json1.getString("created_on"));
					map.put("photo_on", json1.getString("photo_on"));
					map.put("like_count", json1.getString("like_count"));
					// The user name and avatar come from the caller instead of the reply, since
					// these memories all belong to one known user.
					map.put("user_name", name);
					map.put("avatar", avatar);
					map.put("liked", json1.getString("liked"));
					// There is no destination information here, so "dest_name" and "destid" are
					// filled with empty strings to keep the same keys as getMemoryList rows.
					map.put("dest_name", "");
					map.put("destid", "");
					list.add(map);

				}
			}

		} catch (JSONException e) {

		}

		return list;

	}

}
