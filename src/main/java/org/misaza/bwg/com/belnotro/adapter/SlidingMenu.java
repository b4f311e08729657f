/*
 * Turns a horizontal scroll view into a two-pane drawer. It sizes the wrapper's children on the
 * first measure pass and then snaps the scroll offset. Scroll X 0 shows the menu, and scroll X
 * equal to menuWidth shows only the content. The open flag is changed by touch release and toggle,
 * and it decides the target offset in all three places that scroll.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 首页侧滑菜单。唯一的子视图是横向 LinearLayout：第一个子视图为菜单（宽度为屏宽减 80dp），第二个为内容（屏宽）。
 * 初始收起；拖动松手后按滑过一半与否展开或收起；toggle() 切换。
 */
public class SlidingMenu extends HorizontalScrollView {
	/**
	 * Menu pane width in px, which is also the offset that hides the menu; 0 until the first
	 * measure with a child.
	 */
	private int menuWidth;
	/**
	 * Makes the width setup run once; later measures keep the first widths even if the screen
	 * width changes.
	 */
	private boolean measured;
	private boolean open;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Widths must be written before super.onMeasure so the wrapper measures with them. The
		// wrapper needs at least two children, since getChildAt(1) returns null otherwise.
		if (!measured && getChildCount() > 0) {
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			// On a 1080 px screen at density 3, menuWidth is 1080 - 240 = 840 px.
			menuWidth = screenWidth - (int) (80 * getResources().getDisplayMetrics().density);
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			wrapper.getChildAt(0).getLayoutParams().width = menuWidth;
			wrapper.getChildAt(1).getLayoutParams().width = screenWidth;
			measured = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Jumps without animation only on changed layouts, so the first layout opens on the
		// content pane while open is false.
		if (changed) {
			scrollTo(open ? 0 : menuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Snaps by the halfway point: with menuWidth 840, release at scroll 400 opens the
			// menu, and release at 420 or more closes it.
			open = getScrollX() < menuWidth / 2;
			smoothScrollTo(open ? 0 : menuWidth, 0);
		}
		return handled;
	}

	/**
	 * Flips the stored state and animates to the matching end, whatever the current scroll
	 * position.
	 */
	public void toggle() {
		open = !open;
		smoothScrollTo(open ? 0 : menuWidth, 0);
	}
}
