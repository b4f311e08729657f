/*
 * Shows a paged list of items in a two-column grid with pull-to-refresh and load-more. Paging uses
 * an offset, start, and a page size, limit. Refresh resets start to 0, load-more advances it by
 * limit, and both send the same GET to "/wc/list". OnSuccess parses the page and posts message 0,
 * and showList then creates, replaces or extends the adapter depending on start. Both handler
 * outcomes close the dialog and stop both swipe indicators.
 */
package briviza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;

import briviza.adapter.WcAdapter;
import briviza.bean.WcListEntity;
import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.List;

public class WcListActivity extends AppCompatActivity implements YWDAPI.RequestCallback, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.list_refresh)
    SwipeToLoadLayout listRefresh;

    WcAdapter adapter;

    /**
     * Offset of the page being requested. For example, after two load-mores it is 20, asking for
     * items 20 to 29 with limit 10.
     */
    private int start = 0;
    private int limit = 10;
    WcListEntity entity = new WcListEntity();
    /**
     * Holds only the most recent page, not the accumulated list; the adapter keeps the full data.
     */
    List<WcListEntity.WcEntity> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wc_list);
        ButterKnife.bind(this);
        // initEvent runs before the request so the listeners and layout manager are in place when
        // the first page arrives.
        initEvent();
        DialogFactory.showMainDialog(this);
        ApiForWcList();
    }

    private void ApiForWcList() {
        YWDAPI.Get("/wc/list").setBelong("whhm").setTag("list")
                .addParam("start",start)
                .addParam("limit",limit)
                .setCallback(this)
                .execute();
    }

    private void initEvent() {
        navigationTitle.setText("文创秀");
        listRefresh.setOnRefreshListener(this);
        listRefresh.setOnLoadMoreListener(this);
        GridLayoutManager manager = new GridLayoutManager(this,2);//创建布局管理
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is still null here; showList attaches the real one when the first page
        // arrives.
        swipeTarget.setAdapter(adapter);
        swipeTarget.setLayoutManager(manager);
    }

    @OnClick({R.id.navigation_back})
    public void onViewClicked() {
        finish();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showList();
                    DialogFactory.hideRequestDialog();
                    // Both indicators are cleared because either a refresh or a load-more may have
                    // started the request.
                    listRefresh.setLoadingMore(false);
                    listRefresh.setRefreshing(false);
                    break;
                case 1:
                    // A failed page keeps its offset so the next load-more asks for it again.
                    if (start > 0) start -= limit;
                    DialogFactory.hideRequestDialog();
                    listRefresh.setLoadingMore(false);
                    listRefresh.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onFailure(String msg, int tip, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        if (request.getTag() == "list") {
            entity = new Gson().fromJson(json.toString(), WcListEntity.class);
            handler.sendMessage(handler.obtainMessage(0));
        }
    }

    private void showList() {
        // The first successful page creates the adapter with that page, whatever start is.
        list = entity.getList();
        if (adapter == null) {
            adapter =new WcAdapter(this,list);
            swipeTarget.setAdapter(adapter);
        } else {
            // start 0 means a refresh or the first page, so the data is replaced. Any other offset
            // appends the page.
            if (start == 0) {
                adapter.refreshData(list);
            } else {
                adapter.loadMoreData(list);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Going back to offset 0 makes showList replace the adapter's data instead of appending to
        // it.
        start = 0;
        ApiForWcList();
    }

    @Override
    public void onLoadMore() {
        // Advances one page before requesting it. For example, 10 becomes 20 with limit 10.
        start += limit;
        ApiForWcList();
    }
}
