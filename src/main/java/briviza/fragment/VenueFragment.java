/*
 * Shows a paged venue list in a RecyclerView inside a SwipeToLoadLayout, with three filter bars
 * for time, sort order and venue type. onActivityCreated asks for the type list and the first
 * page. Each filter, a pull-to-refresh or a load-more changes the shared query fields (start,
 * limit, typeid, orderby, starttime, hours) and calls ApiForGetList, which reads those fields at
 * call time. OnSuccess parses each reply into typeEntity or entity according to the request tag,
 * then sends a numbered message to handler, which builds, replaces or extends the adapter and
 * stops the spinners.
 */
package briviza.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.belnotro.util.YWDApplication;

import briviza.activity.VenueInfoActivity;
import briviza.adapter.VenueAdapter;
import briviza.bean.VenueListEntity;
import briviza.bean.VenueTypeEntitiy;
import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;
import briviza.view.FilterPopupWindow;
import briviza.view.WheelTimeDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VenueFragment extends Fragment implements  OnLoadMoreListener, OnRefreshListener, YWDAPI.RequestCallback{
    /**
     * Stays null until the first list reply reaches case 1 of handler. Cases 2-4 call into it.
     */
    VenueAdapter adapter;

    @BindView(R.id.venue_list_tv_filter_time)
    TextView venueListTvFilterTime;
    @BindView(R.id.venue_list_iv_filter_time)
    ImageView venueListIvFilterTime;
    @BindView(R.id.venue_list_ll_filter_time)
    LinearLayout venueListLlFilterTime;
    @BindView(R.id.venue_list_tv_filter)
    TextView venueListTvFilter;
    @BindView(R.id.venue_list_iv_filter)
    ImageView venueListIvFilter;
    @BindView(R.id.venue_list_ll_filter)
    LinearLayout venueListLlFilter;
    @BindView(R.id.venue_list_tv_filter_type)
    TextView venueListTvFilterType;
    @BindView(R.id.venue_list_iv_filter_type)
    ImageView venueListIvFilterType;
    @BindView(R.id.venue_list_ll_filter_type)
    LinearLayout venueListLlFilterType;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.venue_list_refresh)
    SwipeToLoadLayout venueListRefresh;
    @BindView(R.id.show_line)
    ImageView showLine;
    @BindView(R.id.gray_layout)
    View grayLayout;
    @BindView(R.id.venue_list_ll)
    LinearLayout venueListLl;
    private PopupWindow popMenu;
    /**
     * Runs in parallel with en_filter: the index picked in the sort popup labels the bar from this
     * array and sends the entry with the same index as orderby.
     */
    private  String[] filter = {"推荐排序","距离最近","价格最低","价格最高"};
    /**
     * Index 0 sends an empty orderby; for example, picking index 2 sends "price_asc".
     */
    private  String[] en_filter = {"","distance","price_asc","price_desc"};
    /**
     * Last picked sort index, passed to the popup as its current selection. It starts at 0 to
     * match the filter[0] label that initBanding shows.
     */
    int position_filter = 0;
    /**
     * Last picked type index, passed to the type popup. It is -1 until a pick is made, and 0 is
     * the leading "all" entry.
     */
    int position_type = -1;
    YWDApplication app;
    SharePreferenceUtil util;
    /**
     * Paging offset sent with each list request. Load-more raises it by limit (0, 10, 20, ...), a
     * failed load-more lowers it back, and each filter or refresh sets it to 0.
     */
    private int start = 0;
    private int limit = 10;
    /**
     * 0 is the value the "all" entry of the type popup sends.
     */
    private int typeid = 0;
    private String orderby = "";
    private String starttime ="";
    private int hours = 0;
    /**
     * Replaced in onActivityCreated by the application's longitude and latitude before the first
     * list request is sent.
     */
    private String lnglat ="121.560854,29.861824";
    private int categoryid = 0;
    /**
     * Empty until the "venue_type" reply arrives. Until then the type popup lists only its "all"
     * entry, because its loop checks getTypes() for null.
     */
    VenueTypeEntitiy typeEntity = new VenueTypeEntitiy();
    /**
     * Replaced as a whole by every list reply. handler reads it when the message is handled.
     */
    VenueListEntity entity = new VenueListEntity();

    /**
     * Both arguments must be present, because onActivityCreated reads categoryid and calls equals
     * on name without checking for null.
     */
    public static final VenueFragment newInstance(int categoryid,String name) {
        VenueFragment fragment = new VenueFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryid",categoryid);
        bundle.putString("name",name);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The view fields are bound here, so they are null before this method runs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_venue_list, container, false);
        Log.e("TAG","1 show");
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The order matters. initBanding sets the layout manager before any adapter is attached, and
     * lnglat and categoryid are set before ApiForGetList because it reads them when called.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (YWDApplication) getActivity().getApplicationContext();
        util = new SharePreferenceUtil(getActivity(),"saveUser");
        initBanding();
        ApiForGetType();
      lnglat = app.getLon()+","+app.getLat();
        // When the name argument equals this fixed label, venueListLl is hidden.
        if(getArguments().getString("name").equals("文化馆")){
            venueListLl.setVisibility(View.GONE);
        }
        categoryid = getArguments().getInt("categoryid");
        ApiForGetList("venue_default");
        venueListRefresh.setOnLoadMoreListener(this);
        venueListRefresh.setOnRefreshListener(this);
    }
    /**
     * Message numbers: 0 means a request failed, 1 builds the adapter from the first page, 2
     * replaces the data after a filter change, 3 replaces it after a refresh, and 4 appends a
     * load-more page.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A list reply that comes while there is no adapter yet builds it as case 1 does.
            switch (adapter == null && msg.what > 1 ? 1 : msg.what) {
                case 0:
                    // A failed request stops both spinners and hides the request dialog.
                    venueListRefresh.setLoadingMore(false);
                    venueListRefresh.setRefreshing(false);
                    DialogFactory.hideRequestDialog();
                    break;
                // Each message 1 builds a new adapter over entity's list and attaches a click
                // listener to it.
                case 1:
                    adapter = new VenueAdapter(getActivity(), entity.getList());
                    swipeTarget.setAdapter(adapter);
                    venueListRefresh.setLoadingMore(false);
                    venueListRefresh.setRefreshing(false);
                    adapter.setOnItemClickListener(new VenueAdapter.onItemClickListener() {
                        @Override
                        public void onItemClickListener(VenueListEntity.ListEntity entity) {
                            // The stadium id and name are passed to VenueInfoActivity as the
                            // extras "id" and "name".
                            Bundle bundle = new Bundle();
                            bundle.putInt("id",entity.getStadiumid());
                            bundle.putString("name",entity.getName());
                            Intent intent = new Intent(getActivity(), VenueInfoActivity.class).putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    // Cases 2-4 reuse the adapter built in case 1.
                    adapter.onDataChange(entity.getList());
                    break;
                // After a refresh, only the refresh spinner is stopped.
                case 3:
                    adapter.onDataChange(entity.getList());
                    venueListRefresh.setRefreshing(false);
                    break;
                case 4:
                    // Appends the new page to the shown items instead of replacing them.
                    adapter.loadMoreData(entity.getList());
                    venueListRefresh.setLoadingMore(false);
                    venueListRefresh.setRefreshing(false);
                default:
                    break;

            }
        }
    };
    /**
     * Its reply only fills typeEntity and sends no message, so the list is left as it is. A
     * failure still sends message 0.
     */
    private void ApiForGetType() {
        YWDAPI.Get("/gym/types")
                .setTag("venue_type")
                .setCallback(this)
                .execute();
    }
    /**
     * The tag decides which handler message the reply becomes: "venue_default" gives 1,
     * "venue_list" gives 2, "venue_refresh" gives 3 and "venue_more" gives 4.
     */
    private void ApiForGetList(String TAG) {
        YWDAPI.Get("/gym/stadiums")
                .setTag(TAG)
                .addParam("start",start)
                .addParam("limit",limit)
                .addParam("typeid",typeid)
                .addParam("categoryid",categoryid)
                .addParam("orderby",orderby)
                .addParam("starttime",starttime)
                .addParam("hours",hours)
                .addParam("lnglat",lnglat)
                .setCallback(this)
                .execute();
    }


    private void initBanding() {
        venueListTvFilter.setText(filter[0]);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            swipeTarget.setLayoutManager(manager);
    }

    private List<String> initVenue(){
        List list  = new ArrayList();
        for (int i =0;i<15;i++){
            list.add("鄞州体育馆------"+i);
        }
        return list;
    }


    /**
     * Each bar opens its picker, turns its label red and its arrow up. On dismiss, resetFilter
     * restores all three bars.
     */
    @OnClick({R.id.venue_list_ll_filter, R.id.venue_list_ll_filter_time, R.id.venue_list_ll_filter_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.venue_list_ll_filter_time:
                final WheelTimeDialog wheelTimeDialog = new WheelTimeDialog(getActivity());
                wheelTimeDialog.setiCallBack(new WheelTimeDialog.iCallBack() {
                    @Override
                    public void setData(String text1, String text2,int start,int hours) {
                        DialogFactory.showMainDialog(getActivity());
                        if (text1.equals("指定时间")) {
                            venueListTvFilterTime.setText("指定时间");
                        } else {
                            // Clamp the displayed end hour at 24
                            if (start+hours<=24){
                                text1 = start+"-"+(start+hours);
                            }else {
                                text1 = start+"-24";
                            }
                            venueListTvFilterTime.setText(text1);
                        }
                        // Only text2 and hours go into the query; the picked start hour sets only
                        // the label.
                        starttime = text2;
                        VenueFragment.this.hours = hours;
                        VenueFragment.this.start = 0;
                        ApiForGetList("venue_list");
                    }

                    @Override
                    public void doDismiss() {
                        resetFilter();
                    }
                });
                wheelTimeDialog.show();
                venueListTvFilterTime.setTextColor(0xFFE5422F);
                venueListIvFilterTime.setBackgroundResource(R.mipmap.icon_filter_up);
                break;
            case R.id.venue_list_ll_filter:
                // Arrays.asList gives a fixed-size list view over the filter array.
                List aList = Arrays.asList(filter);
                // The gray overlay is shown while a popup is open and hidden again in doDismiss.
                grayLayout.setVisibility(View.VISIBLE);
                FilterPopupWindow filterPopupWindow = new FilterPopupWindow(getActivity(),aList,4,position_filter);
                filterPopupWindow.showPopupWindow(showLine);
                filterPopupWindow.setiCallBack(new FilterPopupWindow.ICallBack() {
                    @Override
                    public void doSetData(String text,int position) {
                        DialogFactory.showMainDialog(getActivity());
                        venueListTvFilter.setText(text);
                        position_filter = position;
                        // For example, position 1 sends "distance" as orderby.
                        orderby = en_filter[position];
                        start = 0;
                        ApiForGetList("venue_list");
                    }

                    @Override
                    public void doDismiss() {
                        resetFilter();
                        grayLayout.setVisibility(View.GONE);

                    }
                });
                venueListTvFilter.setTextColor(0xFFE5422F);
                venueListIvFilter.setBackgroundResource(R.mipmap.icon_filter_up);
                break;
            case R.id.venue_list_ll_filter_type:
                // The "all" label comes first, followed by the type names in reply order, so popup
                // position p maps to types index p-1.
                List<String> typelist = new ArrayList();
                typelist.add("全部");
                for (int i=0;typeEntity.getTypes()!=null&&i<typeEntity.getTypes().size();i++){
                    typelist.add(typeEntity.getTypes().get(i).getName());
                }

                grayLayout.setVisibility(View.VISIBLE);
                FilterPopupWindow popupWindow = new FilterPopupWindow(getActivity(),typelist,5,position_type);
                popupWindow.showPopupWindow(showLine);
                popupWindow.setiCallBack(new FilterPopupWindow.ICallBack() {
                    @Override
                    public void doSetData(String text,int position) {
                        DialogFactory.showMainDialog(getActivity());
                        venueListTvFilterType.setText(text);
                        position_type = position;
                        // Position 0 is the "all" entry
                        if (position == 0) {
                            typeid  = 0;
                        }else {
                            // For example, position 3 takes the typeid of getTypes().get(2).
                            typeid = typeEntity.getTypes().get(position-1).getTypeid();
                        }
                        start = 0;
                        ApiForGetList("venue_list");
                    }

                    @Override
                    public void doDismiss() {
                        resetFilter();
                        grayLayout.setVisibility(View.GONE);
                    }
                });
                venueListTvFilterType.setTextColor(0xFFE5422F);
                venueListIvFilterType.setBackgroundResource(R.mipmap.icon_filter_up);
                break;
        }
    }

    /**
     * Restores all three bars at once, whichever one opened the picker.
     */
    private void resetFilter() {
        venueListTvFilterTime.setTextColor(getResources().getColor(R.color.black3c));
        venueListIvFilterTime.setBackgroundResource(R.mipmap.icon_filter_down);
        venueListTvFilter.setTextColor(getResources().getColor(R.color.black3c));
        venueListIvFilter.setBackgroundResource(R.mipmap.icon_filter_down);
        venueListTvFilterType.setTextColor(getResources().getColor(R.color.black3c));
        venueListIvFilterType.setBackgroundResource(R.mipmap.icon_filter_down);
    }
    /**
     * The offset moves forward before the request; for example, 10 becomes 20 and asks for the
     * items after the first 20.
     */
    @Override
    public void onLoadMore() {
        start += limit;
        ApiForGetList("venue_more");
    }
    /**
     * Resets paging only. The filter fields stay as they are, so the refresh keeps the current
     * filters.
     */
    @Override
    public void onRefresh() {
        start = 0;
        limit = 10;
        ApiForGetList("venue_refresh");
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        if (request.getTag() == "venue_type") {
            Log.e("TAG", "OnSuccess: "+request.getTag()+"----"+result.toString() );
            // Only stored here; it is read the next time the type popup opens.
            typeEntity = new Gson().fromJson(result.toString(),VenueTypeEntitiy.class);
        } else if (request.getTag() == "venue_default") {
            Log.e("TAG", "OnSuccess: "+request.getTag()+"----"+result.toString() );
            entity = new Gson().fromJson(result.toString(),VenueListEntity.class);
            handler.sendMessage(handler.obtainMessage(1));
        }else if (request.getTag() == "venue_list") {
            Log.e("TAG", "OnSuccess: "+request.getTag()+"----"+result.toString() );
            entity = new Gson().fromJson(result.toString(),VenueListEntity.class);
            handler.sendMessage(handler.obtainMessage(2));
            // Only this branch and onFailure hide the request dialog, which every filter callback
            // shows before calling ApiForGetList("venue_list").
            DialogFactory.hideRequestDialog();
        } else if (request.getTag() == "venue_refresh") {
            // Refresh and load-more use the spinners instead of the request dialog, so this branch
            // does not hide the dialog.
            entity = new Gson().fromJson(result.toString(),VenueListEntity.class);
            handler.sendMessage(handler.obtainMessage(3));
        } else if (request.getTag() == "venue_more") {
            entity = new Gson().fromJson(result.toString(),VenueListEntity.class);
            handler.sendMessage(handler.obtainMessage(4));
        }
    }

    @Override
    public void onFailure(String err, int errType, YWDAPI.Request request) {
        // The page that failed is asked for again by the next load-more.
        if (request.getTag() == "venue_more") {
            start -= limit;
        }
        // Every failure, including the type request, sends message 0. Because handler remaps only
        // numbers above 1, this still reaches case 0 while the adapter is null.
        handler.sendMessage(handler.obtainMessage(0));
    }
}
