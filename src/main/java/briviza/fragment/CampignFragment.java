/*
 * Shows a horizontal row of six activity type chips that allows one selection, and below it a
 * vertical swipe-to-refresh list filled with the same six names. Tapping a chip rebuilds the whole
 * chip list with only that index selected. Refresh and load-more are wired to the swipe layout,
 * but they only stop their indicators, so no data is fetched.
 */
package briviza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import briviza.adapter.CampgainAdapter;
import briviza.adapter.CampiganTypeAdapter;
import briviza.bean.ForPeopleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 活动列表的页面
 */

public class CampignFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.campgain_ll_search)
    LinearLayout campgainLlSearch;
    @BindView(R.id.campgain_rv_type)
    RecyclerView campgainRvType;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.campgain_list_refresh)
    SwipeToLoadLayout campgainListRefresh;
    CampiganTypeAdapter adapter;
    CampgainAdapter adapter1;
    /**
     * This order fixes the chip index passed to initTypeList and the row order of the lower list.
     */
    String filter_type[] = {"天天演", "明州大讲堂", "阅读大讲堂", "星光培训", "乡镇活动", "宗教文化"};
    /**
     * Selection flags, one per type, rewritten on every initTypeList call.
     */
    boolean select[] = new boolean[filter_type.length];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_campgain, container, false);
        // Binding must happen here, before onActivityCreated uses the views.
        ButterKnife.bind(this, view);
        Log.e("TAG", "2 show");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        campgainListRefresh.setOnRefreshListener(this);
        campgainListRefresh.setOnLoadMoreListener(this);
        LinearLayoutManager linear = new LinearLayoutManager(getActivity());
        linear.setOrientation(LinearLayoutManager.HORIZONTAL);
        campgainRvType.setLayoutManager(linear);
        // -1 matches no index, so the row starts with nothing selected.
        adapter = new CampiganTypeAdapter(getActivity(), initTypeList(-1));
        campgainRvType.setAdapter(adapter);

        /**
         * 设置条目的选择的监听
         */
        adapter.setListenerClick(new CampiganTypeAdapter.ListenerClick() {
            @Override
            public void onItemClickListener(int position, ForPeopleType t) {
                // Replaces the whole list instead of toggling one chip; for example, tapping index
                // 2 and then index 4 leaves only index 4 selected, and tapping a chip that is
                // already selected keeps it selected.
                adapter.ChangeSelected(initTypeList(position));
            }
        });


        LinearLayoutManager linear2 = new LinearLayoutManager(getActivity());
        linear2.setOrientation(LinearLayoutManager.VERTICAL);
        swipeTarget.setLayoutManager(linear2);
        // Arrays.asList gives a fixed-size list backed by filter_type, so rows cannot be added to
        // it or removed from it.
        List<String> list1 = Arrays.asList(filter_type);
        adapter1 = new CampgainAdapter(getActivity(), list1);
        swipeTarget.setAdapter(adapter1);
    }

    /**
     * 条目类型的选中效果，初始状态和单一选中状态
     */
    private List<ForPeopleType> initTypeList(int select) {
        // Each call builds new objects, so lists given to the adapter earlier are not changed.
        List<ForPeopleType> list = new ArrayList<>();
        for (int i = 0; i < filter_type.length; i++) {
            // Every flag is cleared first, so at most one ends up true; a select value outside the
            // range leaves all of them false.
            this.select[i] = false;
            if (i == select) {
                this.select[i] = true;
            }
            ForPeopleType type = new ForPeopleType();
            type.setName(filter_type[i]);
            type.setIsSelected(this.select[i]);
            list.add(type);
        }
        Log.e("TAG", "initTypeList: ==" + this.select.toString() );
        return list;
    }

    /**
     * Called when a swipe that triggered load more has completed.
     */
    @Override
    public void onLoadMore() {
        // Stops the load-more indicator at once, because nothing is loaded.
        campgainListRefresh.setLoadingMore(false);
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        // Stops the refresh indicator at once, because nothing is reloaded.
        campgainListRefresh.setRefreshing(false);
    }
}
