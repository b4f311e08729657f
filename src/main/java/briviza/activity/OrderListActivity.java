/*
 * Shows the user's orders in a paged RecyclerView, loading pages from gym/order/list through
 * YWDAPI with pull-to-refresh, load-more and a reload triggered by a broadcast. Each request
 * carries a tag: order_list, order_refresh or order_load. OnSuccess parses the reply into entity
 * and posts a message number to handler, which builds the adapter, replaces its data or appends to
 * it. start and limit are the shared paging state: onLoadMore advances start, onRefresh resets it,
 * onFailure rolls back a failed load, and Receiver reads them to size its reload. The receiver is
 * registered in initEvent and unregistered in onDestroy.
 */
package briviza.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;

import briviza.adapter.OrderListAdapter;
import briviza.bean.OrderListEntity;
import briviza.http.YWDAPI;

public class OrderListActivity extends Activity implements YWDAPI.RequestCallback, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.order_list_refresh)
    SwipeToLoadLayout orderListRefresh;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;

    /**
     * Offset of the last page requested: it grows by limit on each load-more and returns to 0 on
     * refresh. limit is the page size, which onLoadMore and onRefresh set back to 10.
     */
    private int start = 0;
    private int limit =10;

    /**
     * Holds only the latest parsed reply and is replaced on every success. The handler reads its
     * list, so after a load-more it holds just the new page to append.
     */
    OrderListEntity  entity= new OrderListEntity() ;
    OrderListAdapter adapter;

    /**
     * While the activity is alive, an intent broadcast with this action makes Receiver reload the
     * list.
     */
    public static final String Action = "order.list.refresh";

    Receiver receiver = new Receiver();

    /**
     * Results are posted here so the list is changed on the thread that created the activity.
     * Message 1 creates the adapter, 2 replaces its data and 3 appends to it. Message 4, a failed
     * request, stops both indicators.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Before any adapter exists, cases 2 and 3 are handled as case 1.
            switch (adapter == null && (msg.what == 2 || msg.what == 3) ? 1 : msg.what) {
                case 1: {
                    adapter = new OrderListAdapter(OrderListActivity.this,entity.getList());
                    swipeTarget.setAdapter(adapter);
                    orderListRefresh.setRefreshing(false);
                    orderListRefresh.setLoadingMore(false);
                }
                break;
                // Cases 2 and 3 use the adapter made in case 1.
                case 2: {
                    orderListRefresh.setRefreshing(false);
                    adapter.onChangeData(entity.getList());
                }
                break;
                case 3: {
                    orderListRefresh.setLoadingMore(false);

                    adapter.OnLoadData(entity.getList());
                }
                break;
                case 4: {
                    orderListRefresh.setRefreshing(false);
                    orderListRefresh.setLoadingMore(false);
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_list);
        // Fills the @BindView fields; initEvent uses them, so it must run after this.
        ButterKnife.bind(this);
        initEvent();
    }

    /**
     * Registers the receiver, wires the title bar and the swipe listeners, then shows a dialog and
     * asks for the first page with tag order_list, whose reply reaches handler case 1.
     */
    private void initEvent() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Action);
        registerReceiver(receiver, filter);

        // The button is hidden, so the text and listener set below only take effect if something
        // makes it visible again.
        navigationRightBtn.setVisibility(View.GONE);
        //去掉了失效和作废的显示
        navigationRightBtn.setText("失效订单");
        navigationRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrderListActivity.this,InvalidOrderActivity.class);
                startActivity(i);
            }
        });

        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationTitle.setText("我的订单");

        orderListRefresh.setOnRefreshListener(this);
        orderListRefresh.setOnLoadMoreListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        swipeTarget.setLayoutManager(manager);

        DialogFactory.showMainDialog(this);
        ApiForGetList("order_list");
    }

    /**
     * Sends start and limit as they stand at the call, so callers adjust them first. The tag
     * decides how OnSuccess and onFailure treat the reply.
     */
    private void ApiForGetList(String tag) {
        YWDAPI.Get("gym/order/list").setTag(tag)
                .addParam("start", start)
                .addParam("limit", limit)
                .setCallback(this).execute();
    }

    @Override
    public void onFailure(String s, int i, YWDAPI.Request request) {
        DialogFactory.hideRequestDialog();
        // A failed page keeps its offset, so the next load-more asks for it again.
        if (request.getTag() == "order_load") start -= limit;
        handler.sendMessage(handler.obtainMessage(4));
    }

    @Override
    public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {
        // Only the first load hides the dialog opened in initEvent; refresh and load-more rely on
        // the layout's own indicators. A reply whose tag matches none of the three branches is
        // ignored.
        if (request.getTag() == "order_list"){
            Log.e("TAG", "OnSuccess: JSON=="+jsonObject.toString() );

            entity = new Gson().fromJson(jsonObject.toString(), OrderListEntity.class);
            handler.sendMessage(handler.obtainMessage(1));
            DialogFactory.hideRequestDialog();
        }else if(request.getTag() == "order_refresh"){
            entity= new Gson().fromJson(jsonObject.toString(), OrderListEntity.class);
            handler.sendMessage(handler.obtainMessage(2));

        }else if (request.getTag() == "order_load"){
            entity = new Gson().fromJson(jsonObject.toString(), OrderListEntity.class);
            handler.sendMessage(handler.obtainMessage(3));
        }
    }

    @Override
    public void onLoadMore() {
        // start advances before the request, so from start 0 the first load-more asks for offset
        // 10 with limit 10.
        start += limit;
        limit = 10;
        ApiForGetList("order_load");
    }

    @Override
    public void onRefresh() {
        // Returns to the first page; the reply replaces the adapter's data through case 2.
        start = 0;
        limit = 10;
        ApiForGetList("order_refresh");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initEvent so the receiver does not stay registered after
        // the activity is destroyed.
        unregisterReceiver(receiver);
    }

    /**
     * Reloads through an order_refresh request without changing start or limit, so a later
     * load-more still continues after the rows already shown.
     */
    class Receiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Action)){

                // Once start is at least 10, this reloads from offset 0 with limit set to
                // start + limit, every row shown, as one order_refresh that replaces the list. For
                // example, start 20 asks for 30 rows. Below 10 it asks for one page.
                if (start >=10){
                    YWDAPI.Get("gym/order/list").setTag("order_refresh")
                            .addParam("start", 0)
                            .addParam("limit", start + limit)
                            .setCallback(OrderListActivity.this).execute();
                }else {

                    YWDAPI.Get("gym/order/list").setTag("order_refresh")
                            .addParam("start", 0)
                            .addParam("limit", limit)
                            .setCallback(OrderListActivity.this).execute();
                }


            }
        }
    }
}
