/*
 * Shows a horizontal carousel of museum cards built from the "/home" response, with a blurred
 * background image that follows the centred card. onActivityCreated creates the preferences
 * helper, shows a loading dialog, fires the request and sets the language label. OnSuccess parses
 * the reply and posts a message to the main-thread handler, which copies the data into the adapter
 * list and builds the carousel. Two stacked background views take turns: each time scrolling
 * stops, the centred card's cover loads into the view that is behind and is brought to the front,
 * so it cross-fades over the old one. The language picker changes the resource locale and stores
 * the chosen code for the next label lookup.
 */
package briviza.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.azoft.carousellayoutmanager.DefaultChildSelectionListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.JsonObject;
import com.belnotro.bean.MuseumEntity;
import com.belnotro.util.DialogFactory;
import com.belnotro.widget.ActionSheetDialog;

import briviza.adapter.MuseumCardAdapter;
import briviza.http.YWDAPI;
import briviza.utils.GlideUtils;
import briviza.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.misaza.bwg.com.belnotro.bean.HomeListBean;
import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.SetContent;
import org.misaza.bwg.ui.SearchActivity;
import org.misaza.bwg.ui.TestMainActivity;
import org.misaza.bwg.ui.ZXingCaptureActivity;

/*
 * Describe：博物馆界面
 */
public class MuseumFragment extends Fragment implements YWDAPI.RequestCallback {


    /**
     * Filled by ButterKnife.bind in onCreateView and cleared by the binding's unbind, so these are
     * null outside the view's lifetime.
     */
    @BindView(R.id.id_museum_top_title)
    TextView idMuseumTopTitle;
    @BindView(R.id.id_museum_top_language)
    TextView idMuseumTopLanguage;
    @BindView(R.id.id_museum_top_search)
    ImageView idMuseumTopSearch;
    @BindView(R.id.id_museum_big_bg)
    ImageView idMuseumBigBg;
    @BindView(R.id.id_museum_big_bg_2)
    ImageView idMuseumBigBg2;
    @BindView(R.id.id_museum_rv_card)
    RecyclerView idMuseumRvCard;
    @BindView(R.id.id_museum_scan)
    ImageView idMuseumScan;

    private CarouselLayoutManager layoutManager;
    private SharePreferenceUtil util;
    private String language;
    /**
     * Replaced, not appended to, by each successful "/home" response.
     */
    private List<HomeListBean> homeList = new ArrayList<>();
    /**
     * The same instance is handed to the adapter, so initDate clears and refills it in place
     * rather than assigning a new list.
     */
    private List<MuseumEntity> mList = new ArrayList<>();
    MuseumCardAdapter adapter;
    /**
     * True while idMuseumBigBg is the front background, so the next idle scroll loads into
     * idMuseumBigBg2, and the reverse when false.
     */
    private boolean isWhichOne = true;

    /**
     * Cover URL of the centred card plus the fixed size suffix, set by the selection listener and
     * read when scrolling stops; null until the centre first changes.
     */
    String img;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_museum, container, false);
        // Binding must happen before any field access, since onActivityCreated and the click
        // handler use the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // util is created before initEvent, which reads both stored language values from it.
        util = new SharePreferenceUtil(getActivity(), "saveUser");
        ApiForMuseum();
        initEvent();

    }

    private void ApiForMuseum() {
        // The dialog is hidden again by whichever callback handles the "home" tag, success or
        // failure.
        DialogFactory.showMainDialog(getActivity());
        YWDAPI.Get("/home")
                .setTag("home")
                .setBelong("bwg")
                .setCallback(this)
                .execute();
    }


    private void initEvent() {
        // An empty stored choice falls back to the first-language value, which uses "zh" for
        // Chinese, while a stored choice uses "ch"; for example stored "" and first "en" gives
        // "English". Any other code in either branch shows Simplified Chinese.
        if (util.getLanguage().equals("")) {
            if (util.getFirstLanguage().equals("zh")) {
                idMuseumTopLanguage.setText("简体中文");
            } else if (util.getFirstLanguage().equals("en")) {
                idMuseumTopLanguage.setText("English");
            } else if (util.getFirstLanguage().equals("jp")) {
                idMuseumTopLanguage.setText("日本語");
            } else if (util.getFirstLanguage().equals("kr")) {
                idMuseumTopLanguage.setText("한국어");
            } else {
                idMuseumTopLanguage.setText("简体中文");
            }
        } else {
            if (util.getLanguage().equals("ch")) {
                idMuseumTopLanguage.setText("简体中文");
            } else if (util.getLanguage().equals("en")) {
                idMuseumTopLanguage.setText("English");
            } else if (util.getLanguage().equals("jp")) {
                idMuseumTopLanguage.setText("日本語");
            } else if (util.getLanguage().equals("kr")) {
                idMuseumTopLanguage.setText("한국어");
            } else {
                idMuseumTopLanguage.setText("简体中文");
            }
        }
    }


    @OnClick({R.id.id_museum_top_language, R.id.id_museum_top_search, R.id.id_museum_scan})
    public void onViewClicked(View view) {
        // One handler serves all three views bound in @OnClick, told apart by view id.
        switch (view.getId()) {

            //搜索
            case R.id.id_museum_top_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            //语言切换
            case R.id.id_museum_top_language:
                // Each sheet item sets the field and label first, then applies and stores the
                // locale through changeAppLanguage.
                new ActionSheetDialog(getActivity()).build()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setTitle("请您选择切换的语言")
                        .addSheetItem("简体中文", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        language = "ch";
                                        idMuseumTopLanguage.setText("简体中文");
                                        changeAppLanguage(getResources(), language);
                                    }
                                })
                        .addSheetItem("English", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        language = "en";
                                        idMuseumTopLanguage.setText("English");
                                        changeAppLanguage(getResources(), language);
                                    }
                                })
                        .addSheetItem("日本語", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        language = "jp";
                                        idMuseumTopLanguage.setText("日本語");
                                        changeAppLanguage(getResources(), language);
                                    }
                                })
                        .addSheetItem("한국어", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        language = "kr";
                                        idMuseumTopLanguage.setText("한국어");
                                        changeAppLanguage(getResources(), language);
                                    }
                                })
                        .show();
                break;
            //扫码
            case R.id.id_museum_scan:

                startActivity(new Intent(getActivity(), ZXingCaptureActivity.class));
                // The transition override applies to the activity started just before it, so it
                // must follow startActivity.
                getActivity().overridePendingTransition(R.anim.push_up_in,
                        R.anim.layout_null);
                break;

        }
    }


    /**
     * 应用内语言切换
     */
    public void changeAppLanguage(Resources resources, String language) {
        // The Resources' own configuration object is changed and then pushed back with
        // updateConfiguration along with the current display metrics.
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (language.equals("ch")) {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("en")) {
            configuration.locale = Locale.ENGLISH;
        } else if (language.equals("jp")) {
            configuration.locale = Locale.JAPANESE;
        } else if (language.equals("kr")) {
            configuration.locale = Locale.KOREAN;
        } else {
            // An unrecognised code falls back to the device default locale, but that code is still
            // stored below.
            configuration.locale = Locale.getDefault();
        }
        resources.updateConfiguration(configuration, displayMetrics);
        // Stored so initEvent picks the saved choice rather than the first-language value next
        // time.
        util.setLanguage(language);
    }


    @Override
    public void onFailure(String e, int flagCode, YWDAPI.Request request) {
        if (request.getTag() == "home") {
            // On failure only the dialog is hidden; the carousel is never built and the lists stay
            // empty.
            DialogFactory.hideRequestDialog();
        }
    }

    @Override
    public void OnSuccess(JsonObject e, YWDAPI.Request request) {
        if (request.getTag() == "home") {
            homeList = JSONContents.listHome(e.toString());
            // setListData receives the same list object that homeList now refers to.
            SetContent.setListData(homeList);
            // Message 1 means there is data to show; message 0 is sent for an empty result and the
            // handler ignores it.
            if (homeList.size() > 0) {
                handler.sendMessage(handler.obtainMessage(1));
            } else {
                handler.sendMessage(handler.obtainMessage(0));
            }
            DialogFactory.hideRequestDialog();
        }
    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the fragment, and
     * handleMessage runs the view work there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity and view checks make a reply that arrives after the fragment is
            // detached or its view destroyed do nothing.
            if (msg.what == 1 && getActivity() != null && getView() != null) {
                // initDate must run before showList, which reads mList.get(0); that entry exists
                // because message 1 is only sent for a non-empty list.
                initDate();
                showList();
            }
        }
    };


    private void showList() {

        // Background goes to the front first, then the scan button and card list are raised again
        // so they stay above it.
        idMuseumBigBg.bringToFront();

        // The first card's cover, blurred, is the starting background, and isWhichOne stays true
        // because idMuseumBigBg is now in front.
        Glide.with(getActivity())
                .load(mList.get(0).getCover() + "@600w_600h_50q.jpg")
                .apply(GlideUtils.blur_options)
                .transition(new DrawableTransitionOptions().crossFade(2000))
                .into(idMuseumBigBg);

        idMuseumScan.bringToFront();
        idMuseumRvCard.bringToFront();


        adapter = new MuseumCardAdapter(getActivity(), mList);
        initLayoutManager();
    }

    private void initLayoutManager() {
        layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        // Two visible items, with the zoom listener scaling the side cards.
        layoutManager.setMaxVisibleItems(2);
        idMuseumRvCard.setLayoutManager(layoutManager);
        idMuseumRvCard.setHasFixedSize(true);
        idMuseumRvCard.setAdapter(adapter);

        idMuseumRvCard.addOnScrollListener(new MyCenterScrollListener());

        // Only a click on the centred card opens the detail screen; the listener is tied to this
        // RecyclerView and layout manager.
        DefaultChildSelectionListener.initCenterItemListener(new DefaultChildSelectionListener.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClicked(@NonNull final RecyclerView recyclerView, @NonNull final CarouselLayoutManager carouselLayoutManager, @NonNull final View v) {

                // Layout position indexes mList directly because the adapter is built over that
                // same list.
                int p = recyclerView.getChildLayoutPosition(v);
                String destid = mList.get(p).getDestid();
                Bundle bundle = new Bundle();
                bundle.putString("dest_name", mList.get(p).getName());
                bundle.putString("dest_id", destid);
                // The extras carry the museum's name, its dest id and the fixed type "dest".
                bundle.putString("type", "dest");

                Intent intent = new Intent(getActivity(), TestMainActivity.class);
                intent.putExtras(bundle);

                startActivity(intent);

            }
        }, idMuseumRvCard, layoutManager);

        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(final int adapterPosition) {
                // INVALID_POSITION is skipped so img keeps the last valid cover.
                if (CarouselLayoutManager.INVALID_POSITION != adapterPosition) {
                    adapter.list.get(adapterPosition).getCover();
                    // Only img is updated here; the background changes later, when scrolling
                    // stops.
                    img = adapter.list.get(adapterPosition).getCover() + "@600w_600h_50q.jpg";
                }
            }
        });

    }

    private void initDate() {
        // Clearing first keeps a repeated response from duplicating cards in the shared list.
        mList.clear();
        for (int i = 0; i < homeList.size(); i++) {
            MuseumEntity museumEntity = new MuseumEntity();
            museumEntity.setAddress(homeList.get(i).getAddress());
            museumEntity.setBaidu_lnglat(homeList.get(i).getBaidu_lnglat());
            museumEntity.setCover(homeList.get(i).getCover());
            museumEntity.setDestid(homeList.get(i).getDestid());
            museumEntity.setName(homeList.get(i).getName());
            museumEntity.setTip(homeList.get(i).getTip());
            museumEntity.setTicket(homeList.get(i).getTicket());
            // The first three entries get type 0 and the rest type 1; for five items the types are
            // 0, 0, 0, 1, 1.
            if (i < 3) {
                museumEntity.setType(0);
            } else {
                museumEntity.setType(1);
            }
            mList.add(museumEntity);
        }
    }

    class MyCenterScrollListener extends CenterScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The super call is kept so the base listener still does its own scroll-state handling
            // before the background swap.
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is RecyclerView's idle state, so the swap happens once per finished scroll.
            if (newState == 0) {
                if (isWhichOne) {
                    idMuseumBigBg2.bringToFront();
                    Glide.with(getActivity())
                            .load(img)
                            .apply(GlideUtils.blur_options)
                            .transition(new DrawableTransitionOptions().crossFade(2000))
                            .into(idMuseumBigBg2);

                    idMuseumScan.bringToFront();
                    idMuseumRvCard.bringToFront();
                    isWhichOne = false;
                } else {
                    idMuseumBigBg.bringToFront();
                    Glide.with(getActivity())
                            .load(img)
                            .apply(GlideUtils.blur_options)
                            .transition(new DrawableTransitionOptions().crossFade(2000))
                            .into(idMuseumBigBg);

                    idMuseumScan.bringToFront();
                    idMuseumRvCard.bringToFront();
                    isWhichOne = true;
                }

            }
        }

        /**
         * Left empty, so the base class does nothing extra when it calls this hook.
         */
        @Override
        protected void loadImage() {

        }
    }
}
