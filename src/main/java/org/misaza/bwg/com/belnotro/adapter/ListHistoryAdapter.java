/*
 * Shows an array of strings as single-text rows in reverse order, so the last element is at the
 * top.
 */
package org.misaza.bwg.com.belnotro.adapter;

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

public class ListHistoryAdapter extends BaseAdapter {
	Context mContext;
	private String[] listData;
	private YWDApplication app;
	private int count=-1;
	private LayoutInflater mInflater;

	public ListHistoryAdapter(Context context, String[] datalist) {
		mContext = context;
		listData = datalist;
		// Highest index, fixed when the adapter is built; an empty array gives -1, but then
		// getCount is 0 and no row is bound.
		count  = listData.length-1;
		app = YWDApplication.getInstance();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listData.length;
	}

	@Override
	public Object getItem(int position) {
		return listData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_svg_history_adapter,null);			
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reverses the order: with three entries, position 0 shows index 2 and position 2 shows
		// index 0.
		holder.tv_type.setText(listData[count-position]);
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_type;
	}
	
	/**
	 * Builds "[left]" followed by right, the bracketed part in blue and the rest in dark grey;
	 * starts is taken before the append, so it equals the final length, e.g. "ab" and "cd" colour
	 * 0 to 4 blue and 4 to 6 grey.
	 */
	private SpannableStringBuilder setSpanString(String left_frm, String right_frm) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("["+ left_frm + "]");
		int end = ssb.length();
		ssb.setSpan(new ForegroundColorSpan(Color.rgb(43, 188, 235)), 0, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int starts = ssb.length() + right_frm.length();
		ssb.append(right_frm);
		ssb.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), end,
				starts, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ssb;
	}
}
