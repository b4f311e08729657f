/*
 * Shows a pull-to-refresh list of notices fetched page by page from /api/hm/notices and opens
 * NoticeDetailActivity for a tapped item. onActivityCreated sends the first request, and onRefresh
 * and onLoadMore send later ones. Each request carries a tag that OnSuccess and onFailure use to
 * pick a handler message, and the handler then updates the adapter, the empty view and the refresh
 * layout. The fields start and listData are shared by every step: start is the paging offset sent
 * as the start parameter, and listData is the list that both the adapter and the click handler
 * index.
 */
package org.misaza.whgl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.tripbe.pulltorefresh.PullToRefreshListLayout;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.List;

import org.misaza.whgl.com.belnotro.adapter.ListNoticeAdapter;
import org.misaza.whgl.com.belnotro.bean.NoticeBean;
import org.misaza.whgl.com.belnotro.util.JSONContents;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

public class NoticeActivity extends Fragment implements YWDAPI.RequestCallback, PullToRefreshListLayout.OnRefreshListener {
    private ListView listView;
    private boolean first = true;
    private TextView tv_all;
    private LinearLayout lin_not_in_ningbo;
    private YWDApplication app;
    ListNoticeAdapter adater;
    private NoticeBean listeventbean;
    private PullToRefreshListLayout refresh_view;
    /**
     * A first load or a refresh replaces this list, and a load-more appends to it, so the adapter
     * must be pointed at it again after each replacement.
     */
    private List<NoticeBean> listData = new ArrayList<>();
    /**
     * Holds only the latest load-more page, whose items are then copied into listData.
     */
    private List<NoticeBean> moreData = new ArrayList<>();
    //下拉刷新的显示layout
    PullToRefreshListLayout spullToRefreshLayout;
    /**
     * Paging offset sent with every request. A refresh sets it to 0 and each non-empty response
     * adds recordCount; for example, a first page with recordCount 10 makes the next load-more ask
     * for start 10.
     */
    private int start = 0;
    private boolean[] isread;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_notice_whgl, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (YWDApplication) getActivity().getApplicationContext();

        lin_not_in_ningbo = (LinearLayout) getView().findViewById(R.id.lin_not_in_ningbo);

        refresh_view = (PullToRefreshListLayout) getView().findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);

        listView = (ListView) getView().findViewById(R.id.lv_notice);

        // The dialog shown here is hidden by the first-load branch of OnSuccess or by onFailure.
        DialogFactory.showRequestDialog(getActivity());

        // First page, tagged notices; its response becomes handler message 1, or 0 when the list
        // is empty.
        YWDAPI.Get("/api/hm/notices")
                .setTag("notices")
                .addParam("start", start)
                .addParam("type", "")
                .setCallback(this)
                .execute();

    }

    /**
     * Creates the adapter over the current listData and wires clicks. Message 1 runs this, and
     * message 2 when no adapter exists yet; later pages swap adater.listData instead.
     */
    private void listNotice() {
        adater = new ListNoticeAdapter(getActivity(), listData);
        listView.setAdapter(adater);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Reads the fragment's listData rather than the adapter's field; the handler keeps
                // both on the same list, so positions match.
                bundle.putString("noticeid", listData.get(position).getNoticeid());
                Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                // Marks the item read locally, so the adapter redraws it without waiting for a
                // reload.
                listData.get(position).setIs_read("true");
                adater.notifyDataSetChanged();
            }
        });

    }

    /**
     * Message codes: 0 shows the empty view (failure or empty first page), 1 shows the first page,
     * 2 ends a refresh, 3 and 5 end a load-more with items, 4 ends a load-more that returned
     * nothing or failed, 6 ends a refresh that returned nothing or failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    lin_not_in_ningbo.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    listNotice();
                    lin_not_in_ningbo.setVisibility(View.GONE);
                    break;
                case 2:
                    // A refresh can succeed after the first load failed or came back empty, and in
                    // that case no adapter exists yet.
                    if (adater == null) {
                        listNotice();
                    }
                    // A refresh replaces listData with a new list, so the adapter's reference is
                    // updated before it is notified.
                    adater.listData = listData;
                    adater.notifyDataSetChanged();
                    lin_not_in_ningbo.setVisibility(View.GONE);
                    spullToRefreshLayout.refreshFinish(0);
                    break;
                case 3:
                    adater.listData = listData;
                    adater.notifyDataSetChanged();
                    lin_not_in_ningbo.setVisibility(View.GONE);
                    spullToRefreshLayout.loadmoreFinish(0);
                    break;
                case 4:
                    spullToRefreshLayout.loadmoreFinish(1);
                    break;
                case 5:
                    adater.listData = listData;
                    adater.notifyDataSetChanged();
                    lin_not_in_ningbo.setVisibility(View.GONE);
                    spullToRefreshLayout.loadmoreFinish(0);
                    break;
                case 6:
                    // After a failed first load there is no adapter. After an empty refresh the
                    // adapter is pointed at the empty list, so old rows are cleared while the
                    // empty view shows.
                    if (adater != null) {
                        adater.listData = listData;
                        adater.notifyDataSetChanged();
                    }
                    lin_not_in_ningbo.setVisibility(View.VISIBLE);
                    spullToRefreshLayout.refreshFinish(1);
                    break;

            }
        }
    };

    @Override
    public void onFailure(String msg, int code, YWDAPI.Request request) {
        // The message is picked by the tag given when the request was built, so each kind of
        // request ends its own indicator; any other tag means the first load and shows the empty
        // view.
        if (request.getTag() == "refresh_notices") {
            handler.sendMessage(handler.obtainMessage(6));
        } else if (request.getTag() == "more_notices") {
            handler.sendMessage(handler.obtainMessage(4));
        } else {
            handler.sendMessage(handler.obtainMessage(0));
        }
        DialogFactory.hideRequestDialog();
        Log.e("TAG", "onFailure: 失败显示");
    }

    @Override
    public void OnSuccess(JsonObject msg, YWDAPI.Request request) {
        if (request.getTag() == "notices") {
            listData = JSONContents.get_notice(msg.toString());
            Log.e("TAG", "OnSuccess: 成功显示");

            if (listData.size()>0){
                // The offset moves only when items arrived, so an empty page leaves start where it
                // was and the next load-more asks from the same place.
                start+=msg.get("recordCount").getAsInt();
                handler.sendMessage(handler.obtainMessage(1));
            }else {
                handler.sendMessage(handler.obtainMessage(0));
            }

            // Only the first load shows the dialog, so only this branch hides it.
            DialogFactory.hideRequestDialog();
        } else if (request.getTag() == "refresh_notices") {
            listData = JSONContents.get_notice(msg.toString());
            if (listData.size()>0){
                start+=msg.get("recordCount").getAsInt();
                handler.sendMessage(handler.obtainMessage(2));
            }else {
                handler.sendMessage(handler.obtainMessage(6));
            }
        } else if (request.getTag() == "more_notices") {
            // Items are appended to listData in order before the size check; an empty page appends
            // nothing.
            moreData = JSONContents.get_notice(msg.toString());
            for (int i = 0; i < moreData.size(); i++) {
                listData.add(moreData.get(i));
            }
            if (moreData.size()>0){
                start+=msg.get("recordCount").getAsInt();
                handler.sendMessage(handler.obtainMessage(3));
            }else {
                handler.sendMessage(handler.obtainMessage(4));
            }
        }
    }


    @Override
    public void onRefresh(PullToRefreshListLayout pullToRefreshLayout) {
        spullToRefreshLayout = pullToRefreshLayout;
        // Resetting start before building the request makes the refresh ask for the first page
        // again.
        start = 0;
        YWDAPI.Get("/api/hm/notices").setTag("refresh_notices")
                .addParam("start", start)
                .addParam("type", "")
                .setCallback(this).execute();
    }

    @Override
    public void onLoadMore(PullToRefreshListLayout pullToRefreshLayout) {
        spullToRefreshLayout = pullToRefreshLayout;
        // Sends the current start unchanged; OnSuccess advances it only after a non-empty page.
        YWDAPI.Get("/api/hm/notices").setTag("more_notices")
                .addParam("start", start)
                .addParam("type", "")
                .setCallback(this).execute();
    }

}
