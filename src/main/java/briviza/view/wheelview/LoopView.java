/*
 * Renders a list of strings as a vertical wheel whose centre row is the current selection. Each
 * drag adds to scrollY, a pixel offset from selectedItem's row, and each fling hands that offset
 * to an OverScroller. When the finger lifts or the fling ends, snap() animates scrollY to the
 * nearest whole row. computeScroll then folds those rows into selectedItem, sets scrollY back to 0
 * and reports the index to the listener. In loop mode indexes wrap modulo the item count;
 * otherwise scrolling is bounded so the centre stays on the first through last item.
 */
package briviza.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker drawn in code: the items scroll vertically, the middle row is the selection, and
 * when a drag or fling settles on a row the listener gets its index. Loops by default.
 */
public class LoopView extends View {
    /**
     * Rows the measured height is sized for; onDraw draws one extra row above and below (i from -3
     * to 3) so rows partly scrolled in are not left blank at the edges.
     */
    private static final int ITEMS_VISIBLE = 5;

    protected List<String> items = new ArrayList<>();
    /**
     * Index shown at the centre when scrollY is 0; scrollY is always relative to it, so any change
     * here also resets scrollY.
     */
    protected int selectedItem;
    protected final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();
    private boolean isLoop = true;
    /**
     * Positive values move later items into the centre, because onScroll's dy is positive when the
     * finger moves up.
     */
    private float scrollY;
    /**
     * Tell computeScroll which phase just ended once the scroller stops: a finished fling leads to
     * a snap, and a finished snap commits the selection.
     */
    private boolean flinging, snapping;
    private OnItemSelectedListener listener;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintOuter.setColor(0xffafafaf);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(0xff313131);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(0xffc5c5c5);
        setTextSize(16);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch during a fling or snap stops it and clears both flags, so nothing is
                // committed until this gesture's own snap on ACTION_UP.
                scroller.forceFinished(true);
                flinging = snapping = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the distance since the previous scroll event, so adding it makes the wheel
                // follow the finger; clamp stops a non-looping wheel past its ends.
                scrollY = clamp(scrollY + dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                flinging = true;
                // Velocity is negated because scrollY grows opposite to finger motion; in loop
                // mode the ±1e7 bounds leave the fling practically unbounded.
                scroller.fling(0, (int) scrollY, 0, (int) -vy, 0, 0, (int) minScroll(), (int) maxScroll());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.items = items;
        // A shorter list pulls the selection to its last item, and an empty list gives 0; the
        // listener is not called for this change.
        if (selectedItem >= items.size()) {
            selectedItem = Math.max(0, items.size() - 1);
        }
        scrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int position) {
        selectedItem = position;
        scrollY = 0;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        // Cancelling first keeps a running fling or snap from later committing its old offset over
        // the new position.
        scroller.forceFinished(true);
        flinging = snapping = false;
        setInitPosition(position);
    }

    /**
     * Size in dp.
     */
    public void setTextSize(float size) {
        // Converts dp to pixels: 16 at density 2 gives 32 px text and, through itemHeight, 70.4 px
        // rows.
        float px = size * getResources().getDisplayMetrics().density;
        paintOuter.setTextSize(px);
        paintCenter.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Row height follows the text size, so every text size change also changes layout height
        // and scroll bounds.
        return paintCenter.getTextSize() * 2.2f;
    }

    private float minScroll() {
        // Non-loop bounds are counted from the current selection: with 10 items, selectedItem 3
        // and h 70, the range is -210 (item 0 centred) to 420 (item 9 centred).
        return isLoop ? -1e7f : -selectedItem * itemHeight();
    }

    private float maxScroll() {
        return isLoop ? 1e7f : (items.size() - 1 - selectedItem) * itemHeight();
    }

    private float clamp(float y) {
        return Math.max(minScroll(), Math.min(maxScroll(), y));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height and lets resolveSize apply the parent's limit; width takes
        // the default size.
        int height = (int) (itemHeight() * ITEMS_VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        // floor keeps partial in [0, h) for negative offsets too: with h 70 and scrollY -100,
        // change is -2, partial 40, and row i=1 lands 30 px below centre as selectedItem-1.
        int change = (int) Math.floor(scrollY / h);
        float partial = scrollY - change * h;
        int center = selectedItem + change;
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = center + i;
            if (isLoop) {
                // Adding the size before the second modulo wraps negatives, e.g. -1 with 5 items
                // becomes 4.
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * h - partial;
            // Only the row whose centre lies within half a row of the view centre gets the centre
            // paint.
            Paint paint = Math.abs(y - centerY) < h / 2 ? paintCenter : paintOuter;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting the baseline by -(ascent+descent)/2 centres the glyphs vertically on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
        // The two lines mark the one-row selection band around the centre.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paintLine);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paintLine);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first so that onFling, which it calls on ACTION_UP, sets flinging
        // before the check below; a fling then defers the snap to computeScroll.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            snap();
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking over vertical drags once the wheel is touched.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    private void snap() {
        float h = itemHeight();
        // Rounds to the nearest row and clamps: with h 70 and scrollY 100, round(1.43) is 1, so
        // the scroller moves from 100 to 70 over 200 ms.
        int target = (int) clamp(Math.round(scrollY / h) * h);
        snapping = true;
        scroller.startScroll(0, (int) scrollY, 0, target - (int) scrollY, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // The framework calls computeScroll while drawing; posting another frame keeps it running
        // until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollY = clamp(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (flinging) {
            flinging = false;
            snap();
        } else if (snapping) {
            snapping = false;
            if (items.isEmpty()) {
                return;
            }
            // Turns the settled offset into whole rows, e.g. 10 items looping, selectedItem 8,
            // scrollY 210, h 70: 3 steps gives 11, wrapped to 1; resetting scrollY then keeps the
            // drawn position unchanged.
            int steps = Math.round(scrollY / itemHeight());
            int index = selectedItem + steps;
            if (isLoop) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else {
                index = Math.max(0, Math.min(items.size() - 1, index));
            }
            selectedItem = index;
            scrollY = 0;
            invalidate();
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }
}
