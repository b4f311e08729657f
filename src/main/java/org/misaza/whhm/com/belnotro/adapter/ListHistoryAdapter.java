/*
 * Shows an array of strings in reverse order, one text row per entry. The constructor fixes count
 * as the last index, and getView maps each position through it, so position 0 shows the array's
 * last element. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package org.misaza.whhm.com.belnotro.adapter;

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
	private String[] listData;
	private int count = -1;
	private LayoutInflater mInflater;
	Context mContext;
	private YWDApplication app;

	public ListHistoryAdapter(Context context, String[] ss) {
		this.mContext = context;
		this.listData = ss;
		// count is set only here and listData is never reassigned, so count always equals the
		// array length minus one. A null array throws at this line.
		count = ss.length-1;
		app = (YWDApplication) mContext.getApplicationContext();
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

	/**
	 * The row text is listData[count - position]. With three entries count is 2, so positions 0, 1
	 * and 2 read indices 2, 1 and 0.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.lv_history_adapter_whhm, null);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// newest entry first
		holder.tv_type.setText(listData[count - position]);
		return convertView;
	}
	/**
	 * Holds the single text view, found once when the row is inflated.
	 */
	private static class ViewHolder {
		private TextView tv_type;
	}
	
	private SpannableStringBuilder setSpanString(String category,String name){
		SpannableStringBuilder builder = new SpannableStringBuilder(); 
		builder.append("[" + category + "]");
		int start = builder.length();
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.rgb(43, 188, 235));//43,188,235
		builder.setSpan(blueSpan, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int end = builder.length()+name.length();
		builder.append(name);
		ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.rgb(51,51,51));
		builder.setSpan(greySpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
}
