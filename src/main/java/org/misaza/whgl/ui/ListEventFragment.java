/*
 * Builds a bare ListView in code and sends one GET for events, with start 0 and count 100, each
 * time the view is created. It fills the list when the reply comes back. The request callbacks
 * hand their outcome to a Handler that runs on the thread that created the fragment, so the shared
 * events list and the adapter are only changed there. Message what 0 carries the parsed list; any
 * other value shows a network toast.
 */
package org.misaza.whgl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.misaza.whgl.com.belnotro.util.YWDAPI;
import org.misaza.whhm.com.belnotro.adapter.ListEventAdapter;
import org.misaza.whhm.com.belnotro.bean.ListEventBean;
import org.misaza.whhm.com.belnotro.util.JSONContents;

/**
 * 管理端“活动”页签：列出活动，点一行进入该活动的资料管理（NewUplaodsActivity，extra id）。
 */
public class ListEventFragment extends Fragment implements YWDAPI.RequestCallback {
    /**
     * Shared by the adapter and the click listener. It is refilled in place and never replaced, so
     * the adapter built in onCreateView keeps seeing the current rows and a clicked position
     * indexes the same event.
     */
    private final List<ListEventBean> events = new ArrayList<ListEventBean>();
    private ListEventAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView lv = new ListView(getActivity());
        adapter = new ListEventAdapter(getActivity(), events);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", events.get(position).getEventid());
                startActivity(new Intent(getActivity(), NewUplaodsActivity.class).putExtras(bundle));
            }
        });
        // Sent again on every onCreateView, so rebuilding the view reloads the first 100 events.
        // The reply arrives in OnSuccess or onFailure below.
        YWDAPI.Get("/api/whhm/hm/events").setTag("events").addParam("start", 0).addParam("count", 100)
                .setCallback(this).execute();
        return lv;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                events.clear();
                events.addAll((List<ListEventBean>) msg.obj);
                adapter.notifyDataSetChanged();
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), "网络不给力!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void OnSuccess(JsonObject data, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(0, JSONContents.get_list_event(data.toString())));
    }

    @Override
    public void onFailure(String message, int statusCcode, YWDAPI.Request request) {
        handler.sendEmptyMessage(1);
    }
}
