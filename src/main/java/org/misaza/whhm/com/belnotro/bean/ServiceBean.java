/*
 * Holds id plus one of two field groups: appkey, appsecret, title and qrcode from the
 * five-argument constructor, or operate_title and operate_qrcode from the three-argument one. The
 * other group's fields stay null. The no-argument constructor leaves every field null.
 */
package org.misaza.whhm.com.belnotro.bean;

public class ServiceBean {
    private String id;
    private String appkey;
    private String appsecret;
    private String title;
    private String qrcode;
    private String operate_title;
    private String operate_qrcode;
    public ServiceBean() {
    }
    public ServiceBean(String id, String appkey, String appsecret, String title, String qrcode) {
        this.id = id; this.appkey = appkey; this.appsecret = appsecret; this.title = title;
        this.qrcode = qrcode;
    }
    public ServiceBean(String id, String operate_title, String operate_qrcode) {
        this.id = id; this.operate_title = operate_title; this.operate_qrcode = operate_qrcode;
    }
    public String getTitle() { return title; }
    public String getQrcode() { return qrcode; }
    public String getOperate_title() { return operate_title; }
    public String getOperate_qrcode() { return operate_qrcode; }
}
