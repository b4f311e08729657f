/*
 * Shows a paged list of films fetched from "/movie/list" ten at a time, with pull-to-refresh and
 * load-more from a SwipeToLoadLayout. start is the shared offset: onRefresh resets it to 0,
 * onLoadMore advances it by limit, and each request sends start and limit. Request callbacks parse
 * the reply into entity and post message 0 or 1 to handler. On the main thread, handler shows the
 * page or undoes the offset change, and in both cases it stops the progress dialog and both swipe
 * indicators. showList uses start to decide whether a page replaces the adapter's data or is
 * appended.
 */
package briviza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import briviza.adapter.MovieAdapter;
import briviza.bean.MovieListEntity;
import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.List;

public class FilmListActivity extends AppCompatActivity implements YWDAPI.RequestCallback, OnRefreshListener, OnLoadMoreListener {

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
    /**
     * start is the offset of the page last requested and limit is its size; both go into every
     * request.
     */
    private int start=0,limit=10;
    /**
     * Stays null until the first successful reply, which creates it in showList.
     */
    MovieAdapter adapter;
    MovieListEntity entity=new MovieListEntity();
    /**
     * Holds the movies of the latest page only, not the whole list shown.
     */
    List<MovieListEntity.MoviesEntity> list=new ArrayList<>();
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    showList();
                    DialogFactory.hideRequestDialog();
                    listRefresh.setLoadingMore(false);
                    listRefresh.setRefreshing(false);
                    break;
                case 1:
                    // Rolls back the step made by onLoadMore so the failed page is asked for
                    // again. For example, start 20 fails and becomes 10, and the next load-more
                    // asks for 20 again. A failed refresh has start 0 and is left unchanged.
                    if (start>=limit)
                    {
                        start=start-limit;
                    }
                    DialogFactory.hideRequestDialog();
                    listRefresh.setLoadingMore(false);
                    listRefresh.setRefreshing(false);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_list);
        ButterKnife.bind(this);
        initEvent();
        // Closed by handler on both success and failure.
        DialogFactory.showMainDialog(this);
        ApiForFilmList();
    }
    /**
     * Tagged "list" so OnSuccess can pick out its reply; the current start and limit decide which
     * page comes back.
     */
    private void ApiForFilmList()
    {
        YWDAPI.Get("/movie/list").setBelong("whhm").setTag("list").addParam("start",start)
                .addParam("limit",limit)
                .setCallback(this).execute();
    }

    private void initEvent() {
        navigationTitle.setText("近期影讯");
        listRefresh.setOnRefreshListener(this);
        listRefresh.setOnLoadMoreListener(this);
        final LinearLayoutManager manager=new LinearLayoutManager(this);
        swipeTarget.setLayoutManager(manager);
        // adapter is still null here; the real one is set in showList once data arrives.
        swipeTarget.setAdapter(adapter);

    }


    @OnClick(R.id.navigation_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onFailure(String cause, int code, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        if (request.getTag()=="list")
        {
            Log.e("TAG", "OnSuccess: "+result.toString() );
            // Parsed on the callback thread; the views are only touched after message 0 reaches
            // the handler.
            entity=new Gson().fromJson(result.toString(), MovieListEntity.class);
            handler.sendMessage(handler.obtainMessage(0));

        }
    }

    private void showList()
    {

        list=entity.getMovies();

        // The first page to arrive builds the adapter, whether it came from the initial load, a
        // refresh or a load-more.
        if (adapter==null)
        {
            adapter=new MovieAdapter(this,entity.getMovies());
            swipeTarget.setAdapter(adapter);
        }
        else
        {
            // With start 0 the page came from onCreate or a refresh and replaces what is shown.
            // With start 10, 20 and so on it came from onLoadMore and is appended.
            if (start==0)
            {
                adapter.refreshData(list);
            }
            else
            {
                adapter.loadMoreData(list);
            }
        }
    }

    @Override
    public void onRefresh() {
        start=0;

        ApiForFilmList();
    }

    @Override
    public void onLoadMore() {
        // Advances before the request, so start already names the page being fetched; handler
        // undoes this if the request fails.
        start=start+limit;

        ApiForFilmList();
    }
}
