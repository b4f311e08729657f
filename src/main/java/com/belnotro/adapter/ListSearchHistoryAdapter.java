/*
 * Shows an array of search-history strings as single-text rows, in reverse array order. The
 * constructor fixes the last index from the array length, and getView maps each position onto it,
 * reusing recycled rows through a ViewHolder tag. A private helper builds a two-color bracketed
 * string.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.YWDApplication;

public class ListSearchHistoryAdapter extends BaseAdapter {

	Context mContext;
	private LayoutInflater mInflater;
	private String[] listData;
	private YWDApplication app;
	private int count;
	public ListSearchHistoryAdapter(Context context, String[] listAppData) {
		count = -1;
		this.mContext = context;
		this.listData = listAppData;
		// The last index is fixed here from the array length, and getView counts backwards from
		// it: with three entries, position 0 shows index 2 and position 2 shows index 0. An empty
		// array gives -1 and zero rows. A later change to the array's contents is shown, but its
		// length is not re-read here.
		count = listData.length - 1;
		app = (YWDApplication) mContext.getApplicationContext();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return listData.length;
	}

	/**
	 * Indexes the array directly rather than reversed, so for position 0 of a three-entry array it
	 * returns index 0 while that row displays index 2.
	 */
	@Override
	public Object getItem(int position) {

		return listData[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;

		final ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.lv_search_history_adapter, null);
			holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// newest entry first
		holder.tv_type.setText(listData[count-position]);
		
		
		return view;
	}

	private static class ViewHolder {
		private TextView tv_type;

	}
	/**
	 * Wraps spanText in brackets and colors the bracketed part and builderText separately. For
	 * "ab" and "xyz" the spans are 0..4 and 4..7.
	 */
	private SpannableStringBuilder setSpanString(String spanText, String builderText){
		//将[?????]这一段文字的颜色设置为浅蓝色
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        builder.append("[" + spanText + "]");
        int blueTextLength = builder.length();
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.rgb(0x2b, 0xbc, 0xeb));
        builder.setSpan(blueSpan, 0, blueTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Computed before builderText is appended, so it equals the final length.
        int blackTextLength = builder.length() + builderText.length();
        builder.append(builderText);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.rgb(0x33, 0x33, 0x33));
        builder.setSpan(blackSpan, blueTextLength, blackTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

}
