// Stand-in for the SwipeToLoadLayout library's SwipeToLoadLayout.
package com.aspsine.swipetoloadlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps its target child (id swipe_target, else the first child); pulling down at the top refreshes, pulling up
 * at the end loads more, each shown by a header/footer line (the layout's swipe_refresh_header /
 * swipe_load_more_footer children if present, else a text made here).
 */
public class SwipeToLoadLayout extends ViewGroup {
	private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = 2;
	private final int touchSlop;
	private View target, header, footer;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private int status = IDLE;
	/** How far the target is moved: positive shows the header, negative the footer. */
	private int offset;
	private float downY, lastY;
	private boolean dragging;
	private ValueAnimator animator;

	public SwipeToLoadLayout(Context context) {
		this(context, null);
	}

	public SwipeToLoadLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		target = findChild("swipe_target");
		if (target == null) target = getChildAt(0);
		header = findChild("swipe_refresh_header");
		// Where the layout has no swipe_refresh_header or swipe_load_more_footer child, this stub
		// adds its own grey text label and updates its wording by status and pull distance,
		// whereas SwipeToLoadLayout adds no views of its own and leaves header and footer to the
		// layout.
		if (header == null) addView(header = makeLabel());
		footer = findChild("swipe_load_more_footer");
		if (footer == null) addView(footer = makeLabel());
		updateLabels();
	}

	private View findChild(String idName) {
		int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
		for (int i = 0; id != 0 && i < getChildCount(); i++) if (getChildAt(i).getId() == id) return getChildAt(i);
		return null;
	}

	private TextView makeLabel() {
		TextView label = new TextView(getContext());
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		label.setPadding(0, pad, 0, pad);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(0xFF999999);
		return label;
	}

	private void updateLabels() {
		if (header instanceof TextView) {
			((TextView) header).setText(status == REFRESHING ? "正在刷新..." : offset >= header.getMeasuredHeight() && offset > 0 ? "释放立即刷新" : "下拉刷新");
		}
		if (footer instanceof TextView) {
			((TextView) footer).setText(status == LOADING_MORE ? "正在加载..." : -offset >= footer.getMeasuredHeight() && offset < 0 ? "释放加载更多" : "上拉加载更多");
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			if (status != IDLE || refreshListener == null) return;
			status = REFRESHING;
			animateTo(header == null ? 0 : header.getMeasuredHeight());
			refreshListener.onRefresh();
		} else if (status == REFRESHING) {
			status = IDLE;
			animateTo(0);
		}
		updateLabels();
	}

	public void setLoadingMore(boolean loadingMore) {
		if (loadingMore) {
			if (status != IDLE || loadMoreListener == null) return;
			status = LOADING_MORE;
			animateTo(footer == null ? 0 : -footer.getMeasuredHeight());
			loadMoreListener.onLoadMore();
		} else if (status == LOADING_MORE) {
			status = IDLE;
			animateTo(0);
		}
		updateLabels();
	}

	private void setOffset(int value) {
		offset = value;
		updateLabels();
		requestLayout();
	}

	private void animateTo(int value) {
		if (animator != null) animator.cancel();
		animator = ValueAnimator.ofInt(offset, value).setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth(), h = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int hSpec = child == header || child == footer ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
			child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hSpec);
		}
	}

	/**
	 * Only one arrangement is laid out here, with header and footer sliding along with the target
	 * by offset; the library also offers other swipe styles, chosen by a layout attribute.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == header) child.layout(0, offset - child.getMeasuredHeight(), w, offset);
			else if (child == footer) child.layout(0, h + offset, w, h + offset + child.getMeasuredHeight());
			else child.layout(0, offset, w, offset + h);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	/** Starts a drag once the finger moves down at the top (refresh) or up at the end (load more). */
	private boolean track(MotionEvent ev) {
		if (target == null || status != IDLE) return false;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = lastY = ev.getY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
			float dy = ev.getY() - downY;
			dragging = dy > touchSlop && refreshListener != null && !target.canScrollVertically(-1)
					|| dy < -touchSlop && loadMoreListener != null && !target.canScrollVertically(1);
			lastY = ev.getY();
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Reached when no child took the touch: keep following it to see whether it becomes a drag.
		if (!dragging && !track(ev)) return true;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// Half the finger's travel, and never past the side the pull started on.
				int next = offset + (int) ((ev.getY() - lastY) / 2);
				lastY = ev.getY();
				setOffset(ev.getY() > downY ? Math.max(0, next) : Math.min(0, next));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				if (offset > 0 && offset >= header.getMeasuredHeight()) setRefreshing(true);
				else if (offset < 0 && -offset >= footer.getMeasuredHeight()) setLoadingMore(true);
				else animateTo(0);
				break;
		}
		return true;
	}
}
