/*
 * Static holders that one screen fills and another reads later: history items, related-address
 * rows and a calendar date. The list fields start as empty lists, and the setters store the
 * caller's list reference rather than a copy.
 */
package com.belnotro.util;

import com.belnotro.bean.HistroyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 页面间传递的数据 */
public class SetContent {
	private static List<HistroyBean> list_histroy = new ArrayList<HistroyBean>();
	private static ArrayList<HashMap<String, Object>> list_relate_address = new ArrayList<HashMap<String, Object>>();
	/** 日历选中的日期 */
	private static String date;

	public static List<HistroyBean> getList_histroy() { return list_histroy; }
	public static void setList_histroy(List<HistroyBean> l) { list_histroy = l; }
	public static ArrayList<HashMap<String, Object>> getList_relate_address() { return list_relate_address; }
	public static void setList_relate_address(ArrayList<HashMap<String, Object>> l) { list_relate_address = l; }
	public static void setDate(String d) { date = d; }
}
