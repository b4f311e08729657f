/*
 * Pages a list of views in a ViewPager that can be swiped without end, reusing the same views in a
 * cycle.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPage滑动的适配
 */
public class MyViewPageAdapter extends PagerAdapter {
    Context mContext;
    private List<View> mImageViews;

    public MyViewPageAdapter(Context context, List<View> mImageViews){
        this.mContext = context;
        this.mImageViews = mImageViews;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(mImageViews.get(position%mImageViews.size()));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(mImageViews.get(position%mImageViews.size()), 0);
        return mImageViews.get(position%mImageViews.size());
    }

    /**
     * Reports Integer.MAX_VALUE pages, and each page maps to a view by position modulo the list
     * size: with 3 views, page 7 shows view 7 % 3 = 1. The list must not be empty, or the modulo
     * throws ArithmeticException.
     */
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }
}
