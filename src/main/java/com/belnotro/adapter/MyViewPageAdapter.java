/*
 * A pager adapter that reports Integer.MAX_VALUE pages. Each position maps onto the given view
 * list by position modulo its size, so paging never reaches an end. The same View object serves
 * every position with the same remainder.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MyViewPageAdapter extends PagerAdapter {
	private List<View> mImageViews;
	/** 上下文 **/
	Context mContext;

	/** 构造 **/
	public MyViewPageAdapter(Context context, List<View> mImageViews) {
		this.mContext = context;
		this.mImageViews = mImageViews;
	}

	/**
	 * Removes the view that serves this position's remainder from the pager.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mImageViews.get(position %     mImageViews.size()));  
	}
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	/**
	 * 作用就是判断View是否是传过来的对象
	 */
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * The list must not be empty, since position % 0 throws ArithmeticException. The view is
	 * returned as its own key and matched by identity in isViewFromObject.
	 */
	public Object instantiateItem(View container, int position) {   
        ((ViewPager)container).addView(mImageViews.get(position % mImageViews.size()),0);  
        return mImageViews.get(position % mImageViews.size());   
    } 
}
