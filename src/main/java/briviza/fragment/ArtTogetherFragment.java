/*
 * Hosts one swipeable page per art category, with a tab strip, a search entry and a filter popup.
 * On start it registers a broadcast receiver and requests the category and area lists. The
 * category answer is handed to a Handler that builds the pages, and each page's subcategory list
 * is requested the first time that page is shown. The shared fields type and categoryId track the
 * current page; the pager listener, the receiver and the filter button all read or write them. The
 * filter popup combines the area list with the subcategory slot for the current pair, and saveMap
 * keeps the last choice for each pair.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import briviza.activity.ArtSearchActivity;
import briviza.bean.AreaEntity;
import briviza.bean.ArtCategory;
import briviza.bean.FilterArtAllEntity;
import briviza.bean.SubCategoryEntity;
import briviza.http.YWDAPI;
import briviza.view.ArtFilterPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文化艺术的总fragment
 */

public class ArtTogetherFragment extends Fragment implements YWDAPI.RequestCallback {
    @BindView(R.id.id_art_top_title)
    TextView idArtTopTitle;
    @BindView(R.id.id_art_top_search)
    ImageView idArtTopSearch;
    @BindView(R.id.id_art_tab)
    SlidingTabLayout idArtTab;
    @BindView(R.id.id_art_btn_filter)
    LinearLayout idArtBtnFilter;
    @BindView(R.id.id_art_viewpager)
    ViewPager idArtViewpager;
    @BindView(R.id.id_art_top_ll)
    LinearLayout idArtTopLl;
    /**
     * 左右设置viewpage的适配器
     */
    MyPageAdapter adapter;
    /**
     * 二级标题的Fragment组合集
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Category list parsed from the category response; it stays null until that request succeeds,
     * and the filter button checks it before anything else.
     */
    ArtCategory entity;
    /**
     * 储存区号，类型，一级二级分类的id
     */
    AreaEntity areaEntity;
    /**
     * One subcategory list for each fixed type and id pair, filled by OnSuccess and read by the
     * filter button; the receiver maps the same seven pairs to pages 0 to 6 in the same order.
     */
    SubCategoryEntity c_entity1, c_entity2, c_entity3, c_entity4, c_entity5, c_entity6, c_entity7;
    /**
     * 首次标记显示
     */
    Set<Integer> set = new HashSet<>();
    /**
     * Registered in onActivityCreated and unregistered in onDestroy.
     */
    Receiver receiver = new Receiver();
    /**
     * Broadcast action the receiver listens for in order to switch pages.
     */
    private String Action = "com.viewpager.setItem";
    ArtFilterPopup popup = null;
    /**
     * Saved popup selection for the current page: position1 comes from index 1 of a recorded list
     * and position2 from index 0, and -1 means nothing is saved.
     */
    int position1 = -1;
    int position2 = -1;
    /**
     * Reset to false on each page change, so the next filter tap loads the saved positions for the
     * new page instead of reusing those of the previous page.
     */
    boolean isOwn = false;
    String type; //类型
    int categoryId; //一级类别
    /**
     * Last popup choice keyed by type joined with category id; for example "event" and 3 give the
     * key "event3".
     */
    private Map<String, List<Integer>> saveMap = new HashMap<>();
    /**
     * Key of the current page in saveMap; each filter tap sets it and the popup listener reads it.
     */
    String name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_art_together, container, false);
        // Binds the annotated views to this layout; the binder's click listeners call
        // onViewClicked.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    /*注册切换页面的广播，并请求分类和区划数据
  *  */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Action);
        // The receiver is registered on the activity, so onDestroy must unregister it from the
        // same activity.
        getActivity().registerReceiver(receiver, filter);
        // Both requests are sent one after the other; their answers come back to OnSuccess, which
        // tells them apart by tag.
        ApiForgetCategorys();
        ApiForGetArea();
    }

    /**
     * 进入页面从接口获取分类一、二级分类的id
     */
    private void ApiForgetCategorys() {
        YWDAPI.Get("/home/categorys").setBelong("whhm").setTag("category").setCallback(this).execute();
    }

    /**
     * 获取区划编目的列表数据
     */
    private void ApiForGetArea() {
        YWDAPI.Get("/yql/areas").setBelong("whhm").setTag("area").setCallback(this).execute();
    }


    /**
     * 从接口获取二级分录的数据
     */
    private void ApiForGetType(String type, int category) {
        // The tag carries the type and id, so OnSuccess can store the answer in the right slot
        // even if the page has changed since the request; for example the tag is "type:event:3".
        YWDAPI.Get("/yql/subcategorys")
                .setBelong("whhm")
                .setTag("type:" + type + ":" + category)
                .addParam("type", type)
                .addParam("categoryid", category)
                .setCallback(this).execute();
    }

    /**
     * 初始化第一个页面界面
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is sent by OnSuccess once the categories are parsed.
            if (msg.what == 0) {
                initUi();
            }
        }
    };

    private void initUi() {
        // One detail page per category, in the order the server returns, so the page index equals
        // the category index.
        for (int i = 0; i < entity.getCategorys().size(); i++) {
            //用二级标题滑动的数量动态显示Fragment的数量
            fragments.add(ArtDetailFragment.newInstance(entity.getCategorys().get(i).getCategoryid(), entity.getCategorys().get(i).getType()));
        }
        adapter = new MyPageAdapter(getChildFragmentManager());
        idArtViewpager.setAdapter(adapter);
        //预先加载全部页面
        idArtViewpager.setOffscreenPageLimit(entity.getCategorys().size());
        // Runs after the adapter is set, because the tab strip reads the page count and titles
        // from it.
        idArtTab.setViewPager(idArtViewpager);
        //一开始的默认请求的type和id
        ApiForGetType(entity.getCategorys().get(0).getType(), entity.getCategorys().get(0).getCategoryid());
        // Page 0 is marked as requested so that onPageSelected does not ask for it again.
        set.add(0);
        type = entity.getCategorys().get(0).getType();
        categoryId = entity.getCategorys().get(0).getCategoryid();
        //ViewPage的页卡切换监听
        idArtViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                isOwn = false;
                // Only the values change here; a page whose subcategories were already requested
                // keeps its stored slot.
                type = entity.getCategorys().get(position).getType();
                categoryId = entity.getCategorys().get(position).getCategoryid();
                //每次滑动首次调用二级分页的接口展示分页的内容
                if (!set.contains(position)) {
                    ApiForGetType(entity.getCategorys().get(position).getType(), entity.getCategorys().get(position).getCategoryid());
                    set.add(position);
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void OnSuccess(JsonObject object, YWDAPI.Request request) {
        Gson gson = new Gson();
        // Dispatches on the tag that each request builder set.
        if (request.getTag() == "category") {
            entity = gson.fromJson(object.toString(), ArtCategory.class);
            // Page setup is handed to the Handler, which runs initUi on the thread the Handler was
            // created on.
            handler.sendMessage(handler.obtainMessage(0));
        } else if (request.getTag() == "area") {
            areaEntity = gson.fromJson(object.toString(), AreaEntity.class);
        } else if (String.valueOf(request.getTag()).startsWith("type:")) {
            // The subcategory answer is stored in the slot for the page that made the request.
            // A pair outside these seven is dropped.
            String[] parts = String.valueOf(request.getTag()).split(":");
            // For example, "type:article:21" splits into the type "article" and the id 21.
            String reqType = parts[1];
            int reqId = Integer.parseInt(parts[2]);
            if (reqType.equals("article") && reqId == 13) {
                c_entity1 = gson.fromJson(object.toString(), SubCategoryEntity.class);
            } else if (reqType.equals("event") && reqId == 3) {
                c_entity2 = gson.fromJson(object.toString(), SubCategoryEntity.class);
            } else if (reqType.equals("event") && reqId == 1) {
                c_entity3 = gson.fromJson(object.toString(), SubCategoryEntity.class);
            } else if (reqType.equals("event") && reqId == 4) {
                c_entity4 = gson.fromJson(object.toString(), SubCategoryEntity.class);
            } else if (reqType.equals("article") && reqId == 1) {
                c_entity5 = gson.fromJson(object.toString(), SubCategoryEntity.class);
            } else if (reqType.equals("article") && reqId == 21) {
                c_entity6 = gson.fromJson(object.toString(), SubCategoryEntity.class);
            } else if (reqType.equals("article") && reqId == 25) {
                c_entity7 = gson.fromJson(object.toString(), SubCategoryEntity.class);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated; without it the receiver would stay
        // attached to the activity.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * 切换页面的广播接收者
     */
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Action)) {
                // A missing id extra gives 0, which matches none of the pairs below, so the page
                // stays as it is.
                categoryId = intent.getIntExtra("id", 0);
                type = intent.getStringExtra("type");
                Log.e("TAG", "onReceive:   type= "+type+"  categoryId="+categoryId );
                // Uses the same pair-to-page order as the c_entity slots; for example type "event"
                // with id 3 moves to page 1. If the page changes, onPageSelected then rewrites
                // type and categoryId from that page's category.
                if (type.equals("article") && categoryId == 13) {
                    idArtViewpager.setCurrentItem(0);

                } else if (type.equals("event") && categoryId == 3) {
                    idArtViewpager.setCurrentItem(1);
                } else if (type.equals("event") && categoryId == 1) {
                    idArtViewpager.setCurrentItem(2);
                } else if (type.equals("event") && categoryId == 4) {
                    idArtViewpager.setCurrentItem(3);
                } else if (type.equals("article") && categoryId == 1) {
                    idArtViewpager.setCurrentItem(4);
                } else if (type.equals("article") && categoryId == 21) {
                    idArtViewpager.setCurrentItem(5);
                } else if (type.equals("article") && categoryId == 25) {
                    idArtViewpager.setCurrentItem(6);
                }


            }
        }
    }

    @OnClick({R.id.id_art_top_search, R.id.id_art_btn_filter})
    public void onViewClicked(View view) {
        FilterArtAllEntity filterEntity = null;
        switch (view.getId()) {
            case R.id.id_art_top_search:
                startActivity(new Intent(getActivity(), ArtSearchActivity.class));
                break;
            case R.id.id_art_btn_filter: //筛选框的展示
                // The categories failed to load: ask again, as on entering, instead of filtering.
                if (entity == null) {
                    ApiForgetCategorys();
                    if (areaEntity == null) {
                        ApiForGetArea();
                    }
                    break;
                }
                // For example, type "event" and categoryId 3 give "event3".
                name = type + categoryId;
                // Only the first tap after a page change reloads the saved choice; later taps keep
                // position1 and position2 as the popup last recorded them.
                if (!isOwn) {
                    isOwn = true;
                    if (saveMap.get(name) != null) {
                        position1 = saveMap.get(name).get(1);
                        position2 = saveMap.get(name).get(0);
                    } else {
                        position1 = -1;
                        position2 = -1;
                    }
                }

                // Picks the subcategory slot for the current pair; an unknown pair or a slot that
                // has not loaded leaves filterEntity null.
                if (type.equals("article") && categoryId == 13) {
                    filterEntity = initFilterData(areaEntity, c_entity1);
                } else if (type.equals("event") && categoryId == 3) {
                    filterEntity = initFilterData(areaEntity, c_entity2);
                } else if (type.equals("event") && categoryId == 1) {
                    filterEntity = initFilterData(areaEntity, c_entity3);
                } else if (type.equals("event") && categoryId == 4) {
                    filterEntity = initFilterData(areaEntity, c_entity4);
                } else if (type.equals("article") && categoryId == 1) {
                    filterEntity = initFilterData(areaEntity, c_entity5);
                } else if (type.equals("article") && categoryId == 21) {
                    filterEntity = initFilterData(areaEntity, c_entity6);
                } else if (type.equals("article") && categoryId == 25) {
                    filterEntity = initFilterData(areaEntity, c_entity7);
                }

                // The popup shows only when both lists have loaded, because initFilterData returns
                // null otherwise.
                if (filterEntity != null && filterEntity.getList().size() > 0) {
                    popup = new ArtFilterPopup(getActivity(), filterEntity, position1, position2);
                    popup.showPopupWindow(idArtTopLl);
                    // Stores the chosen indices in the fields and under name, so the choice is
                    // restored after switching pages and back.
                    popup.setOnRecodeListener(new ArtFilterPopup.onRecodeListener() {
                        @Override
                        public void onRecode(List<Integer> list) {
                            position1 = list.get(1);
                            position2 = list.get(0);
                            saveMap.put(name, list);
                        }
                    });
                } else {
                    // A failed area or type request is asked again, so a later tap can filter.
                    if (areaEntity == null) {
                        ApiForGetArea();
                    }
                    ApiForGetType(type, categoryId);
                }
                break;
        }
    }

    /**
     * 封装数据：符合列表展示的类型
     */
    private FilterArtAllEntity initFilterData(AreaEntity entity, SubCategoryEntity c_entity) {
        // If either list is still missing, there is nothing to show yet.
        if (entity == null || c_entity == null) {
            return null;
        }
        // Builds two groups in order, types then areas, and each starts with an "all" entry of id
        // -1; for example, three subcategories and five areas give groups of 4 and 6 entries.
        FilterArtAllEntity typeEntity = new FilterArtAllEntity();
        List<FilterArtAllEntity.ListEntity> filterList = new ArrayList<>();
        FilterArtAllEntity.ListEntity listEntity1 = new FilterArtAllEntity.ListEntity();
        listEntity1.setTitle("类型");
        List<FilterArtAllEntity.ListEntity.FilterListEntity> filterList1 = new ArrayList<>();
        FilterArtAllEntity.ListEntity.FilterListEntity filterListEntity1 = new FilterArtAllEntity.ListEntity.FilterListEntity();
        filterListEntity1.setId(-1); //对全选这个特殊值，附加id=-1
        filterListEntity1.setName("全部");
        filterList1.add(filterListEntity1);
        for (SubCategoryEntity.ListEntity item : c_entity.getList()) {
            FilterArtAllEntity.ListEntity.FilterListEntity filterListEntity2 = new FilterArtAllEntity.ListEntity.FilterListEntity();
            filterListEntity2.setId(item.getSubcategoryid());
            filterListEntity2.setName(item.getName());
            filterList1.add(filterListEntity2);
        }

        listEntity1.setFilterList(filterList1);
        filterList.add(listEntity1);

        FilterArtAllEntity.ListEntity listEntity2 = new FilterArtAllEntity.ListEntity();
        listEntity2.setTitle("地区");
        List<FilterArtAllEntity.ListEntity.FilterListEntity> filterList2 = new ArrayList<>();
        FilterArtAllEntity.ListEntity.FilterListEntity filterListEntity3 = new FilterArtAllEntity.ListEntity.FilterListEntity();
        filterListEntity3.setId(-1);
        filterListEntity3.setName("全部");
        filterList2.add(filterListEntity3);

        for (AreaEntity.ListEntity item : entity.getList()) {
            FilterArtAllEntity.ListEntity.FilterListEntity filterListEntity2 = new FilterArtAllEntity.ListEntity.FilterListEntity();
            filterListEntity2.setId(item.getAreaid());
            filterListEntity2.setName(item.getName());
            filterList2.add(filterListEntity2);
        }
        listEntity2.setFilterList(filterList2);
        filterList.add(listEntity2);
        typeEntity.setList(filterList);
        // Tags the result with the current page's pair taken from the fields, not from the
        // arguments.
        typeEntity.setId(categoryId);
        typeEntity.setType(type);
        return typeEntity;
    }


    /**
     * A failed request leaves its field null; the filter button asks again on the next tap.
     */
    @Override
    public void onFailure(String errorMessage, int requestCode, YWDAPI.Request request) {

    }

    /**
     * 自定义给Viewpage的适配器
     */
    private class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the prebuilt fragments, so the list must be filled before the adapter is set, as
         * initUi does.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from entity, which is parsed before the adapter is created.
            return entity.getCategorys().size();
        }

        /**
         * 页卡的标题
         */

        @Override
        public CharSequence getPageTitle(int position) {
            return entity.getCategorys().get(position).getName();
        }
    }

}
