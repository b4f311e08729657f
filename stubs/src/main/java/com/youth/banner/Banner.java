// Stand-in for the youth Banner library's Banner.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager carousel of images shown through an ImageLoader, with titles, a dot indicator, autoplay every
 * delay ms, endless paging, and taps reported with their position.
 */
public class Banner extends FrameLayout {
	private final ViewPager viewPager;
	private final LinearLayout bar;
	private final TextView titleView;
	private final LinearLayout indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Object> images = new ArrayList<Object>();
	private final List<String> titles = new ArrayList<String>();
	private ImageLoader imageLoader;
	private OnBannerListener listener;
	private int style = BannerConfig.CIRCLE_INDICATOR;
	private int indicatorGravity = BannerConfig.CENTER;
	private int delayTime = 2000;
	private boolean autoPlay = true;
	private boolean playing;

	private final Runnable task = new Runnable() {
		@Override
		public void run() {
			if (count() > 1) viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			handler.postDelayed(this, delayTime);
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int pad = dp(8);
		bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(pad, pad / 2, pad, pad / 2);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		indicator = new LinearLayout(context);
		bar.addView(indicator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(toRealPosition(position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// The first and last pages are copies of the last and first images: jump to the real ones.
				int n = count(), current = viewPager.getCurrentItem();
				if (state != ViewPager.SCROLL_STATE_IDLE || n <= 1) return;
				if (current == 0) viewPager.setCurrentItem(n, false);
				else if (current == n + 1) viewPager.setCurrentItem(1, false);
			}
		});
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private int count() {
		return images.size();
	}

	private int toRealPosition(int position) {
		int n = count();
		if (n <= 1) return 0;
		return ((position - 1) % n + n) % n;
	}

	public Banner setBannerStyle(int style) {
		this.style = style;
		return this;
	}

	public Banner setIndicatorGravity(int gravity) {
		indicatorGravity = gravity;
		return this;
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
		try {
			viewPager.setPageTransformer(true, transformer.newInstance());
		} catch (Exception e) {
			// A transformer class that cannot be instantiated throws here, while the library's
			// Banner only logs an error and carries on.
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	public Banner setImages(List<?> imageUrls) {
		images.clear();
		images.addAll(imageUrls);
		return this;
	}

	public Banner setBannerTitles(List<String> titles) {
		this.titles.clear();
		this.titles.addAll(titles);
		return this;
	}

	public Banner isAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
		return this;
	}

	public Banner setDelayTime(int delayTime) {
		this.delayTime = delayTime;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	/** Builds the pages, titles and indicator from what was set, and starts autoplay when asked. */
	public Banner start() {
		boolean withTitle = style == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE && !titles.isEmpty();
		titleView.setVisibility(withTitle ? VISIBLE : GONE);
		bar.setBackgroundColor(withTitle ? 0x44000000 : 0);
		indicator.removeAllViews();
		if (count() > 1) {
			for (int i = 0; i < count(); i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
				lp.leftMargin = lp.rightMargin = dp(3);
				indicator.addView(new View(getContext()), lp);
			}
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
		lp.width = withTitle ? LayoutParams.WRAP_CONTENT : 0;
		lp.weight = withTitle ? 0 : 1;
		indicator.setGravity(Gravity.CENTER_VERTICAL | (indicatorGravity == BannerConfig.LEFT ? Gravity.LEFT
				: indicatorGravity == BannerConfig.RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL));
		indicator.setLayoutParams(lp);
		viewPager.setAdapter(new BannerAdapter());
		viewPager.setCurrentItem(count() > 1 ? 1 : 0, false);
		showPage(0);
		if (autoPlay) startAutoPlay();
		return this;
	}

	private void showPage(int position) {
		if (position < titles.size()) titleView.setText(titles.get(position));
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
			indicator.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	public void startAutoPlay() {
		handler.removeCallbacks(task);
		playing = autoPlay;
		if (playing) handler.postDelayed(task, delayTime);
	}

	public void stopAutoPlay() {
		playing = false;
		handler.removeCallbacks(task);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A finger on the banner pauses autoplay until it lifts.
		if (autoPlay && playing) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) handler.removeCallbacks(task);
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				handler.removeCallbacks(task);
				handler.postDelayed(task, delayTime);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return count() > 1 ? count() + 2 : count();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final int real = toRealPosition(position);
			ImageView view = imageLoader.createImageView(getContext());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(getContext(), images.get(real), view);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.OnBannerClick(real);
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
