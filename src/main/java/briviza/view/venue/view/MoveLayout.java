/*
 * Lays out a MoveAdapter's chips in one vertically centred horizontal row. setAdapter removes all
 * children and asks the adapter for a new view for each item without reuse, so later list changes
 * show only after another setAdapter call.
 */
package briviza.view.venue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Horizontal strip that shows the picked slots of its MoveAdapter, rebuilt on each setAdapter.
 */
public class MoveLayout extends LinearLayout {

    public MoveLayout(Context context) {
        this(context, null);
    }

    public MoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setAdapter(MoveAdapter adapter) {
        removeAllViews();
        // 5 dp on each side, so neighbouring chips sit 10 dp apart.
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(adapter.getView(i, null, this), params);
        }
    }
}
