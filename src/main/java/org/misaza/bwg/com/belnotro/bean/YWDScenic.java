/*
 * Holds one scenic spot's details as fifteen strings, stored exactly as passed to the constructor.
 * There are no setters, and each getter returns its field unchanged. Nothing here parses,
 * validates or checks for null.
 */
package org.misaza.bwg.com.belnotro.bean;

public class YWDScenic {
    private String name;
    private String cover;
    private String types;
    private String alias;
    private String levels;
    private String tags;
    private String times;
    private String ticketinfo;
    private String phone;
    private String web;
    private String desc;
    private String photogroups;
    /**
     * This count is kept as text, so any caller that needs a number must parse it and handle bad
     * input itself.
     */
    private String photo_count;
    private String videos;
    private String audios;
    /**
     * All fifteen parameters are Strings, so swapping two of them still compiles. Each argument is
     * stored in the field with the same name, in this order.
     */
    public YWDScenic(String name, String cover, String types, String alias, String levels, String tags,
            String times, String ticketinfo, String phone, String web, String desc, String photogroups,
            String photo_count, String videos, String audios) {
        this.name = name; this.cover = cover; this.types = types; this.alias = alias;
        this.levels = levels; this.tags = tags; this.times = times; this.ticketinfo = ticketinfo;
        this.phone = phone; this.web = web; this.desc = desc; this.photogroups = photogroups;
        this.photo_count = photo_count; this.videos = videos; this.audios = audios;
    }
    public String getName() { return name; }
    public String getCover() { return cover; }
    public String getAlias() { return alias; }
    public String getLevels() { return levels; }
    public String getTimes() { return times; }
    public String getTicketinfo() { return ticketinfo; }
    public String getPhone() { return phone; }
    public String getWeb() { return web; }
    public String getDesc() { return desc; }
    public String getPhotogroups() { return photogroups; }
    public String getPhoto_count() { return photo_count; }
    public String getVideos() { return videos; }
    public String getAudios() { return audios; }
}
