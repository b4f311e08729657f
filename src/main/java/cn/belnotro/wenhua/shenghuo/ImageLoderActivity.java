/*
 * Shows a swipeable full-screen gallery of images whose URLs arrive as a String array in the
 * intent, each page built by ImageDetailFragment. onCreate reads the start index and the URL
 * array, appends a size suffix to every URL, hands the list to the inner pager adapter and keeps a
 * text indicator in step with the selected page. A saved page index, when present, overrides the
 * intent index. onSaveInstanceState stores the pager's current item so a recreated activity
 * reopens on the same image.
 */
package cn.belnotro.wenhua.shenghuo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belnotro.adapter.HackyViewPager;
import com.belnotro.util.ImageDetailFragment;

import java.util.ArrayList;

public class ImageLoderActivity extends FragmentActivity {
	private static final String STATE_POSITION = "STATE_POSITION";
	 private String[] list_photogroups;
	 public static final String EXTRA_IMAGE_INDEX = "image_index";
     public static final String EXTRA_IMAGE_URLS = "image_urls";
	    private HackyViewPager mPager;
	    private int pagerPosition;
	    private TextView indicator;


	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.image_loder_pager);
	        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
	        
	        btn_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});

	        // A missing index extra means the first image.
	        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
         ArrayList<String> fileList = new ArrayList<String>();
         // The loop below reads this array's length, so the activity expects the URL extra to be
         // present.
         list_photogroups = (String[])getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
         for (int i = 0; i < list_photogroups.length; i++) {
        	 fileList.add(list_photogroups[i]+"@500w.jpg");
			
		}

	        mPager = (HackyViewPager) findViewById(R.id.pager);
	        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
	                fileList);
	        mPager.setAdapter(mAdapter);
	        indicator = (TextView) findViewById(R.id.indicator);

	        // The indicator starts at page 1. When setCurrentItem below moves to a different page,
	        // ViewPager reports the change to onPageSelected, which rewrites it. For example,
	        // index 2 with 3 URLs ends up formatting 3 and 3.
	        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
	                .getAdapter().getCount());
	        indicator.setText(text);
	        // 更新下标
	        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	            @Override
	            public void onPageScrollStateChanged(int arg0) {
	            }

	            @Override
	            public void onPageScrolled(int arg0, float arg1, int arg2) {
	            }

	            @Override
	            public void onPageSelected(int arg0) {
	                // Pages are zero-based, so 1 is added before formatting with the total.
	                CharSequence text = getString(R.string.viewpager_indicator,
	                        arg0 + 1, mPager.getAdapter().getCount());
	                indicator.setText(text);
	            }

	        });
	        if (savedInstanceState != null) {
	            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
	        }

	        mPager.setCurrentItem(pagerPosition);
	    }

	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	    }

	    /**
	     * One page per URL; FragmentStatePagerAdapter keeps only nearby fragments alive and saves
	     * the state of the others.
	     */
	    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

	        public ArrayList<String> fileList;

	        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
	            super(fm);
	            this.fileList = fileList;
	        }

	        @Override
	        public int getCount() {
	            // A null list yields an empty pager rather than an exception.
	            return fileList == null ? 0 : fileList.size();
	        }

	        @Override
	        public Fragment getItem(int position) {
	            String url = fileList.get(position);
	            return ImageDetailFragment.newInstance(url);
	        }

	    }

}
