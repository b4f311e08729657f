/*
 * Shows a horizontal list of dates for one venue. When an item is tapped, it opens
 * PickVenueActivity with the whole date list converted three ways: weekday labels, "MM月dd日" labels
 * and the raw date strings. It also passes the tapped position and the venue and type values.
 * getInstance fills the fields, ButterKnife binds the RecyclerView in onCreateView, and
 * onActivityCreated builds the adapter from list.
 */
package briviza.fragment.venueweek;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.activity.PickVenueActivity;
import briviza.adapter.OnlineVenueAdapter;
import briviza.bean.VenueInfoEntity;
import briviza.utils.DataUtils;
import briviza.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OnlineVenueFragment extends Fragment {
    int typeid;
    String type;
    int stadiumid;
    String venue;
    OnlineVenueAdapter adapter;
    List<VenueInfoEntity.StadiumEntity.WeeksEntity.DatesEntity> list;
    @BindView(R.id.online_venue_recycler)
    RecyclerView onlineVenueRecycler;

    /**
     * The values go into plain fields rather than the arguments Bundle, so they exist only on the
     * instance built here.
     */
    public static OnlineVenueFragment getInstance(int stadiumId, String venue, int typeId, String type, List<VenueInfoEntity.StadiumEntity.WeeksEntity.DatesEntity> list) {
        OnlineVenueFragment fragment = new OnlineVenueFragment();
        fragment.list = list;
        fragment.typeid = typeId;
        fragment.stadiumid = stadiumId;
        fragment.type = type;
        fragment.venue = venue;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_order, container, false);
        // Binding fills onlineVenueRecycler, which must happen before onActivityCreated uses it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        onlineVenueRecycler.setLayoutManager(manager);
        adapter = new OnlineVenueAdapter(getActivity(), list);
        onlineVenueRecycler.setAdapter(adapter);
        // position indexes the three lists built below. They line up with it only when every date
        // parses, because a parse failure drops entries.
        adapter.setOnClick(new OnlineVenueAdapter.onClick() {
            @Override
            public void onItemClickListener(int position) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("weeks", initWeek());
                bundle.putStringArrayList("date", initDate());
                bundle.putStringArrayList("date_call", initDateCall());
                bundle.putInt("position", position);
                bundle.putInt("typeid", typeid);
                bundle.putString("type", type);
                bundle.putString("venue", venue);
                bundle.putInt("stadiumid", stadiumid);
                Intent intent = new Intent(getActivity(), PickVenueActivity.class).putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private ArrayList<String> initWeek() {
        ArrayList<String> weeks = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            try {
                // Today's date is labelled "今天"; any other date converts its numeric week field
                // into a label. A non-numeric week throws NumberFormatException, which this catch
                // does not handle.
                if (DataUtils.IsToday(list.get(i).getDate())) {
                    weeks.add("今天");
                } else {
                    weeks.add(TimeUtil.WeekNumTransString2(Integer.valueOf(list.get(i).getWeek())));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return weeks;
    }

    private ArrayList<String> initDate() {
        ArrayList<String> dates = new ArrayList<>();
        // The try surrounds the loop, so the first date that fails "yyyy-MM-dd" parsing ends the
        // loop and returns the labels built so far.
        try {
            for (int i = 0; i < list.size(); i++) {
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(this.list.get(i).getDate());
                dates.add(new SimpleDateFormat("MM月dd日").format(date));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dates;
    }

    private ArrayList<String> initDateCall() {
        ArrayList<String> datesCall = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The unformatted date strings are passed on as they are, one for each item.
            datesCall.add(this.list.get(i).getDate());
        }
        return datesCall;
    }
}
