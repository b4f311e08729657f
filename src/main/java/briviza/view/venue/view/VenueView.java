/*
 * Draws a scrollable booking grid and keeps the state that a separate gesture listener reads and
 * changes. init() supplies one SeatInfo per row, a row-by-column list of status codes, column
 * titles and a maxPay value, and it resets scrolling. onDraw paints the visible cells shifted by
 * the translation, then the label strip, the title strip and the corner block, so the headers stay
 * fixed over cells that scroll under them. Touches feed a GestureDetector built on
 * GestureListener, which works only through the static accessors.
 */
package briviza.view.venue.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import briviza.view.venue.entity.SeatInfo;
import briviza.view.venue.face.GestureListener;
import briviza.view.venue.face.OnSeatClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Field-by-hour booking grid: one column per field (titles on top), one row per hour (labels on
 * the left). Cell states: 1 free, 2 not available, 3 picked. Scrolling and taps are handled by
 * GestureListener through the static accessors below; offsets are the scrolled distance and
 * translations their negative, used for drawing.
 */
public class VenueView extends View {
    /**
     * Static, so it holds the maxPay value from the latest init() on any instance, and 4 before
     * any init() runs.
     */
    public static int iMaxPay = 4;
    /**
     * Kept statically by init() so toastS can show a toast without a view; it stays null until
     * some init() runs.
     */
    private static Context appContext;

    private int columns, rows;
    /**
     * One entry per row: it gives the row label and, through getSeat(column), the price shown on
     * free cells.
     */
    private ArrayList<SeatInfo> seatInfos = new ArrayList<>();
    /**
     * Indexed [row][column]; getCellRows hands out this same list, so edits made through it show
     * on the next redraw.
     */
    private ArrayList<ArrayList<Integer>> cellRows = new ArrayList<>();
    private List<String> columnTitles = new ArrayList<>();
    private OnSeatClickListener seatListener;
    /**
     * columnAt and rowAt read the offsets while onDraw reads the translations, so scrolling must
     * change both together or taps land on the wrong cell.
     */
    private int offsetX, offsetY;
    private float translateX, translateY;
    /**
     * scrollable stays false until init(), so canScroll reports false before any data is set.
     */
    private boolean touched, scrollable;
    /**
     * Converted from dp once: at density 2 a cell is 144x80 px, the label strip 112 wide, the
     * title strip 72 high and the inset 4.
     */
    private final float cellW, cellH, headW, headH, gap;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public VenueView(Context context) {
        this(context, null);
    }

    public VenueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        cellW = 72 * d;
        cellH = 40 * d;
        headW = 56 * d;
        headH = 36 * d;
        gap = 2 * d;
        text.setTextSize(12 * d);
        text.setTextAlign(Paint.Align.CENTER);
        // The listener gets this view so it can scroll and pick cells through the static
        // accessors.
        gestureDetector = new GestureDetector(context, new GestureListener(this));
    }

    public void init(Context context, int columns, int rows, ArrayList<SeatInfo> seatInfos,
                     ArrayList<ArrayList<Integer>> cellRows, int maxPay, List<String> columnTitles) {
        // The lists are kept by reference, not copied, and scrolling goes back to the top-left.
        appContext = context.getApplicationContext();
        this.columns = columns;
        this.rows = rows;
        this.seatInfos = seatInfos;
        this.cellRows = cellRows;
        this.columnTitles = columnTitles;
        iMaxPay = maxPay;
        offsetX = offsetY = 0;
        translateX = translateY = 0;
        scrollable = true;
        invalidate();
    }

    public void setOnSeatClickListener(OnSeatClickListener listener) {
        this.seatListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so scrolls and taps are recognised before the
        // checks below.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a parent such as a ScrollView from taking over the gesture, so this view can
            // scroll both ways.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = false;
            invalidate();
        }
        // Consuming ACTION_DOWN too is what makes the later move and up events arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounded by both rows and the list size, so a shorter list draws fewer rows instead of
        // failing.
        for (int r = 0; r < rows && r < cellRows.size(); r++) {
            // With headH 72, cellH 80 and translateY -100, row 2 starts at 72 + 160 - 100 = 132.
            float top = headH + r * cellH + translateY;
            // Only rows wholly above the title strip or below the view are skipped; partly hidden
            // rows are drawn and then covered by the strips.
            if (top + cellH < headH || top > getHeight()) {
                continue;
            }
            for (int c = 0; c < columns && c < cellRows.get(r).size(); c++) {
                float left = headW + c * cellW + translateX;
                if (left + cellW < headW || left > getWidth()) {
                    continue;
                }
                int status = cellRows.get(r).get(c);
                String label;
                if (status == 3) {
                    fill.setColor(0xfff08519);
                    text.setColor(Color.WHITE);
                    label = "已选";
                } else if (status == 1) {
                    fill.setColor(0xffe8f5e9);
                    text.setColor(0xff4caf50);
                    // Reads seatInfos at the same row index, so every drawn row needs a matching
                    // SeatInfo.
                    label = "￥" + seatInfos.get(r).getSeat(c).getPrice();
                } else {
                    // Any code other than 1 or 3 is drawn grey as booked.
                    fill.setColor(0xffe0e0e0);
                    text.setColor(0xff9e9e9e);
                    label = "已订";
                }
                // Inset by gap on each side, so neighbouring cells show a space of twice the gap.
                canvas.drawRect(left + gap, top + gap, left + cellW - gap, top + cellH - gap, fill);
                drawCentered(canvas, label, left + cellW / 2, top + cellH / 2);
            }
        }
        // The strips are painted after the cells so that they cover anything scrolled under them;
        // one fill colour serves all three.
        fill.setColor(0xfff5f5f5);
        text.setColor(0xff333333);
        canvas.drawRect(0, headH, headW, getHeight(), fill);
        for (int r = 0; r < rows && r < seatInfos.size(); r++) {
            float top = headH + r * cellH + translateY;
            if (top + cellH >= headH && top <= getHeight()) {
                drawCentered(canvas, seatInfos.get(r).getDesc(), headW / 2, top + cellH / 2);
            }
        }
        // The title strip is painted after the labels, so labels scrolled up into it are hidden.
        canvas.drawRect(0, 0, getWidth(), headH, fill);
        for (int c = 0; c < columns && c < columnTitles.size(); c++) {
            float left = headW + c * cellW + translateX;
            if (left + cellW >= headW && left <= getWidth()) {
                drawCentered(canvas, columnTitles.get(c), left + cellW / 2, headH / 2);
            }
        }
        // Painted last, covering titles scrolled left into the corner.
        canvas.drawRect(0, 0, headW, headH, fill);
    }

    /**
     * Ascent is negative, so subtracting half of ascent + descent centres the glyph box on y:
     * ascent -11 and descent 3 put the baseline at y + 4.
     */
    private void drawCentered(Canvas canvas, String s, float x, float y) {
        Paint.FontMetrics fm = text.getFontMetrics();
        canvas.drawText(s, x, y - (fm.ascent + fm.descent) / 2, text);
    }

    /**
     * Does nothing until some init() has stored the application context.
     */
    public static void toastS() {
        if (appContext != null) {
            Toast.makeText(appContext, "你选择的场次太多啦，情分两次下单结算哦", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean canScroll(VenueView v) {
        return v.scrollable;
    }

    public static void setTouched(VenueView v, boolean touched) {
        v.touched = touched;
    }

    /**
     * Headers plus all cells, truncated: 4 columns at density 2 give 112 + 576 = 688.
     */
    public static int getContentWidth(VenueView v) {
        return (int) (v.headW + v.columns * v.cellW);
    }

    public static int getContentHeight(VenueView v) {
        return (int) (v.headH + v.rows * v.cellH);
    }

    public static int getOffsetX(VenueView v) {
        return v.offsetX;
    }

    public static int getOffsetY(VenueView v) {
        return v.offsetY;
    }

    public static void setOffsetX(VenueView v, int x) {
        v.offsetX = x;
    }

    public static void setOffsetY(VenueView v, int y) {
        v.offsetY = y;
    }

    public static void moveOffsetX(VenueView v, int dx) {
        v.offsetX += dx;
    }

    public static void moveOffsetY(VenueView v, int dy) {
        v.offsetY += dy;
    }

    public static float getTranslateX(VenueView v) {
        return v.translateX;
    }

    public static float getTranslateY(VenueView v) {
        return v.translateY;
    }

    public static void setTranslateX(VenueView v, float x) {
        v.translateX = x;
    }

    public static void setTranslateY(VenueView v, float y) {
        v.translateY = y;
    }

    /**
     * Subtracts where moveOffsetX adds, so passing the same dx to both keeps them opposite.
     */
    public static void moveTranslateX(VenueView v, int dx) {
        v.translateX -= dx;
    }

    public static void moveTranslateY(VenueView v, int dy) {
        v.translateY -= dy;
    }

    /**
     * Column under screen x, or -1 over the hour labels.
     */
    public static int columnAt(VenueView v, int x) {
        // Adds the scroll offset to map screen to content: x 200, headW 112, offsetX 100 and cellW
        // 144 give (200 - 112 + 100) / 144 = 1. There is no upper bound, so a point past the last
        // cell gives columns or more.
        return x < v.headW ? -1 : (int) ((x - v.headW + v.offsetX) / v.cellW);
    }

    /**
     * Row under screen y, or -1 over the field titles.
     */
    public static int rowAt(VenueView v, int y) {
        // Works like columnAt with headH, offsetY and cellH.
        return y < v.headH ? -1 : (int) ((y - v.headH + v.offsetY) / v.cellH);
    }

    /**
     * Returns the live list, not a copy.
     */
    public static ArrayList<ArrayList<Integer>> getCellRows(VenueView v) {
        return v.cellRows;
    }

    public static OnSeatClickListener getSeatListener(VenueView v) {
        return v.seatListener;
    }
}
