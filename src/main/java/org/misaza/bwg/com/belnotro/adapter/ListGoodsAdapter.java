/*
 * Shows goods as rows with name, photo and price, plus a separator line that is hidden under the
 * last row.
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

import com.belnotro.util.YWDImage;

import java.util.List;

import org.misaza.bwg.com.belnotro.bean.Goods;

public class ListGoodsAdapter extends BaseAdapter{
	Context context;
	List<Goods> listData;

	public ListGoodsAdapter(Context context ,List<Goods> list){
		this.context = context;
		this.listData = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call, ignoring any recycled view passed in, so each bind
		// looks up its views again.
		convertView = LayoutInflater.from(context).inflate(R.layout.goods_adapter,null);
		TextView tv_goods_name = (TextView)convertView.findViewById(R.id.tv_goods_name);
		tv_goods_name.setText(listData.get(position).getName());
		ImageView img_cover = (ImageView)convertView.findViewById(R.id.img_goods);
		TextView line = (TextView)convertView.findViewById(R.id.line);
		// The photo is requested at 300 by 300 with the same 1, 50 and false arguments the other
		// list adapters use.
		YWDImage
		.Create(context,
				listData.get(position).getPhoto(), 300,300,
				1, 50,false)
		.into(img_cover);
		TextView tv_price = (TextView)convertView.findViewById(R.id.tv_goods_price);
		tv_price.setText(listData.get(position).getPrice());
		// Only the last row, where position + 1 equals the list size, hides its separator; with 5
		// goods that is position 4.
		if (listData.size() == position + 1) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
