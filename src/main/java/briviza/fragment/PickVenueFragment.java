/*
 * Shows a booking grid of sports fields for one stadium, field type and date, with venues as
 * columns and hourly slots as rows, and lets the user pick up to four cells. Each time the page
 * becomes visible it requests the field list. OnSuccess turns the reply into per-row SeatInfo and
 * status lists, then posts message 1 so the handler resets the picks and hands the data to
 * VenueView. Picks and removals arrive through the click listener, which keeps seatList, the
 * bottom strip and the price button in step. Failures post message 0 to show a toast.
 */
package briviza.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.bean.VenueTimeEntity;
import briviza.http.YWDAPI;
import briviza.view.venue.entity.Seat;
import briviza.view.venue.entity.SeatInfo;
import briviza.view.venue.face.GestureListener;
import briviza.view.venue.face.OnSeatClickListener;
import briviza.view.venue.view.MoveAdapter;
import briviza.view.venue.view.MoveLayout;
import briviza.view.venue.view.VenueView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the request callback, so replies to the seat request come back to OnSuccess
 * and onFailure below.
 */
public class PickVenueFragment extends Fragment implements YWDAPI.RequestCallback {
    @BindView(R.id.pick_venue_view)
    VenueView pickVenueView;
    @BindView(R.id.moveLayout)
    MoveLayout moveLayout;
    @BindView(R.id.pick_venue_ready_order)
    HorizontalScrollView pickVenueReadyOrder;
    @BindView(R.id.pick_venue_order_btn)
    TextView pickVenueOrderBtn;
    @BindView(R.id.pick_venue_ll_tips)
    LinearLayout pickVenueLlTips;
    /**
     * One SeatInfo per time slot, each holding one Seat per venue in the same order as listvenue.
     */
    private ArrayList<SeatInfo> list_seatInfos = new ArrayList();
    /**
     * For each slot row, one status code per venue, using the 1/2 codes noted below.
     */
    private ArrayList<ArrayList<Integer>> list_seat_conditions = new ArrayList();
    /**
     * Raw hour keys of the slots, such as "9" or "14", taken from the reply's times map.
     */
    private List<String> timeList = new ArrayList();
    /**
     * The fields picked so far, at most four; MoveAdapter shows them in the strip and total() sums
     * their prices.
     */
    private ArrayList<Seat> seatList = new ArrayList();
    /**
     * Venue names, one per grid column; every Seat is built with this list.
     */
    private ArrayList<String> listvenue = new ArrayList();
    //seat：1:已订 2：可定
    int typeid, stadiumid;
    String date;
    VenueTimeEntity entity = new VenueTimeEntity();
    /**
     * OnSuccess and onFailure post here, so the view updates run on this handler's thread rather
     * than inside the callbacks.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 carries the failure text in obj.
            if (msg.what == 0) {
                Toast.makeText(YWDApplication.getmContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 1) {
                Log.e("TAG", "handleMessage: ");
                // The picks of an earlier load are dropped with the grid they were made on.
                seatList.clear();
                GestureListener.clearList();
                initOrder();
                initCommit("选择场地");
                pickVenueLlTips.setVisibility(View.VISIBLE);
                SetUiContent();
                // The grid gets listvenue.size() venue columns and ROW slot rows, and the status
                // lists decide which cells can be booked.
                pickVenueView.init(getActivity(), listvenue.size(), ROW, list_seatInfos, list_seat_conditions, 4, listvenue);


            }

        }
    };
    private static final int EACH_ROW_COUNT = 12;// 每行顯示的个数
    /**
     * Number of time slot rows, set from the last reply.
     */
    private int ROW;

    /**
     * Parameters go into plain fields and into the arguments Bundle, from which onCreate
     * restores them when the system rebuilds the instance through the no-arg constructor.
     */
    public static PickVenueFragment getInstance(int stadiumid, int typeid, String date) {
        PickVenueFragment pickVenueFragment = new PickVenueFragment();
        Bundle args = new Bundle();
        args.putInt("stadiumid", stadiumid);
        args.putInt("typeid", typeid);
        args.putString("date", date);
        pickVenueFragment.setArguments(args);
        // The fields are also set directly, so they hold the values even before onCreate runs.
        pickVenueFragment.stadiumid = stadiumid;
        pickVenueFragment.typeid = typeid;
        pickVenueFragment.date = date;
        return pickVenueFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            stadiumid = args.getInt("stadiumid");
            typeid = args.getInt("typeid");
            date = args.getString("date");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pic_venue, container, false);
        // Fills the five bound view fields from the inflated layout; they stay null until this
        // runs.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Fires the request every time the page becomes visible; the loading dialog shown here is
     * hidden in OnSuccess or onFailure.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers a load; hiding the page does nothing.
        if (isVisibleToUser) {
            DialogFactory.showMainDialog(YWDApplication.getmContext());
            Log.e("TAG", "onActivityCreated: typeid==" + typeid);
            Log.e("TAG", "onActivityCreated: date==" + date);
            ApiForGetSeat();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void ApiForGetSeat() {
        // OnSuccess checks the "seat" tag before parsing; the parameters come from the fields set
        // in getInstance or onCreate.
        YWDAPI.Get("gym/stadium/fields").setTag("seat")
                .addParam("stadiumid", stadiumid)
                .addParam("typeid", typeid)
                .addParam("date", date)
                .setCallback(this)
                .execute();
    }

    /**
     * A new adapter is built on every change so the strip mirrors seatList; with an empty list the
     * strip is empty.
     */
    private void initOrder() {
        MoveAdapter adapter = new MoveAdapter(getActivity(), seatList);
        moveLayout.setAdapter(adapter);

    }

    /**
     * A null text leaves the button unchanged.
     */
    private void initCommit(String str) {
        if (str != null) {
            pickVenueOrderBtn.setText(str);
        }

    }

    /**
     * Turns each hour key into a one-hour range, e.g. "9" -> "09:00-10:00" and "13" ->
     * "13:00-14:00"; a key that is not an integer throws NumberFormatException.
     */
    private List<String> initTime(List<String> list) {
        List<String> newlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            int end = Integer.valueOf(s) + 1;
            String endText = end < 10 ? "0" + end : String.valueOf(end);
            if (s.length() == 1) {
                newlist.add("0" + s + ":00" + "-" + endText + ":00");
            } else {
                newlist.add(s + ":00" + "-" + endText + ":00");
            }

        }
        return newlist;
    }

    /**
     * Pads single-digit hours for the row labels, e.g. "8" -> "08:00" and "16" -> "16:00".
     */
    private List<String> TimeChange(List<String> list) {
        List<String> newlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (s.length() == 1) {
                newlist.add("0" + s + ":00");
            } else {
                newlist.add(s + ":00");
            }

        }
        return newlist;
    }

    /**
     * Sum of the picked prices; 0 when nothing is picked.
     */
    private int total() {
        int temp = 0;
        for (Seat seat : seatList) {
            temp = temp + seat.getPrice();
        }
        return temp;
    }

    private void SetUiContent() {
        pickVenueView.setOnSeatClickListener(new OnSeatClickListener() {
            @Override
            public boolean onSeatSelected(int columnNum, int rowNum, boolean isCancel) {
                // rowNum indexes the time slot and columnNum the venue, matching how
                // list_seatInfos is built in OnSuccess.
                Seat seat = new Seat(listvenue, initTime(timeList));
                seat.setColumnNum(columnNum);
                seat.setRowNum(rowNum);
                seat.setPrice(list_seatInfos.get(rowNum).getSeat(columnNum).getPrice());
                // Added only after the size check, so a fifth pick is not kept; only the
                // toast appears and the strip and price keep their old state.
                if (seatList.size() >= 4) {
                    Toast.makeText(getActivity(), "你选择的场次太多啦，情分两次下单结算哦", Toast.LENGTH_SHORT).show();
                } else {
                    seatList.add(seat);
                    initOrder();
                    pickVenueLlTips.setVisibility(View.GONE);
                    // The sum of the picked fields' prices, e.g. two at 30 -> "60元  提交订单".
                    initCommit(total() + "元  提交订单");
                }
                return false;
            }

            @Override
            public boolean onSeatDeselected(int columnNum, int rowNum, boolean isCancel) {
                // Keeps every pick except those at this cell, then refills seatList in place; with
                // none left, the button and tips go back to the empty state.
                ArrayList<Seat> newList = new ArrayList<>();
                for (Seat se : seatList) {
                    if (se.getColumnNum() == columnNum && se.getRowNum() == rowNum) {
                        continue;
                    }
                    newList.add(se);
                }
                seatList.clear();
                seatList.addAll(newList);
                initOrder();
                if (seatList.size() > 0) {
                    initCommit(total() + "元  提交订单");
                } else {
                    initCommit("选择场地");
                    pickVenueLlTips.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        if (request.getTag() == "seat") {
            Log.e("TAG", "OnSuccess: Json==" + result.toString());
            entity = new Gson().fromJson(result.toString(), VenueTimeEntity.class);
            // Each reply replaces the previous grid, so the three lists are emptied before
            // rebuilding and a reload does not append to old rows.
            listvenue.clear(); list_seatInfos.clear(); list_seat_conditions.clear();
            // Names are collected first so each Seat built below sees the full venue list. ROW and
            // timeList keep the last venue's slots, which every venue is expected to share.
            for (int i = 0; i < entity.getList().size(); i++) {
                listvenue.add(entity.getList().get(i).getName());
                timeList = new ArrayList<>(entity.getList().get(i).getTimes().keySet());
            }
            ROW = timeList.size();
            // One row per slot, holding one seat per venue, in the shape VenueView draws.
            for (int i = 0; i < ROW; i++) {
                SeatInfo seatInfo = new SeatInfo();
                ArrayList<Seat> list_seat = new ArrayList();
                ArrayList<Integer> list_seat_status = new ArrayList();
                for (int j = 0; j < listvenue.size(); j++) {
                    VenueTimeEntity.InfoEntity info = entity.getList().get(j).getTimes().get(timeList.get(i));
                    Seat seat = new Seat(listvenue, initTime(timeList));
                    if (info.isBook()) {
                        list_seat_status.add(1);
                    } else {
                        list_seat_status.add(2);
                    }
                    // The int cast drops any fraction, as on the pick screen.
                    seat.setPrice((int) Float.valueOf(info.getPrice()).floatValue());
                    list_seat.add(seat);
                }
                seatInfo.setDesc(TimeChange(timeList).get(i));
                seatInfo.setRow(String.valueOf(i + 1));
                seatInfo.setSeatList(list_seat);
                list_seatInfos.add(seatInfo);
                list_seat_conditions.add(list_seat_status);
            }
            // The handler draws the grid for what == 1.
            handler.sendMessage(handler.obtainMessage(1));
            DialogFactory.hideRequestDialog();
        }
    }

    @Override
    public void onFailure(String message, int code, YWDAPI.Request request) {
        // The dialog is hidden first, then message 0 turns the failure text into a toast on the
        // handler's thread.
        DialogFactory.hideRequestDialog();
        handler.sendMessage(handler.obtainMessage(0, message));
    }
}
