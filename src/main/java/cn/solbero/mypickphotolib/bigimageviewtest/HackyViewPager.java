/*
 * Places com.belnotro.adapter.HackyViewPager in this package, passing both standard view
 * constructors straight through.
 */
package cn.solbero.mypickphotolib.bigimageviewtest;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo pager of this library: com.belnotro.adapter.HackyViewPager.
 */
public class HackyViewPager extends com.belnotro.adapter.HackyViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
