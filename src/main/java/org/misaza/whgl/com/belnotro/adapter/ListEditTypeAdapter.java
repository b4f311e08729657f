/*
 * Shows a read-only list of tag names, one text row per TagBean. It uses the same row layout as
 * the selectable tag list but binds only the title. getItem returns the TagBean at the position,
 * and getItemId uses the position as the id.
 */
package org.misaza.whgl.com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import java.util.List;

import org.misaza.whgl.com.belnotro.bean.TagBean;

public class ListEditTypeAdapter extends BaseAdapter {
	private List<TagBean> listData;
	// 上下文
	Context mContext;
	private LayoutInflater mInflater;

	public ListEditTypeAdapter(Context context, List<TagBean> list) {
		mContext = context;
		listData = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {

		return listData.size();
	}

	/*
	 * 得到Item代表的对象
	 */
	public Object getItem(int position) {
		return listData.get(position);
	}

	/*
	 * 得到Item的id
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row is inflated only when no recycled view is offered; otherwise its cached holder
		// is reused, and the title is rebound either way.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_edit_type_adapter,
					null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Setting the text on every call overwrites whatever name a recycled row last showed.
		holder.tv_title.setText(listData.get(position).getName());

		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_title;
	}
}
