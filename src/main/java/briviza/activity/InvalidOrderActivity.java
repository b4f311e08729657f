/*
 * Shows a paged list from "gym/order/list", sending status 2, with pull-to-refresh and load-more.
 * Each request carries a tag: "order_list" for the first load from initEvent, and "order_refresh"
 * or "order_load" for the swipe gestures. OnSuccess uses the tag to parse the reply into entity
 * and post message 1, 2 or 3 to handler, while failures post 4. On the main thread, handler builds
 * or updates the OrderListAdapter and stops the swipe indicators. start is shared: onRefresh
 * resets it, onLoadMore advances it, and onFailure undoes a failed load-more.
 */
package briviza.activity;

import android.app.Activity;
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

public class InvalidOrderActivity extends Activity implements YWDAPI.RequestCallback, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.order_list_refresh)
    SwipeToLoadLayout orderListRefresh;
    OrderListAdapter adapter;
    /**
     * start is the offset of the last requested page and limit its size of 10; both are sent with
     * status on every request.
     */
    private int start = 0, limit = 10;
    /**
     * A fixed value sent as the "status" parameter; nothing in this class changes it.
     */
    private int status = 2;

    /**
     * Replaced by each successful reply; the handler reads its list after the message arrives.
     */
    OrderListEntity entity = new OrderListEntity();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 creates the adapter from the first page. Messages 2 and 3 replace or
            // append the data and stop the matching indicator; before any adapter exists they are
            // handled as message 1. Message 4, a failed request, stops both indicators.
            switch (adapter == null && (msg.what == 2 || msg.what == 3) ? 1 : msg.what) {
                case 1:
                    // The adapter is made from the first page's list; later pages go through
                    // onChangeData or OnLoadData.
                    adapter = new OrderListAdapter(InvalidOrderActivity.this, entity.getList());
                    swipeTarget.setAdapter(adapter);
                    orderListRefresh.setRefreshing(false);
                    orderListRefresh.setLoadingMore(false);


                    break;
                case 2:
                    orderListRefresh.setRefreshing(false);
                    adapter.onChangeData(entity.getList());


                    break;
                case 3:
                    orderListRefresh.setLoadingMore(false);
                    adapter.OnLoadData(entity.getList());

                    break;
                case 4:
                    orderListRefresh.setRefreshing(false);
                    orderListRefresh.setLoadingMore(false);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        // initEvent also starts the first request, so the views must be bound before it runs.
        initEvent();
    }

    private void initEvent() {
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
        // Only the "order_list" success path and onFailure close this dialog.
        DialogFactory.showMainDialog(this);
        ApiForGetList("order_list");
    }

    /**
     * The tag travels with the request so OnSuccess and onFailure know which of the three flows a
     * reply belongs to.
     */
    private void ApiForGetList(String tag) {
        YWDAPI.Get("gym/order/list").setTag(tag).addParam("start", start)
                .addParam("limit", limit)
                .addParam("status", status)
                .setCallback(this)
                .execute();
    }

    @Override
    public void onFailure(String cause, int code, YWDAPI.Request request) {
        // Closed here for every failed flow, though only the first load opened the dialog.
        DialogFactory.hideRequestDialog();
        // A failed page keeps its offset, so the next load-more asks for it again.
        if (request.getTag() == "order_load") start -= limit;
        // Message 4 stops both indicators, whichever request failed.
        handler.sendMessage(handler.obtainMessage(4));
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        if (request.getTag() == "order_list") {
            Log.e("TAG", "OnSuccess: JSON==" + result.toString());
            // Parsed on the callback thread; the adapter is built only when handler sees message
            // 1.
            entity = new Gson().fromJson(result.toString(), OrderListEntity.class);
            handler.sendMessage(handler.obtainMessage(1));
            DialogFactory.hideRequestDialog();
        } else if (request.getTag() == "order_refresh") {
            entity = new Gson().fromJson(result.toString(), OrderListEntity.class);
            handler.sendMessage(handler.obtainMessage(2));

        } else if (request.getTag() == "order_load") {
            entity = new Gson().fromJson(result.toString(), OrderListEntity.class);
            handler.sendMessage(handler.obtainMessage(3));
        }
    }

    @Override
    public void onLoadMore() {
        // Advances before requesting, for example from 0 to 10; onFailure takes it back to 0 if
        // that page fails.
        start = start + limit;
        // limit is set to 10 again before every swipe request, so each page asks for ten rows.
        limit = 10;
        ApiForGetList("order_load");
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from the first page, and its reply replaces the adapter's data
        // through message 2.
        start = 0;
        limit = 10;
        ApiForGetList("order_refresh");
    }

}
