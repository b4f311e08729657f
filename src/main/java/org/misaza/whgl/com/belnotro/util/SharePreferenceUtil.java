/*
 * Wraps one named SharedPreferences file with typed getters and setters for login details, tokens,
 * display strings and app-state flags. Every setter writes through the single editor made in the
 * constructor and commits at once, and every getter supplies its own default when the key is
 * absent.
 */
package org.misaza.whgl.com.belnotro.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharePreferenceUtil(Context context, String file_name) {
		// Mode 0 is Context.MODE_PRIVATE; instances built with the same file name read and write
		// the same stored values.
		this.sp = context.getSharedPreferences(file_name, 0);
		// All setters share this editor; because each one commits right after its put, no change
		// is left pending on it.
		editor = sp.edit();
	}

	// 授权认证码
	public void setAccess_token(String access_token) {
		editor.putString("access_token", access_token);
		// commit writes synchronously and returns a success flag, which is not checked here.
		editor.commit();
	}

	public String getAccess_token() {
		return sp.getString("access_token", "");
	}
	
	// 用户ID
	public void setUnionid(String unionid) {
		editor.putString("unionid", unionid);
		editor.commit();
	}

	public String getUnionid() {
		return sp.getString("unionid", "");
	}

	public String getUpdateon() {
		// Falls back to a fixed numeric string rather than an empty one when nothing has been
		// stored.
		return sp.getString("updateon", "1447658032");
	}

	public void setUpdateon(String updateon) {
		editor.putString("updateon", updateon);
		editor.commit();
	}

	public int getCode() {
		// Defaults to 1 when the key is unset.
		return sp.getInt("code", 1);
	}

	public void setCode(int code) {
		editor.putInt("code", code);
		editor.commit();
	}


	public String getHistory() {
		return sp.getString("history", "");
	}

	public void setHistory(String history) {
		editor.putString("history", history);
		editor.commit();
	}
	public String getFeedBack() {
		return sp.getString("feedback", "");
	}

	public void setFeedBack(String feedback) {
		editor.putString("feedback", feedback);
		editor.commit();
	}

	public String getAbout() {
		return sp.getString("about", "");
	}

	public void setAbout(String about) {
		editor.putString("about", about);
		editor.commit();
	}

	public String getWeiXin() {
		return sp.getString("weixin", "");
	}

	public void setWeixin(String weixin) {
		editor.putString("weixin", weixin);
		editor.commit();
	}


	public String getPeopleName() {
		return sp.getString("peoplename", "");
	}

	public void setPeopleName(String peoplename) {
		editor.putString("peoplename", peoplename);
		editor.commit();
	}

	public String getUserName() {
		return sp.getString("username", "");
	}

	public void setUserName(String username) {
		editor.putString("username", username);
		editor.commit();
	}

	public String getUserPass() {
		return sp.getString("userpass", "");
	}

	public void setUserPass(String userpass) {
		editor.putString("userpass", userpass);
		editor.commit();
	}

	public String getUserAvatar() {
		// The key is "user_avatar", with an underscore, unlike the keys of the other user fields.
		return sp.getString("user_avatar", "");
	}

	public void setUserAvatar(String userAvatar) {
		editor.putString("user_avatar", userAvatar);
		editor.commit();
	}

	public String getUserPhone() {
		return sp.getString("userphone", "");
	}

	public void setUserPhone(String userphone) {
		editor.putString("userphone", userphone);
		editor.commit();
	}

	public String getDevice_token() {
		return sp.getString("device_token", "");
	}

	public void setDevice_token(String device_token) {
		editor.putString("device_token", device_token);
		editor.commit();
	}

	public void setEnabled(boolean enabled) {
		editor.putBoolean("enabled", enabled);
		editor.commit();
	}

	public boolean getEnabled() {
		// Defaults to true, so this reads as enabled until false is stored.
		return sp.getBoolean("enabled", true);
	}


	public void setIsFirst(boolean isFirst) {
		editor.putBoolean("isFirst", isFirst);
		editor.commit();
	}

	/**
	 * true 为第一次打开，false 不是
	 */
	public boolean getisFirst() {
		return sp.getBoolean("isFirst", true);
	}

	// 记住帐号
	public boolean getRemember_me() {
		// Defaults to false, so nothing counts as remembered until true is stored.
		return sp.getBoolean("Remember_me", false);
	}

	public void setRemember_me(boolean Remember_me) {
		editor.putBoolean("Remember_me", Remember_me);
		editor.commit();
	}

	// 是否是重新启动app
	public void setIsReStart(boolean isRestart) {
		editor.putBoolean("isRestart", isRestart);
		editor.commit();
	}

	public boolean getIsReStart() {
		return sp.getBoolean("isRestart", false);
	}

	// 是否是Home键
	public void setIsHomeKey(boolean isHomeKey) {
		editor.putBoolean("isHomeKey", isHomeKey);
		editor.commit();
	}

	public boolean getIsHomeKey() {
		// The defaults differ: isRestart reads false when unset, while isHomeKey reads true.
		return sp.getBoolean("isHomeKey", true);
	}


}
