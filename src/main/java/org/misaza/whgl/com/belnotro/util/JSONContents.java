/*
 * Turns JSON response strings into notice, address book, tag and stuff beans or maps. Each parser
 * reads a named field as a string, parses that again as an array or object, and reads every
 * required key with getString. A JSONException ends the work: list methods return the items built
 * so far, possibly none, and single-object methods return null. getMemoryList instead hands its
 * list to SetContent and reports whether any item was read.
 */
package org.misaza.whgl.com.belnotro.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.whgl.com.tripbe.phone.PhoneBean;
import org.misaza.whgl.com.belnotro.bean.AddressBook;
import org.misaza.whgl.com.belnotro.bean.NoticeBean;
import org.misaza.whgl.com.belnotro.bean.StuffBean;
import org.misaza.whgl.com.belnotro.bean.TagBean;

public class JSONContents {
	// 获取通知信息列表
	public static List<NoticeBean> get_notice(String result) {
		List<NoticeBean> mNoticeBeans = new ArrayList<NoticeBean>();
		try {
			JSONObject obtain = new JSONObject(result.toString());
			// A missing "list" key or malformed input leaves the list empty; a failure on item k
			// keeps items 0 to k-1.
			String notice_list = obtain.getString("list");
			JSONArray jsonArray = new JSONArray(notice_list);

			for (int i = 0; i < jsonArray.length(); i++) {
				Object item = jsonArray.opt(i);
				// Each element is cast to an object; the loop bound keeps i within the array.
				JSONObject json_item = (JSONObject) item;
				NoticeBean mNoticeBean = new NoticeBean(
						json_item.getString("id"),
						json_item.getString("title"),
						json_item.getString("department"),
						json_item.getString("created_on"),
						json_item.getString("is_read"),
						json_item.getString("desc"));
				mNoticeBeans.add(mNoticeBean);
			}

		} catch (JSONException e) {
		}
		return mNoticeBeans;

	}

	// 获取通知详情
	public static NoticeBean get_notice_detail(String result) {
		try {
			JSONObject obtain = new JSONObject(result.toString());
			String notice = obtain.getString("notice");
			JSONObject json_item = new JSONObject(notice);
			// The detail payload carries no read flag, so an empty string fills that slot, and
			// "content" goes where the list version passes "desc".
			return new NoticeBean(json_item.getString("id"),
					json_item.getString("title"),
					json_item.getString("department"),
					json_item.getString("created_on"), "",
					json_item.getString("content"));
		} catch (JSONException e) {
		}
		return null;
	}

	// 获取电话本信息
	public static ArrayList<PhoneBean> get_addressbooks(String result) {
		ArrayList<PhoneBean> list = new ArrayList<PhoneBean>();
		try {
			JSONObject obtain = new JSONObject(result.toString());
			String contact_list = obtain.getString("list");
			JSONArray jsonArray = new JSONArray(contact_list);

			for (int i = 0; i < jsonArray.length(); i++) {
				Object item = jsonArray.opt(i);
				JSONObject json_item = (JSONObject) item;
				// Only id, name and avatar are copied; any other keys in each entry are ignored.
				PhoneBean addressbook = new PhoneBean();
				addressbook.setId(json_item.getString("id"));
				addressbook.setName(json_item.getString("name"));
				addressbook.setAvatar(json_item.getString("avatar"));
				list.add(addressbook);
			}
		} catch (JSONException e) {

		}
		return list;
	}

	public static List<AddressBook> getAllAddressbooks(String result) {
		List<AddressBook> addressbooks = new ArrayList<AddressBook>();
		try {
			JSONObject obtain = new JSONObject(result.toString());
			String contact_list = obtain.getString("list");
			JSONArray jsonArray = new JSONArray(contact_list);

			for (int i = 0; i < jsonArray.length(); i++) {
				Object item = jsonArray.opt(i);
				JSONObject json_item = (JSONObject) item;
				// All twelve keys must be present; getString throws on a missing one, which ends
				// the loop and drops this and every later entry.
				AddressBook addressbook = new AddressBook(
						json_item.getString("id"),
						json_item.getString("name"),
						json_item.getString("sex"),
						json_item.getString("department"),
						json_item.getString("position"),
						json_item.getString("phone"),
						json_item.getString("phone_mobile"),
						json_item.getString("phone_short"),
						json_item.getString("email"), json_item.getString("qq"),
						json_item.getString("address"),
						json_item.getString("avatar"));

				addressbooks.add(addressbook);
			}
		} catch (JSONException e) {

		}
		return addressbooks;

	}

	// 获取电话本详情
	public static AddressBook getAddressbook(String result) {
		try {
			JSONObject obtain = new JSONObject(result.toString());
			// Reads the same twelve keys from a single "addressbook" object; null means parsing
			// failed.
			String contact_list = obtain.getString("addressbook");
			JSONObject json_item = new JSONObject(contact_list);
			AddressBook addressbook = new AddressBook(
					json_item.getString("id"), json_item.getString("name"),
					json_item.getString("sex"),
					json_item.getString("department"),
					json_item.getString("position"),
					json_item.getString("phone"),
					json_item.getString("phone_mobile"),
					json_item.getString("phone_short"),
					json_item.getString("email"), json_item.getString("qq"),
					json_item.getString("address"),
					json_item.getString("avatar"));
			return addressbook;

		} catch (JSONException e) {
		}
		return null;

	}

	/**
	 * Parses "stuffs" into string-valued maps keyed like the JSON fields and passes them to
	 * SetContent.setList_more_memorys only when at least one was read; the return value tells the
	 * caller whether that happened.
	 */
	public static boolean getMemoryList(String response) {

		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();


		try {

			JSONObject obtain = new JSONObject(response);
			String photo_list = obtain.getString("stuffs");
			JSONArray jsonArray = new JSONArray(photo_list);

			for (int i = 0; i < jsonArray.length(); i++) {
				Object item = jsonArray.opt(i);
				JSONObject json_item = (JSONObject) item;
				HashMap<String, Object> item_data = new HashMap<String, Object>();
				item_data.put("stuffid", json_item.getString("stuffid"));
				item_data.put("category", json_item.getString("category"));
				item_data.put("title", json_item.getString("title"));
				item_data.put("description", json_item.getString("description"));
				item_data.put("tags", json_item.getString("tags"));
				item_data.put("path", json_item.getString("path"));
				item_data.put("width", json_item.getString("width"));
				item_data.put("height", json_item.getString("height"));

				data.add(item_data);
			}

		} catch (JSONException e1) {

		}
		// Items parsed before a failure still count, so a partial list is handed over and true
		// returned.
		if (data.size() > 0) {

			SetContent.setList_more_memorys(data);
			return true;

		} else {
			return false;

		}
	}

	public static List<TagBean> getTags(String result) {
		List<TagBean> tags = new ArrayList<TagBean>();
		try {
			JSONObject obtain = new JSONObject(result.toString());
			String tag_list = obtain.getString("tags");
			JSONArray jsonArray = new JSONArray(tag_list);

			for (int i = 0; i < jsonArray.length(); i++) {
				Object item = jsonArray.opt(i);
				JSONObject json_item = (JSONObject) item;
				TagBean tag = new TagBean(json_item.getString("tagid"),
						json_item.getString("name"),
						json_item.getString("count"));

				tags.add(tag);
			}
		} catch (JSONException e) {

		}
		return tags;

	}

	/**
	 * Each map carries only stuffid, path and the caller's neworold value, copied unchanged into
	 * every entry.
	 */
	public static ArrayList<HashMap<String, Object>> getPicByTags(
			String response, String neworold) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		try {
			JSONObject obtain = new JSONObject(response);
			String photo_list = obtain.getString("stuffs");
			JSONArray jsonArray = new JSONArray(photo_list);

			for (int i = 0; i < jsonArray.length(); i++) {
				Object item = jsonArray.opt(i);
				JSONObject json_item = (JSONObject) item;
				HashMap<String, Object> item_data = new HashMap<String, Object>();
				item_data.put("stuffid", json_item.getString("stuffid"));
				item_data.put("neworold", neworold);
				item_data.put("path", json_item.getString("path"));
				data.add(item_data);
			}

		} catch (JSONException e1) {

		}
		return data;
	}

	public static StuffBean getstuffDetail(String response) {
		StuffBean mStuffBean = null;

		try {
			JSONObject obtain1 = new JSONObject(response);
			String photo = obtain1.getString("stuff");
			JSONObject json_item = new JSONObject(photo);

			// The constructor order differs from the JSON layout: description is passed last,
			// after width and height.
			mStuffBean = new StuffBean(json_item.getString("stuffid"),
					json_item.getString("category"),
					json_item.getString("title"), json_item.getString("tags"),
					json_item.getString("path"), json_item.getString("width"),
					json_item.getString("height"),
					json_item.getString("description"));
		} catch (JSONException e1) {

		}
		return mStuffBean;
	}
}
