/*
 * Home-screen fragment that loads banner data and routes taps to other screens. Once its activity
 * exists, it shows a loading dialog and requests "/config/home" through YWDAPI, parses the reply
 * with Gson into a BannerEntity, and posts message 2 to its handler, which fills the banner lists
 * and starts the banner. Three parallel lists hold each slide's image, type and type id at the
 * same index, and a banner click uses that index to choose the screen to open. Category 10 instead
 * issues an "/articles" request, and the first article in the reply is opened. Three icons open
 * the culture, event and museum modules, and auto-play follows the fragment's start and stop.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.bean.BannerEntity;
import com.belnotro.bean.CommonBean;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.GlideBannerImageLoader;
import com.belnotro.util.JSONContents;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.List;

import org.misaza.bwg.ui.MuseumHomeActivity;
import org.misaza.whhm.ui.HomePageActivity;

public class IndexFragment extends Fragment implements YWDAPI.RequestCallback{
    //首页轮播图控件
    @BindView(R.id.index_banner)
    Banner indexBanner;
    @BindView(R.id.index_culture)
    ImageView indexCulture;
    @BindView(R.id.index_museum)
    ImageView indexMuseum;
    @BindView(R.id.index_event)
    ImageView indexEvent;

    /**
     * imgList, typeList and typeIdList are parallel: entry i of each describes banner slide i, and
     * the click handler reads the type and id at the clicked position.
     */
    List<String> imgList = new ArrayList<>();
    List<String> typeList = new ArrayList<>();
    List<Integer> typeIdList = new ArrayList<>();
    /**
     * Stays empty until a get_home reply replaces it.
     */
    BannerEntity entity = new BannerEntity();
    /**
     * Holds the articles from the last "/articles" reply; only the first one is used.
     */
    private List<CommonBean> list_common = new ArrayList<CommonBean>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        // Binding fills the @BindView fields; onStart and the banner setup use indexBanner, so
        // they depend on this having run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the hosting activity exists, because the dialog and the request need
        // getActivity().
        ApiForGetBanner();
    }

    //接口获取轮播图
    private void ApiForGetBanner() {
        DialogFactory.showRequestDialog(getActivity());
        // The tag "get_home" is what OnSuccess branches on to treat this reply as banner data.
        YWDAPI.Get("/config/home").setTag("get_home").setBelong("zhwh").setCallback(this).execute();
    }

    private void initBanner() {
        //设置banner样式
        indexBanner.setBannerStyle(1);
        //设置图片加载器
        indexBanner.setImageLoader(new GlideBannerImageLoader());
        //设置banner动画效果
        indexBanner.setBannerAnimation(Transformer.Default);
        //设置图片数据源
        indexBanner.setImages(imgList);
        //设置是否开启轮播
        indexBanner.isAutoPlay(true);
        //设置轮播时间
        indexBanner.setDelayTime(2000);
        //设置指示点位置
        indexBanner.setIndicatorGravity(6);
        //初始化
        indexBanner.start();
        // Clicks map the slide position back into the parallel lists; any type other than the four
        // cases below does nothing.
        indexBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                String type = typeList.get(position);
                switch (type) {
                    //type为event，点击图片跳至活动详情页
                    case "event":
                        String eventid = "" + String.valueOf(typeIdList.get(position));
                        Intent mainIntent = new Intent(getActivity(), org.misaza.whhm.ui.MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("eventid", eventid);
                        mainIntent.putExtras(bundle);
                        startActivity(mainIntent);
                        break;
                    //当type为category时，点击图片将跳至列表页
                    case "category":
                        String categoryid = "" + String.valueOf(typeIdList.get(position));
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("categoryid", categoryid);
                        // Category 8 opens MinRenActivity. Category 10 shows the dialog and sends
                        // "/articles" with categoryid 10, and OnSuccess opens the first article.
                        // Any other id opens ListActivity with the id.
                        if (categoryid.equals("8")) {
                            mainIntent = new Intent(getActivity(), MinRenActivity.class);
                            mainIntent.putExtras(bundle1);
                            startActivity(mainIntent);
                        } else if (categoryid.equals("10")){
                            DialogFactory.showRequestDialog(getActivity());
                            YWDAPI.Get("/articles").addParam("categoryid", categoryid).setTag("articles").setBelong("zhwh").setCallback(IndexFragment.this).execute();
                        } else {
                            mainIntent = new Intent(getActivity(), ListActivity.class);
                            mainIntent.putExtras(bundle1);
                            startActivity(mainIntent);
                        }
                        break;
                    case "event-category":
                        categoryid = "" + String.valueOf(typeIdList.get(position));
                        bundle1 = new Bundle();
                        // Besides the id, this path passes a "type" extra whose value is the
                        // literal string "type".
                        bundle1.putString("type", "type");
                        bundle1.putString("categoryid", categoryid);
                        mainIntent = new Intent(getActivity(), org.misaza.whhm.ui.EventSearchActivity.class);
                        mainIntent.putExtras(bundle1);
                        startActivity(mainIntent);
                        break;
                    //当type为article时，点击图片将跳至article页
                    case "article":
                        String articleid = "" + String.valueOf(typeIdList.get(position));
                        mainIntent = new Intent(getActivity(), ArticleActivity.class);
                        bundle = new Bundle();
                        bundle.putString("articleid", articleid);
                        mainIntent.putExtras(bundle);
                        startActivity(mainIntent);
                        break;
                }
            }
        });
    }

    //文化，活动，场馆，三个除轮播外的图标
    @OnClick({R.id.index_culture, R.id.index_museum, R.id.index_event})
    public void onClick(View view) {
        switch (view.getId()) {
            //点击图标跳至YZWHMainActivity-文化模块
            case R.id.index_culture:
                Intent intent = new Intent();
                intent.setClass(getActivity(), YZWHMainActivity.class);
                startActivity(intent);
                break;
            //点击图标跳至活动模块
            case R.id.index_event:
                intent = new Intent();
                intent.setClass(getActivity(), HomePageActivity.class);
                startActivity(intent);
                break;
            //点击图标跳至场馆模块
            case R.id.index_museum:
                intent = new Intent();
                intent.setClass(getActivity(), MuseumHomeActivity.class);
                startActivity(intent);
                break;
        }
    }



    //如果从后台回到前台，继续轮播
    @Override
    public void onStart() {
        super.onStart();
        // Auto-play restarts each time the fragment starts again; onStart also runs before any
        // banner data has arrived.
        indexBanner.startAutoPlay();
    }

    //如果界面在后台，则停止轮播
    @Override
    public void onStop() {
        super.onStop();
        indexBanner.stopAutoPlay();
    }

    /**
     * Created without a looper argument, so messages run on the looper of the thread that builds
     * the fragment. Only what 2 has a case, and it rebuilds the banner from entity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    initJson();
                    break;
            }


        }
    };

    //获取轮播图各条轮播信息
    private void initJson() {
        // The lists are cleared before each load, so another successful load replaces the old
        // entries. Every typeid must parse as an integer.
        imgList.clear();
        typeList.clear();
        typeIdList.clear();
        List<BannerEntity.FocusBean> localList = new ArrayList<>();
        //获取轮播图集合
        localList = entity.getFocus();

        //循环获取轮播图轮播数据
        for (int i = 0; i < localList.size(); i++) {

            //获取轮播图片
            imgList.add(localList.get(i).getImage());
            //获取对应轮播图类型
            typeList.add(localList.get(i).getType());
            //获取对应轮播图类型id
            typeIdList.add(Integer.valueOf(localList.get(i).getTypeid()));
        }
        //初始化轮播图
        initBanner();
    }

    @Override
    public void onFailure(String apiName, int code, YWDAPI.Request request) {
        // handleMessage is called directly here, not posted, and code 1 matches no case, so a
        // failure only hides the loading dialog.
        handler.handleMessage(handler.obtainMessage(1));
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        // Branches on the tag set when each request was built: "get_home" for banner data,
        // "articles" for the category-10 lookup.
        if (request.getTag() == "get_home") {
            Gson gson = new Gson();
            entity = gson.fromJson(result, BannerEntity.class);
            // Posting message 2 moves the list filling and banner setup onto the handler's thread,
            // whichever thread delivers this callback.
            handler.sendMessage(handler.obtainMessage(2));
            DialogFactory.hideRequestDialog();
        } else if (request.getTag() == "articles") {
            list_common = JSONContents.get_common_content(result.toString());
            if (list_common.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("articleid", list_common.get(0).getArticleid());
                Intent mainIntent = new Intent(getActivity(), ArticleActivity.class);
                mainIntent.putExtras(bundle);
                startActivity(mainIntent);
            } else {
                // An empty article list posts code 3, which handleMessage has no case for, so only
                // the dialog is hidden.
                handler.sendMessage(handler.obtainMessage(3));
            }
            DialogFactory.hideRequestDialog();
        }
    }
}
