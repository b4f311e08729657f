/*
 * A static store shared by the whole process, used to hand data from one screen to the next. A
 * setter stores a reference, and a later getter on another screen reads that same object. Nothing
 * is copied, so every caller shares and can change the stored lists. Fields start as null or empty
 * lists and keep their values until they are overwritten or cleared.
 */
package org.misaza.bwg.com.belnotro.util;

import org.misaza.bwg.com.belnotro.bean.HomeListBean;
import org.misaza.bwg.com.belnotro.bean.TopicDetail;
import org.misaza.bwg.com.belnotro.bean.YWDDest;
import org.misaza.bwg.com.belnotro.bean.YWDScenic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 页面间传递的景点、专题、周边、道路和回忆数据 */
public class SetContent {
	/**
	 * Null until setDest_content is called; getters do no lazy loading.
	 */
	private static YWDDest dest_content;
	private static YWDScenic scenic_contents;
	private static TopicDetail topicDetail;
	private static List<HomeListBean> listData = new ArrayList<HomeListBean>();
	/**
	 * The lists start as empty ArrayLists, so their getters return non-null values until a setter
	 * stores null.
	 */
	private static ArrayList<HashMap<String, Object>> list_photogroups = new ArrayList<HashMap<String, Object>>();
	private static ArrayList<HashMap<String, Object>> list_around = new ArrayList<HashMap<String, Object>>();
	private static ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();
	private static ArrayList<HashMap<String, Object>> list_more_memorys = new ArrayList<HashMap<String, Object>>();
	private static ArrayList<HashMap<String, Object>> list_my_memorys = new ArrayList<HashMap<String, Object>>();

	public static YWDDest getDest_content() { return dest_content; }
	public static void setDest_content(YWDDest d) { dest_content = d; }
	public static void setScenic_contents(YWDScenic s) { scenic_contents = s; }
	public static TopicDetail getTopicDetail() { return topicDetail; }
	public static void setTopicDetail(TopicDetail t) { topicDetail = t; }
	public static void setListData(List<HomeListBean> l) { listData = l; }
	public static ArrayList<HashMap<String, Object>> getList_photogroups() { return list_photogroups; }
	public static void setList_photogroups(ArrayList<HashMap<String, Object>> l) { list_photogroups = l; }
	public static ArrayList<HashMap<String, Object>> getList_around() { return list_around; }
	public static void setList_around(ArrayList<HashMap<String, Object>> l) { list_around = l; }
	public static ArrayList<HashMap<String, Object>> getList_roads() { return list_roads; }
	public static void setList_roads(ArrayList<HashMap<String, Object>> l) { list_roads = l; }
	public static ArrayList<HashMap<String, Object>> getList_more_memorys() { return list_more_memorys; }
	public static void setList_more_memorys(ArrayList<HashMap<String, Object>> l) { list_more_memorys = l; }
	public static ArrayList<HashMap<String, Object>> getList_my_memorys() { return list_my_memorys; }
	public static void setList_my_memorys(ArrayList<HashMap<String, Object>> l) { list_my_memorys = l; }

	/** 换景点时清空上一个景点的回忆 */
	public static void clear_memorys() {
		// Fresh lists are assigned rather than clearing the old ones. A screen that still holds
		// the previous list therefore keeps its contents, while later getters see empty lists.
		list_more_memorys = new ArrayList<HashMap<String, Object>>();
		list_my_memorys = new ArrayList<HashMap<String, Object>>();
	}
}
