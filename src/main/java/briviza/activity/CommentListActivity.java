/*
 * Shows the user's comments in a paged, pull-to-refresh list that can be filtered by booking type
 * and by review status. Each filter choice, refresh or load-more first updates the shared fields
 * start, limit, type and status. It then calls ApiForGetList, which sends those fields as request
 * parameters and registers this activity as the callback. Results come back through the handler:
 * message 0 runs showList, which creates, replaces or appends adapter data, and message 1 rolls
 * back paging. Both messages stop the refresh spinners and hide the request dialog.
 */
package briviza.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solbero.mypickphotolib.DialogFactory;
import cn.belnotro.wenhua.shenghuo.R;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import briviza.adapter.ArtCommentAdapter;
import briviza.bean.ArtCommentEntity;
import briviza.http.YWDAPI;
import briviza.view.CommentFilterPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CommentListActivity extends AppCompatActivity implements YWDAPI.RequestCallback, OnLoadMoreListener , OnRefreshListener {

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    @BindView(R.id.comment_list_tv_filter_all)
    TextView commentListTvFilterAll;
    @BindView(R.id.comment_list_iv_filter_all_line)
    ImageView commentListIvFilterAllLine;
    @BindView(R.id.comment_list_ll_filter_all)
    LinearLayout commentListLlFilterAll;
    @BindView(R.id.comment_list_tv_filter_type)
    TextView commentListTvFilterType;
    @BindView(R.id.comment_list_iv_filter_type)
    ImageView commentListIvFilterType;
    @BindView(R.id.comment_list_iv_filter_type_line)
    ImageView commentListIvFilterTypeLine;
    @BindView(R.id.comment_list_ll_filter_type)
    LinearLayout commentListLlFilterType;
    @BindView(R.id.comment_list_tv_filter_status)
    TextView commentListTvFilterStatus;
    @BindView(R.id.comment_list_iv_filter_status)
    ImageView commentListIvFilterStatus;
    @BindView(R.id.comment_list_iv_filter_status_line)
    ImageView commentListIvFilterStatusLine;
    @BindView(R.id.comment_list_ll_filter_status)
    LinearLayout commentListLlFilterStatus;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.list_refresh)
    SwipeToLoadLayout listRefresh;
    @BindView(R.id.comment_list_filter_ll)
    LinearLayout commentListFilterLl;
    @BindView(R.id.comment_list_divide_line)
    ImageView commentListDivideLine;
    @BindView(R.id.lin_faile)
    LinearLayout linFaile;
    /**
     * Offset of the first item requested. Every filter change and refresh sets it to 0, and
     * load-more advances it by limit; showList reads it to choose between replacing and appending.
     */
    private int start = 0;
    /**
     * Page size sent with each request; nothing in this class changes it from 10.
     */
    private int limit = 10;
    /**
     * Review-status parameter sent to the server; each filter pick copies it from statusStr1 at
     * the chosen index.
     */
    private String status = "";
    public final static String ACCEPT= "accept";
    public final static String PENDING= "pending";
    public final static String REJECT = "reject";
    private int typeChoose = 0;     //  0全部  1 活动预约 2场馆预约
    private int statusChoose = 0;     //  0全部  1 通过 2未审核 3未通过
    /**
     * statusStr and statusStr1 are parallel arrays: picking index 1 shows statusStr[1] as the
     * label and sends ACCEPT as status, and picking index 3 sends REJECT.
     */
    private String[] statusStr = {"全部","审核已通过","未审核","审核未通过"};
    private String[] statusStr1 = {"",ACCEPT,PENDING,REJECT};
    /**
     * The popup index chosen here is sent unchanged as the type parameter, so the order of this
     * array defines the codes sent (index 2 sends type=2).
     */
    private String[] typeStr = {"全部","活动预约","场馆预约"};      //  1活动预约 2场馆预约
    LinearLayoutManager manager;
    ArtCommentAdapter adapter;
    /**
     * Parsed response of the latest successful list request; OnSuccess writes it and showList
     * reads it.
     */
    ArtCommentEntity entity;
    /**
     * Holds only the page most recently returned, not the accumulated rows shown in the adapter.
     */
    List<ArtCommentEntity.ListEntity> list = new ArrayList<>();

    /**
     * Type parameter; it starts from the launching intent's int extra "type" and is later replaced
     * by the type popup index, or by 0 from the all tab.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        // Binding must come before initEvent, which writes to the bound views right away.
        ButterKnife.bind(this);
        initEvent();
        DialogFactory.showMainDialog(this);
        // initEvent has already read type from the intent, so the first request carries it.
        ApiForGetList();
    }

    private void initEvent(){
        navigationTitle.setText("我的评论");
        navigationRightBtn.setVisibility(View.VISIBLE);
        navigationRightBtn.setText("审核状态");
        navigationRightBtn.setTextColor(getResources().getColor(R.color.pop_back));
        setStatusText(false);
        listRefresh.setOnLoadMoreListener(this);
        listRefresh.setOnRefreshListener(this);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeTarget.setLayoutManager(manager);
        // Must run before the first ApiForGetList, because that request sends this value.
        type = getIntent().getExtras().getInt("type");
    }

    /**
     * Passing true shows the up arrow while the status popup is open, and false shows the down
     * arrow. setBounds is required because setCompoundDrawables draws with the drawable's own
     * bounds rather than its intrinsic size.
     */
    private void setStatusText(boolean flag) {
        if (flag) {
            Drawable nav_up = getResources().getDrawable(R.mipmap.ic_comment_gray_up);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            navigationRightBtn.setCompoundDrawables(null, null, nav_up, null);
            navigationRightBtn.setCompoundDrawablePadding(5);
        } else {
            Drawable nav_up = getResources().getDrawable(R.mipmap.ic_comment_gray_down);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            navigationRightBtn.setCompoundDrawables(null, null, nav_up, null);
            navigationRightBtn.setCompoundDrawablePadding(5);
        }
    }

    @OnClick({R.id.navigation_back, R.id.navigation_right_btn, R.id.comment_list_ll_filter_type, R.id.comment_list_ll_filter_status,R.id.comment_list_ll_filter_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            // Opens the same status popup as the status tab and shares statusChoose and status
            // with it, but a pick here updates the header button's text instead of the tab's.
            case R.id.navigation_right_btn:
                setStatusText(true);
                CommentFilterPopup pu = new CommentFilterPopup(this, Arrays.asList(statusStr), statusChoose);
                pu.showPopupWindow(commentListDivideLine);
                // The dismiss listener restores the down arrow whether or not an item was picked.
                pu.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setStatusText(false);
                    }
                });
                pu.setOnListener(new CommentFilterPopup.onFilterClick() {
                    @Override
                    public void onFilterClickListener(int position) {
                        // Index 0 puts back the default caption rather than showing statusStr[0].
                        if (position==0){
                            navigationRightBtn.setText("审核状态");
                        }else {
                            navigationRightBtn.setText(statusStr[position]);
                        }
                        statusChoose = position;
                        status = statusStr1[position];
                        // Resetting start to 0 makes showList replace the adapter's rows instead
                        // of appending to them.
                        start = 0;
                        DialogFactory.showMainDialog(CommentListActivity.this);
                        ApiForGetList();
                    }
                });
                break;
            // Clears both filters and highlights only the all tab. It also sets type to 0,
            // overriding the value read from the intent.
            case R.id.comment_list_ll_filter_all:
                statusChoose = 0;
                typeChoose = 0;
                initTextColor();
                commentListTvFilterAll.setTextColor(getResources().getColor(R.color.red_e5));
                commentListIvFilterAllLine.setVisibility(View.VISIBLE);
                commentListTvFilterType.setText("预约");
                commentListTvFilterStatus.setText("审核状态");
                start = 0;
                limit = 10;
                status = "";
                type=0;
                typeChoose = 0;
                statusChoose = 0;
                DialogFactory.showMainDialog(this);
                ApiForGetList();
                break;
            case R.id.comment_list_ll_filter_type:
                initTextColor();
                // The red up arrow shows while the popup is open. On dismiss, the text and arrow
                // go back to gray, but the underline stays until initTextColor runs on the next
                // tab click.
                commentListIvFilterType.setBackgroundResource(R.mipmap.ic_comment_red_up);
                commentListTvFilterType.setTextColor(getResources().getColor(R.color.red_e5));
                commentListIvFilterTypeLine.setVisibility(View.VISIBLE);
                CommentFilterPopup filter = new CommentFilterPopup(this,Arrays.asList(typeStr),typeChoose);
                filter.showPopupWindow(commentListDivideLine);
                filter.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        commentListTvFilterType.setTextColor(getResources().getColor(R.color.pop_back));
                        commentListIvFilterType.setBackgroundResource(R.mipmap.ic_comment_gray_down);
                    }
                });
                filter.setOnListener(new CommentFilterPopup.onFilterClick() {
                    @Override
                    public void onFilterClickListener(int position) {
                        if (position==0){
                            commentListTvFilterType.setText("预约");
                        }else {
                            commentListTvFilterType.setText(typeStr[position]);
                        }
                        typeChoose = position;
                        // Both typeChoose and type take the popup index, so reopening the popup
                        // preselects the current filter.
                        type=position;
                        start = 0;
                        DialogFactory.showMainDialog(CommentListActivity.this);
                        ApiForGetList();
                    }
                });
                break;
            case R.id.comment_list_ll_filter_status:
                initTextColor();
                commentListIvFilterStatus.setBackgroundResource(R.mipmap.ic_comment_red_up);
                commentListTvFilterStatus.setTextColor(getResources().getColor(R.color.red_e5));
                commentListIvFilterStatusLine.setVisibility(View.VISIBLE);
                CommentFilterPopup pop = new CommentFilterPopup(this,Arrays.asList(statusStr),statusChoose);
                pop.showPopupWindow(commentListDivideLine);
                pop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        commentListTvFilterStatus.setTextColor(getResources().getColor(R.color.pop_back));
                        commentListIvFilterStatus.setBackgroundResource(R.mipmap.ic_comment_gray_down);
                    }
                });
                pop.setOnListener(new CommentFilterPopup.onFilterClick() {
                    @Override
                    public void onFilterClickListener(int position) {
                        if (position==0){
                            commentListTvFilterStatus.setText("审核状态");
                        }else {
                            commentListTvFilterStatus.setText(statusStr[position]);
                        }
                        statusChoose = position;
                        status = statusStr1[position];
                        start = 0;
                        DialogFactory.showMainDialog(CommentListActivity.this);
                        ApiForGetList();
                    }
                });
                break;
        }
    }
    /**
     * Returns all three tabs to their unselected look so that only the clicked tab highlights
     * itself afterwards.
     */
    private void initTextColor(){
        commentListTvFilterAll.setTextColor(getResources().getColor(R.color.pop_back));
        commentListTvFilterType.setTextColor(getResources().getColor(R.color.pop_back));
        commentListTvFilterStatus.setTextColor(getResources().getColor(R.color.pop_back));

        commentListIvFilterAllLine.setVisibility(View.GONE);
        commentListIvFilterTypeLine.setVisibility(View.GONE);
        commentListIvFilterStatusLine.setVisibility(View.GONE);

        commentListIvFilterType.setBackgroundResource(R.mipmap.ic_comment_gray_down);
        commentListIvFilterStatus.setBackgroundResource(R.mipmap.ic_comment_gray_down);
    }

    /**
     * Reads start, limit, type and status at call time, so callers must set them before calling.
     * The "list" tag is the one OnSuccess checks for.
     */
    private void ApiForGetList(){
        YWDAPI.Request request = YWDAPI.Get("/user/assessments")
                .setBelong("whhm")
                .setTag("list")
                .addParam("start",start)
                .addParam("limit",limit)
                .addParam("type",type)
                .addParam("status",status)
                .setCallback(this);
        request.execute();
    }
    @Override
    public void onLoadMore() {
        // Example: with start 0 and limit 10, start becomes 10 and the request asks for the next
        // ten items. No dialog is shown here, but message 0 or 1 still hides it.
        start = start+limit;
        ApiForGetList();
    }
    @Override
    public void onRefresh() {
        // Going back to offset 0 makes showList replace the current rows with the first page.
        start = 0;
        limit = 10;
        ApiForGetList();
    }
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // The list is updated before the refresh and load-more spinners are stopped.
                    CommentListActivity.this.showList();
                    listRefresh.setRefreshing(false);
                    listRefresh.setLoadingMore(false);
                    DialogFactory.hideRequestDialog();
                    break;
                case 1:
                    // A failed load-more gives its page back, so the next attempt asks for it again.
                    if (start > 0) {
                        start = start - limit;
                    }
                    DialogFactory.hideRequestDialog();
                    listRefresh.setRefreshing(false);
                    listRefresh.setLoadingMore(false);
                    break;
            }
        }
    };
    @Override
    public void onFailure(String s, int i, YWDAPI.Request request) {
        // The error arguments are ignored; only the paging rollback and UI reset in message 1
        // happen.
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {
        // Only responses tagged "list" are parsed; any other tag is ignored and no message is
        // posted.
        if (request.getTag() == "list"){
            Log.e("TAG", "OnSuccess: "+jsonObject.toString() );
            Gson gson = new Gson();
            // The whole response is mapped onto ArtCommentEntity and kept in entity for showList
            // to read later.
            entity = gson.fromJson(jsonObject.toString(), ArtCommentEntity.class);
            handler.sendMessage(handler.obtainMessage(0));
        }
    }

    /**
     * There are three cases. With no adapter yet, an empty page shows linFaile and leaves adapter
     * null, so the next non-empty result creates the adapter. With an adapter and start 0, the
     * rows are replaced or the empty view is shown. With start above 0, the page is appended even
     * when it is empty.
     */
    private void showList(){
        list = entity.getList();
        if (adapter==null){
            if (list.size()<=0){
                linFaile.setVisibility(View.VISIBLE);
                listRefresh.setVisibility(View.GONE);
            }else {
                linFaile.setVisibility(View.GONE);
                listRefresh.setVisibility(View.VISIBLE);
                adapter = new ArtCommentAdapter(this,list);
                swipeTarget.setAdapter(adapter);
            }
        }else {
            // start is 0 only for a first page, which comes from a refresh or a filter change.
            if (start==0){
                if (list.size()<=0){
                    linFaile.setVisibility(View.VISIBLE);
                    listRefresh.setVisibility(View.GONE);
                }else {
                    linFaile.setVisibility(View.GONE);
                    listRefresh.setVisibility(View.VISIBLE);
                    adapter.refreshData(list);
                }

            }else {
                adapter.loadMoreData(list);
            }
        }
    }


}
