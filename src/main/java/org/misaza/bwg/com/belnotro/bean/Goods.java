/*
 * Read-only item of name, photo, price and buy_link strings; price is text, so arithmetic needs
 * parsing first.
 */
package org.misaza.bwg.com.belnotro.bean;

public class Goods {
    private String name;
    private String photo;
    private String price;
    private String buy_link;
    public String getName() { return name; }
    public String getPhoto() { return photo; }
    public String getPrice() { return price; }
    public String getBuy_link() { return buy_link; }
}
