/*
 * Lists tag names as rows, each with a check mark the user toggles by tapping the title. The
 * selection lives in the boolean array passed to the constructor, which the caller shares by
 * reference. getView draws each mark from that array, the title's click listener flips it, and
 * getCheckDelete returns the live choices. It uses the same row layout as the plain tag list and
 * also binds the check image.
 */
package org.misaza.whgl.com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import java.util.List;

import org.misaza.whgl.com.belnotro.bean.TagBean;

public class ListChooseTypeAdapter extends BaseAdapter {
	private List<TagBean> listData;
	// 上下文
	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * One flag per tag, indexed by list position; it must be at least as long as listData.
	 */
	private boolean[] checkDelete;

	public ListChooseTypeAdapter(Context context, List<TagBean> list,
			boolean[] checkDelete) {
		mContext = context;
		listData = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.checkDelete = checkDelete;
	}

	public int getCount() {

		return listData.size();
	}

	/*
	 * 得到Item代表的对象
	 */
	public Object getItem(int position) {
		// Unlike the photo grids, this returns the TagBean itself, while the id is just the
		// position.
		return listData.get(position);
	}

	/*
	 * 得到Item的id
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_edit_type_adapter,
					null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.img_check = (ImageView) convertView
					.findViewById(R.id.img_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(listData.get(position).getName());

		// Resetting visibility here keeps a recycled row from showing the previous position's
		// mark.
		if (checkDelete[position]) {
			checkDelete[position] = true;
			holder.img_check.setVisibility(View.VISIBLE);
		} else {
			checkDelete[position] = false;
			holder.img_check.setVisibility(View.INVISIBLE);
		}
		final ViewHolder finalHolder = holder;
		// Only the title is clickable. The listener captures this position and holder and is
		// replaced each time the row is rebound, so a recycled row toggles its current position.
		holder.tv_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkDelete[position]) {
					checkDelete[position] = false;
					finalHolder.img_check.setVisibility(View.INVISIBLE);
				} else {
					checkDelete[position] = true;
					finalHolder.img_check.setVisibility(View.VISIBLE);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_title;
		private ImageView img_check;
	}

	public boolean[] getCheckDelete() {
		return checkDelete;
	}
}
