/*
 * Shares two picture lists across screens through static fields: one backs the material wall and
 * is replaced as a whole, the other collects pictures newly picked for a tag and is cleared in
 * place.
 */
package org.misaza.whgl.com.belnotro.util;

import java.util.ArrayList;
import java.util.HashMap;

/** 素材墙与新建标签时选中的图片 */
public class SetContent {
	private static ArrayList<HashMap<String, Object>> list_more_memorys = new ArrayList<HashMap<String, Object>>();
	/**
	 * There is no setter, so the list that getList_new_pic returns stays the same object;
	 * clear_new empties it instead of replacing it.
	 */
	private static ArrayList<HashMap<String, Object>> list_new_pic = new ArrayList<HashMap<String, Object>>();

	public static ArrayList<HashMap<String, Object>> getList_more_memorys() { return list_more_memorys; }
	public static void setList_more_memorys(ArrayList<HashMap<String, Object>> l) { list_more_memorys = l; }
	public static ArrayList<HashMap<String, Object>> getList_new_pic() { return list_new_pic; }

	/** 清空新选的图片 */
	public static void clear_new() { list_new_pic.clear(); }
}
