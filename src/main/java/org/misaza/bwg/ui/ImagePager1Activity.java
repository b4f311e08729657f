/*
 * Full-screen image pager over the photo groups held in SetContent. onCreate turns each group's
 * "pics" value into an image URL and hands the list to a FragmentStatePagerAdapter that creates
 * one ImageDetailFragment per page. A page-change listener updates the "n of total" indicator and
 * reads the title and description from the same index. The start page comes from the intent extra,
 * or from saved state when the activity is recreated.
 */
package org.misaza.bwg.ui;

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

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.adapter.HackyViewPager;
import com.belnotro.util.ImageDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.misaza.bwg.com.belnotro.util.SetContent;

public class ImagePager1Activity extends FragmentActivity {
	/**
	 * Bundle key under which onSaveInstanceState stores the current page, read back in onCreate.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator,tv_description,tv_title;
	private ArrayList<HashMap<String, Object>> list_photogroups = new ArrayList<HashMap<String, Object>>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail_pager1);
		ImageButton btn_back=(ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Start page requested by the caller; it defaults to the first image.
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		ArrayList<String> images = new ArrayList<String>();
		list_photogroups = SetContent.getList_photogroups();
		for (int i = 0; i < list_photogroups.size(); i++) {		
			// Each group's "pics" value gets the "@500w.jpg" suffix to form the URL the fragment
			// loads; the list order matches list_photogroups, so page i shows group i.
			images.add(list_photogroups.get(i).get("pics").toString()+"@500w.jpg");
		}
		
		tv_description=(TextView) findViewById(R.id.tv_description);
		tv_title=(TextView) findViewById(R.id.tv_title);
		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(
				getSupportFragmentManager(), images);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);

		// The indicator is formatted from the viewpager_indicator string with the 1-based page and
		// the page count.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
				.getAdapter().getCount());
		indicator.setText(text);
		// The title and description of the first group are read directly, so at least one photo
		// group is expected in SetContent.
		tv_title.setText(list_photogroups.get(0).get("title").toString());
		tv_description.setText(list_photogroups.get(0).get("description").toString());
		// 更新下标
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// arg0 is the 0-based page index; it is shown 1-based and also used to look up that
			// page's title and description.
			@Override
			public void onPageSelected(int arg0) {

				CharSequence text = getString(R.string.viewpager_indicator,
						arg0 + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
				tv_title.setText(list_photogroups.get(arg0).get("title").toString());
				tv_description.setText(list_photogroups.get(arg0).get("description").toString());
			}

		});
		// A saved position takes precedence over the intent extra, so rotation keeps the page the
		// user was on.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> fileList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return fileList == null ? 0 : fileList.size();

		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			return ImageDetailFragment.newInstance(url);

		}

	}

}
