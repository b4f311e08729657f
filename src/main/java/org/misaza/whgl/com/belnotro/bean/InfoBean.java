/*
 * Read-only holder for a person's profile (name, position, avatar, sex, mobile, email and QQ), set
 * once through the constructor and read through getters.
 */
package org.misaza.whgl.com.belnotro.bean;

public class InfoBean {
    private String name;
    private String position;
    private String avatar;
    private String sex;
    private String phone_mobile;
    private String email;
    private String qq;
    /**
     * Seven String arguments in the order name, position, avatar, sex, phone_mobile, email, qq;
     * none is checked, so a null passes straight to its getter.
     */
    public InfoBean(String name, String position, String avatar, String sex, String phone_mobile,
            String email, String qq) {
        this.name = name; this.position = position; this.avatar = avatar; this.sex = sex;
        this.phone_mobile = phone_mobile; this.email = email; this.qq = qq;
    }
    public String getName() { return name; }
    public String getPosition() { return position; }
    public String getAvatar() { return avatar; }
    public String getSex() { return sex; }
    public String getPhone_mobile() { return phone_mobile; }
    public String getEmail() { return email; }
    public String getQq() { return qq; }
}
