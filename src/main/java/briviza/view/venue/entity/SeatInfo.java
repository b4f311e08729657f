/*
 * Holds one row of Seat objects with a row label and a description. An index outside the list
 * yields a freshly built default Seat instead of null, and a null description reads as an empty
 * string.
 */
package briviza.view.venue.entity;

import java.util.ArrayList;

/**
 * 座位表实体类
 */
public class SeatInfo {

    private String row = null;
    private String desc = null;

    private ArrayList<Seat> mSeatList = null;

    public Seat getSeat(int index) {
        if (index >= mSeatList.size() || index < 0) {
            return new Seat();
        } else {
            return mSeatList.get(index);
        }
    }

    public String getDesc() {
        return emptyIfNull(desc);
    }

    /**
     * mSeatList stays null until setSeatList supplies a list, so that call must come before any
     * addSeat or getSeat.
     */
    public void addSeat(Seat seat) {
        mSeatList.add(seat);
    }

    public void setRow(String row) {
        this.row = row;
    }

    public ArrayList getSeatList() {
        return mSeatList;
    }

    public void setSeatList(ArrayList<Seat> list) {
        mSeatList = list;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String emptyIfNull(String str) {
        if (null == str) {
            return "";
        } else {
            return str;
        }
    }
}
