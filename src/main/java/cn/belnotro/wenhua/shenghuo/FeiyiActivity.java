/*
 * A fragment that loads grouped article entries from "/heritages" and shows them in four sections.
 * onActivityCreated binds the views, wires the toggles for sections 2 to 4, starts the request and
 * sizes the four header rows. OnSuccess parses the response into list_data and posts message 1 to
 * the handler, which runs initView. initView sorts each group's entries into one of four buckets
 * by a marker in the group name, fills the lists and attaches click handlers that open
 * ArticleActivity with the tapped entry's articleid. Sections 2 to 4 act as an accordion: opening
 * one closes the other two.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.belnotro.adapter.HorizontalListView;
import com.belnotro.adapter.ListDataDetailAdapter;
import com.belnotro.adapter.ListFeiyiAdapter;
import com.belnotro.adapter.ListHeightAdater;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.JSONContents;
import com.belnotro.util.ScreenUtils;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeiyiActivity extends Fragment implements YWDAPI.RequestCallback{
    /**
     * Raw groups from JSONContents.getData; initView reads each map's "name" string and its "list"
     * value, which is parsed as a JSON array string.
     */
    private ArrayList<HashMap<String,Object>> list_data = new ArrayList<HashMap<String,Object>>();
    /**
     * Buckets 1 to 4 get entries whose group name contains 国家 (national), 省级 (provincial), 市级
     * (city) and 区级 (district) in that order; each entry map holds articleid, title and cover
     * strings.
     */
    private ArrayList<HashMap<String,Object>> list_data_1 = new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String,Object>> list_data_2 = new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String,Object>> list_data_3 = new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String,Object>> list_data_4 = new ArrayList<HashMap<String,Object>>();
    /**
     * Expanded state of sections 2 to 4; each click handler clears the other two flags, so at most
     * one is true after any click.
     */
    private boolean isCheck_2 = false;
    private boolean isCheck_3 = false;
    private boolean isCheck_4 = false;
    /**
     * Collapsible lists for sections 2 to 4, shown or hidden by the row click handlers and filled
     * by initView.
     */
    private ListHeightAdater lv_data_2, lv_data_3, lv_data_4;
    private HorizontalListView lv_detail;
    private ListFeiyiAdapter adapter2,adapter3,adapter4;
    private ListDataDetailAdapter list_detail_adapter;
    private TextView tv_count_1,tv_count_2,tv_count_3,tv_count_4;
    private ImageView img_more_1,img_more_2,img_more_3,img_more_4;
    private RelativeLayout rel_feiyi_1,rel_feiyi_2,rel_feiyi_3,rel_feiyi_4;
    private LinearLayout lin_detail;
    /**
     * Space left for the four header rows: screen height minus the status bar, 50dp and 140dp.
     */
    private int heigth;
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; the view lookups wait for onActivityCreated, where getView()
        // returns this view.
        return inflater.inflate(R.layout.activity_feiyi, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lv_data_2 = (ListHeightAdater) getView().findViewById(R.id.lv_data_2);
        lv_data_3 = (ListHeightAdater) getView().findViewById(R.id.lv_data_3);
        lv_data_4 = (ListHeightAdater) getView().findViewById(R.id.lv_data_4);

        lin_detail = (LinearLayout) getView().findViewById(R.id.lin_detail);

        lv_detail = (HorizontalListView) getView().findViewById(R.id.lv_detail);

        tv_count_1 = (TextView) getView().findViewById(R.id.tv_count_1);
        tv_count_2 = (TextView) getView().findViewById(R.id.tv_count_2);
        tv_count_3 = (TextView) getView().findViewById(R.id.tv_count_3);
        tv_count_4 = (TextView) getView().findViewById(R.id.tv_count_4);

        img_more_1 = (ImageView) getView().findViewById(R.id.img_more_1);
        img_more_2 = (ImageView) getView().findViewById(R.id.img_more_2);
        img_more_3 = (ImageView) getView().findViewById(R.id.img_more_3);
        img_more_4 = (ImageView) getView().findViewById(R.id.img_more_4);

        rel_feiyi_1 = (RelativeLayout) getView().findViewById(R.id.rel_feiyi_1);
        rel_feiyi_2 = (RelativeLayout) getView().findViewById(R.id.rel_feiyi_2);
        rel_feiyi_3 = (RelativeLayout) getView().findViewById(R.id.rel_feiyi_3);
        rel_feiyi_4 = (RelativeLayout) getView().findViewById(R.id.rel_feiyi_4);
        // Toggles section 2, then always collapses sections 3 and 4 and resets their arrow icons,
        // whether section 2 was just opened or closed.
        rel_feiyi_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck_2){
                    isCheck_2 = false;
                    img_more_2.setImageResource(R.mipmap.img_feiyi);
                    lv_data_2.setVisibility(View.GONE);
                    lv_data_2.setVisibility(View.GONE);
                }else {
                    isCheck_2 = true;
                    img_more_2.setImageResource(R.mipmap.img_feiyi_check);
                    lv_data_2.setVisibility(View.VISIBLE);
                    lv_data_2.setVisibility(View.VISIBLE);
                }
                isCheck_3 = false;
                isCheck_4 = false;
                lv_data_3.setVisibility(View.GONE);
                lv_data_4.setVisibility(View.GONE);
                img_more_3.setImageResource(R.mipmap.img_feiyi);
                img_more_4.setImageResource(R.mipmap.img_feiyi);
                lv_data_3.setVisibility(View.GONE);
                lv_data_4.setVisibility(View.GONE);
            }
        });
        // Same accordion rule for section 3: toggle it, collapse sections 2 and 4.
        rel_feiyi_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck_3){
                    isCheck_3 = false;
                    img_more_3.setImageResource(R.mipmap.img_feiyi);
                    lv_data_3.setVisibility(View.GONE);
                    lv_data_3.setVisibility(View.GONE);
                }else {
                    isCheck_3 = true;
                    img_more_3.setImageResource(R.mipmap.img_feiyi_check);
                    lv_data_3.setVisibility(View.VISIBLE);
                    lv_data_3.setVisibility(View.VISIBLE);
                }
                isCheck_2 = false;
                isCheck_4 = false;
                lv_data_2.setVisibility(View.GONE);
                lv_data_4.setVisibility(View.GONE);
                img_more_2.setImageResource(R.mipmap.img_feiyi);
                img_more_4.setImageResource(R.mipmap.img_feiyi);
                lv_data_2.setVisibility(View.GONE);
                lv_data_4.setVisibility(View.GONE);
            }
        });
        // Same accordion rule for section 4: toggle it, collapse sections 2 and 3.
        rel_feiyi_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck_4){
                    isCheck_4 = false;
                    img_more_4.setImageResource(R.mipmap.img_feiyi);
                    lv_data_4.setVisibility(View.GONE);
                    lv_data_4.setVisibility(View.GONE);
                }else {
                    isCheck_4 = true;
                    img_more_4.setImageResource(R.mipmap.img_feiyi_check);
                    lv_data_4.setVisibility(View.VISIBLE);
                    lv_data_4.setVisibility(View.VISIBLE);
                }
                lv_data_2.setVisibility(View.GONE);
                lv_data_3.setVisibility(View.GONE);

                isCheck_2 = false;
                isCheck_3 = false;
                img_more_2.setImageResource(R.mipmap.img_feiyi);
                img_more_3.setImageResource(R.mipmap.img_feiyi);

                lv_data_2.setVisibility(View.GONE);
                lv_data_3.setVisibility(View.GONE);
            }
        });
        // Looked up in the host activity, not in this fragment's view, so the hosting layout must
        // contain viewPager1; initView's touch listener uses it. The request started next reports
        // to OnSuccess or onFailure on this fragment.
        mViewPager = (ViewPager) getActivity().findViewById(R.id.viewPager1);
        //获取非遗数据
        YWDAPI.Get("/heritages")
                .setTag("get_heritages")
                .setBelong("zhwh")
                .setCallback(this)
                .execute();
        // Example: a 1920 px screen at density 3 with a 75 px status bar gives 1920 - 150 - 420 -
        // 75 = 1275, so each row is 1275 / 4 = 318 px after integer division.
        heigth =ScreenUtils.getScreenHeight(getActivity())- DensityUtils.dp2px(getActivity(),50)- DensityUtils.dp2px(getActivity(),140)- ScreenUtils.getStatusHeight(getActivity());
        // The cast needs rel_feiyi_1's parent to be a LinearLayout. All four rows receive this
        // same params object, so they share the height and every other field of row 1's params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rel_feiyi_1.getLayoutParams();
        params.height = heigth/4;
        rel_feiyi_1.setLayoutParams(params);
        rel_feiyi_2.setLayoutParams(params);
        rel_feiyi_3.setLayoutParams(params);
        rel_feiyi_4.setLayoutParams(params);
    }

    //初始化显示
    private void initView(){
        // One group yields zero or more entries; a group whose name contains none of the four
        // markers is parsed but its entries are dropped.
        for (int i =0;i<list_data.size();i++){
            JSONArray jsonarr = null;
            // A JSONException, such as a missing title or cover, ends only the current group:
            // entries already added stay, and the loop continues with the next group.
            try {
                jsonarr = new JSONArray(list_data.get(i).get("list").toString());
                for (int k =0;k<jsonarr.length();k++){
                    JSONObject json = (JSONObject) jsonarr.opt(k);
                    HashMap<String,Object> data = new HashMap<String,Object>();
                    data.put("articleid", json.getString("articleid"));
                    data.put("title", json.getString("title"));
                    data.put("cover", json.getString("cover"));
                    // Markers are tested in order, so a name containing both 省级 and 市级 goes to
                    // bucket 2 only.
                    if (list_data.get(i).get("name").toString().contains("国家")){
                        list_data_1.add(data);
                    }else if (list_data.get(i).get("name").toString().contains("省级")) {
                        list_data_2.add(data);
                    }else if (list_data.get(i).get("name").toString().contains("市级")) {
                        list_data_3.add(data);
                    }else if (list_data.get(i).get("name").toString().contains("区级")) {
                        list_data_4.add(data);
                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Shows the count in the form "(3个)"; an empty bucket shows "(0个)".
        tv_count_1.setText("("+list_data_1.size()+"个)");
        // Section 1 is filled and expanded only when it has entries; otherwise lin_detail keeps
        // its layout visibility and lv_detail gets no adapter.
        if (list_data_1.size()>0){
            img_more_1.setImageResource(R.mipmap.img_feiyi_check);
            lin_detail.setVisibility(View.VISIBLE);
            list_detail_adapter = new ListDataDetailAdapter(getActivity(),list_data_1);
            lv_detail.setAdapter(list_detail_adapter);
            //子板块点击跳转
            lv_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // position indexes list_data_1 directly because the adapter was built over
                    // that same list.
                    bundle.putString("articleid",list_data_1.get(position).get("articleid").toString());
                    Intent intent = new Intent(getActivity(),ArticleActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            lv_detail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Asks the pager not to intercept touches, so horizontal swipes scroll this
                    // list instead of changing pages; returning false lets the list still handle
                    // the event itself.
                    mViewPager.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }
        tv_count_2.setText("("+list_data_2.size()+"个)");
        tv_count_3.setText("("+list_data_3.size()+"个)");
        tv_count_4.setText("("+list_data_4.size()+"个)");
        // Adapters for sections 2 to 4 are built even when a bucket is empty; their lists stay
        // hidden until a row is tapped.
        adapter2 = new ListFeiyiAdapter(getActivity(),list_data_2);
        lv_data_2.setAdapter(adapter2);
        //二板块点击跳转
        lv_data_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("articleid",list_data_2.get(position).get("articleid").toString());
                Intent intent = new Intent(getActivity(),ArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        adapter3 = new ListFeiyiAdapter(getActivity(),list_data_3);
        lv_data_3.setAdapter(adapter3);
        //三板块点击跳转
        lv_data_3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("articleid",list_data_3.get(position).get("articleid").toString());
                Intent intent = new Intent(getActivity(),ArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        adapter4 = new ListFeiyiAdapter(getActivity(),list_data_4);
        lv_data_4.setAdapter(adapter4);
        //四板块点击跳转
        lv_data_4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("articleid",list_data_4.get(position).get("articleid").toString());
                Intent intent = new Intent(getActivity(),ArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    //数据全部获取完成后副线程发消息给主线程
    private Handler handler = new Handler() {
        // 使用在主线程处理消息队列
        public void handleMessage(Message msg) {
            // Only message 1 acts; 0 from onFailure and 2 from an empty result reach default,
            // leaving every list empty and the count labels as laid out.
            switch (msg.what) {
                case 1:
                    initView();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onFailure(String msg, int code, YWDAPI.Request request) {
        // Posts 0, which handleMessage passes over.
        handler.sendMessage(handler.obtainMessage(0));
    }
    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        if (request.getTag() == "get_heritages"){
            // The parsed groups replace list_data; initView is reached through the handler so it
            // runs on the handler's looper thread rather than the callback's.
            list_data = JSONContents.getData(json.toString());
            if (list_data.size()>0){
                // initView appends to the four buckets without clearing them, so it is meant to
                // run once per fragment view.
                handler.sendMessage(handler.obtainMessage(1));
            }else {
                handler.sendMessage(handler.obtainMessage(2));
            }
        }
    }
}
