/*
 * Draws the letters A to Z and # stacked in equal cells down the view and turns touches into
 * letter callbacks. Down and move events map the touch height to a cell and report a letter only
 * when the cell changes. Up or cancel clears the highlight and reports that the touch has ended.
 * The listener comes from init and may be absent, in which case only the highlight changes.
 */
package org.misaza.whgl.com.tripbe.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条（A–Z、#）：手指按下或滑过某个字母时回调该字母，抬起时回调结束。
 */
public class LetterIndexView extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchLetterIndex {
		void touchLetterWitch(String letter);

		void touchFinish();
	}

	private OnTouchLetterIndex listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the highlighted cell, or -1 when nothing is touched; it also suppresses repeat
	 * callbacks while the finger stays in one cell.
	 */
	private int selected = -1;

	public LetterIndexView(Context context) {
		super(context);
	}

	public LetterIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(OnTouchLetterIndex listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / LETTERS.length;
		// The text is 80% of the smaller of cell height and view width, so letters fit in a narrow
		// bar.
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == selected ? 0xff2cbceb : Color.GRAY);
			// The baseline sits 80% of the way down each cell, which puts the glyph inside its own
			// cell.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: on a 540 px bar, y = 100 gives 100/540*27 = 5, the letter F; a y above the top
		// or past the bottom is clamped to A or #.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != selected) {
				selected = index;
				if (listener != null) {
					listener.touchLetterWitch(LETTERS[index]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = -1;
			if (listener != null) {
				listener.touchFinish();
			}
			invalidate();
			break;
		}
		// Always consumes the event, so the view keeps receiving the move and up events of the
		// same gesture.
		return true;
	}
}
