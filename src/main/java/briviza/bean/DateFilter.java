/*
 * Pairs a week string with a day string. Both start as null and can be set freely.
 */
package briviza.bean;

public class DateFilter {
    private String week;
    private String day;
    public String getWeek() { return week; }
    public void setWeek(String week) { this.week = week; }
    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
}
