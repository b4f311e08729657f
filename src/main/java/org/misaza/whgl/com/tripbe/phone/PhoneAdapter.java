/*
 * Feeds a contact list with pinned section headers, mixing two row kinds drawn from one list of
 * PhoneBean. Type 0 entries are contacts with a name, an optional round avatar and a divider line.
 * Type 1 entries are headers that show a head character. getItemViewType reads the type from each
 * bean, and isItemViewTypePinned tells PinnedSectionListView to keep type 1 rows stuck at the top.
 * Because ListView recycles views only between rows of the same view type, each branch of getView
 * can cast the recycled view's tag to the holder that branch built.
 */
package org.misaza.whgl.com.tripbe.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.CircularImage;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;

public class PhoneAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;

	public ArrayList<PhoneBean> list;
	public HashMap<String, Integer> map_IsHead;

	public PhoneAdapter(Context context, ArrayList<PhoneBean> list,
			HashMap<String, Integer> map_IsHead) {
		this.list = list;
		mContext = context;
		this.map_IsHead = map_IsHead;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The types returned by PhoneBean.getType must be 0 or 1, since ListView requires each
		// item view type to be below this count.
		return 2;
	}

	@Override
	public int getItemViewType(int postion) {
		return list.get(postion).getType();
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows (type 1) are pinned; contact rows scroll normally.
		return viewType == 1;
	}

	private class ViewHolder {
		private TextView txt;// 显示内容
		private CircularImage im_avatar;
		private ImageView img_line;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);

		switch (type) {
		case 0:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_phone_item,
						null);
				holder.txt = (TextView) convertView
						.findViewById(R.id.item_phone_txt_name);
				holder.im_avatar = (CircularImage) convertView
						.findViewById(R.id.im_avatar);
				holder.img_line = (ImageView) convertView
						.findViewById(R.id.img_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A contact flagged as the only one hides its divider line; all others show it.
			if (list.get(position).isOnlyOne()) {
				holder.img_line.setVisibility(View.GONE);
			} else {
				holder.img_line.setVisibility(View.VISIBLE);
			}

			// An empty avatar string hides the image instead of loading it; getAvatar must not
			// return null, or length() throws.
			if (list.get(position).getAvatar().length() > 0) {
				holder.im_avatar.setVisibility(View.VISIBLE);
				YWDImage.Create(mContext, list.get(position).getAvatar(), 300,
						300, 1, 80, false).into(holder.im_avatar);
			} else {
				holder.im_avatar.setVisibility(View.GONE);
			}
			holder.txt.setText(list.get(position).getName());
			break;
		// Header holders fill in only txt, and their avatar and line fields stay null.
		case 1:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_phone_title,
						null);
				holder.txt = (TextView) convertView
						.findViewById(R.id.item_phone_txt_head);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txt.setText(list.get(position).getHeadChar());
			break;
		default:
			break;
		}
		return convertView;
	}
}
