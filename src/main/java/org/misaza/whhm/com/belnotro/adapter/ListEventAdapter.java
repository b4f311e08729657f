/*
 * Binds a list of ListEventBean items to event rows that show a category-prefixed title, a time
 * range, the organizer, a cover image and an address read from JSON. getView reuses inflated rows
 * through a ViewHolder kept in the view's tag and then refills every field from the bean at that
 * position. setSpanString builds the two-colour title text.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.whhm.com.belnotro.util.DataUtil;
import org.misaza.whhm.com.belnotro.bean.ListEventBean;

public class ListEventAdapter extends BaseAdapter {
	private List<ListEventBean> listData = new ArrayList<ListEventBean>();
	private LayoutInflater mInflater;
	Context mContext;
	private YWDApplication app;

	public ListEventAdapter(Context context, List<ListEventBean> list) {
		this.mContext = context;
		// The caller's list is kept by reference, not copied, so edits to it show once the adapter
		// is told its data changed.
		this.listData = list;
		app = (YWDApplication) mContext.getApplicationContext();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.lv_event_adapter_whhm, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_owner = (TextView) convertView.findViewById(R.id.tv_owner);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String starttime = DataUtil.getStrTime(listData.get(position).getStarttime()) ;
		String endtime = DataUtil.getStrTime(listData.get(position).getEndtime());
		// For a same-day range, only the part of the end time from its first space onward is
		// appended, so an end of the form 'day 17:00' becomes ' 17:00'. The formatted end must
		// contain a space, or indexOf returns -1 and substring throws.
		if(DataUtil.isSameDate(starttime,endtime)){
			holder.tv_time.setText(starttime + " 至" + endtime.substring(endtime.indexOf(" "), endtime.length()));
		}else{
			holder.tv_time.setText(starttime + " 至" + endtime);
		}
		holder.tv_owner.setText(listData.get(position).getOrganizer());
		YWDImage
		.Create(mContext, listData.get(position).getCover(), 300,
				300, 1, 50, false).into(holder.img_cover);
		SpannableStringBuilder builder = setSpanString(listData.get(position).getCategory(),listData.get(position).getTitle());
		holder.tv_title.setText(builder);
		try {
			// The address field holds a JSON object as text. If parsing fails or the address key
			// is missing, the label is set blank so a recycled row does not keep another row's
			// address.
			JSONObject jsonObject = new JSONObject(listData.get(position).getAddress());
			holder.tv_address.setText(jsonObject.getString("address"));
		} catch (JSONException e) {
			holder.tv_address.setText("");
			e.printStackTrace();
		}
		
		return convertView;
	}
	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		private TextView tv_title; // 标题
		private TextView tv_address;//地址
		private TextView tv_owner; // 主办人
		private TextView tv_time; // 时间
		private ImageView img_cover; // 图片


	}
	
	/**
	 * Returns '[category]name' with the bracketed part in blue and the name in dark grey. For
	 * category 'Art' and name 'Show', start is 5 and end is 5+4=9, so blue covers 0..5 and grey
	 * covers 5..9. end is computed before the append, so it equals the final length.
	 */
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
