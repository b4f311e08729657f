/*
 * Immutable holder for one address-book entry: the constructor takes all twelve string fields in a
 * fixed order, and afterwards only the name and two of the phone numbers can be read back.
 */
package org.misaza.whgl.com.belnotro.bean;

public class AddressBook {
    private String id;
    private String name;
    private String sex;
    private String department;
    private String position;
    private String phone;
    private String phone_mobile;
    private String phone_short;
    private String email;
    private String qq;
    private String address;
    private String avatar;
    /**
     * Every argument is a positional String, so swapping two of them still compiles; phone,
     * phone_mobile and phone_short are three separate numbers.
     */
    public AddressBook(String id, String name, String sex, String department, String position, String phone,
            String phone_mobile, String phone_short, String email, String qq, String address, String avatar) {
        this.id = id; this.name = name; this.sex = sex; this.department = department;
        this.position = position; this.phone = phone; this.phone_mobile = phone_mobile; this.phone_short = phone_short;
        this.email = email; this.qq = qq; this.address = address; this.avatar = avatar;
    }
    public String getName() { return name; }
    public String getPhone() { return phone; }
    public String getPhone_mobile() { return phone_mobile; }
}
