/*
 * Binds event entries into rows showing title, address, organizer, time and a cover image, reusing
 * row views through a holder stored in each view's tag.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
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

import org.misaza.bwg.com.belnotro.bean.ListEventBean;

public class ListEventAdapter extends BaseAdapter{

	Context mContext;
	private List<ListEventBean> listData = new ArrayList<ListEventBean>();
	private YWDApplication app;
	private LayoutInflater mInflater;

	public ListEventAdapter(Context context, List<ListEventBean> datalist){
		mContext = context;
		// Kept by reference, so changes the caller makes to the list show once the list is
		// refreshed.
		listData = datalist;
		app = (YWDApplication) context.getApplicationContext();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// One row per entry; an empty list shows no rows.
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A new row is inflated and its five views looked up once; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_event_adapter_bwg, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_owner = (TextView) convertView
					.findViewById(R.id.tv_owner);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_time.setText(listData.get(position).getTime());
		holder.tv_owner.setText(listData.get(position).getOrganizer());
		// The cover is requested at 200 by 200 with the arguments 1, 50 and false, on every bind,
		// including binds of recycled rows.
		YWDImage
		.Create(mContext,
				listData.get(position).getCover(), 200,
				200, 1, 50,false)
		.into(holder.img_cover);
		holder.tv_title.setText(listData.get(position).getTitle());
		holder.tv_address.setText(listData.get(position).getAddress());
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_title;
		private TextView tv_address;
		private TextView tv_owner;
		private TextView tv_time;
		private ImageView img_cover;
	}
}
