/*
 * Shows a date strip and a grid of bookable field time slots for one stadium and sport type, lets
 * the user pick slots, and hands the picks to OrderConfirmActivity. The launching intent supplies
 * the dates and ids. initEvent builds the date strip and calls ApiForGetSeat, whose OnSuccess
 * parses the reply into entity and posts message 1 so the handler runs initVenues on the main
 * thread. initVenues flattens entity through initSeat and initTime into parallel lists that the
 * seat view and the select and deselect callbacks all index. Picking another date calls resetList
 * before the next request, because the builders only append.
 */
package briviza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.adapter.PickVenueAdapter;
import briviza.bean.DateFilter;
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

public class PickVenueActivity extends Activity implements YWDAPI.RequestCallback {
    /**
     * Assigned in onCreate to the newest instance, so other code can reach this activity
     * statically.
     */
    public static PickVenueActivity activity;
    private static final int ROW = 14;
    private static final int EACH_ROW_COUNT = 12;
    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    private YWDApplication app;
    @BindView(R.id.pick_venue_recycler)
    RecyclerView pickVenueRecycler;
    @BindView(R.id.pick_venue_view)
    VenueView pickVenueView;
    @BindView(R.id.moveLayout)
    MoveLayout moveLayout;
    @BindView(R.id.pick_venue_ready_order)
    HorizontalScrollView pickVenueReadyOrder;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.pick_venue_ll_tips)
    LinearLayout pickVenueLlTips;
    @BindView(R.id.pick_venue_order_btn)
    TextView pickVenueOrderBtn;
    PickVenueAdapter adapter;
    /**
     * Parallel lists from the intent, indexed by date position: weekday labels, day labels for the
     * strip, and the date string sent to the server and to the order screen.
     */
    ArrayList<String> list_week = new ArrayList<>();
    ArrayList<String> list_date = new ArrayList<>();
    ArrayList<String> list_call = new ArrayList<>();
    /**
     * One display line per picked slot, in pick order, kept aligned with seatList and cList.
     */
    ArrayList<String> orderList = new ArrayList<>();
    VenueTimeEntity entity;
    /**
     * Flat slot list filled by initSeat; the entry for field f at time t sits at f * number of
     * times + t.
     */
    List<VenueTimeEntity.InfoEntity> infos = new ArrayList<>();
    List<DateFilter> list = new ArrayList<>();
    int stadiumid;
    int typeid;
    String type, venue;
    int currentPosition;


    /**
     * Per time row, a SeatInfo and a matching list of states (1 booked, 2 free) with one entry per
     * field; both are handed to VenueView.
     */
    private ArrayList<SeatInfo> list_seatInfos = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> list_seat_conditions = new ArrayList<>();
    /**
     * Picked slots and their field id and start-time pairs, kept in the same order.
     */
    private ArrayList<Seat> seatList = new ArrayList<>();
    private ArrayList<Choose> cList = new ArrayList<>();
    /**
     * h_list holds field names (columns); s_list holds start labels such as "08:00" (rows) sent as
     * the order time; d_list holds the raw hour keys of the last field read; timerList holds range
     * labels such as "08:00-09:00" for display.
     */
    private List<String> h_list = new ArrayList<>();
    private List<String> s_list = new ArrayList<>();
    private List<String> d_list = new ArrayList<>();
    private List<String> timerList = new ArrayList<>();
    /**
     * Sum of the picked prices, recomputed after each pick or unpick and passed to the order
     * screen.
     */
    private int totalPrice;


    /**
     * Created on the main thread, so the network callbacks post here: what 0 shows msg.obj as a
     * toast, and what 1 builds the grid.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Toast.makeText(PickVenueActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 1) {
                initVenues();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_venue);
        ButterKnife.bind(this);
        activity = this;
        initEvent();
    }

    /**
     * Builds the grid from entity and wires the seat and order-button listeners; it runs once per
     * successful fetch, after resetList has emptied the lists on a date change.
     */
    private void initVenues() {
        initSeat();
        pickVenueView.init(this, h_list.size(), s_list.size(), list_seatInfos, list_seat_conditions, 4, h_list);
        pickVenueView.setOnSeatClickListener(new OnSeatClickListener() {
            @Override
            public boolean onSeatSelected(int i, int i1, boolean b) {
                Seat seat = new Seat(h_list, timerList);
                seat.setColumnNum(i);
                seat.setRowNum(i1);
                // Same flat index as initSeat: with 6 times per field, field 2 at time 3 reads
                // infos[2*6+3] = infos[15].
                int index = i * s_list.size() + i1;
                // The price string is parsed as a float and truncated, so "35.5" becomes 35.
                int price = (int) Float.valueOf(infos.get(index).getPrice()).floatValue();
                seat.setPrice(price);
                seatList.add(seat);
                String s = h_list.get(i) + ' '+timerList.get(i1) + "  ￥" + price;
                orderList.add(s);
                Choose choose = new Choose();
                choose.setFieldid(entity.getList().get(i).getFieldid());
                choose.setTime(s_list.get(i1));
                cList.add(choose);
                initOrder();
                // The total is summed over all picks again rather than adding one price, the same
                // way the deselect path does it.
                int temp = 0;
                for (int j = 0; j < seatList.size(); j++) {
                    temp = temp + seatList.get(j).getPrice();
                }
                totalPrice = temp;
                initCommit(temp + "元  提交订单");
                pickVenueLlTips.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onSeatDeselected(int i, int i1, boolean b) {
                // These locals shadow the fields of the same names, so the field s_list is reached
                // through PickVenueActivity.this below.
                ArrayList<Seat> s_list = new ArrayList<>();
                ArrayList<String> orderList = new ArrayList<>();
                ArrayList<Choose> chooses = new ArrayList<>();
                for (Seat seat : seatList) {
                    // Matching picks are skipped; every other pick is copied, and its display line
                    // and Choose are rebuilt from its stored column and row.
                    if (seat.getColumnNum() == i && seat.getRowNum() == i1) {

                    } else {
                        s_list.add(seat);
                        orderList.add(h_list.get(seat.getColumnNum())+' '+timerList.get(seat.getRowNum()) + "  ￥" + seat.getPrice());
                        Choose choose = new Choose();
                        choose.setFieldid(entity.getList().get(seat.getColumnNum()).getFieldid());
                        choose.setTime(PickVenueActivity.this.s_list.get(seat.getRowNum()));
                        chooses.add(choose);
                    }
                }
                seatList.clear();
                PickVenueActivity.this.orderList.clear();
                cList.clear();
                seatList.addAll(s_list);
                PickVenueActivity.this.orderList.addAll(orderList);
                cList.addAll(chooses);
                initOrder();
                // With no picks left, the button goes back to its prompt and the tips show again.
                if (seatList.size() > 0) {
                    int temp = 0;
                    for (int j = 0; j < seatList.size(); j++) {
                        temp = temp + seatList.get(j).getPrice();
                    }
                    initCommit(temp + "元  提交预约");
                    totalPrice=temp;
                } else {
                    initCommit("选择场地");
                    pickVenueLlTips.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });


        pickVenueOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored access token longer than four characters counts as logged in; otherwise
                // a dialog offers the login screen, and its cancel button does nothing.
                if (app.getAccess_token().length() > 4) {
                    if (seatList.size() <= 0) {
                        Toast.makeText(PickVenueActivity.this, "请选择场次", Toast.LENGTH_SHORT).show();
                    } else {
                        Bundle extras = new Bundle();
                        extras.putString("venue", venue);
                        extras.putString("type", type);
                        extras.putInt("typeid", typeid);
                        extras.putInt("stadiumid", stadiumid);
                        // currentPosition is the date last picked in the strip, so the order
                        // carries that date's call string with its weekday in brackets.
                        extras.putString("time", list_call.get(currentPosition) + "(" + list_week.get(currentPosition) + ")");
                        extras.putString("rTime", list_call.get(currentPosition));
                        extras.putStringArrayList("list", orderList);
                        extras.putInt("totalPrice", totalPrice);
                        // The picks go over as JSON of the Choose list, one object per slot
                        // holding its field id and start label.
                        extras.putString("choose", new Gson().toJson(cList));
                        Intent intent = new Intent(PickVenueActivity.this, OrderConfirmActivity.class).putExtras(extras);
                        startActivity(intent);
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PickVenueActivity.this);
                    builder.setTitle("提醒");
                    builder.setMessage("请先登录,登录后才可操作");
                    builder.setPositiveButton("好", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(PickVenueActivity.this, NewLoginActivity.class);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
                    builder.show();
                }


            }
        });
    }

    /**
     * Flattens entity into the grid lists. Each field adds its name to h_list and its slots to
     * infos in map iteration order, so the grid lines up when every field lists the same hours in
     * the same order.
     */
    private void initSeat() {
        for (int i = 0; i < entity.getList().size(); i++) {
            h_list.add(entity.getList().get(i).getName());

            List<String> group = new ArrayList<>();
            Map<String, VenueTimeEntity.InfoEntity> timers = entity.getList().get(i).getTimes();
            for (String s : timers.keySet()) {
                group.add(s);
                infos.add(timers.get(s));
            }
            // d_list ends up holding the keys of the last field, and those keys alone define the
            // time rows through initTime.
            d_list = group;

        }
        initTime(d_list);
        // infos holds one entry per time slot, field after field
        for (int j = 0; j < s_list.size(); j++) {
            SeatInfo seatInfo = new SeatInfo();
            ArrayList<Seat> seats = new ArrayList<>();
            ArrayList<Integer> seat_conditions = new ArrayList<>();
            for (int i = 0; i < h_list.size(); i++) {
                Seat seat = new Seat(h_list, timerList);
                // Row j, column i: with 3 fields and 4 times, field 1 at time 2 is infos[1*4+2] =
                // infos[6].
                int index = i * s_list.size() + j;
                // isBook true maps to state 1 and anything else to 2; VenueView receives these
                // states row by row.
                if (infos.get(index).isBook()) {
                    seat_conditions.add(1);
                } else {
                    seat_conditions.add(2);
                }
                seat.setPrice((int) Float.valueOf(infos.get(index).getPrice()).floatValue());
                seats.add(seat);
            }
            seatInfo.setDesc(s_list.get(j));
            // Rows are numbered from 1, while j counts from 0.
            seatInfo.setRow(String.valueOf(j+1));
            seatInfo.setSeatList(seats);
            list_seatInfos.add(seatInfo);
            list_seat_conditions.add(seat_conditions);
        }
    }

    /**
     * Turns hour keys into two labels each. "8" gives the range "08:00-09:00" and the start
     * "08:00"; "14" gives "14:00-15:00" and "14:00". Ranges go to timerList and starts to s_list,
     * and each key must be text that Integer.valueOf accepts.
     */
    private void initTime(List<String> group) {
        for (int i = 0; i < group.size(); i++) {
            String startTime = group.get(i);
            String endTime = group.get(i);
            if (startTime.length() == 1) {
                startTime = "0" + startTime + ":00-" + "0" + (Integer.valueOf(startTime) + 1) + ":00";
                endTime = "0" + endTime + ":00";
                // For "9" the general rule would pad the next hour to "010", so the end hour is
                // written unpadded: "09:00-10:00".
                if (group.get(i).equals("9")) {
                    startTime = "0" + group.get(i) + ":00-" + (Integer.valueOf(group.get(i)) + 1) + ":00";
                }
            } else {
                startTime = startTime + ":00-" + (Integer.valueOf(startTime) + 1) + ":" + "00";
                endTime = endTime + ":00";
            }
            timerList.add(startTime);
            s_list.add(endTime);
        }
    }

    /**
     * Reads the launch extras, builds the date strip and starts the first fetch. weeks, date and
     * date_call are read by the same index, so date and date_call need at least as many entries as
     * weeks, and position must be a valid index into date_call.
     */
    private void initEvent() {
        app = (YWDApplication) getApplicationContext();
        navigationTitle.setText("选择场次");
        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the shared GestureListener list before leaving, the same as the hardware
                // back key.
                GestureListener.clearList();
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        list_week = extras.getStringArrayList("weeks");
        list_date = extras.getStringArrayList("date");
        list_call = extras.getStringArrayList("date_call");
        stadiumid = extras.getInt("stadiumid");
        typeid = extras.getInt("typeid");
        type = extras.getString("type");
        venue = extras.getString("venue");
        Log.e("TAG", "initEvent: " + venue);
        currentPosition = extras.getInt("position");
        for (int i = 0; i < list_week.size(); i++) {
            DateFilter dateFilter = new DateFilter();
            dateFilter.setWeek(list_week.get(i));
            dateFilter.setDay(list_date.get(i));
            list.add(dateFilter);
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pickVenueRecycler.setLayoutManager(manager);
        adapter = new PickVenueAdapter(this, list);
        pickVenueRecycler.setAdapter(adapter);
        adapter.setPosition(extras.getInt("position"));
        // Starting on position 5 or 6 scrolls the strip to 2 or 3; other positions leave it at the
        // start.
        if (extras.getInt("position") == 5) {
            pickVenueRecycler.scrollToPosition(2);
        } else if (extras.getInt("position") == 6) {
            pickVenueRecycler.scrollToPosition(3);
        }
        // A new date clears the current grid and picks before fetching that date's slots.
        adapter.setClick(new PickVenueAdapter.onClick() {
            @Override
            public void onItemClick(int position) {
                adapter.setPosition(position);
                currentPosition = position;
                resetList();
                ApiForGetSeat(position);
            }
        });
        ApiForGetSeat(extras.getInt("position"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GestureListener.clearList();
            finish();
        }
        return false;
    }

    /**
     * Shows the loading dialog and requests the fields for the given date index; the reply arrives
     * in OnSuccess or onFailure, and both hide the dialog.
     */
    private void ApiForGetSeat(int position) {
        DialogFactory.showMainDialog(PickVenueActivity.this);
        YWDAPI.Get("gym/stadium/fields")
                .setTag("seat")
                .addParam("stadiumid", stadiumid)
                .addParam("typeid", typeid)
                .addParam("date", list_call.get(position))
                .setCallback(this)
                .execute();
    }

    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        // Only replies tagged "seat" are handled; the entity is parsed here, and the grid is built
        // later through the handler.
        if (request.getTag() == "seat") {
            Log.e("TAG", "OnSuccess: Json==" + json.toString());
            entity = new Gson().fromJson(json.toString(), VenueTimeEntity.class);
            handler.sendMessage(handler.obtainMessage(1));
            DialogFactory.hideRequestDialog();
        }
    }

    @Override
    public void onFailure(String message, int statusCode, YWDAPI.Request request) {
        DialogFactory.hideRequestDialog();
        // The error text goes to the handler as msg.obj and is shown as a toast.
        handler.sendMessage(handler.obtainMessage(0, message));
    }

    /**
     * A null message leaves the button text unchanged.
     */
    private void initCommit(String msg) {
        if (msg != null) {
            pickVenueOrderBtn.setText(msg);
        }
    }

    /**
     * Gives the picked-slot strip a new MoveAdapter over seatList after every change, looking the
     * view up by id each time.
     */
    private void initOrder() {
        MoveLayout moveLayout = (MoveLayout) findViewById(R.id.moveLayout);
        MoveAdapter adapter = new MoveAdapter(this, seatList);
        moveLayout.setAdapter(adapter);

    }

    /**
     * Clears the grid data and the picks and puts the button and tips back to their empty state.
     * infos and h_list have to start empty, because initSeat appends to them.
     */
    public void resetList() {
        infos.clear();
        list_seatInfos.clear();
        list_seat_conditions.clear();
        seatList.clear(); orderList.clear(); cList.clear();
        h_list.clear();
        s_list.clear();
        d_list.clear();
        timerList.clear();
        GestureListener.clearList();
        initOrder();
        initCommit("选择场地");
        pickVenueLlTips.setVisibility(View.VISIBLE);

    }
/**
 * Field id and start label of one picked slot; the list of these is serialized by Gson into the
 * choose extra.
 */
private class Choose{
    int fieldid;
    String time;
    public int getFieldid() {
        return fieldid;
    }

    public void setFieldid(int fieldid) {
        this.fieldid = fieldid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
}
