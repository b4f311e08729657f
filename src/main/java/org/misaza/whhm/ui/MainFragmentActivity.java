/*
 * Hosts four pages in a ViewPager under a bottom bar of four tabs, and keeps the bar in step with
 * the visible page whether it changes by a tap or by a swipe. onCreate requests the category list
 * with this activity as callback, finds the tab views, gives all four tabs one click listener and
 * attaches an adapter that creates the page fragments by index. Tapping a tab moves the pager and
 * paints the bar, and a swipe reaches the page listener, which paints it the same way. Both
 * listeners and getItem must agree on the page order main 0, nearby 1, rili 2, center 3. A static
 * recursive file delete and an asset reader sit alongside.
 */
package org.misaza.whhm.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class MainFragmentActivity extends FragmentActivity implements
		YWDAPI.RequestCallback {
	/**
	 * Number of pages getCount reports. getItem maps 0, 1 and 2 to their own fragments and every
	 * other index to CenterActivity, so raising this to 5 would add a second CenterActivity page
	 * with no tab for it.
	 */
	private int viewCount = 4;

	private SharePreferenceUtil util;

	private LinearLayout rel_faile;

	private ViewPager mViewPager;

	private LinearLayout lin_main, lin_rili, lin_center, lin_nearby;

	private TextView tv_main, tv_rili, tv_center, tv_nearby;
	private ImageView img_main, img_rili, img_center, img_nearby;

	private PagerAdapter mPagerAdapter;

	private YWDApplication app;

	private static String PACKAGE_NAME = "cn.gov.yzwh.whhm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fragment_main_whhm);
		PushAgent.getInstance(this).onAppStart();
		app = (YWDApplication) this.getApplicationContext();
		// Sent before the views are looked up. The response comes back through OnSuccess or
		// onFailure on this activity, marked by the tag get_categorys.
		YWDAPI.Get("/categorys").setTag("get_categorys").setBelong("whhm")
				.setCallback(this).execute();
		rel_faile = (LinearLayout) this.findViewById(R.id.rel_faile);
		lin_main = (LinearLayout) this.findViewById(R.id.lin_main);
		lin_rili = (LinearLayout) this.findViewById(R.id.lin_rili);
		lin_center = (LinearLayout) this.findViewById(R.id.lin_center);
		lin_nearby = (LinearLayout) this.findViewById(R.id.lin_nearby);
		tv_main = (TextView) this.findViewById(R.id.tv_main);
		tv_rili = (TextView) this.findViewById(R.id.tv_rili);
		tv_center = (TextView) this.findViewById(R.id.tv_center);
		tv_nearby = (TextView) this.findViewById(R.id.tv_nearby);
		img_main = (ImageView) this.findViewById(R.id.img_main);
		img_rili = (ImageView) this.findViewById(R.id.img_rili);
		img_center = (ImageView) this.findViewById(R.id.img_center);
		img_nearby = (ImageView) this.findViewById(R.id.img_nearby);

		// One listener serves all four tabs and tells them apart by view id.
		lin_main.setOnClickListener(mTabClickListener);
		lin_rili.setOnClickListener(mTabClickListener);
		lin_center.setOnClickListener(mTabClickListener);
		lin_nearby.setOnClickListener(mTabClickListener);

		// A FragmentStatePagerAdapter may drop a page's fragment and keep only its saved state, so
		// getItem builds a new instance each time it is asked.
		this.mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		this.mViewPager = (ViewPager) this.findViewById(R.id.viewPager1);
		mViewPager.setAdapter(this.mPagerAdapter);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		mViewPager.setCurrentItem(0);
		// With four pages, a limit of 4 covers every neighbour of any page. All four fragments are
		// therefore created up front and none is torn down when tabs change, so the nearby page
		// starts locating even while the main page is shown.
		mViewPager.setOffscreenPageLimit(4);

		// Tapping the failure panel only hides it. Nothing in this class makes it visible, so its
		// first state comes from the layout.
		rel_faile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				rel_faile.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Deletes depth first: a file goes at once, and a directory's children are deleted recursively
	 * before the directory itself. A path that is neither a file nor a directory, such as one that
	 * does not exist, is left alone. When listFiles returns null or an empty array, the directory
	 * is deleted straight away. The results of delete are not checked, so a child that cannot be
	 * removed leaves its parent in place as well.
	 */
	public static void RecursionDeleteFile(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (File childFile : childFiles) {
				RecursionDeleteFile(childFile);
			}
			file.delete();
		}
	}

	/**
	 * Joins the asset's lines with nothing between them, so a file holding a, a newline and b
	 * yields "ab". Any exception, such as a missing asset, is printed and an empty string is
	 * returned.
	 */
	private String getFromAssets(String fileName) {
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mViewPager = null;
		mPagerAdapter = null;
	}

	/**
	 * Each case moves the pager to the tab's page and paints that tab's label 0xff2bbceb and the
	 * other three 0xff999999. It also shows the selected icon for that tab and the plain icon for
	 * the rest. When the page really changes, setCurrentItem also fires onPageSelected, which
	 * paints the same state again.
	 */
	private View.OnClickListener mTabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_main:
				mViewPager.setCurrentItem(0);
				tv_main.setTextColor(0xff2bbceb);
				tv_nearby.setTextColor(0xff999999);
				tv_rili.setTextColor(0xff999999);
				tv_center.setTextColor(0xff999999);
				img_main.setImageResource(R.mipmap.btn_bottom_main_select_whhm);
				img_nearby.setImageResource(R.mipmap.btn_bottom_nearby);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_center.setImageResource(R.mipmap.btn_bottom_center);
				break;
			case R.id.lin_nearby:
				mViewPager.setCurrentItem(1);
				tv_main.setTextColor(0xff999999);
				tv_nearby.setTextColor(0xff2bbceb);
				tv_rili.setTextColor(0xff999999);
				tv_center.setTextColor(0xff999999);
				img_main.setImageResource(R.mipmap.btn_bottom_main);
				img_nearby.setImageResource(R.mipmap.btn_bottom_nearby_select);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_center.setImageResource(R.mipmap.btn_bottom_center);
				break;
			case R.id.lin_rili:
				mViewPager.setCurrentItem(2);
				tv_main.setTextColor(0xff999999);
				tv_nearby.setTextColor(0xff999999);
				tv_rili.setTextColor(0xff2bbceb);
				tv_center.setTextColor(0xff999999);
				img_main.setImageResource(R.mipmap.btn_bottom_main);
				img_nearby.setImageResource(R.mipmap.btn_bottom_nearby);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili_select_hm);
				img_center.setImageResource(R.mipmap.btn_bottom_center);
				break;

			case R.id.lin_center:
				mViewPager.setCurrentItem(3);
				tv_main.setTextColor(0xff999999);
				tv_nearby.setTextColor(0xff999999);
				tv_rili.setTextColor(0xff999999);
				tv_center.setTextColor(0xff2bbceb);
				img_main.setImageResource(R.mipmap.btn_bottom_main);
				img_nearby.setImageResource(R.mipmap.btn_bottom_nearby);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_center.setImageResource(R.mipmap.btn_bottom_center_select_whhm);
				break;
			}
		}
	};

	/**
	 * Builds the page fragments for the pager; the page count comes from viewCount in the outer
	 * activity.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int index) {
			if (index == 0) {
				return new Main1Activity();
			} else if (index == 1) {
				return new NearByEventActivity();
			} else if (index == 2) {
				return new RiliActivity();
			} else {
				return new CenterActivity();
			}
		}

		@Override
		public int getCount() {
			return viewCount;
		}

	}

	private int Selected = -1;
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// Repaints the bar whenever the pager settles on a page, so a swipe leaves the same
		// colours and icons as tapping that tab. For 1 and 2, the extra setCurrentItem names the
		// page that is already current, so the pager stays where it is.
		@Override
		public void onPageSelected(int index) {
			if (index == 0) {
				tv_main.setTextColor(0xff2bbceb);
				tv_nearby.setTextColor(0xff999999);
				tv_rili.setTextColor(0xff999999);
				tv_center.setTextColor(0xff999999);
				img_main.setImageResource(R.mipmap.btn_bottom_main_select_whhm);
				img_nearby.setImageResource(R.mipmap.btn_bottom_nearby);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_center.setImageResource(R.mipmap.btn_bottom_center);
			} else if (index == 1) {
				mViewPager.setCurrentItem(1);
				tv_main.setTextColor(0xff999999);
				tv_nearby.setTextColor(0xff2bbceb);
				tv_rili.setTextColor(0xff999999);
				tv_center.setTextColor(0xff999999);
				img_main.setImageResource(R.mipmap.btn_bottom_main);
				img_nearby.setImageResource(R.mipmap.btn_bottom_nearby_select);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_center.setImageResource(R.mipmap.btn_bottom_center);
			} else if (index == 2) {
				mViewPager.setCurrentItem(2);
				tv_main.setTextColor(0xff999999);
				tv_nearby.setTextColor(0xff999999);
				tv_rili.setTextColor(0xff2bbceb);
				tv_center.setTextColor(0xff999999);
				img_main.setImageResource(R.mipmap.btn_bottom_main);
				img_nearby.setImageResource(R.mipmap.btn_bottom_nearby);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili_select_hm);
				img_center.setImageResource(R.mipmap.btn_bottom_center);
			} else if (index == 3) {
				tv_main.setTextColor(0xff999999);
				tv_nearby.setTextColor(0xff999999);
				tv_rili.setTextColor(0xff999999);
				tv_center.setTextColor(0xff2bbceb);
				img_main.setImageResource(R.mipmap.btn_bottom_main);
				img_nearby.setImageResource(R.mipmap.btn_bottom_nearby);
				img_rili.setImageResource(R.mipmap.btn_bottom_rili);
				img_center.setImageResource(R.mipmap.btn_bottom_center_select_whhm);
			}

		}
	};

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		
	}

	@Override
	public void onFailure(String message, int code, YWDAPI.Request request) {
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		};
	};
}
