/*
 * Adapts a LoopView to a wheel API. setViewAdapter copies an adapter's item texts and text style
 * into the LoopView. Selections made by scrolling and calls to setCurrentItem both pass through
 * notifyChanged, which tells each registered listener the old and new index, and only when the
 * index actually differs.
 */
package com.belnotro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import briviza.view.wheelview.LoopView;
import briviza.view.wheelview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Non-looping wheel (a LoopView) whose items come from a NumericWheelAdapter. The changing
 * listeners hear every change of the current item, from a scroll or from setCurrentItem.
 */
public class WheelView extends LoopView {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Index most recently reported to listeners; it starts at 0, so the first selection of item 0
     * notifies no one.
     */
    private int lastItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNotLoop();
        setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                notifyChanged(index);
            }
        });
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        // A throwaway TextView lets the adapter's configureTextView choose the size and typeface,
        // which are then copied to both LoopView paints.
        TextView probe = new TextView(getContext());
        adapter.configureTextView(probe);
        paintCenter.setTextSize(probe.getTextSize());
        paintCenter.setTypeface(probe.getTypeface());
        paintOuter.setTextSize(probe.getTextSize());
        paintOuter.setTypeface(probe.getTypeface());
        List<String> texts = new ArrayList<>();
        // An adapter whose maxValue is below its minValue has a count of zero or less, so the loop
        // adds no items.
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            texts.add(adapter.getItemText(i).toString());
        }
        setItems(texts);
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        // Out-of-range indexes are ignored, with no position change and no callback.
        if (index < 0 || index >= items.size()) {
            return;
        }
        setCurrentPosition(index);
        notifyChanged(index);
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChanged(int index) {
        // Selecting the same item again, such as a scroll that ends where it began, is dropped
        // here.
        if (index == lastItem) {
            return;
        }
        int old = lastItem;
        // lastItem is updated before the listeners run, so a listener that calls setCurrentItem is
        // compared against the new index.
        lastItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }
}
