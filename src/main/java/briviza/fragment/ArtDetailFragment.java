/*
 * Pages items in through YWDAPI and shows them with one adapter chosen from type and categoryid.
 * Each load sends a request whose callback parses the reply with Gson and posts it to a Handler,
 * and only that Handler updates the lists, the paging state and the adapter. Only the reply to the
 * latest request is applied, so an older page cannot overwrite a reload after a filter change. The
 * receiver is registered in onCreateView and unregistered in onDestroyView, so the two must stay
 * paired.
 */
package briviza.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belnotro.util.YWDApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import briviza.activity.NewLoginActivity;
import briviza.activity.TaoBookActivity;
import briviza.adapter.art.ArtMessageAdapter;
import briviza.adapter.art.ArtShowAdapter;
import briviza.adapter.art.ArtStarAdapter;
import briviza.adapter.art.ArtTaoAdapter;
import briviza.adapter.art.ArtTrainAdapter;
import briviza.adapter.art.ArtVisitAdapter;
import briviza.bean.ArtArticalEntity;
import briviza.bean.ArtEventEntity;
import briviza.http.YWDAPI;

/**
 * 文化艺术的一页：按一级分类（categoryid，type 为 article 或 event）分页列出内容，
 * 收到 ArtFilterPopup 的筛选广播（同 type 同 id）后按二级分类与地区（-1 为全部）重新加载。
 * 活动用艺演/艺览/艺培的列表，文章用艺讯/民星台/淘文化的列表。
 */
public class ArtDetailFragment extends Fragment implements YWDAPI.RequestCallback {
    /**
     * Broadcasts to this action reach every registered instance; each receiver then keeps only the
     * broadcasts whose type and id match its own.
     */
    public static String action = "briviza.art.filter";
    private static final int COUNT = 10;
    /**
     * subcategoryid and areaid use -1 to mean no filter, which load() turns into an omitted
     * parameter. start is the offset of the last applied page. pendingFrom is the offset of the
     * request in flight and is copied into start only when that request's reply arrives.
     */
    private int categoryid, subcategoryid = -1, areaid = -1, start = 0, pendingFrom;
    /**
     * Holds the latest request sent; the handler drops replies that belong to any other request
     * object.
     */
    private YWDAPI.Request pending;
    private String type;
    /**
     * loading blocks scroll-triggered loads while a request is out, and noMore stops them once a
     * short page arrives.
     */
    private boolean loading, noMore;
    private final List<ArtEventEntity.ListEntity> events = new ArrayList<>();
    private final List<ArtArticalEntity.ListEntity> articles = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a type extra never matches, and one without an id matches only
            // when categoryid is 0.
            if (type.equals(intent.getStringExtra("type")) && intent.getIntExtra("id", 0) == categoryid) {
                // An absent filter extra falls back to -1, which clears that filter, and load(0)
                // then replaces the list from the first page.
                subcategoryid = intent.getIntExtra("subcategoryid", -1);
                areaid = intent.getIntExtra("areaid", -1);
                load(0);
            }
        }
    };

    public static ArtDetailFragment newInstance(int categoryid, String type) {
        ArtDetailFragment fragment = new ArtDetailFragment();
        Bundle args = new Bundle();
        args.putInt("categoryid", categoryid);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        categoryid = getArguments().getInt("categoryid");
        type = getArguments().getString("type");
        RecyclerView recyclerView = new RecyclerView(getActivity());
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter = createAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loads the next page when a downward scroll reaches the last item. Example: with
                // start 0 and 10 items shown, the last visible position 9 is at least 9, so
                // load(10) runs.
                if (dy > 0 && !loading && !noMore && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    load(start + COUNT);
                }
            }
        });
        getActivity().registerReceiver(receiver, new IntentFilter(action));
        load(0);
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }

    private RecyclerView.Adapter createAdapter() {
        if (type.equals("event")) {
            if (categoryid == 3) return new ArtShowAdapter(getActivity(), events);
            if (categoryid == 1) return new ArtVisitAdapter(getActivity(), events);
            return new ArtTrainAdapter(getActivity(), events);
        }
        if (categoryid == 1) return new ArtStarAdapter(getActivity(), articles);
        if (categoryid == 25) {
            ArtTaoAdapter tao = new ArtTaoAdapter(getActivity(), articles);
            tao.setOnBookClickListener(new ArtTaoAdapter.onBookClickListener() {
                @Override
                public void onBookClick(int id) {
                    // An empty user name counts as logged out. In that case the user sees a toast
                    // asking them to log in and is sent to the login screen instead of booking.
                    if (((YWDApplication) getActivity().getApplicationContext()).getUserName().length() > 0) {
                        startActivity(new Intent(getActivity(), TaoBookActivity.class).putExtra("id", id));
                    } else {
                        Toast.makeText(getActivity(), "请先登录,登录后才可操作", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getActivity(), NewLoginActivity.class));
                    }
                }
            });
            return tao;
        }
        return new ArtMessageAdapter(getActivity(), articles);
    }

    private void load(int from) {
        loading = true;
        pendingFrom = from;
        YWDAPI.Request request = YWDAPI.Get(type.equals("event") ? "/yql/events" : "/yql/articles")
                .setBelong("whhm").setTag(type).addParam("categoryid", categoryid)
                .addParam("start", from).addParam("count", COUNT);
        if (subcategoryid != -1) request.addParam("subcategoryid", subcategoryid);
        if (areaid != -1) request.addParam("areaid", areaid);
        // pending is set before execute, so the reply to this request is recognised as current
        // whenever it arrives.
        pending = request;
        request.setCallback(this).execute();
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object[] data = (Object[]) msg.obj;
            // A reply from a superseded request returns here without clearing loading, because the
            // newer request is still out.
            if (data[0] != pending) return;
            loading = false;
            // On failure start stays unchanged, so the next scroll retries the same offset.
            if (msg.what == 1) return;
            List list = (List) data[1];
            start = pendingFrom;
            // A first page replaces both lists, which covers the initial load and every filter
            // change.
            if (start == 0) {
                events.clear();
                articles.clear();
            }
            (type.equals("event") ? (List) events : (List) articles).addAll(list);
            // Example: a reply of 7 items sets noMore. A full 10 keeps paging, and if the next
            // reply is empty, that reply sets noMore.
            noMore = list.size() < COUNT;
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        Gson gson = new Gson();
        List list = type.equals("event") ? gson.fromJson(result, ArtEventEntity.class).getList()
                : gson.fromJson(result, ArtArticalEntity.class).getList();
        // A null list becomes an empty one so the handler's size check and addAll still work, and
        // an empty reply therefore sets noMore. The request object travels along for the staleness
        // check.
        handler.sendMessage(handler.obtainMessage(0, new Object[]{request, list == null ? new ArrayList() : list}));
    }

    @Override
    public void onFailure(String error, int code, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(1, new Object[]{request}));
    }
}
