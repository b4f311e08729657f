/*
 * Builds the home screen from a single home-index response held in `entity`. That data comes
 * either from JSON cached on the application object or from a "whhm/home/index" request, which
 * also runs on pull-to-refresh, and is parsed with Gson. The network callbacks do not touch views
 * themselves: they post message codes to `handler`, which runs `setUi` (code 0), ends the refresh
 * (code 1) or opens the panorama map (code 2). `setUi` then fills the banner, art, film, book,
 * venue, culture, museum and culture-venue sections, each from its own part of `entity`. Clicks
 * either start an activity with Bundle extras or call the host's `onChangePagerListener`, which
 * must be set through `setOnChangePagerListener` before any such click.
 */
package briviza.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.ArticleActivity;
import cn.belnotro.wenhua.shenghuo.ListActivity;
import cn.belnotro.wenhua.shenghuo.MinRenActivity;
import cn.belnotro.wenhua.shenghuo.R;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.bean.CommonBean;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.GlideBannerImageLoader;
import com.belnotro.util.PhoneInfo;
import com.belnotro.util.YWDApplication;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import briviza.activity.ArtAllWebActivity;
import briviza.activity.ArtLibActivity;
import briviza.activity.ArtSearchActivity;
import briviza.activity.ArtShowActivity;
import briviza.activity.BookVenueListActivity;
import briviza.activity.DetailWebActivity;
import briviza.activity.FilmDetailActivity;
import briviza.activity.FilmListActivity;
import briviza.activity.NetBookActivity;
import briviza.activity.VenueInfoActivity;
import briviza.activity.WcDetailActivity;
import briviza.activity.WcListActivity;
import briviza.adapter.ArtHorizontalAdapter;
import briviza.adapter.ArtVerticalAdapter;
import briviza.adapter.BookGvAdapter;
import briviza.adapter.FilmGvAdapter;
import briviza.adapter.HomeMuseumAdapter;
import briviza.adapter.HomeWcAdapter;
import briviza.adapter.TitlesTopAdapter;
import briviza.adapter.VenueRvAdapter;
import briviza.adapter.WisdomCultureAdapter;
import briviza.bean.HomeMuseumEntity;
import briviza.bean.IndexHomeEntity;
import briviza.http.YWDAPI;
import briviza.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.bean.YWDDest;
import org.misaza.bwg.com.belnotro.bean.YWDScenic;
import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.SetContent;
import org.misaza.bwg.ui.AllMapActivity;
import org.misaza.bwg.ui.TestMainActivity;

/**
 * Acts as the callback for every request this screen sends and as the pull-to-refresh listener, so
 * one instance handles the home, panorama-destination and article replies.
 */
public class HomeMainFragment extends Fragment implements YWDAPI.RequestCallback, OnRefreshListener {

    /**
     * Application object whose `getHomeJson` value decides, in `onCreateView`, whether the screen
     * is built from stored JSON or fetched from the network.
     */
    YWDApplication app;
    @BindView(R.id.banner_home)
    Banner bannerHome;
    @BindView(R.id.home_quick_venue)
    TextView homeQuickVenue;
    @BindView(R.id.home_quick_activity)
    TextView homeQuickActivity;
    @BindView(R.id.home_quick_book)
    TextView homeQuickBook;
    @BindView(R.id.home_quick_tao)
    TextView homeQuickTao;
    @BindView(R.id.recycler_home_art_horizontal)
    RecyclerView recyclerHomeArtHorizontal;
    @BindView(R.id.list_home_art_vertical)
    ListView listHomeArtVertical;
    @BindView(R.id.home_film_tv_more)
    ImageView homeFilmTvMore;

    @BindView(R.id.home_book_tv_more)
    TextView homeBookTvMore;
    @BindView(R.id.home_book_gv)
    MyGridView homeBookGv;
    @BindView(R.id.home_book_rl)
    RelativeLayout homeBookRl;
    @BindView(R.id.swipe_target)
    ScrollView swipeTarget;
    @BindView(R.id.id_home_refresh)
    SwipeToLoadLayout idHomeRefresh;
    /**
     * Supplies the device id sent with the panorama destination lookup started from a banner
     * click.
     */
    private PhoneInfo phoneInfo;

    private ArtHorizontalAdapter adapter;
    /**
     * Not read by any method here; the museum grid takes its rows straight from
     * `entity.getMuseums()`.
     */
    private List<HomeMuseumEntity> lists = new ArrayList<>();
    private TitlesTopAdapter topAdapter;
    @BindView(R.id.id_home_top_rv)
    RecyclerView idHomeTopRv;
    @BindView(R.id.id_home_top_search)
    ImageView idHomeTopSearch;
    /**
     * The order matters: `initTop` identifies a tapped title by comparing it with each index, so
     * index 0 opens the book page, 1 the venue list, 2 the event page and 3 the article page.
     */
    private String[] titles = {"好书服", "场馆预定", "活动预定", "淘艺吧"};
    private HomeMuseumAdapter museumAdapter;
    private HomeWcAdapter wcAdapter;
    @BindView(R.id.recycler_museum)
    RecyclerView recyclerMuseum;
    @BindView(R.id.recycler_wcx)
    RecyclerView recyclerWc;
    /**
     * The parsed home data that every `init*` method and click handler reads. It is null until
     * parsed, so `setUi` may only run after it is assigned.
     */
    IndexHomeEntity entity;
    /**
     * Kept parallel to `titlesList` and to `entity.getAds()`, so a banner position indexes all
     * three.
     */
    private List<String> imgList;
    private List<String> titlesList;
    /**
     * Host callback used without a null check by the quick-entry, art-category, museum and banner
     * handlers.
     */
    onChangePagerListener onChangePagerListener;
    @BindView(R.id.home_culture_recycler)
    RecyclerView homeCultureRecycler;
    private WisdomCultureAdapter wisdom_adapter;

    @BindView(R.id.home_venue_ll)
    LinearLayout homeVenueLl;

    @BindView(R.id.home_bookgood_ll_buy)
    LinearLayout homeBookgoodLlBuy;
    @BindView(R.id.home_bookgood_ll_plan)
    LinearLayout homeBookgoodLlPlan;
    @BindView(R.id.home_bookgood_ll_book)
    LinearLayout homeBookgoodLlBook;
    @BindView(R.id.home_bookgood_ll_scan)
    LinearLayout homeBookgoodLlScan;
    @BindView(R.id.home_venue_rv)
    RecyclerView homeVenueRv;
    private ArtVerticalAdapter v_adapter;
    @BindView(R.id.home_film_gv)
    MyGridView homeFilmGv;
    @BindView(R.id.home_film_rl)
    RelativeLayout homeFilmRl;

    @BindView(R.id.home_book_ll)
    LinearLayout homeBookLl;

    @BindView(R.id.home_venue_rl)
    RelativeLayout homeVenueRl;
    private FilmGvAdapter f_adapter;
    private BookGvAdapter b_adapter;
    private VenueRvAdapter venue_adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching, and ButterKnife binds every `@BindView` field
        // before anything below touches a view.
        View view = inflater.inflate(R.layout.fragment_main_home, container, false);
        ButterKnife.bind(this, view);
        app = (YWDApplication) getActivity().getApplicationContext();
        phoneInfo = new PhoneInfo(getActivity().getApplicationContext());
        idHomeRefresh.setOnRefreshListener(this);
        // A null cache means no home data has been stored yet, so the screen shows a dialog and
        // requests it; the reply reaches `setUi` through message 0.
        if (app.getHomeJson() == null) {
            DialogFactory.showMainDialog(getActivity());
            ApiForHome();
        } else {
            String json = app.getHomeJson();
            // An empty cached string is treated as a failed earlier load: only a toast is shown
            // and no section is built, so `entity` stays null until a refresh succeeds.
            if (!json.equals("")) {
                // Cached data is parsed and shown directly, with no network call.
                entity = new Gson().fromJson(json, IndexHomeEntity.class);
                setUi();
            } else {
                Toast.makeText(getActivity(), "请检查您的网络连接", Toast.LENGTH_SHORT).show();
            }
        }

        return view;
    }

    /**
     * The "index" tag is what `OnSuccess` matches to recognise the home data reply.
     */
    private void ApiForHome() {
        YWDAPI.Get("whhm/home/index").setTag("index").setCallback(this).execute();
    }

    @Override
    public void onStart() {
        // Auto-play runs only while the fragment is started, so the banner does not keep cycling
        // in the background.
        super.onStart();
        //开始轮播
        bannerHome.startAutoPlay();
    }


    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        bannerHome.stopAutoPlay();
    }

    /**
     * Each view id is dispatched in the switch below; ids that have an empty case are bound but do
     * nothing when tapped.
     */
    @OnClick({R.id.home_quick_book, R.id.home_quick_venue, R.id.home_quick_activity, R.id.home_quick_tao, R.id.id_home_top_search,
            R.id.home_book_rl, R.id.home_film_rl, R.id.home_book_tv_more, R.id.home_film_tv_more, R.id.home_wcx_tv_more, R.id.home_bookgood_ll_book, R.id.home_bookgood_ll_scan, R.id.home_bookgood_ll_plan, R.id.home_bookgood_ll_buy, R.id.home_museum_tv_more, R.id.home_venue_rl, R.id.home_venue_tv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_quick_book:
                // Opens the book activity with an empty "url" extra, the same as the book header
                // and the book entry in the good-book row.
                Intent bookIntent = new Intent(getActivity(), NetBookActivity.class);
                Bundle b = new Bundle();
                b.putString("url", "");
                bookIntent.putExtras(b);
                startActivity(bookIntent);
                break;
            case R.id.home_quick_venue:
                startActivity(new Intent(getActivity(), BookVenueListActivity.class));
                break;
            case R.id.home_quick_activity:
                // Asks the host to switch pages with the pair (3, "event"); `initTop` sends the
                // same pair for the same entry.
                onChangePagerListener.onChangeListenr(3, "event");
                break;
            case R.id.home_quick_tao:
                // Sends the pair (25, "article") to the host, matching the fourth entry handled in
                // `initTop`.
                onChangePagerListener.onChangeListenr(25, "article");
                break;
            case R.id.home_book_rl:
                Intent intent = new Intent(getActivity(), NetBookActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.home_film_rl:
                break;
            case R.id.id_home_top_search:
                startActivity(new Intent(getActivity(), ArtSearchActivity.class));
                break;
            case R.id.home_book_tv_more:
                break;
            case R.id.home_film_tv_more:
                startActivity(new Intent(getActivity(), FilmListActivity.class));
                break;
            case R.id.home_wcx_tv_more:
                startActivity(new Intent(getActivity(), WcListActivity.class));
                break;
            case R.id.home_bookgood_ll_book:
                Intent intent1 = new Intent(getActivity(), NetBookActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", "");
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.home_bookgood_ll_scan:
                Intent intent2 = new Intent(getActivity(), DetailWebActivity.class);
                Bundle bundle2 = new Bundle();
                // The page address is passed through `YWDAPI.server` before it is handed to the
                // web page activity; the two entries below build their addresses the same way.
                bundle2.putString("url", YWDAPI.server("http://culture.example/wys/home/smyd#name=''"));
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.home_bookgood_ll_plan:
                Intent intent3 = new Intent(getActivity(), DetailWebActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putString("url", YWDAPI.server("http://culture.example/wys/home/cyjh#name=''"));
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
            case R.id.home_bookgood_ll_buy:
                Intent intent4 = new Intent(getActivity(), DetailWebActivity.class);
                Bundle bundle4 = new Bundle();
                bundle4.putString("url", YWDAPI.server("http://culture.example/wys/home/nxwm#name=''"));
                intent4.putExtras(bundle4);
                startActivity(intent4);
                break;
            case R.id.home_museum_tv_more:
                // The "more" link defers to the host, the same as the more-click inside the museum
                // adapter.
                onChangePagerListener.onMuseum();
                break;
            case R.id.home_venue_rl:
                startActivity(new Intent(getActivity(), BookVenueListActivity.class));
                break;
            case R.id.home_venue_tv_more:
                startActivity(new Intent(getActivity(), BookVenueListActivity.class));
                break;
        }
    }

    @Override
    public void onFailure(String msg, int status, YWDAPI.Request request) {
        // Every failure posts code 1, whatever request it belongs to, which stops the refresh
        // spinner and hides the request dialog.
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject createJson, YWDAPI.Request request) {
        Log.e("TAG", "OnSuccess: " + createJson.toString());
        // Responses are told apart by the tag set when the request was built: "index" is the home
        // data, "qj_dest" is the panorama destination lookup, "articles" the articles of category 10.
        if (request.getTag() == "index") {
            // The whole reply becomes the new `entity`, and the screen is rebuilt from it only
            // when the handler handles message 0.
            entity = new Gson().fromJson(createJson.toString(), IndexHomeEntity.class);

            Log.e("TAG", "home.wcs:" + entity.getWc().size());
            handler.sendMessage(handler.obtainMessage(0));

        } else if (request.getTag() == "qj_dest") {
            // The destination reply is parsed into `dest_contents`, which `initJson` reads once
            // message 2 is handled.
            dest_contents = JSONContents.DestMainContents(createJson.toString());
            // If parsing gives null, no message is posted and the map never opens, but the dialog
            // below is still hidden.
            if (dest_contents != null) {
                SetContent.setDest_content(dest_contents);
                handler.sendMessage(handler.obtainMessage(2));
            }
            DialogFactory.hideRequestDialog();
        } else if (request.getTag() == "articles") {
            // Category 10 opens its first article, as the culture tab does.
            List<CommonBean> articles = com.belnotro.util.JSONContents.get_common_content(createJson.toString());
            // With an empty article list nothing opens; otherwise only the first article's id is
            // passed on as "articleid".
            if (articles.size() > 0) {
                startActivity(new Intent(getActivity(), ArticleActivity.class).putExtra("articleid", articles.get(0).getArticleid()));
            }
            DialogFactory.hideRequestDialog();
        }

    }

    /**
     * Opens the map activity for the destination loaded by the banner panorama link, passing the
     * first panorama's id and title together with the destination map.
     */
    private void initJson() {
        // Fills `scenic_contents` from the destination's scenic data; the intent built below does
        // not use it.
        scenic_contents = JSONContents.ScenicMainContents(dest_contents.getScenic());
        String array = "";
        String title = "";
        try {
            JSONArray jsonArray = new JSONArray(dest_contents.getPanoramas());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                // Only element 0 is read, and later elements are skipped. If the panorama array is
                // empty, or parsing throws, "panoramaid" and "title" go out as empty strings.
                if (i == 0) {
                    array = jsonObject.getString("panoramaid");
                    title = jsonObject.getString("title");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("TAG", "panoramaid: " + array + ",title:" + title);
        Bundle bun = new Bundle();
        bun.putString("panoramaid", array);
        bun.putString("title", title);
        bun.putString("map", dest_contents.getMap());
        Intent intent = new Intent(getActivity(), AllMapActivity.class);
        intent.putExtras(bun);
        // The activity starts even when no panorama id was found.
        startActivity(intent);


    }

    /**
     * Each `init*` call builds a new adapter from the current `entity`, so calling this again
     * after a refresh replaces every section's data. Banner, book and venue sections hide
     * themselves when their lists are empty.
     */
    private void setUi() {
        initBanner();
        initArt();
        initArtList();
        initFilmList();
        initNetBook();
        initVenueList();
        initYC();
        initMuseum();
        initWc();
    }

    /**
     * Horizontal strip of the four `titles`; a click is matched back to its array index by string
     * equality.
     */
    private void initTop() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        idHomeTopRv.setLayoutManager(linearLayoutManager);
        topAdapter = new TitlesTopAdapter(getActivity(), titles);
        topAdapter.setOnItemClickListener(new TitlesTopAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(String title) {
                if (title.equals(titles[0])) {
                    Intent intent = new Intent(getActivity(), DetailWebActivity.class);
                    Bundle b1 = new Bundle();
                    // The first title opens the web page whose address comes from the home data,
                    // `entity.getWys().getBook()`, rather than from a fixed address.
                    b1.putString("url", entity.getWys().getBook());
                    intent.putExtras(b1);
                    startActivity(intent);
                } else if (title.equals(titles[1])) {
                    Intent intent = new Intent(getActivity(), BookVenueListActivity.class);
                    startActivity(intent);
                } else if (title.equals(titles[2])) {
                    onChangePagerListener.onChangeListenr(3, "event");
                } else if (title.equals(titles[3])) {
                    onChangePagerListener.onChangeListenr(25, "article");
                }
            }
        });
        idHomeTopRv.setAdapter(topAdapter);
    }

    /**
     * Two-column grid of the `getWc` items.
     */
    private void initWc() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerWc.setLayoutManager(manager);
        wcAdapter = new HomeWcAdapter(getActivity(), entity.getWc());
        wcAdapter.setOnWcClickListener(new HomeWcAdapter.onWcClickListener() {
            @Override
            public void onWcClickListener(int wid) {
                DialogFactory.showRequestDialog(getActivity());
                Bundle bundle = new Bundle();
                bundle.putInt("id", entity.getWc().get(wid).getWid());
                Intent intent = new Intent(getActivity(), WcDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recyclerWc.setAdapter(wcAdapter);
    }

    /**
     * Two-column museum grid. A museum click opens the destination screen with the same three
     * extras a banner "dest/" link uses.
     */
    private void initMuseum() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerMuseum.setLayoutManager(manager);
        museumAdapter = new HomeMuseumAdapter(getActivity(), entity.getMuseums());
        museumAdapter.setOnMuseumClickListener(new HomeMuseumAdapter.onMuseumClickListener() {
            @Override
            public void onMuseumClickListener(int musuem) {
                int destid = entity.getMuseums().get(musuem).getDestid();
                Bundle bundle = new Bundle();
                bundle.putString("dest_name", entity.getMuseums().get(musuem).getName());
                // The destination id is passed as a string, e.g. 42 becomes "42", and "type" is
                // fixed to "dest".
                bundle.putString("dest_id", destid + "");
                bundle.putString("type", "dest");
                Intent intent = new Intent(getActivity(), TestMainActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onMoreClick() {
                onChangePagerListener.onMuseum();
            }
        });
        recyclerMuseum.setAdapter(museumAdapter);
    }

    /**
     * Horizontal culture strip whose clicks branch on each item's category id.
     */
    private void initYC() {
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        homeCultureRecycler.setLayoutManager(layout);
        wisdom_adapter = new WisdomCultureAdapter(getActivity(), entity.getZhwh());
        homeCultureRecycler.setAdapter(wisdom_adapter);
        wisdom_adapter.setOnYZItemClickListener(new WisdomCultureAdapter.onYZItemClickListener() {
            @Override
            public void onYZItemClickListener(int postion) {
                // The category id is also put in the Bundle as a string (e.g. 8 becomes "8") for
                // whichever list activity is opened.
                int categoryid = entity.getZhwh().get(postion).getCategoryid();
                //通过ID参数来进行不同的跳转
                Bundle bundle = new Bundle();
                bundle.putString("categoryid", categoryid + "");
                // Category 8 opens its own activity. Category 10 does not open a screen here: it
                // requests that category's articles, and `OnSuccess` opens the first one. Every
                // other id opens the generic list.
                if (categoryid == 8) {
                    Intent intent = new Intent(getActivity(), MinRenActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (categoryid == 10) {
                    DialogFactory.showRequestDialog(getActivity());
                    // The "articles" tag routes the reply to the article branch of `OnSuccess`;
                    // the dialog shown above is hidden there.
                    YWDAPI.Get("/articles").addParam("categoryid", categoryid).setTag("articles")
                            .setBelong("zhwh").setCallback(HomeMainFragment.this).execute();


                } else {
                    Intent intent = new Intent(getActivity(), ListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Vertical art list; the kind of screen a click opens depends on the row's type and category.
     */
    private void initArtList() {
        v_adapter = new ArtVerticalAdapter(getActivity(), entity.getYql().getList());
        listHomeArtVertical.setAdapter(v_adapter);
        listHomeArtVertical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of type "event" open the event detail screen, titled with the row's
                // category followed by a fixed suffix and given the row's id.
                if (entity.getYql().getList().get(position).getType().equals("event")) {
                    Intent intent = new Intent(getActivity(), ArtShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", entity.getYql().getList().get(position).getCategory() + "详情");
                    bundle.putInt("id", entity.getYql().getList().get(position).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Among the other rows, one fixed category name opens the art library screen
                    // with just the id; every other category opens the generic web detail screen
                    // with a title and the id.
                    if (entity.getYql().getList().get(position).getCategory().equals("艺库")) {
                        Intent intent = new Intent(getActivity(), ArtLibActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", entity.getYql().getList().get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ArtAllWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", entity.getYql().getList().get(position).getCategory() + "详情");
                        bundle.putInt("id", entity.getYql().getList().get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }


                }
            }
        });
        // Called after the adapter is set, and given the list view that now holds it.
        v_adapter.setListViewHeightBasedOnChildren(listHomeArtVertical);

    }

    /**
     * Horizontal strip of art categories taken from `entity.getYql().getCategorys()`.
     */
    private void initArt() {
        LinearLayoutManager horizonLayout = new LinearLayoutManager(getActivity());
        horizonLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerHomeArtHorizontal.setLayoutManager(horizonLayout);
        adapter = new ArtHorizontalAdapter(getActivity(), entity.getYql().getCategorys());
        recyclerHomeArtHorizontal.setAdapter(adapter);
        adapter.setOnItemClickListener(new ArtHorizontalAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(int id, String type) {
                // The id and type from the adapter are passed to the host unchanged.
                onChangePagerListener.onChangeListenr(id, type);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the home request. Both message 0 and message 1 end refreshing,
        // so the spinner stops whether the request succeeds or fails.
        ApiForHome();
    }

    /**
     * Implemented by the host. `onChangeListenr` receives a category id and type string from this
     * screen; `onMuseum` is called from the museum "more" links.
     */
    public interface onChangePagerListener {
        void onChangeListenr(int id, String type);

        void onMuseum();
    }

    public void setOnChangePagerListener(onChangePagerListener listener) {
        this.onChangePagerListener = listener;
    }

    private void imgListData() {
        // Both lists are rebuilt on each call, so a refresh drops images left over from the
        // previous data.
        imgList = new ArrayList<>();
        titlesList = new ArrayList<>();
        // When the ads are null, both lists stay empty and `initBanner` hides the banner.
        if (entity.getAds() != null) {
            for (IndexHomeEntity.AdsEntity info : entity.getAds()) {
                imgList.add(info.getCover());
                titlesList.add(info.getTitle());
            }
        }
    }

    private void initBanner() {
        imgListData();
        // No images means no banner: it is set to GONE and none of the setup below runs.
        if (imgList.size() <= 0) {
            bannerHome.setVisibility(View.GONE);
        } else {
            bannerHome.setVisibility(View.VISIBLE);
            bannerHome.setBannerStyle(5);

            //设置图片加载器
            bannerHome.setImageLoader(new GlideBannerImageLoader());
            //设置轮播的动画效果
            bannerHome.setBannerAnimation(Transformer.Default);
            //设置图片网址或地址的集合
            bannerHome.setImages(imgList);
            //设置轮播的标题集合
            bannerHome.setBannerTitles(titlesList);
            //设置是否为自动轮播
            bannerHome.isAutoPlay(true);
            //设置轮播间隔时间
            bannerHome.setDelayTime(5000);
            bannerHome.setIndicatorGravity(6);
            bannerHome.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The click position indexes `entity.getAds()` directly, which works because
                    // `imgListData` adds the images in the same order.
                    IndexHomeEntity.AdsEntity info = entity.getAds().get(position);
                    // The ad's type picks the branch: "link", "event" and "article" are handled,
                    // and a click on any other type does nothing.
                    if (info.getType().equals("link")) {
                        Log.e("TAG", "OnBannerClick: aaa");
                        // A link ad with an empty redirect does nothing.
                        if (!info.getRedirect().equals("")) {

                            String url = info.getRedirect();
                            // Redirects on the site's own host are mapped to native screens by the
                            // path after the prefix. For example, prefix + "bwg/dest/123.html"
                            // gives newurl "bwg/dest/123.html", then "123.html", then dest "123".
                            if (url.contains("http://culture.example/")) {
                                int hh = "http://culture.example/".length();
                                String newurl = url.substring(hh);
                                Log.e("TAG", "OnBannerClick: " + newurl);
                                if (newurl.startsWith("dest/") || newurl.startsWith("bwg/dest/")) {
                                    String dest;
                                    // The "bwg" check decides which path prefix to strip before
                                    // the id is cut at the first dot.
                                    if (newurl.contains("bwg")) {
                                        String destId = newurl.replace("bwg/dest/", "");
                                        dest = destId.split("\\.")[0];
                                    } else {
                                        String destId = newurl.replace("dest/", "");
                                        dest = destId.split("\\.")[0];
                                    }
                                    Bundle data = new Bundle();
                                    data.putString("dest_name", "");
                                    data.putString("dest_id", dest);
                                    data.putString("type", "dest");
                                    Intent intent = new Intent(getActivity(), TestMainActivity.class);
                                    intent.putExtras(data);
                                    startActivity(intent);
                                } else if (newurl.startsWith("panorama/") || newurl.startsWith("bwg/panorama/")) {
                                    // Panorama links do not open a screen directly. The city id is
                                    // sent as "destid" to "/v2/dest" with tag "qj_dest", and the
                                    // chain `OnSuccess`, message 2 and `initJson` then opens the
                                    // map.
                                    String city;
                                    if (newurl.contains("bwg")) {
                                        String cityid = newurl.replace("bwg/panorama/", "");
                                        Log.e("Tag", "OnBannerClick: " + cityid);
                                        city = cityid.split("\\.")[0];

                                    } else {
                                        String cityid = newurl.replace("panorama/", "");
                                        city = cityid.split("\\.")[0];
                                    }
                                    DialogFactory.showMainDialog(getActivity());
                                    YWDAPI.Get("/v2/dest").setTag("qj_dest").setBelong("bwg").addParam("destid", city)
                                            .addParam("field", "line,topic,photo,map,guide_count,notice_count,around_topic,readlike,comment")
                                            .addParam("deviceid", phoneInfo.getPhoneInfoDeviceId() + "").addParam("lang", "ch")
                                            .setCallback(HomeMainFragment.this).execute();
                                } else if (newurl.startsWith("culture/stadiums/")) {
                                    // For example, "culture/stadiums/7.html" gives the venue id 7.
                                    // A path whose part before the first dot is not a number makes
                                    // `Integer.valueOf` throw `NumberFormatException`.
                                    String venueId = newurl.replace("culture/stadiums/", "");
                                    String id_venue = venueId.split("\\.")[0];
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("id", Integer.valueOf(id_venue));
                                    bundle.putString("name", "场馆");
                                    Intent intent = new Intent(getActivity(), VenueInfoActivity.class).putExtras(bundle);
                                    startActivity(intent);
                                } else if (newurl.startsWith("culture/movie/")) {
                                    // Movie links are parsed the same way, e.g.
                                    // "culture/movie/15.html" gives id 15 for the film detail
                                    // screen.
                                    String filmid = newurl.replace("culture/movie/", "");
                                    String id_film = filmid.split("\\.")[0];
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), FilmDetailActivity.class);
                                    Bundle arguments = new Bundle();
                                    arguments.putInt("id", Integer.valueOf(id_film));
                                    intent.putExtras(arguments);
                                    startActivity(intent);
                                } else {
                                    // Any other path on the site opens the full original redirect
                                    // in the web page activity.
                                    Intent intent = new Intent(getActivity(), DetailWebActivity.class);
                                    Bundle b = new Bundle();
                                    b.putString("url", info.getRedirect());
                                    intent.putExtras(b);
                                    startActivity(intent);
                                }
                            } else {
                                // Redirects to other hosts also open in the web page activity,
                                // unchanged.
                                Intent intent = new Intent(getActivity(), DetailWebActivity.class);
                                Bundle b = new Bundle();
                                b.putString("url", info.getRedirect());
                                intent.putExtras(b);
                                startActivity(intent);
                            }
                        }
                    } else if (info.getType().equals("event")) {
                        // A link id of 0 means the ad points at a whole category, so the host is
                        // asked to switch to that category id and type instead of opening a detail
                        // screen.
                        if (info.getLink().getId() == 0) {
                            onChangePagerListener.onChangeListenr(info.getLink().getCategoryid(), info.getLink().getType());
                        } else {
                            Intent intent = new Intent(getActivity(), ArtShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", info.getLink().getName() + "详情");
                            bundle.putInt("id", info.getLink().getId());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else if (info.getType().equals("article")) {
                        // Article ads follow the same rule: id 0 goes to the host; otherwise the
                        // link name chooses between the art library screen and the generic web
                        // detail screen, as in `initArtList`.
                        if (info.getLink().getId() == 0) {
                            onChangePagerListener.onChangeListenr(info.getLink().getCategoryid(), info.getLink().getType());
                        } else {
                            if (info.getLink().getName().equals("艺库")) {
                                Intent intent = new Intent(getActivity(), ArtLibActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", info.getLink().getId());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), ArtAllWebActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", info.getLink().getName() + "详情");
                                bundle.putInt("id", info.getLink().getId());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                        }
                    }
                }
            });

            //开始调用的方法，启动轮播图。
            bannerHome.start();
        }
    }

    /**
     * Written only by the "qj_dest" branch of `OnSuccess`, and read by `initJson` through message
     * 2.
     */
    private YWDDest dest_contents = null;
    /**
     * Filled in `initJson`; nothing in this class reads it afterwards.
     */
    private YWDScenic scenic_contents = null;

    private void initFilmList() {
        // At most three films are shown. With 5 movies, `subList(0, 3)` gives the first 3; with 2
        // movies, the whole list is used.
        f_adapter = new FilmGvAdapter(getActivity(), entity.getMovies().size() > 3 ? entity.getMovies().subList(0, 3) : entity.getMovies());
        homeFilmGv.setAdapter(f_adapter);
        homeFilmGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FilmDetailActivity.class);
                Bundle arguments = new Bundle();
                // Indexing the full movie list with the grid position is correct because the shown
                // list is a prefix of it.
                arguments.putInt("id", entity.getMovies().get(position).getMovieid());
                intent.putExtras(arguments);
                startActivity(intent);
            }
        });


    }


    /**
     * Bound to the looper of the thread that constructs the fragment. Network callbacks post here,
     * so the UI is built in `handleMessage` rather than inside `OnSuccess`/`onFailure`.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Code 0 (home data parsed) rebuilds every section, then stops refreshing and
                    // hides the dialog.
                    setUi();
                    idHomeRefresh.setRefreshing(false);
                    DialogFactory.hideRequestDialog();
                    break;
                case 1:
                    idHomeRefresh.setRefreshing(false);
                    DialogFactory.hideRequestDialog();
                    break;
                case 2:
                    // Code 2 (destination parsed) opens the panorama map; the dialog was already
                    // hidden in `OnSuccess`.
                    initJson();
                    break;
            }
        }
    };

    private void initNetBook() {
        // An empty book list hides the whole book block, and in that case no adapter or click
        // listener is set.
        if (entity.getBooks().size() <= 0) {
            homeBookLl.setVisibility(View.GONE);
        } else {
            homeBookLl.setVisibility(View.VISIBLE);
            b_adapter = new BookGvAdapter(getActivity(), entity.getBooks());
            homeBookGv.setAdapter(b_adapter);
            homeBookGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), NetBookActivity.class);
                    Bundle bundle = new Bundle();
                    // Each book carries its own address, unlike the header entries, which open the
                    // book activity with an empty "url".
                    bundle.putString("url", entity.getBooks().get(position).getUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

    }

    private void initVenueList() {
        // Unlike the book section, the grid below is set up even when the block is hidden because
        // there are no venues.
        if (entity.getStadiums().size() <= 0) {
            homeVenueLl.setVisibility(View.GONE);
        } else {
            homeVenueLl.setVisibility(View.VISIBLE);
        }
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        homeVenueRv.setLayoutManager(layout);
        venue_adapter = new VenueRvAdapter(getActivity(), entity.getStadiums());
        homeVenueRv.setAdapter(venue_adapter);
        venue_adapter.setOnItemClickListener(new VenueRvAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(IndexHomeEntity.StadiumsEntity entity) {
                Intent intent = new Intent(getActivity(), VenueInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", entity.getStadiumid());
                bundle.putString("name", entity.getName());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

    }
}
