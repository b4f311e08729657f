/*
 * Describes one bookable cell as a row and column pair: row_num picks a time slot from timeList
 * and column_num picks a field label from fieldList, with a price kept alongside. The no-argument
 * constructor fills both lists with built-in defaults. The two-list constructor uses the caller's
 * lists as the lookup tables.
 */
package briviza.view.venue.entity;

import java.util.ArrayList;
import java.util.List;

public class Seat {

    private List<String> timeList = null;
    private List<String> fieldList = null;

    private int row_num = 0;
    private int price = 0;
    private int column_num = 0;

    public Seat() {
        initTimeData();
        initFieldData();
    }

    /**
     * Keeps the given list references as they are; note that the field list comes first in the
     * parameter order.
     */
    public Seat(List<String> fieldList, List<String> timeList) {
        this.timeList = timeList;
        this.fieldList = fieldList;
    }

    /**
     * @return the row_num
     */
    public int getRowNum() {
        return row_num;
    }

    /**
     * @param row_num the row_num to set
     */
    public void setRowNum(int row_num) {
        this.row_num = row_num;
    }

    /**
     * @return the price
     */
    public int getPrice() {
        return price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * @return the column_num
     */
    public int getColumnNum() {
        return column_num;
    }

    /**
     * @param column_num the column_num to set
     */
    public void setColumnNum(int column_num) {
        this.column_num = column_num;
    }

    /**
     * Looks up the slot at row_num: with the default table, row 0 gives 09:00-10:00 and row 13
     * gives 22:00-23:00. A row outside the list's range makes get throw.
     */
    public String getTimeInterval() {
        return timeList.get(row_num);
    }

    public String getField() {
        return fieldList.get(column_num);
    }

    /**
     * Twenty labels numbered 1 to 20 with a shared suffix, so column_num 0 through 19 is valid for
     * the default table.
     */
    private void initFieldData() {
        fieldList = new ArrayList<String>();
        fieldList.add("1号场");
        fieldList.add("2号场");
        fieldList.add("3号场");
        fieldList.add("4号场");
        fieldList.add("5号场");
        fieldList.add("6号场");
        fieldList.add("7号场");
        fieldList.add("8号场");
        fieldList.add("9号场");
        fieldList.add("10号场");
        fieldList.add("11号场");
        fieldList.add("12号场");
        fieldList.add("13号场");
        fieldList.add("14号场");
        fieldList.add("15号场");
        fieldList.add("16号场");
        fieldList.add("17号场");
        fieldList.add("18号场");
        fieldList.add("19号场");
        fieldList.add("20号场");
    }

    /**
     * Fourteen one-hour slots from 09:00 to 23:00, one for each row index.
     */
    private void initTimeData() {
        timeList = new ArrayList<String>();
        timeList.add("09:00-10:00");
        timeList.add("10:00-11:00");
        timeList.add("11:00-12:00");
        timeList.add("12:00-13:00");
        timeList.add("13:00-14:00");
        timeList.add("14:00-15:00");
        timeList.add("15:00-16:00");
        timeList.add("16:00-17:00");
        timeList.add("17:00-18:00");
        timeList.add("18:00-19:00");
        timeList.add("19:00-20:00");
        timeList.add("20:00-21:00");
        timeList.add("21:00-22:00");
        timeList.add("22:00-23:00");
    }
}
