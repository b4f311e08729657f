/*
 * Shows a list of images full screen in a swipeable pager, one ImageDetailFragment per entry,
 * taking the list from the intent extra "list" and the starting page from "position". A text
 * indicator shows the page as current/total and is updated on each page change. The current page
 * is saved under STATE_POSITION, and when the activity is recreated it replaces the starting page
 * from the extras. InitView must run before initEvent, which uses the pager and indicator it
 * finds.
 */
package cn.solbero.mypickphotolib.bigimageviewtest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import cn.solbero.mypickphotolib.R;

import java.util.List;

public class BigViewTestActivity extends AppCompatActivity {

    private static final String STATE_POSITION = "STATE_POSITION";
    private HackyViewPager mPager;
    private int pageIndex;
    private List<String> imgsId;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_big);
        Bundle extras = getIntent().getExtras();
        Log.e("img",""+extras.get("list"));
        imgsId = (List<String>) extras.get("list");
        pageIndex = extras.getInt("position");
        InitView();
        initEvent(savedInstanceState);
    }

    private  void InitView(){
        mPager = (HackyViewPager) findViewById(R.id.id_goodsdetail_pager);
        // Up to three pages on each side of the current one are kept alive instead of being
        // destroyed while swiping.
        mPager.setOffscreenPageLimit(3);
        indicator = (TextView) findViewById(R.id.indicator);
    }

    private void initEvent(Bundle savedInstanceState) {
        String[] fileArray = imgsId.toArray(new String[imgsId.size()]);
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), fileArray);
        mPager.setAdapter(imagePagerAdapter);
        String str = getString(R.string.viewpager_indicator, new Object[]{Integer.valueOf(1), Integer.valueOf(mPager.getAdapter().getCount())});
        indicator.setText(str);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // position is zero-based, so the first page reads as 1 of the total.
                String str = getString(R.string.viewpager_indicator, new Object[]{Integer.valueOf(position + 1), Integer.valueOf(mPager.getAdapter().getCount())});
                indicator.setText(str);
            }
        });
        // A saved position wins over the extra; the page listener is registered before this jump,
        // so it is already in place when the page changes.
        if (savedInstanceState != null)
            pageIndex = savedInstanceState.getInt(STATE_POSITION);
        mPager.setCurrentItem(pageIndex);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public String[] fileList;

        public ImagePagerAdapter(FragmentManager fragmentManager, String[] fileList) {
            super(fragmentManager);
            this.fileList = fileList;
        }

        public int getCount() {
            // With no array the pager simply has no pages.
            if (this.fileList == null)
                return 0;
            return this.fileList.length;
        }

        public Fragment getItem(int position) {
            // A new fragment is built for each requested page; this adapter type keeps only the
            // saved state of pages it has destroyed.
            return ImageDetailFragment.newInstance(this.fileList[position]);
        }
    }
}
