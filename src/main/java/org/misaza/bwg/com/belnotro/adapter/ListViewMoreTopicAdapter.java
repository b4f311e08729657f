/*
 * Shows topics as rows, each inflated fresh with its title, memo and logo cover loaded at 200 by
 * 200. A corner icon is chosen from the topic type, matching "gou", "chi", "wan" or "kan"; any
 * other type keeps the icon the layout declares, because the view is always newly inflated.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.YWDImage;

import java.util.List;

import org.misaza.bwg.com.belnotro.bean.Topics;

public class ListViewMoreTopicAdapter extends BaseAdapter {

	// 填充数据的list
	List<Topics> listData;
	Context context;
	private int type = 0;
	private Dialog mDialog = null;

	// 构造器
	public ListViewMoreTopicAdapter(Context context, List<Topics> listDat) {
		this.context = context;
		this.listData = listDat;
	}

	// 获取条目个数
	@Override
	public int getCount() {
		return listData.size();
	}

	// 获取指定位置的数据
	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	// 获取条目ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// convertView is discarded, so every call inflates a new row.
		vi = LayoutInflater.from(context).inflate(R.layout.topics_adapter, null);
		((TextView) vi.findViewById(R.id.tv_title)).setText(listData.get(position).getTitle());
		((TextView) vi.findViewById(R.id.tv_memo)).setText(listData.get(position).getMemo());
		
		// 加载封面
		ImageView cover = (ImageView) vi.findViewById(R.id.img_cover);
		YWDImage.Create(context, listData.get(position).getLogo(), 200, 200, 1, 50, false).into(cover);
		ImageView top_topic_icon = (ImageView) vi.findViewById(R.id.img_top_topic_icon);
		// This local type shadows the int field of the same name, which stays unchanged.
		String type = listData.get(position).getType();
		if (type.equals("gou")) {
			top_topic_icon.setImageResource(R.drawable.top_icon_gou);
		} else if (type.equals("chi")) {
			top_topic_icon.setImageResource(R.drawable.top_icon_chi);
		} else if (type.equals("wan")) {
			top_topic_icon.setImageResource(R.drawable.top_icon_wan);
		}else if (type.equals("kan")) {
			top_topic_icon.setImageResource(R.drawable.top_icon_kan);
		}

		return vi;
	}

}
