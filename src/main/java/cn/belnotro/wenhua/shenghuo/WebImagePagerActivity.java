/*
 * Shows a full-screen, swipeable gallery of images whose URLs come in as a String array extra.
 * Each URL gets "@500w.jpg" appended and becomes one ImageDetailFragment page through the pager
 * adapter. The starting page is the intent index unless a saved position from an earlier instance
 * exists. A text indicator shows the 1-based page number and the total, and is refreshed on every
 * page selection.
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
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belnotro.adapter.HackyViewPager;
import com.belnotro.util.ImageDetailFragment;

import java.util.ArrayList;

/**
 * 图片预览界面
 */
public class WebImagePagerActivity extends FragmentActivity {

	/**
	 * Bundle key under which onSaveInstanceState stores the current page, read back at the end of
	 * onCreate.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	/**
	 * Callers pass EXTRA_IMAGE_URLS as a String[], because it is cast to that type below;
	 * EXTRA_IMAGE_INDEX is optional and defaults to 0.
	 */
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private HackyViewPager mPager; // ViewPager控件
	private int pagerPosition; // pager被选中的位置
	private TextView indicator;
	private String[] list_photogroups;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, because Android rejects feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_image_detail_pager);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 返回按钮
		ImageButton btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		ArrayList<String> list = new ArrayList<String>();
		// The extra must be present and must be a String[]; the cast and the loop below depend on
		// it.
		list_photogroups = (String[]) getIntent()
				.getSerializableExtra(EXTRA_IMAGE_URLS);
		for (int i = 0; i < list_photogroups.length; i++) {
			list.add(list_photogroups[i] + "@500w.jpg");
		}

		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(
				getSupportFragmentManager(), list);

		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		// 在指示器上显示当前页码和总页数
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
				.getAdapter().getCount());
		indicator.setText(text);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			/**
			 * 更新底部指示器上的页码
			 */
			@Override
			public void onPageSelected(int position) {
				// position is 0-based, so selecting the third of 5 pages passes 3 and 5.
				CharSequence text = getString(R.string.viewpager_indicator,
						position + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
			}

		});
		// A restored position overrides the intent index, so recreating the activity keeps the
		// page the user was on.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * 轮播图片显示的适配器
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * ImagePagerAdapter's list holds one URL per page, in page order; its indexes are the
		 * pager positions.
		 */
		public ArrayList<String> fileList; // 图片地址集合

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		/**
		 * 获取图片集合的长度
		 */
		@Override
		public int getCount() {
			// A null list counts as zero pages instead of failing.
			return fileList == null ? 0 : fileList.size();
		}

		/**
		 * 图片显示的fragment
		 */
		@Override
		public Fragment getItem(int position) {
			// Builds a new fragment for the position; FragmentStatePagerAdapter calls getItem only
			// when it has no fragment for that page.
			String url = fileList.get(position);
			return ImageDetailFragment.newInstance(url);
		}

	}

}
