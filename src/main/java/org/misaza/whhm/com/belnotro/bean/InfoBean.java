/*
 * Holds a person's six profile strings. Each is set once by the constructor and never changed
 * afterwards.
 */
package org.misaza.whhm.com.belnotro.bean;

public class InfoBean {
    private String name;
    private String birthday;
    private String email;
    private String phone;
    private String city;
    private String address;
    public InfoBean(String name, String birthday, String email, String phone, String city, String address) {
        this.name = name; this.birthday = birthday; this.email = email; this.phone = phone;
        this.city = city; this.address = address;
    }
}
