/*
 * Shows the comments returned by /comments or /member/comments in a pull-to-refresh list with two
 * tabs, type 0 and type 1. Each tab has its own endpoint and page offset. The user can tick rows
 * and delete them in a batch. Each request goes out through YWDAPI with a tag and a belong string.
 * OnSuccess and onFailure branch on those two strings, update lists and the tick arrays, then post
 * a numbered message to handler, which is the only path to the views. The first page is requested
 * from onCreate; later pages come from pull gestures, or from the tab buttons, which call
 * onRefresh directly.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.tripbe.pulltorefresh.PullToRefreshListLayout;
import com.tripbe.pulltorefresh.PullableListView;
import com.belnotro.util.DialogFactory;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.List;

import org.misaza.bwg.com.belnotro.adapter.MyCommentAdapter;
import org.misaza.bwg.com.belnotro.bean.CommentEntity;

public class MyCommentActivity extends Activity implements YWDAPI.RequestCallback,
        PullToRefreshListLayout.OnRefreshListener {
    @BindView(R.id.btn_back_comment)
    ImageButton btnBack;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_big_title)
    TextView tvBigTitle;
    @BindView(R.id.tv_btn_museum)
    TextView tvBtnMuseum;
    @BindView(R.id.img_un_data_out)
    ImageView imgUnDataOut;
    @BindView(R.id.tv_btn_culture)
    TextView tvBtnCulture;
    @BindView(R.id.img_time_out)
    ImageView imgTimeOut;
    @BindView(R.id.rel_top)
    LinearLayout relTop;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.head_view)
    RelativeLayout headView;
    @BindView(R.id.lv_event)
    PullableListView lvEvent;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @BindView(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    @BindView(R.id.refresh_view)
    PullToRefreshListLayout refreshView;
    @BindView(R.id.lin_main)
    LinearLayout linMain;
    @BindView(R.id.lin_faile)
    LinearLayout linFaile;
    @BindView(R.id.tv_cannal)
    TextView tvCannal;
    @BindView(R.id.tv_delete_all)
    TextView tvDeleteAll;
    @BindView(R.id.rel_delete)
    RelativeLayout relDelete;
    /**
     * Null until initView runs, from handler case 0, or from case 2 or 6 when no adapter exists
     * yet.
     */
    MyCommentAdapter adapter;
    /**
     * True while the list is in normal mode and tvDelete offers editing; false while edit mode and
     * the relDelete bar are shown.
     */
    private boolean isdelete = true;
    PullToRefreshListLayout spullToRefreshLayout;
    /**
     * Rows of the current tab, replaced as a whole by each first load or refresh; index i here is
     * matched with index i of the adapter's tick array.
     */
    List<CommentEntity.CommentsEntity> lists = new ArrayList<>();
    /**
     * Tick flags for the type 0 and type 1 tabs, sized to the latest page received; a batch delete
     * overwrites checkDelete_m with the adapter's array.
     */
    private boolean[] checkDelete_m;
    private boolean[] checkDelete_c;
    /**
     * Comment ids, as strings, of rows sent for deletion; the same ids are used to find and drop
     * those rows from lists.
     */
    private List<String> delete_eventid = new ArrayList<>();
    private List<String> delete_eventid_c = new ArrayList<>();
    /**
     * Start offsets for the next page request of each tab, moved by count: load-more adds count
     * before sending, refresh resets the offset to 0, and a failed load-more subtracts count
     * again.
     */
    private int museum_start = 0;
    private int culture_start = 0;
    private int count = 15;
    /**
     * 0 selects /comments with belong user, 1 selects /member/comments with belong zhwh; the value
     * is also passed to the adapter when initView builds it.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and ButterKnife.bind needs the
        // inflated layout to fill the bound fields and attach onClick.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_comment);
        ButterKnife.bind(this);
        initEvent();
    }

    /**
     * Requests the first page of tab 0 at offset 0 under tag comments; the dialog stays up until
     * OnSuccess or onFailure hides it. Registering the refresh listener here routes later pulls to
     * onRefresh and onLoadMore.
     */
    private void initEvent() {
        tvDelete.setVisibility(View.VISIBLE);
        DialogFactory.showRequestDialog(MyCommentActivity.this);
        refreshView.setOnRefreshListener(this);
        YWDAPI.Get("/comments").setTag("comments")
                .setBelong("user").addParam("start", museum_start).addParam("count", count).setCallback(this).execute();
    }

    /**
     * One handler for all six bound buttons, chosen by view id.
     */
    @OnClick({R.id.btn_back_comment, R.id.tv_cannal, R.id.tv_delete, R.id.tv_delete_all, R.id.tv_btn_museum, R.id.tv_btn_culture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_comment:
                finish();
                break;
            case R.id.tv_delete://编辑/取消
                if (isdelete) {
                    // Edit mode can only toggle once an adapter exists, which happens after a
                    // first page or a refresh with rows.
                    if (adapter != null) {
                        isdelete = false;
                        adapter.delete(true);
                        adapter.notifyDataSetChanged();
                        tvDelete.setText("取消");
                        relDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (adapter != null) {
                        isdelete = true;
                        adapter.delete(false);
                        adapter.notifyDataSetChanged();
                        tvDelete.setText("编辑");
                        relDelete.setVisibility(View.GONE);
                    }
                }
                break;
            // Leaves edit mode the same way as the second branch of tv_delete.
            case R.id.tv_cannal: {//取消
                isdelete = true;
                adapter.delete(false);
                adapter.notifyDataSetChanged();
                tvDelete.setText("编辑");
                relDelete.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_delete_all: {//批量删除
                if (adapter != null && type == 0) {
                    // Reads the tick flags from the adapter; flag i is taken to be row i of lists.
                    checkDelete_m = adapter.getCheckDelete();
                    for (int i = 0; i < checkDelete_m.length; i++) {
                        if (checkDelete_m[i] == true) {
                            delete_eventid.add(String.valueOf(lists.get(i).getCommentid()));
                            // One delete request per ticked row, all tagged comments_delete.
                            // OnSuccess has no branch for that tag, so a reply only hides the
                            // dialog, while a failure shows lin_faile.
                            YWDAPI.Post("/comment/delete").setTag("comments_delete")
                                    .setBelong("user").addParam("commentid", lists.get(i).getCommentid()).setCallback(this).execute();
                        }
                    }
                    // Rows leave lists here, right away, by matching the comment id as a string,
                    // without waiting for the replies. Example: ticks on rows 0 and 2 with ids 11
                    // and 13 put "11" and "13" in delete_eventid and drop both rows.
                    for (int i = 0; i < delete_eventid.size(); i++) {
                        for (int j = 0; j < lists.size(); j++) {
                            if (((lists.get(j).getCommentid()) + "").equals(delete_eventid.get(i))) {
                                lists.remove(j);
                            }
                        }
                    }
                    adapter.delete(true);
                    adapter.notifyDataSetChanged();
                    // The toast and the return to normal mode happen before any delete reply
                    // arrives.
                    Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
                    if (lists.size() == 0) {
                        linFaile.setVisibility(View.VISIBLE);
                    }
                    isdelete = true;
                    adapter.delete(false);
                    // Hands the shortened lists back to the adapter after edit mode has been
                    // turned off.
                    adapter.onDelete(lists);
                    tvDelete.setText("编辑");
                    relDelete.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.tv_btn_museum:
                // type is set first because onRefresh reads it to choose the endpoint and offset.
                // Passing refreshView sets spullToRefreshLayout, so the handler can end the
                // refresh.
                type = 0;
                onRefresh(refreshView);
                break;
            case R.id.tv_btn_culture:
                type = 1;
                onRefresh(refreshView);
                break;
        }
    }


    @Override
    public void onFailure(String msg, int statuCode, YWDAPI.Request request) {
        // Every failed request ends in the lin_faile panel. A failed refresh or load-more also
        // ends its pull, and a failed page keeps its offset so the next load-more asks for it again.
        DialogFactory.hideRequestDialog();
        handler.sendMessage(handler.obtainMessage(1));
        if (request.getTag() == "comments_fresh") {
            handler.sendMessage(handler.obtainMessage(8));
        } else if (request.getTag() == "comments_more") {
            if (request.getBelong() == "user") {
                // Takes back the count that onLoadMore added. Example: a failed request at 30 puts
                // museum_start back to 15.
                museum_start -= count;
            } else {
                culture_start -= count;
            }
            handler.sendMessage(handler.obtainMessage(9));
        }
    }

    /**
     * The branch is chosen by tag, then belong. A load or refresh replaces lists with the page just
     * received; load-more hands its page to the adapter, whose list is lists, so rows stay indexed
     * like the checkboxes. Refresh and load-more also reset checkDelete_m to all false, one entry per
     * received row. The dialog is hidden after any branch.
     */
    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        if (request.getTag() == "comments") {
            if (request.getBelong() == "user") {
                Logger.t("评论").json(result.toString());
                CommentEntity entity = new CommentEntity();
                entity = new Gson().fromJson(result.toString(), CommentEntity.class);
                lists = entity.getComments();
                if (lists.size() > 0) {
                    // Message 0 builds a fresh adapter over the new lists.
                    handler.sendMessage(handler.obtainMessage(0));
                } else {
                    handler.sendMessage(handler.obtainMessage(1));
                }
            }
        } else if (request.getTag() == "comments_fresh") {//MUSEUM_REFRESH
            if (request.getBelong() == "user") {
                CommentEntity entity = new CommentEntity();
                entity = new Gson().fromJson(result.toString(), CommentEntity.class);
                lists = entity.getComments();
                if (lists.size() > 0) {
                    checkDelete_m = new boolean[lists.size()];
                    handler.sendMessage(handler.obtainMessage(2));
                } else {
                    handler.sendMessage(handler.obtainMessage(3));
                }
            } else {//CULTURE_REFRESH
                lists = new Gson().fromJson(result.toString(), CommentEntity.class).getComments();
                checkDelete_c = new boolean[lists.size()];
                handler.sendMessage(handler.obtainMessage(lists.size() > 0 ? 6 : 3));
            }
        } else if (request.getTag() == "comments_more") {//MUSEUM_LOAD
            if (request.getBelong() == "user") {
                CommentEntity entity = new CommentEntity();
                entity = new Gson().fromJson(result.toString(), CommentEntity.class);
                List<CommentEntity.CommentsEntity> page = entity.getComments();
                if (page.size() > 0) {
                    checkDelete_m = new boolean[page.size()];
                    // The page travels in msg.obj, so the handler appends it through the adapter
                    // and leaves the reference in lists unchanged.
                    handler.sendMessage(handler.obtainMessage(4, page));
                } else {
                    handler.sendMessage(handler.obtainMessage(5));
                }
            } else {//CULTURE_LOAD
                List<CommentEntity.CommentsEntity> page = new Gson().fromJson(result.toString(), CommentEntity.class).getComments();
                checkDelete_c = new boolean[page.size()];
                // An empty page is still carried as obj; message 5 does not read it.
                handler.sendMessage(handler.obtainMessage(page.size() > 0 ? 7 : 5, page));
            }
        }
        DialogFactory.hideRequestDialog();
    }

    /**
     * Built on the thread that creates the activity, the main thread, so network results reach the
     * views only through these codes: 0 first page with data, 1 empty first page or any failure,
     * 2/3 refresh with or without rows, 4/5 load-more with or without rows, 6/7 refresh and load
     * using checkDelete_c, 8/9 failed refresh and load-more.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //有数据
                    linFaile.setVisibility(View.GONE);
                    initView();
                    break;
                case 1:
                    linFaile.setVisibility(View.VISIBLE);
                    break;
                case 2: //MUSEUM_REFRESH
                    // An empty or failed first page built no adapter and showed lin_faile.
                    linFaile.setVisibility(View.GONE);
                    if (adapter == null) {
                        initView();
                    }
                    // The new flag array has one entry per refreshed row and is set before
                    // onRefresh redraws the rows.
                    adapter.setCheckDelete(checkDelete_m);
                    adapter.onRefresh(lists);
                    spullToRefreshLayout.refreshFinish(0);
                    break;
                case 3:
                    // An empty refresh clears the rows and marks of the other tab or of the last
                    // load, so no stale row can be ticked and deleted by an index lists lacks.
                    if (adapter != null) {
                        adapter.setCheckDelete(new boolean[0]);
                        adapter.onRefresh(lists);
                    }
                    linFaile.setVisibility(View.VISIBLE);
                    spullToRefreshLayout.refreshFinish(0);
                    break;
                case 4: //MUSEUM_LOAD
                    adapter.setCheckDelete(checkDelete_m);
                    adapter.onLoad((List<CommentEntity.CommentsEntity>) msg.obj);
                    spullToRefreshLayout.loadmoreFinish(0);
                    break;
                case 5:
                    // Reached when a load-more page comes back empty.
                    Toast.makeText(MyCommentActivity.this, "已经加载全部数据", Toast.LENGTH_SHORT).show();
                    spullToRefreshLayout.loadmoreFinish(0);
                    break;
                case 6://CULTURE_REFRESH
                    linFaile.setVisibility(View.GONE);
                    if (adapter == null) {
                        initView();
                    }
                    adapter.setCheckDelete(checkDelete_c);
                    adapter.onRefresh(lists);
                    spullToRefreshLayout.refreshFinish(0);
                    break;
                case 7:
                    adapter.setCheckDelete(checkDelete_c);
                    adapter.onLoad((List<CommentEntity.CommentsEntity>) msg.obj);
                    spullToRefreshLayout.loadmoreFinish(0);
                    break;
                case 8:
                    // The failure paths pass 1 and the success paths pass 0.
                    spullToRefreshLayout.refreshFinish(1);
                    break;
                case 9:
                    spullToRefreshLayout.loadmoreFinish(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds an adapter over the current lists and type and attaches it to lvEvent.
     */
    private void initView() {
        adapter = new MyCommentAdapter(this, lists, type);
        lvEvent.setAdapter(adapter);
    }

    @Override
    public void onRefresh(PullToRefreshListLayout pullToRefreshLayout) {
        // Kept so the handler can end the pull animation. Messages 2 to 9 use this field, so they
        // follow a pull gesture.
        spullToRefreshLayout = pullToRefreshLayout;
        if (type == 0) {
            // Resetting to 0 means the first load-more after a refresh asks for start 15.
            museum_start = 0;
            //博物馆
            YWDAPI.Get("/comments").setTag("comments_fresh")
                    .setBelong("user").addParam("start", museum_start)
                    .addParam("count", count)
                    .setCallback(this).execute();
        } else if (type == 1) {
            culture_start = 0;
            //文化馆
            YWDAPI.Get("/member/comments").setTag("comments_fresh")
                    .setBelong("zhwh").addParam("start", culture_start)
                    .addParam("count", count).setCallback(this).execute();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshListLayout pullToRefreshLayout) {
        spullToRefreshLayout = pullToRefreshLayout;
        if (type == 0) {
            // The offset moves before the request is sent. From 0, the first load-more asks for
            // start 15 and count 15.
            museum_start += count;
            //博物馆
            YWDAPI.Get("/comments").setTag("comments_more")
                    .setBelong("user").addParam("start", museum_start).addParam("count", count)
                    .setCallback(this).execute();
        } else if (type == 1) {
            // Tab 1 pages with its own offset, so paging it leaves museum_start where it was.
            culture_start += count;
            //文化馆
            YWDAPI.Get("/member/comments").setTag("comments_more").setBelong("zhwh").addParam("start", culture_start).addParam("count", count).setCallback(this).execute();
        }
    }
}
