package com.belnotro.adapter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main tab pager: a briviza.view.NoScrollViewPager with swiping off, so pages change only
 * through setCurrentItem.
 */
public class NoScrollViewPager extends briviza.view.NoScrollViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
        setScanScroll(false);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScanScroll(false);
    }
}
