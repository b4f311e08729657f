/*
 * Pairs a month string with one Activities entry; the class declares no constructor or setters.
 */
package com.belnotro.bean;

public class ActivityBean {
    private String month;
    private Activities activities;
    public String getMonth() { return month; }
    public Activities getActivities() { return activities; }
}
