/*
 * ViewGroup that lays out a header bar, its single content child and a footer bar in one column
 * shifted by pullY, so every drag and animation moves them by changing pullY and requesting
 * layout. A vertical drag is taken over only when the content cannot scroll any further in that
 * direction. On release, the bars either settle at ±barHeight and call the listener, or slide
 * back. The state field stops new drags while work is pending, and only refreshFinish or
 * loadmoreFinish leads it back to IDLE.
 */
package com.tripbe.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps one content view (its only child in the layout file). Pulling down while the content is at
 * its top and releasing past the header height starts a refresh (onRefresh); pulling up at its
 * bottom starts a load (onLoadMore). refreshFinish / loadmoreFinish end them with a result code:
 * 0 success; otherwise refresh failed / nothing more to load.
 */
public class PullToRefreshLayout extends ViewGroup {
    /**
     * Only IDLE lets a new drag begin; DONE lasts from a finish call until the bars have slid back
     * to 0.
     */
    private static final int IDLE = 0, PULLING = 1, REFRESHING = 2, LOADING = 3, DONE = 4;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * May stay null, in which case the start hooks do nothing.
     */
    private OnRefreshListener mListener;
    /**
     * First child from the layout file; if the layout declares none, it stays null and no pull is
     * ever allowed.
     */
    private View content;
    private final LinearLayout header, footer;
    private final TextView headerText, footerText;
    private final ProgressBar headerProgress, footerProgress;
    /**
     * barHeight is 60 dp in pixels (180 px at density 3) and serves both as the bar size and as
     * the pull distance that triggers an action; touchSlop is the platform's minimum drag distance
     * before a move counts.
     */
    private final int barHeight, touchSlop;
    private int state = IDLE;
    /**
     * pullY is the current offset in px, positive while the header shows and negative for the
     * footer; downY is where the touch began and lastY the previous move position.
     */
    private float pullY, lastY, downY;
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerProgress = new ProgressBar(context);
        footerProgress = new ProgressBar(context);
        headerText = new TextView(context);
        footerText = new TextView(context);
        // The bars are built here but added as children only in onFinishInflate, after inflation,
        // so the content stays at index 0.
        header = bar(headerProgress, headerText);
        footer = bar(footerProgress, footerText);
    }

    private LinearLayout bar(ProgressBar progress, TextView text) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER);
        // The spinner is a square half the bar's height, and the text is padded left by a quarter
        // of the bar's height to sit beside it.
        int size = barHeight / 2;
        bar.addView(progress, new LinearLayout.LayoutParams(size, size));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0xff666666);
        text.setPadding(size / 2, 0, 0, 0);
        bar.addView(text);
        // The spinner starts hidden; release shows it and finish hides it again.
        progress.setVisibility(GONE);
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Protected hooks, so a subclass can start work by overriding them instead of setting a
     * listener.
     */
    protected void onRefreshStart() {
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    protected void onLoadMoreStart() {
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    public void refreshFinish(int refreshResult) {
        // Any non-zero result shows the failure text; finish then hides the spinner and slides the
        // bars back after 800 ms.
        finish(headerProgress, headerText, refreshResult == 0 ? "刷新成功" : "刷新失败");
    }

    public void loadmoreFinish(int refreshResult) {
        // For the footer, a non-zero result means there is nothing more to load rather than an
        // error.
        finish(footerProgress, footerText, refreshResult == 0 ? "加载成功" : "没有更多数据了");
    }

    private void finish(ProgressBar progress, TextView text, String message) {
        progress.setVisibility(GONE);
        text.setText(message);
        // DONE blocks new drags until the slide back reaches 0, where the animator listener sets
        // IDLE.
        state = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTo(0);
            }
        }, 800);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the bars are added, so it is the inflated content; the bars, added later,
        // are drawn over it.
        content = getChildAt(0);
        addView(header);
        addView(footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the sizes from the specs whatever their mode, so this view needs a bounded size
        // from its parent.
        setMeasuredDimension(width, height);
        int exactW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (content != null) {
            // The content fills the whole view; the bars are exactly barHeight tall and sit
            // outside it until pulled in.
            content.measure(exactW, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        header.measure(exactW, MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        footer.measure(exactW, MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Everything shifts by pullY: with pullY 90 and barHeight 90, the header covers 0 to 90
        // and the content starts at 90; with pullY -90, the footer fills the bottom 90 px.
        int y = (int) pullY;
        header.layout(0, y - barHeight, width, y);
        if (content != null) {
            content.layout(0, y, width, y + height);
        }
        footer.layout(0, y + height, width, y + height + barHeight);
    }

    private boolean canPullDown() {
        // When the content cannot scroll up, it is already at its top.
        return content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both are set on down so the move test measures from where the touch began.
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Take over the gesture only when idle, past the slop, and moving toward an edge
                // the content has reached; resetting lastY makes the first pull delta start here
                // rather than at the down point.
                if (state == IDLE && ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp()))) {
                    state = PULLING;
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Accept a new gesture only when idle, so touches during refreshing, loading or
                // finishing are not taken.
                return state == IDLE;
            case MotionEvent.ACTION_MOVE:
                // Reached when events come straight here because no child took the down, so the
                // drag starts without the slop test.
                if (state == IDLE) {
                    state = PULLING;
                }
                if (state == PULLING) {
                    float before = pullY;
                    // Only half the finger's movement is applied, which gives resistance: a 180 px
                    // drag moves the bars 90 px.
                    pullY += (ev.getY() - lastY) / 2;
                    // Snap to 0 when the sign flips in one step or the content can scroll again in
                    // the pull's direction, so the header and footer never show together.
                    if ((before > 0 && pullY < 0) || (before < 0 && pullY > 0)
                            || (pullY > 0 && !canPullDown()) || (pullY < 0 && !canPullUp())) {
                        pullY = 0;
                    }
                    updateHint();
                    requestLayout();
                }
                // Updated on every move, even when not pulling, so the next delta is measured from
                // here.
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release outside PULLING, such as during a refresh, changes nothing.
                if (state == PULLING) {
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void updateHint() {
        if (pullY > 0) {
            // The hint changes once the pull reaches barHeight, the same threshold release uses.
            headerText.setText(pullY >= barHeight ? "释放立即刷新" : "下拉刷新");
        } else if (pullY < 0) {
            footerText.setText(-pullY >= barHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void release() {
        // A pull past the threshold settles fully open at ±barHeight and then calls the listener;
        // a shorter pull just slides back and ends in IDLE.
        if (pullY >= barHeight) {
            state = REFRESHING;
            headerProgress.setVisibility(VISIBLE);
            headerText.setText("正在刷新...");
            animateTo(barHeight);
            onRefreshStart();
        } else if (-pullY >= barHeight) {
            state = LOADING;
            footerProgress.setVisibility(VISIBLE);
            footerText.setText("正在加载...");
            animateTo(-barHeight);
            onLoadMoreStart();
        } else {
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        // Cancelling the running slide keeps two animators from writing pullY at once.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current pullY, so an interrupted slide continues from where it stopped.
        animator = ValueAnimator.ofFloat(pullY, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pullY = (Float) animation.getAnimatedValue();
                // Reaching exactly 0, the animator's final value, ends a pull or a finished
                // action; REFRESHING and LOADING are not reset here because they settle at
                // ±barHeight.
                if (pullY == 0 && (state == PULLING || state == DONE)) {
                    state = IDLE;
                }
                requestLayout();
            }
        });
        animator.start();
    }
}
