/*
 * Shows a swipeable gallery of memory pictures and, below it, the author, description, place, time
 * and like state of the picture on screen. onCreate uses the intent's type extra to pick one of
 * two shared lists from SetContent. It builds one image URL per entry for the pager adapter and
 * fills the detail views from the entry at the starting index. The page-change listener refreshes
 * the same views and the memoryid and liked fields, so the like button acts on the visible entry.
 * Tapping like flips the icon and count at once, then posts a like or unlike request with this
 * activity as the callback.
 */
package cn.belnotro.wenhua.shenghuo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.belnotro.adapter.HackyViewPager;
import com.belnotro.util.CircularImage;
import com.belnotro.util.PhoneInfo;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.ImageDetailFragment;
import org.misaza.bwg.com.belnotro.util.SetContent;

public class MemorysDetailActivity extends FragmentActivity implements
		YWDAPI.RequestCallback {
	/**
	 * Intent extra key for the starting picture index, read with a default of 0.
	 */
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	/**
	 * Intent extra key that picks the list: 1 selects the more-memories list, and any other value
	 * (default 0) selects the user's own list.
	 */
	public static final String EXTRA_IMAGE_TYPE = "type";
	private static final String STATE_POSITION = "STATE_POSITION";
	private HackyViewPager mPager;
	private int pagerPosition;
	private int type;
	private CircularImage im_avatar;
	private LinearLayout lin_bottom;
	/**
	 * Each entry is a map read by the keys "pic", "memoryid", "avatar", "liked", "user_name",
	 * "desc", "dest_name", "like_count" and "created_on". Every value is read through toString, so
	 * a missing key throws a NullPointerException.
	 */
	private ArrayList<HashMap<String, Object>> list_more_memorys = new ArrayList<HashMap<String, Object>>();
	private TextView tv_user_name, tv_like_count, tv_dest_name, tv_desc, tv_time;
	private Button btn_fenxiang;
	private ImageButton btn_like;
	/**
	 * Both fields track the entry on the current page. liked is compared as the string "true" with
	 * equals, not parsed as a boolean.
	 */
	private String memoryid = "", liked = "";
	private PhoneInfo phoneInfo;
	/**
	 * The count shown in tv_like_count; it moves by one on each tap without waiting for the
	 * server.
	 */
	private int like_count;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_memorys_detail_my);
		phoneInfo = new PhoneInfo(this);
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MemorysDetailActivity.this.finish();
			}
		});

		type = getIntent().getIntExtra(EXTRA_IMAGE_TYPE, 0);
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		ArrayList<String> urls = new ArrayList<String>();
		if (type == 1) {
			list_more_memorys = SetContent.getList_more_memorys();
		} else {
			list_more_memorys = SetContent.getList_my_memorys();
		}

		for (int i = 0; i < list_more_memorys.size(); i++) {
			urls.add(list_more_memorys.get(i).get("pic").toString() + "@500w.jpg");
		}

		memoryid = list_more_memorys.get(pagerPosition).get("memoryid").toString();

		im_avatar = (CircularImage) findViewById(R.id.im_avatar);
		lin_bottom = (LinearLayout) findViewById(R.id.lin_bottom);
		btn_like = (ImageButton) findViewById(R.id.btn_like);
		btn_fenxiang = (Button) findViewById(R.id.btn_fenxiang);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_like_count = (TextView) findViewById(R.id.tv_like_count);
		tv_dest_name = (TextView) findViewById(R.id.tv_dest_name);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);

		getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		// Loads the avatar through YWDImage at 50 by 50 into the circular image view.
		YWDImage.Create(this, list_more_memorys.get(pagerPosition).get("avatar").toString(), 50, 50, 1, 50, false).into(im_avatar);
		liked = list_more_memorys.get(pagerPosition).get("liked").toString();
		if (liked.equals("true")) {
			btn_like.setImageResource(R.drawable.icon_like);
		} else {
			btn_like.setImageResource(R.drawable.icon_unlike);
		}

		tv_user_name.setText(list_more_memorys.get(pagerPosition).get("user_name").toString());
		tv_desc.setText(list_more_memorys.get(pagerPosition).get("desc").toString());
		// An empty dest_name hides the whole bottom bar rather than showing an empty label.
		if (list_more_memorys.get(pagerPosition).get("dest_name").toString().length() > 0) {
			lin_bottom.setVisibility(View.VISIBLE);
			tv_dest_name.setText(list_more_memorys.get(pagerPosition).get("dest_name").toString());
		} else {
			lin_bottom.setVisibility(View.GONE);
		}
		// Integer.valueOf throws NumberFormatException if like_count is not a plain integer
		// string.
		like_count = Integer.valueOf(list_more_memorys.get(pagerPosition).get("like_count")
				.toString());
		tv_like_count.setText(like_count + "");
		tv_time.setText(DensityUtils.getStrTime(list_more_memorys.get(pagerPosition)
				.get("created_on").toString()));
		btn_fenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		btn_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon, count and liked field change before the request is sent. They are not
				// written back to the list entry, so leaving the page and returning reloads the
				// entry's original liked and like_count.
				if (liked.equals("true")) {
					liked = "false";
					btn_like.setImageResource(R.drawable.icon_unlike);
					like_count = like_count - 1;
					tv_like_count.setText(like_count + "");
					// Sends the memoryid together with the device id from PhoneInfo; the tag and
					// belong values label the request.
					YWDAPI.Post("memory/unlike").setTag("memory_unlike").setBelong("bwg")
							.addParam("memoryid", memoryid)
							.addParam("deviceid", phoneInfo.getPhoneInfoDeviceId())
							.setCallback(MemorysDetailActivity.this).execute();
				} else {
					btn_like.setImageResource(R.drawable.icon_like);
					like_count = like_count + 1;
					tv_like_count.setText(like_count + "");
					liked = "true";
					YWDAPI.Post("memory/like").setTag("memory_like").setBelong("bwg")
							.addParam("memoryid", memoryid)
							.addParam("deviceid", phoneInfo.getPhoneInfoDeviceId())
							.setCallback(MemorysDetailActivity.this).execute();
				}

			}
		});
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Repeats the view setup from onCreate for the newly selected entry, so that
				// memoryid and liked point at that entry before the next like tap.
				pagerPosition = position;
				getString(R.string.viewpager_indicator, position + 1, mPager
						.getAdapter().getCount());
				tv_user_name.setText(list_more_memorys.get(position).get("user_name").toString());
				like_count = Integer
						.valueOf(list_more_memorys.get(position).get("like_count").toString());
				tv_like_count.setText(like_count + "");
				tv_desc.setText(list_more_memorys.get(position).get("desc").toString());
				tv_time.setText(DensityUtils.getStrTime(list_more_memorys.get(position)
						.get("created_on").toString()));
				YWDImage.Create(MemorysDetailActivity.this,
						list_more_memorys.get(position).get("avatar").toString(), 50, 50, 1, 50, false)
						.into(im_avatar);
				memoryid = list_more_memorys.get(position).get("memoryid").toString();
				liked = list_more_memorys.get(position).get("liked").toString();
				if (liked.equals("true")) {
					btn_like.setImageResource(R.drawable.icon_like);
				} else {
					btn_like.setImageResource(R.drawable.icon_unlike);
				}
				if (list_more_memorys.get(position).get("dest_name").toString().length() > 0) {
					lin_bottom.setVisibility(View.VISIBLE);
					tv_dest_name.setText(list_more_memorys.get(position).get("dest_name").toString());
				} else {
					lin_bottom.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});


		// A saved position overrides the intent index only for the pager page; the detail views
		// above were filled from the intent index.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pager's own current item, which matches pagerPosition after any page change.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * Both callbacks are empty, so the like state on screen comes only from the local toggle and
	 * is never corrected from a response.
	 */
	@Override
	public void OnSuccess(JsonObject response, YWDAPI.Request request) {
	}

	@Override
	public void onFailure(String error, int request_code, YWDAPI.Request request) {
	}

	/**
	 * Supplies one ImageDetailFragment per URL. FragmentStatePagerAdapter keeps only the saved
	 * state of pages that are off screen, not the fragments themselves.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> fileList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			return ImageDetailFragment.newInstance(url, MemorysDetailActivity.this);
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 1 and 2 show a short toast. Codes 3 and 4 set the like icon and move the count
			// up or down by one, but unlike the click handler they leave liked unchanged. Any
			// other code does nothing.
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!", Toast.LENGTH_SHORT).show();
				break;
			case 3: {
				btn_like.setImageResource(R.drawable.icon_like);
				like_count = like_count + 1;
				tv_like_count.setText(like_count + "");
			}
				break;
			case 4: {
				btn_like.setImageResource(R.drawable.icon_unlike);
				like_count = like_count - 1;
				tv_like_count.setText(like_count + "");
			}
				break;
			}
		}
	};
}
