// Stand-in for the FlycoTabLayout library's SlidingTabLayout.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of the pager's page titles with an underline that follows the ViewPager; tapping a title
 * shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {
	/**
	 * Fixed colours for text and underline; the library takes them from XML attributes such as
	 * tl_textSelectColor and tl_indicator_color.
	 */
	private static final int TEXT_SELECT = 0xFFE5383B, TEXT_UNSELECT = 0xFF666666;
	private final LinearLayout container;
	private final Paint paint = new Paint();
	private ViewPager viewPager;
	private int position;
	private float offset;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		container = new LinearLayout(context);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		paint.setColor(TEXT_SELECT);
	}

	public void setViewPager(ViewPager vp) {
		viewPager = vp;
		container.removeAllViews();
		int pad = dp(15);
		// A pager without an adapter fails here with a NullPointerException; the library checks
		// first and throws an IllegalStateException.
		for (int i = 0; i < vp.getAdapter().getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(vp.getAdapter().getPageTitle(i));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			container.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int p, float positionOffset, int positionOffsetPixels) {
				position = p;
				offset = positionOffset;
				scrollToTab();
				invalidate();
			}

			@Override
			public void onPageSelected(int p) {
				updateTabs(p);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		position = vp.getCurrentItem();
		offset = 0;
		updateTabs(position);
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private void updateTabs(int selected) {
		for (int i = 0; i < container.getChildCount(); i++) {
			((TextView) container.getChildAt(i)).setTextColor(i == selected ? TEXT_SELECT : TEXT_UNSELECT);
		}
	}

	/** Keeps the current tab centred while the pager moves. */
	private void scrollToTab() {
		View tab = container.getChildAt(position);
		if (tab == null) return;
		View next = container.getChildAt(position + 1);
		float center = tab.getLeft() + tab.getWidth() / 2f;
		if (next != null) center += offset * (next.getLeft() + next.getWidth() / 2f - center);
		scrollTo((int) (center - getWidth() / 2f), 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = container.getChildAt(position);
		if (tab == null) return;
		float left = tab.getLeft(), right = tab.getRight();
		View next = container.getChildAt(position + 1);
		if (next != null) {
			left += offset * (next.getLeft() - left);
			right += offset * (next.getRight() - right);
		}
		canvas.drawRect(left, getHeight() - dp(2), right, getHeight(), paint);
	}
}
