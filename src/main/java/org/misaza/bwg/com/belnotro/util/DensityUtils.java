/*
 * Extends the parent DensityUtils with a kilometre distance, time formatting and Gson parsing of
 * JSON text into typed lists. Every list parser ends in parse, which never returns null: empty or
 * bad input gives an empty list. Only set_notice_detail returns null when parsing fails.
 */
package org.misaza.bwg.com.belnotro.util;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.bean.Audios;
import org.misaza.bwg.com.belnotro.bean.Guides;
import org.misaza.bwg.com.belnotro.bean.Notices;
import org.misaza.bwg.com.belnotro.bean.Videos;

import briviza.activity.ArtLibActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** com.belnotro.util.DensityUtils 加上博物馆页用的距离、时长和 JSON 列表解析。 */
public class DensityUtils extends com.belnotro.util.DensityUtils {

	public static double getDistanceKm(LatLng start, LatLng end) {
		// Converts the parent's metre distance to kilometres by dividing by 1000.
		return getDistanceM(start, end) / 1000;
	}

	/** 秒 → hh:mm:ss */
	public static String secToTime(int seconds) {
		// Delegates to ArtLibActivity's formatter, so both give the same text for the same number
		// of seconds.
		return ArtLibActivity.secToTime(seconds);
	}

	public static List<Audios> set_audios(String arrayJson) {
		// The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
		// builds Audios objects rather than untyped maps.
		return parse(arrayJson, new TypeToken<List<Audios>>() {}.getType());
	}

	public static List<Videos> set_videos(String arrayJson) {
		return parse(arrayJson, new TypeToken<List<Videos>>() {}.getType());
	}

	public static List<Guides> set_guides(String arrayJson) {
		return parse(arrayJson, new TypeToken<List<Guides>>() {}.getType());
	}

	/** 通知列表接口的返回 → notices */
	public static List<Notices> set_notice(String json) {
		try {
			// The response must be an object with a notices field. That field is read as text and
			// parsed again as an array. A malformed body or a missing key gives an empty list
			// here.
			return parse(new JSONObject(json).getString("notices"), new TypeToken<List<Notices>>() {}.getType());
		} catch (Exception e) {
			return new ArrayList<Notices>();
		}
	}

	/** 通知详情接口的返回 → notice，解析不了时为 null */
	public static Notices set_notice_detail(String json) {
		try {
			// Any failure, such as bad JSON or a missing notice key, returns null, so callers must
			// check the result before using it.
			return new Gson().fromJson(new JSONObject(json).getString("notice"), Notices.class);
		} catch (Exception e) {
			return null;
		}
	}

	/** JSON 数组 → 列表；空或解析出错时为空列表 */
	private static <T> List<T> parse(String arrayJson, Type type) {
		try {
			// Gson returns null for null or empty input rather than throwing, which is why the
			// null check follows.
			List<T> list = new Gson().fromJson(arrayJson, type);
			if (list != null)
				return list;
		} catch (Exception e) {
			// The error is logged and execution falls through to the empty-list return.
			e.printStackTrace();
		}
		return new ArrayList<T>();
	}
}
