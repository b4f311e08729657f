/*
 * Lets the user pick a session at a venue, with one tab per day and each tab showing a
 * PickVenueFragment. initEvent reads the day labels, the dates, the date_call list, the stadium
 * and type ids and the starting tab from the launching intent's extras. It builds the tab titles
 * and hands them to the adapter. For each position the adapter creates a fragment from stadiumid,
 * typeid and the matching date_call entry.
 */
package briviza.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.fragment.PickVenueFragment;
import briviza.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class VenueChooseActivity extends FragmentActivity {

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.tl_venue)
    TabLayout tlVenue;
    @BindView(R.id.vp_venue)
    NoScrollViewPager vpVenue;

    ArrayList<String> list_week=new ArrayList<String>();
    ArrayList<String> list_date=new ArrayList<String>();
    ArrayList<String> list_call=new ArrayList<String>();
    int stadiumid,typeid;
    List<String> list_title=new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_choose);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        navigationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        navigationTitle.setText("选择场次");
        // The intent must carry extras; weeks, date and date_call are read as parallel lists
        // indexed by tab position.
        Bundle bundle=this.getIntent().getExtras();
        list_week=bundle.getStringArrayList("weeks");
        list_date=bundle.getStringArrayList("date");
        list_call=bundle.getStringArrayList("date_call");
        // Missing ids read as 0, the Bundle default for getInt.
        stadiumid=bundle.getInt("stadiumid");
        typeid=bundle.getInt("typeid");

        // Titles come from list_week, so list_date and list_call need at least as many entries;
        // e.g. weeks [A, B] with dates [x, y] give the tabs "A\nx" and "B\ny".
        for (int i=0;i<list_week.size();i++){
            String str=list_week.get(i)+"\n"+list_date.get(i);
            list_title.add(str);
        }
        Adapter adapter=new Adapter(getSupportFragmentManager());
        vpVenue.setAdapter(adapter);
        tlVenue.setupWithViewPager(vpVenue);
        // The TabLayout's first child is the strip holding the tab views; its middle divider draws
        // a vertical line between neighbouring tabs only.
        LinearLayout linearLayout= (LinearLayout) tlVenue.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this,R.drawable.layout_divider_vertical));
        vpVenue.setScanScroll(false);
        // Opens on the tab the caller chose; a missing position extra gives 0, the first tab.
        vpVenue.setCurrentItem(bundle.getInt("position"));
    }
    private class Adapter extends FragmentPagerAdapter{

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PickVenueFragment pickVenueFragment=new PickVenueFragment();
            // FragmentPagerAdapter calls this only when the fragment manager has no fragment for
            // the position yet.
            return pickVenueFragment.getInstance(stadiumid,typeid,list_call.get(position));
        }

        @Override
        public int getCount() {
            // The page count follows the title list, so each title gets exactly one fragment.
            return list_title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list_title.get(position);
        }
    }
}
