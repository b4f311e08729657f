/*
 * Wraps one named SharedPreferences file, opened in private mode, and gives each stored value a
 * typed getter and setter pair. The constructor must run first: it opens the file and creates the
 * single Editor that every setter reuses. Each setter writes one key and commits at once, so no
 * edit stays pending between calls. Getters read the preferences directly and fall back to a fixed
 * default when the key is absent.
 */
package briviza.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 不带参数表示获取  带参数表示设置
 */

public class SharePreferenceUtil {
    /**
     * Backing store for the file named in the constructor; instances built with the same name in
     * one process see the same data.
     */
    private SharedPreferences sp;
    /**
     * Shared by all setters; because each setter commits right after its put, one setter's change
     * is never left waiting for another's commit.
     */
    private SharedPreferences.Editor editor;

    /**
     * sp工具类
     *
     * @param context 上下文
     * @param name    文件名
     */
    public SharePreferenceUtil(Context context, String name) {
        // MODE_PRIVATE is a static constant reached through the instance and limits the file to
        // this app; the name argument picks the file, so different names give independent stores.
        sp = context.getSharedPreferences(name, context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void setFirstLanguage(String language) {
        editor.putString("first_language", language);
        // commit() writes synchronously on the calling thread; every setter below follows this
        // put-then-commit pattern.
        editor.commit();
    }

    public String getFirstLanguage() {
        // Returns an empty string when never set, so an unset value cannot be told apart from one
        // saved as empty.
        return sp.getString("first_language", "");
    }

    public void setLanguage(String language) {
        editor.putString("language", language);
        editor.commit();
    }

    public String getLanguage() {
        return sp.getString("language", "");
    }

    public void setUnionid(String unionid) {
        editor.putString("unionid", unionid);
        editor.commit();
    }

    public String getUnionid() {
        return sp.getString("unionid", "");
    }

    public void setAccess_token(String token) {
        editor.putString("access_token", token);
        editor.commit();
    }

    public String getAccess_token() {
        return sp.getString("access_token", "");
    }

    public String getUpdateon() {
        // Unlike the other string getters, this falls back to a fixed non-empty value rather than
        // an empty string when nothing is stored.
        return sp.getString("updateon", "1447658032");
    }

    public void setUpdateon(String updateon) {
        editor.putString("updateon", updateon);
        editor.commit();
    }

    public String getWys_url() {
        // Stored under the key "wys", not under a key matching the method name.
        return sp.getString("wys", "");
    }

    public void setWys_url(String url) {
        editor.putString("wys", url);
        editor.commit();
    }

    public String getFeedback_url() {
        return sp.getString("feedback_url", "");
    }

    public void setFeedback_url(String url) {
        editor.putString("feedback_url", url);
        editor.commit();
    }

    public String getAbout_url() {
        return sp.getString("about_url", "");
    }

    public void setAbout_url(String url) {
        editor.putString("about_url", url);
        editor.commit();
    }

    public String getDevice_token() {
        return sp.getString("device_token", "");
    }

    public void setDevice_token(String device_token) {
        editor.putString("device_token", device_token);
        editor.commit();
    }

    public int getCode() {
        // Defaults to 1, not 0, when no code has been saved.
        return sp.getInt("code", 1);
    }

    public void setCode(int code) {
        editor.putInt("code", code);
        editor.commit();
    }

    public String getUserId() {
        return sp.getString("userid", "");
    }

    public void setUserId(String userid) {
        editor.putString("userid", userid);
        editor.commit();
    }

    public void setPasswd(String passwd) {
        editor.putString("passwd", passwd);
        editor.commit();
    }

    public String getPasswd() {
        return sp.getString("passwd", "");
    }

    public String getUserName() {
        return sp.getString("username", "");
    }

    public void setUserName(String username) {
        editor.putString("username", username);
        editor.commit();
    }

    public String getUserAvatar() {
        return sp.getString("user_avatar", "");
    }

    public void setUserAvatar(String url) {
        editor.putString("user_avatar", url);
        editor.commit();
    }

    public String getUserPhone() {
        return sp.getString("userphone", "");
    }

    public void setUserPhone(String userphone) {
        editor.putString("userphone", userphone);
        editor.commit();
    }

    public void setIsFirst(boolean isFirst) {
        editor.putBoolean("isFirst", isFirst);
        editor.commit();
    }

    public boolean getisFirst() {
        // Reads true until false has been committed, so a store that has never been written
        // reports true.
        return sp.getBoolean("isFirst", true);
    }

    public void setEnabled(boolean enabled) {
        editor.putBoolean("enabled", enabled);
        editor.commit();
    }

    public boolean getEnabled() {
        return sp.getBoolean("enabled", true);
    }

    public String getWeiXin() {
        // getWeiXin and setWeixin differ in capitalization but share the key "weixin".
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

    public String getBwgHtmlTpl() {
        return sp.getString("html_tpl", "");
    }

    public void setBwgHtmlTpl(String tpl) {
        editor.putString("html_tpl", tpl);
        editor.commit();
    }

    public String getOrderVenueName() {
        // Stored under "order_name"; the phone pair below likewise uses "order_phone".
        return sp.getString("order_name", "");
    }

    public void setOrderVenueName(String order_name) {
        editor.putString("order_name", order_name);
        editor.commit();
    }

    public String getOrderVenuePhone() {
        return sp.getString("order_phone", "");
    }

    public void setOrderVenuePhone(String order_phone) {
        editor.putString("order_phone", order_phone);
        editor.commit();
    }

}
