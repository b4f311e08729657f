/*
 * Shows the user's favourited events from "/member/favorites" in a pull-to-refresh list, with four
 * tabs that each reload the list under a different filter value. Each request carries a tag, and
 * OnSuccess and onFailure use that tag to decide what the reply means. They then post a numeric
 * code to the handler, which changes the views on the handler's thread. The shared state is
 * listData, the paging offset start, the current filter load_type and the layout that started the
 * last refresh or load-more. Edit mode lets the user tick rows, post each ticked event id to
 * "/event/favorite" and drop those rows from the list on the device.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tripbe.pulltorefresh.PullToRefreshListLayout;
import com.umeng.analytics.MobclickAgent;
import com.belnotro.adapter.ListMyLikedEventAdapter;
import com.belnotro.util.DialogFactory;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.List;

import org.misaza.whhm.com.belnotro.bean.MySignupsBean;
import org.misaza.whhm.com.belnotro.util.JSONContents;

/**
 * Acts both as the callback for every request it sends and as the refresh and load-more listener
 * of the pull-to-refresh layout.
 */
public class MyLikedEventActivity extends Activity implements YWDAPI.RequestCallback, PullToRefreshListLayout.OnRefreshListener {
    private LinearLayout lin_faile, lin_main;
    private TextView tv_delete, tv_cannal, tv_delete_all, tv_all, tv_unstart, tv_starting, tv_time_out;
    private RelativeLayout rel_delete, rel_time_out, rel_all, rel_unstart, rel_starting;
    private ImageView img_time_out, img_all, img_unstart, img_starting;
    private ListView lv_event;
    private ImageButton btn_back;
    /**
     * The list on screen; each get or refresh reply replaces it with a new list object, so the
     * adapter must be handed the new reference again.
     */
    private List<MySignupsBean> listData = new ArrayList();
    /**
     * Holds only the latest load-more page, whose rows are appended to listData.
     */
    private List<MySignupsBean> moreData = new ArrayList();
    private ListMyLikedEventAdapter adapter;
    private PullToRefreshListLayout refresh_view;
    /**
     * Collects the event ids ticked for deletion, which are then matched against listData to drop
     * rows.
     */
    private List<String> delete_eventid = new ArrayList<String>();
    /**
     * True while not in edit mode; the edit button flips it.
     */
    private boolean isdelete = true;
    /**
     * One tick flag per listData row; the handler reallocates it at the list's size, all false, so
     * ticks are cleared after each refresh or load-more.
     */
    private boolean[] checkDelete;
    /**
     * Filter sent with every favorites request; the tabs set it to "all", "dns", "ip" or "od".
     */
    private String load_type = "all";
    /**
     * Network callbacks only post codes here, so every view change happens on the thread that
     * built this Handler. Codes: 0 shows the empty/failure view, 1 builds the adapter after the
     * first load, 2 replaces the data after a pull-refresh, 3 shows appended data after load-more,
     * 4 ends load-more with nothing new, 5 ends a failed pull-refresh, 6 ends a failed load-more.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    lin_faile.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // The adapter first exists here, and the edit button is shown only once there
                    // is data to edit.
                    initView();
                    tv_delete.setVisibility(View.VISIBLE);
                    lin_faile.setVisibility(View.GONE);
                    break;
                case 2:
                    // OnSuccess replaced listData with a new list, so the adapter's reference must
                    // be swapped before notifying.
                    adapter.listData = listData;
                    checkDelete = new boolean[listData.size()];
                    adapter.setCheckDelete(checkDelete);
                    adapter.notifyDataSetChanged();
                    lin_faile.setVisibility(View.GONE);
                    spullToRefreshLayout.refreshFinish(0);
                    break;
                case 3:
                    adapter.listData = listData;
                    checkDelete = new boolean[listData.size()];
                    adapter.setCheckDelete(checkDelete);
                    adapter.notifyDataSetChanged();
                    lin_faile.setVisibility(View.GONE);
                    // Ends the load-more spinner on the layout saved by onLoadMore.
                    spullToRefreshLayout.loadmoreFinish(0);
                    break;
                case 4:
                    spullToRefreshLayout.loadmoreFinish(0);
                    break;
                case 5:
                    spullToRefreshLayout.refreshFinish(1);
                    break;
                case 6:
                    spullToRefreshLayout.loadmoreFinish(1);
                    break;
            }
        }
    };
    /**
     * start is the offset of the last page asked for and count is the page size; with count 15,
     * the first load-more asks for offset 15 and the next for 30.
     */
    private int start = 0, count = 15;
PullToRefreshListLayout spullToRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_liked_event);
        refresh_view = (PullToRefreshListLayout) findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);
        lin_main = (LinearLayout) findViewById(R.id.lin_main);
        lv_event = (ListView) findViewById(R.id.lv_event);
        lin_faile = (LinearLayout) findViewById(R.id.lin_faile);
        // Setting a listener makes the failure view clickable, so taps on it are handled there and
        // go no further.
        lin_faile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rel_delete = (RelativeLayout) findViewById(R.id.rel_delete);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_cannal = (TextView) findViewById(R.id.tv_cannal);
        tv_delete_all = (TextView) findViewById(R.id.tv_delete_all);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles edit mode by telling the adapter delete(true) or delete(false), swapping
                // the button label and showing or hiding the delete bar rel_delete.
                if (isdelete == true) {
                    isdelete = false;
                    adapter.delete(true);
                    adapter.notifyDataSetChanged();
                    tv_delete.setText("取消");
                    rel_delete.setVisibility(View.VISIBLE);
                } else {
                    isdelete = true;
                    adapter.delete(false);
                    adapter.notifyDataSetChanged();
                    tv_delete.setText("编辑");
                    rel_delete.setVisibility(View.GONE);
                }

            }
        });
        // Returns to normal mode exactly as the toggle's second branch does.
        tv_cannal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isdelete = true;
                adapter.delete(false);
                adapter.notifyDataSetChanged();
                tv_delete.setText("编辑");
                rel_delete.setVisibility(View.GONE);
            }
        });
        tv_delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after a first load that returned rows.
                if (adapter != null) {
                    // Tick index i lines up with listData position i, because both are sized from
                    // the same list.
                    checkDelete = adapter.getCheckDelete();
                    for (int i = 0; i < listData.size(); i++) {
                        if (checkDelete[i] == true) {
                            delete_eventid.add(listData.get(i).getEventid());
                            // One POST is sent per ticked row. Neither OnSuccess nor onFailure has
                            // a branch for the tag "favorite", so the replies change nothing here.
                            YWDAPI.Post("/event/favorite").setTag("favorite").setBelong("whhm").
                                    addParam("eventid", listData.get(i).getEventid()).
                                    setCallback(MyLikedEventActivity.this).execute();
                        }
                    }
                    // Drops from the list on the device each row whose event id was collected,
                    // without waiting for the server's replies.
                    for (int i = 0; i < delete_eventid.size(); i++) {
                        for (int j = 0; j < listData.size(); j++) {
                            if (listData.get(j).getEventid().equals(delete_eventid.get(i))) {
                                listData.remove(j);
                            }
                        }
                    }
                    // With every row removed, the empty view takes the list's place.
                    if (listData.size() == 0) {
                        lin_faile.setVisibility(View.VISIBLE);
                    }
                    // Keeps the adapter in edit mode after deleting, matching isdelete, which is
                    // still false.
                    adapter.delete(true);
                    adapter.notifyDataSetChanged();

                    Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rel_time_out = (RelativeLayout) findViewById(R.id.rel_time_out);
        rel_all = (RelativeLayout) findViewById(R.id.rel_all);
        rel_unstart = (RelativeLayout) findViewById(R.id.rel_unstart);
        rel_starting = (RelativeLayout) findViewById(R.id.rel_starting);
        img_time_out = (ImageView) findViewById(R.id.img_time_out);
        img_all = (ImageView) findViewById(R.id.img_all);
        img_unstart = (ImageView) findViewById(R.id.img_unstart);
        img_starting = (ImageView) findViewById(R.id.img_starting);
        tv_all = (TextView) findViewById(R.id.tv_all);
        // Each tab colours its own label with the accent colour, greys the other three, shows only
        // its own indicator and reloads from offset 0. The tag get_favorites makes the reply build
        // a new adapter through code 1.
        rel_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_all.setTextColor(0xff2bbceb);
                tv_unstart.setTextColor(0xff999999);
                tv_starting.setTextColor(0xff999999);
                tv_time_out.setTextColor(0xff999999);
                img_time_out.setVisibility(View.GONE);
                img_all.setVisibility(View.VISIBLE);
                img_unstart.setVisibility(View.GONE);
                img_starting.setVisibility(View.GONE);
                load_type = "all";
                DialogFactory.showRequestDialog(MyLikedEventActivity.this);
                YWDAPI.Get("/member/favorites").setTag("get_favorites").addParam("filter", load_type)
                        .setBelong("whhm").addParam("start", "0").addParam("count", count)
                        .setCallback(MyLikedEventActivity.this).execute();
            }
        });
        tv_unstart = (TextView) findViewById(R.id.tv_unstart);
        // Same tab pattern, filtering with "dns".
        rel_unstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_all.setTextColor(0xff999999);
                tv_unstart.setTextColor(0xff2bbceb);
                tv_starting.setTextColor(0xff999999);
                tv_time_out.setTextColor(0xff999999);
                img_time_out.setVisibility(View.GONE);
                img_all.setVisibility(View.GONE);
                img_unstart.setVisibility(View.VISIBLE);
                img_starting.setVisibility(View.GONE);
                load_type = "dns";
                DialogFactory.showRequestDialog(MyLikedEventActivity.this);
                YWDAPI.Get("/member/favorites").setTag("get_favorites").addParam("filter", load_type)
                        .setBelong("whhm").addParam("start", "0").addParam("count", count)
                        .setCallback(MyLikedEventActivity.this).execute();
            }
        });
        tv_starting = (TextView) findViewById(R.id.tv_starting);
        // Same tab pattern, filtering with "ip".
        rel_starting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_all.setTextColor(0xff999999);
                tv_unstart.setTextColor(0xff999999);
                tv_starting.setTextColor(0xff2bbceb);
                tv_time_out.setTextColor(0xff999999);
                img_time_out.setVisibility(View.GONE);
                img_all.setVisibility(View.GONE);
                img_unstart.setVisibility(View.GONE);
                img_starting.setVisibility(View.VISIBLE);
                load_type = "ip";
                DialogFactory.showRequestDialog(MyLikedEventActivity.this);
                YWDAPI.Get("/member/favorites").setTag("get_favorites").addParam("filter", load_type)
                        .setBelong("whhm").addParam("start", "0").addParam("count", count)
                        .setCallback(MyLikedEventActivity.this).execute();
            }
        });
        tv_time_out = (TextView) findViewById(R.id.tv_time_out);
        // Same tab pattern, filtering with "od".
        rel_time_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_all.setTextColor(0xff999999);
                tv_unstart.setTextColor(0xff999999);
                tv_starting.setTextColor(0xff999999);
                tv_time_out.setTextColor(0xff2bbceb);
                img_time_out.setVisibility(View.VISIBLE);
                img_all.setVisibility(View.GONE);
                img_unstart.setVisibility(View.GONE);
                img_starting.setVisibility(View.GONE);
                load_type = "od";
                DialogFactory.showRequestDialog(MyLikedEventActivity.this);
                YWDAPI.Get("/member/favorites").setTag("get_favorites").addParam("filter", load_type)
                        .setBelong("whhm").addParam("start", "0").addParam("count", count)
                        .setCallback(MyLikedEventActivity.this).execute();
            }
        });
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // First load uses the default "all" filter; its reply arrives in OnSuccess under the tag
        // get_favorites.
        DialogFactory.showMainDialog(this);
        YWDAPI.Get("/member/favorites")
                .setTag("get_favorites").addParam("filter", load_type).setBelong("whhm")
                .addParam("start", "0").addParam("count", count)
                .setCallback(this).execute();
    }

    private void initView() {
        // The adapter wraps the current listData object; later refreshes reassign adapter.listData
        // instead of building a new adapter.
        adapter = new ListMyLikedEventAdapter(this, listData);
        lv_event.setAdapter(adapter);
        lv_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose deleted field is the string "false" open a detail screen, which
                // gets the event id as the "eventid" extra.
                if (listData.get(position).getDeleted().equals("false")) {
                    Intent intent = new Intent(MyLikedEventActivity.this, org.misaza.whhm.ui.MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("eventid", listData.get(position).getEventid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onFailure(String msg, int code, YWDAPI.Request rq) {
        // Tags are compared by reference, so each branch relies on the same string literal that
        // was set on the request.
        if (rq.getTag() == "get_favorites") {
            DialogFactory.hideRequestDialog();
            handler.sendMessage(handler.obtainMessage(0));
        } else if (rq.getTag() == "refresh_favorites") {
            // A failed refresh shows the empty view, then stops the refresh spinner through code
            // 5.
            handler.sendMessage(handler.obtainMessage(0));
            handler.sendMessage(handler.obtainMessage(5));
        } else if (rq.getTag() == "more_favorites") {
            // A failed load-more shows the empty view too; start keeps the offset that onLoadMore
            // already advanced.
            handler.sendMessage(handler.obtainMessage(0));
            handler.sendMessage(handler.obtainMessage(6));
        }
    }

    @Override
    public void OnSuccess(JsonObject o, YWDAPI.Request rq) {
        if (rq.getTag() == "get_favorites") {
            // Every get_favorites asks for offset 0, so the next load-more follows this page.
            start = 0;
            // The parsed page replaces the list outright; an empty result leads to code 0 and the
            // empty view.
            listData = JSONContents.list_myLiked(o.toString());
            if (listData.size() > 0) {
                handler.sendMessage(handler.obtainMessage(1));
            } else {
                handler.sendMessage(handler.obtainMessage(0));
            }
            // The request dialog is hidden after the message is posted, on both the empty and
            // non-empty paths.
            DialogFactory.hideRequestDialog();
        } else if (rq.getTag() == "refresh_favorites") {
            listData = JSONContents.list_myLiked(o.toString());
            if (listData.size() > 0) {
                handler.sendMessage(handler.obtainMessage(2));
            } else {
                // Code 2 still hands the empty list to the adapter and ends the refresh; code 0
                // then shows the empty view.
                handler.sendMessage(handler.obtainMessage(2));
                handler.sendMessage(handler.obtainMessage(0));
            }
        } else if (rq.getTag() == "more_favorites") {
            // Rows are appended to the list already shown, at the offset that onLoadMore set.
            moreData = JSONContents.list_myLiked(o.toString());
            for (int i = 0; i < moreData.size(); i++) {
                listData.add(moreData.get(i));
            }
            // An empty page only stops the spinner through code 4, leaving the adapter untouched.
            if (moreData.size() > 0) {
                handler.sendMessage(handler.obtainMessage(3));
            } else {
                handler.sendMessage(handler.obtainMessage(4));
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause to be called as a pair.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh(PullToRefreshListLayout pullToRefreshLayout) {
        // Kept so handler cases 2–6 can end the spinner on the layout that started it. Those cases
        // run only after a refresh or load-more has set it.
        this.spullToRefreshLayout=pullToRefreshLayout;
        // A refresh restarts paging at offset 0 and keeps the current tab's filter.
        start = 0;
        YWDAPI.Get("/member/favorites").setTag("refresh_favorites").addParam("filter", load_type).setBelong("whhm")
                .addParam("start", start).addParam("count", count)
                .setCallback(this).execute();
    }

    @Override
    public void onLoadMore(PullToRefreshListLayout pullToRefreshLayout) {
        // The offset moves forward before the request is sent, so with count 15 it goes from 0 to
        // 15 on the first load-more.
        start = start + count;
        this.spullToRefreshLayout=pullToRefreshLayout;
        YWDAPI.Get("/member/favorites").setTag("more_favorites").addParam("filter", load_type).setBelong("whhm")
                .addParam("start", start).addParam("count", count)
                .setCallback(this).execute();
    }
}
