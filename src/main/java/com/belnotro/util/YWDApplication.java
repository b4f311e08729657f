/*
 * Application subclass that, when the process starts, stores itself and its application Context in
 * statics, sets up Universal Image Loader with defaults, and counts started activities so isInApp
 * can tell whether a screen is showing. Everything else is process-wide state reached through
 * getInstance or static accessors: login tokens, the user and management-side profile, server-sent
 * URLs and templates, the current destination, map position, saved scroll offsets and navigation
 * flags. One screen sets a value and another reads it later; nothing here is saved to disk, so it
 * all lasts only as long as the process.
 */
package com.belnotro.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.misaza.bwg.com.belnotro.bean.LineLishi;
import org.misaza.bwg.com.belnotro.bean.Lishi;
import org.misaza.bwg.com.belnotro.bean.ZhouBian;
import org.misaza.whgl.com.belnotro.bean.InfoBean;

import java.io.File;
import java.util.ArrayList;

/**
 * 全局状态：登录用户、服务器配置的模板和地址、定位、播放与页面间的标记。
 */
public class YWDApplication extends Application {
	/** 应用向服务器表明身份的 appkey */
	private static final String APPKEY = "android";

	/**
	 * Set once in onCreate; getInstance returns null before then, for example to a
	 * ContentProvider, whose onCreate runs before the Application's.
	 */
	private static YWDApplication instance;
	/**
	 * Static application context; Configs.getFiles reads it through getmContext and, if it is
	 * still null, returns the external path without its fallback.
	 */
	private static Context mContext;
	/**
	 * Token statics start as "" so requests built before login get an empty value, and their
	 * getters also turn a later stored null back into "".
	 */
	private static String access_token = "";
	private static String whgl_access_token = "";
	/**
	 * Starts as "", but unlike the tokens its getter returns null if null is stored.
	 */
	private static String unionid = "";

	/** 屏幕密度档位 3 / 1.5 / 1.0，启动页设置 */
	public static double density = 1.0;
	/** 网页加载结束的标记 */
	public static boolean isFinish;

	/**
	 * Number of activities currently between onStart and onStop, changed only by the lifecycle
	 * callbacks registered in onCreate, which run on the main thread.
	 */
	private int startedActivities;

	// 用户
	private String userId, userName, userAvatar, userPhone, weixin;
	// 服务器配置
	private String about_url, feedback_url, follows, share, signups, member, news, news_view, wys;
	/**
	 * Server-sent templates and the cached home JSON; event_tpl reads back as "" when unset, while
	 * every other getter here returns null until its setter runs.
	 */
	private String html_tpl, zhwh_home_tpl, whhm_home_tpl, event_tpl, homeJson, whgl_home_web_path;
	// 管理端
	private String whgl_userName, whgl_userAvatar, whgl_unionid, whgl_about_url, whgl_feedback_url, whgl_weixin,
			whgl_weixinName, whgl_qrcode, whgl_html_tpl, whgl_event_tpl, whgl_home_tpl;
	/**
	 * Management-side flags start false and stay as last set; nothing in this class resets them.
	 */
	private boolean whgl_isDelete, whgl_logout, whgl_picDetailChange;
	/**
	 * Management-side info object, null until setInfo is called.
	 */
	private InfoBean info;
	// 景点、线路与播放
	private String music_name = "", dest_id, dest_name, cover, baidu_lnglat, baidu_rang, memorydestId, memorydestName;
	/**
	 * Ids of the last opened destination, guide and topic; null until set.
	 */
	private String last_dest_id, last_guide_id, last_topic_id;
	/**
	 * Saved scroll positions start at 0, the top of each list.
	 */
	private int scenicScrollY, guideScrollY, topicScrollY, check_id;
	/**
	 * Navigation and playback flags; all start false and change only through their setters.
	 */
	private boolean isNewAPP, isPlayMusic, thread, exit, group_back, addComment, isNoticeBack, isbacks, stop,
			isBottomBack, isFromBaiduMap;
	/**
	 * Current position as plain doubles with no checks; both read 0.0 until their setters run.
	 */
	private double lat, lon;
	/**
	 * History and nearby lists start empty rather than null; their setters keep the caller's list,
	 * not a copy.
	 */
	private ArrayList<LineLishi> line_lishi = new ArrayList<LineLishi>();
	private ArrayList<Lishi> lv_lishi = new ArrayList<Lishi>();
	private ArrayList<ZhouBian> array_zhoubian = new ArrayList<ZhouBian>();

	@Override
	public void onCreate() {
		super.onCreate();
		// instance and mContext are assigned before anything else in start-up, so the static
		// getters work for everything that runs after this point.
		instance = this;
		mContext = getApplicationContext();
		// 大图浏览用的 Universal Image Loader
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 有界面在前台即算在应用内
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			// With screen A started, then screen B started and A stopped, the count goes 1, 2, 1,
			// so isInApp stays true across the switch.
			public void onActivityStarted(Activity a) { startedActivities++; }
			public void onActivityStopped(Activity a) { startedActivities--; }
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
	}

	public static YWDApplication getInstance() { return instance; }
	public static Context getmContext() { return mContext; }
	/**
	 * True while at least one activity is between onStart and onStop.
	 */
	public boolean isInApp() { return startedActivities > 0; }

	/** 数据目录与配置目录 */
	public void db_mkdir2() { new File(Configs.getFiles() + "config/").mkdirs(); }
	/** 地图图标目录 */
	public void db_mkdir3() { new File(Configs.getFiles() + "icons/").mkdirs(); }

	public static String getAPPKEY() { return APPKEY; }
	/**
	 * A null stored through setAccess_token reads back as "", so a caller can append the token to
	 * a request without a null check.
	 */
	public static String getAccess_token() { return access_token == null ? "" : access_token; }
	public static void setAccess_token(String s) { access_token = s; }
	public static String getWhgl_access_token() { return whgl_access_token == null ? "" : whgl_access_token; }
	public static void setWhgl_access_token(String s) { whgl_access_token = s; }
	public static String getUnionid() { return unionid; }
	public static void setUnionid(String s) { unionid = s; }

	/**
	 * The matching getter is getUserId_2; this class has no getUserId.
	 */
	public void setUserId(String s) { userId = s; }
	public String getUserId_2() { return userId; }
	public String getUserName() { return userName; }
	public void setUserName(String s) { userName = s; }
	public String getUserAvatar() { return userAvatar; }
	public void setUserAvatar(String s) { userAvatar = s; }
	public String getUserPhone() { return userPhone; }
	public void setUserPhone(String s) { userPhone = s; }
	public String getWeixin() { return weixin; }
	public void setWeixin(String s) { weixin = s; }

	/**
	 * Server configuration values are stored exactly as given, with no trimming or checks.
	 */
	public String getAbout_url() { return about_url; }
	public void setAbout_url(String s) { about_url = s; }
	public String getFeedback_url() { return feedback_url; }
	public void setFeedback_url(String s) { feedback_url = s; }
	public String getFollows() { return follows; }
	public void setFollows(String s) { follows = s; }
	/**
	 * share, signups and member have setters but no getters in this class.
	 */
	public void setShare(String s) { share = s; }
	public void setSignups(String s) { signups = s; }
	public void setMember(String s) { member = s; }
	public String getNews() { return news; }
	public void setNews(String s) { news = s; }
	public String getNews_view() { return news_view; }
	public void setNews_view(String s) { news_view = s; }
	public String getWys() { return wys; }
	public void setWys(String s) { wys = s; }
	public String getHtml_tpl() { return html_tpl; }
	public void setHtml_tpl(String s) { html_tpl = s; }
	public String getZhwh_home_tpl() { return zhwh_home_tpl; }
	public void setZhwh_home_tpl(String s) { zhwh_home_tpl = s; }
	public String getWhhm_home_tpl() { return whhm_home_tpl; }
	public void setWhhm_home_tpl(String s) { whhm_home_tpl = s; }
	/**
	 * The only template getter with a fallback: an unset value reads as "".
	 */
	public String getEvent_tpl() { return event_tpl == null ? "" : event_tpl; }
	public void setEvent_tpl(String s) { event_tpl = s; }
	/** null：首页数据未取到；""：请求失败 */
	public String getHomeJson() { return homeJson; }
	public void setHomeJson(String s) { homeJson = s; }
	public String getWhgl_home_web_path() { return whgl_home_web_path; }
	public void setWhgl_home_web_path(String s) { whgl_home_web_path = s; }

	/**
	 * The management-side profile and templates are write-only here; of this group, only the QR
	 * code has a getter.
	 */
	public void setWhgl_userName(String s) { whgl_userName = s; }
	public void setWhgl_userAvatar(String s) { whgl_userAvatar = s; }
	public void setWhgl_unionid(String s) { whgl_unionid = s; }
	public void setWhgl_about_url(String s) { whgl_about_url = s; }
	public void setWhgl_feedback_url(String s) { whgl_feedback_url = s; }
	public void setWhgl_weixin(String s) { whgl_weixin = s; }
	public void setWhgl_weixinName(String s) { whgl_weixinName = s; }
	public String getWhgl_qrcode() { return whgl_qrcode; }
	public void setWhgl_qrcode(String s) { whgl_qrcode = s; }
	public void setWhgl_html_tpl(String s) { whgl_html_tpl = s; }
	public void setWhgl_event_tpl(String s) { whgl_event_tpl = s; }
	public void setWhgl_home_tpl(String s) { whgl_home_tpl = s; }
	/**
	 * Each flag keeps its last value until a screen sets it again.
	 */
	public boolean isWhgl_isDelete() { return whgl_isDelete; }
	public void setWhgl_isDelete(boolean b) { whgl_isDelete = b; }
	public boolean isWhgl_logout() { return whgl_logout; }
	public void setWhgl_logout(boolean b) { whgl_logout = b; }
	public boolean isWhgl_picDetailChange() { return whgl_picDetailChange; }
	public void setWhgl_picDetailChange(boolean b) { whgl_picDetailChange = b; }
	public InfoBean getInfo() { return info; }
	public void setInfo(InfoBean i) { info = i; }

	/**
	 * music_name starts as "", so it can be compared without a null check; the other destination
	 * strings start null.
	 */
	public String getMusic_name() { return music_name; }
	public void setMusic_name(String s) { music_name = s; }
	public String getDest_id() { return dest_id; }
	public void setDest_id(String s) { dest_id = s; }
	public String getDest_name() { return dest_name; }
	public void setDest_name(String s) { dest_name = s; }
	public String getCover() { return cover; }
	public void setCover(String s) { cover = s; }
	public String getBaidu_lnglat() { return baidu_lnglat; }
	public void setBaidu_lnglat(String s) { baidu_lnglat = s; }
	public String getBaidu_rang() { return baidu_rang; }
	public void setBaidu_rang(String s) { baidu_rang = s; }
	public String getMemorydestId() { return memorydestId; }
	public void setMemorydestId(String s) { memorydestId = s; }
	public String getMemorydestName() { return memorydestName; }
	public void setMemorydestName(String s) { memorydestName = s; }
	public String getLast_dest_id() { return last_dest_id; }
	public void setLast_dest_id(String s) { last_dest_id = s; }
	public String getLast_guide_id() { return last_guide_id; }
	public void setLast_guide_id(String s) { last_guide_id = s; }
	public String getLast_topic_id() { return last_topic_id; }
	public void setLast_topic_id(String s) { last_topic_id = s; }
	public int getScenicScrollY() { return scenicScrollY; }
	public void setScenicScrollY(int y) { scenicScrollY = y; }
	public int getGuideScrollY() { return guideScrollY; }
	public void setGuideScrollY(int y) { guideScrollY = y; }
	public int getTopicScrollY() { return topicScrollY; }
	public void setTopicScrollY(int y) { topicScrollY = y; }
	public void setCheck_id(int i) { check_id = i; }

	public boolean isNewAPP() { return isNewAPP; }
	public void setIsNewAPP(boolean b) { isNewAPP = b; }
	public boolean isPlayMusic() { return isPlayMusic; }
	public void setIsPlayMusic(boolean b) { isPlayMusic = b; }
	public boolean isThread() { return thread; }
	public void setThread(boolean b) { thread = b; }
	public boolean isExit() { return exit; }
	public void setExit(boolean b) { exit = b; }
	public boolean isGroup_back() { return group_back; }
	public void setGroup_back(boolean b) { group_back = b; }
	public boolean isAddComment() { return addComment; }
	public void setAddComment(boolean b) { addComment = b; }
	public boolean isNoticeBack() { return isNoticeBack; }
	public void setIsNoticeBack(boolean b) { isNoticeBack = b; }
	public boolean isIsbacks() { return isbacks; }
	public void setIsbacks(boolean b) { isbacks = b; }
	public boolean isStop() { return stop; }
	public void setStop(boolean b) { stop = b; }
	public void setIsBottomBack(boolean b) { isBottomBack = b; }
	public void setIsFromBaiduMap(boolean b) { isFromBaiduMap = b; }

	public double getLat() { return lat; }
	public void setLat(double d) { lat = d; }
	public double getLon() { return lon; }
	public void setLon(double d) { lon = d; }
	/**
	 * The getters return the live list, so a caller's add or clear changes it for every screen
	 * that reads it.
	 */
	public ArrayList<LineLishi> getLine_lishi() { return line_lishi; }
	public void setLine_lishi(ArrayList<LineLishi> l) { line_lishi = l; }
	public ArrayList<Lishi> getLv_lishi() { return lv_lishi; }
	public void setLv_lishi(ArrayList<Lishi> l) { lv_lishi = l; }
	public void setArray_zhoubian(ArrayList<ZhouBian> l) { array_zhoubian = l; }
}
