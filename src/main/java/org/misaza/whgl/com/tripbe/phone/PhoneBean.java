/*
 * Holds one contact for the phone-list screens and keeps a derived upper-case name alongside the
 * display name. setName fills both fields, and getHeadChar reduces the derived one to a single
 * group letter. The derived name changes only in setName, so both stay in step only when the name
 * is set there. The other fields are plain values with getters and setters.
 */
package org.misaza.whgl.com.tripbe.phone;

import android.os.Build;

public class PhoneBean {
    private int type;
    private String id;
    /**
     * These start empty rather than null, so getName_en and getHeadChar work before setName is
     * called; getHeadChar then returns "#".
     */
    private String name = "";
    private String name_en = "";
    private String avatar;
    private String phone;
    private String phone_mobile;
    private String position;
    private String department;
    private boolean onlyOne;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    /** Also keeps the name in upper-case Latin letters (pinyin for Chinese, API 29+) for sorting and the letter index. */
    public void setName(String name) {
        this.name = name;
        // A null name is stored as null, but the derived name comes from the empty string, so the
        // head char is "#".
        String s = name == null ? "" : name;
        if (Build.VERSION.SDK_INT >= 29) {
            // Below API 29 the name is only upper-cased, so a Chinese name starts with a non-Latin
            // character and is grouped under "#".
            s = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(s);
        }
        name_en = s.toUpperCase();
    }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPhone_mobile() { return phone_mobile; }
    public void setPhone_mobile(String phone_mobile) { this.phone_mobile = phone_mobile; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getDepartment() { return department; }
    public void setDepartment(String department) { this.department = department; }
    public boolean isOnlyOne() { return onlyOne; }
    public void setOnlyOne(boolean onlyOne) { this.onlyOne = onlyOne; }

    public String getName_en() { return name_en; }

    /** The group letter A-Z of the name, "#" for anything else. */
    public String getHeadChar() {
        // Example: "li lei" gives name_en "LI LEI" and the head "L"; "3M" or an empty name gives
        // "#".
        char c = name_en.length() > 0 ? name_en.charAt(0) : '#';
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
