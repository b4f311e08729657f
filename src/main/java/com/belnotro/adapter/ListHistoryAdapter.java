/*
 * Binds a list of HistroyBean entries to timeline rows inflated from lv_history_adapter, one row
 * per entry. getView reuses rows through a ViewHolder kept as the view tag. It picks a range
 * layout when an entry has both a start and an end year, and a single-year layout otherwise, then
 * sets the connector images for the first, last and middle rows. setSelect stores one selected
 * position that getView draws in a highlight color. setSelect does not call notifyDataSetChanged,
 * so the highlight only appears once the caller redraws the list.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.bean.HistroyBean;
import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.List;

public class ListHistoryAdapter extends BaseAdapter  {
	Context mContext;
	private LayoutInflater mInflater;
	private  TextView tv_min = null;;
	private String time="";
	/**
	 * Selected row index, starting at -1, which matches no position, so no row is highlighted
	 * until setSelect is called.
	 */
	private int posit=-1;
	private List<HistroyBean> listData=new ArrayList<HistroyBean>();
	private YWDApplication app;
	public ListHistoryAdapter(Context context,List<HistroyBean> listData) {
		mContext = context;
		// The caller's list is kept by reference, so changes the caller makes to it show on the
		// next redraw.
		this.listData=listData;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		app=(YWDApplication)mContext.getApplicationContext();
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int item) {
		return listData.get(item);
	}

	public long getItemId(int id) {
		// The position doubles as the id, so an id belongs to a slot rather than to an entry if
		// the list is reordered.
		return id;
	}

	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder=null;
		// Only a freshly inflated row looks up its child views; a recycled row gets them back from
		// the tag set below, which avoids findViewById on every scroll.
		if (v == null) {
			holder = new ViewHolder();
			v =  mInflater.inflate(R.layout.lv_history_adapter,null);
			holder.tv_mid_content = (TextView) v.findViewById(R.id.tv_mid_content);
			holder.tv_mid_time1 = (TextView) v.findViewById(R.id.tv_mid_time1);
			holder.tv_mid_time2 = (TextView) v.findViewById(R.id.tv_mid_time2);
			holder.tv_mid_time3 = (TextView) v.findViewById(R.id.tv_mid_time3);
			holder.tv_mid_time4 = (TextView) v.findViewById(R.id.tv_mid_time4);
			holder.img_arrows_2=(ImageView)v.findViewById(R.id.img_arrows_2);
			holder.img_arrows_1=(ImageView)v.findViewById(R.id.img_arrows_1);
			holder.img_2_1=(ImageView)v.findViewById(R.id.img_2_1);
			holder.img_2_2=(ImageView)v.findViewById(R.id.img_2_2);
			holder.img_2_3=(ImageView)v.findViewById(R.id.img_2_3);
			holder.img_1_1=(ImageView)v.findViewById(R.id.img_1_1);
			holder.img_1_2=(ImageView)v.findViewById(R.id.img_1_2);
			holder.img_1_3=(ImageView)v.findViewById(R.id.img_1_3);
			holder.img_0_1=(ImageView)v.findViewById(R.id.img_0_1);
			holder.img_3_1=(ImageView)v.findViewById(R.id.img_3_1);
			holder.lin_mid_bar=(LinearLayout)v.findViewById(R.id.lin_mid_bar);
			holder.lin_1=(LinearLayout)v.findViewById(R.id.lin_1);
			holder.lin_2=(LinearLayout)v.findViewById(R.id.lin_2);
			v.setTag(holder);
		}else {
			holder=(ViewHolder)v.getTag();
		}

		// both a start and an end year: show the range row
    	boolean bol=false;
		boolean a=(listData.get(position).getPreYears().length()>0);
		boolean b=(listData.get(position).getAfterYears().length()>0);
		// Both years must be non-empty, for example preYears "100" with afterYears "" takes the
		// single-year branch.
		bol= a & b;
		if(bol){
			holder.tv_mid_time1.setText(listData.get(position).getPreYears());
			holder.tv_mid_time3.setText(listData.get(position).getAfterYears());
			holder.tv_mid_time4.setText(listData.get(position).getAfterDynasty());

			// The stored color is hex without a leading '#', e.g. "a0522d" is parsed as "#a0522d".
			int color=Color.parseColor("#"+listData.get(position).getAfterDynastyColor());
			holder.tv_mid_time4.setBackgroundColor(color);

			holder.img_2_2.setVisibility(View.GONE);
			holder.lin_1.setVisibility(View.VISIBLE);
			holder.img_arrows_2.setVisibility(View.INVISIBLE);
			// Visibility is set again on every bind because a recycled row keeps the state of the
			// row it last showed. The first row hides img_0_1 and img_1_1, and the last row hides
			// img_3_1, img_2_3, img_1_3 and img_2_1.
			if(position==0){
				holder.img_0_1.setVisibility(View.GONE);
				holder.img_1_1.setVisibility(View.GONE);
				holder.img_3_1.setVisibility(View.VISIBLE);
				holder.img_2_1.setVisibility(View.VISIBLE);
				holder.img_2_3.setVisibility(View.VISIBLE);
			}else if(position==(listData.size()-1)) {
				holder.img_0_1.setVisibility(View.VISIBLE);
				holder.img_1_1.setVisibility(View.VISIBLE);
				holder.img_3_1.setVisibility(View.GONE);
				holder.img_2_3.setVisibility(View.GONE);
				holder.img_1_3.setVisibility(View.GONE);
				holder.img_2_1.setVisibility(View.GONE);
			}else {
				holder.img_0_1.setVisibility(View.VISIBLE);
				holder.img_1_1.setVisibility(View.VISIBLE);
				holder.img_3_1.setVisibility(View.VISIBLE);
				holder.img_2_3.setVisibility(View.VISIBLE);
				holder.img_1_3.setVisibility(View.VISIBLE);
				holder.img_2_1.setVisibility(View.VISIBLE);
			}
		}else {
			// Single-year entries hide the range row lin_1 and show img_2_2 and img_arrows_2 in
			// its place.
			bol=false;
			holder.lin_1.setVisibility(View.GONE);
			holder.img_2_2.setVisibility(View.VISIBLE);
			holder.img_arrows_2.setVisibility(View.VISIBLE);
			if(position==0){
				holder.img_3_1.setVisibility(View.VISIBLE);
				holder.img_0_1.setVisibility(View.GONE);
				holder.img_2_1.setVisibility(View.GONE);
				holder.img_2_3.setVisibility(View.VISIBLE);
			}else if(position==(listData.size()-1)) {
				holder.img_2_3.setVisibility(View.GONE);
				holder.img_0_1.setVisibility(View.VISIBLE);
				holder.img_3_1.setVisibility(View.GONE);
				holder.img_2_1.setVisibility(View.VISIBLE);
			}else {
				holder.img_0_1.setVisibility(View.VISIBLE);
				holder.img_3_1.setVisibility(View.VISIBLE);
				holder.img_2_3.setVisibility(View.VISIBLE);
				holder.img_1_3.setVisibility(View.VISIBLE);
				holder.img_2_1.setVisibility(View.VISIBLE);
			}
		}
		// The selected row uses 0xffb33e3e for the bar and the arrow tint. The title text only
		// takes that color in single-year rows, because bol is true for range rows. Unselected
		// rows fall back to the dark bar and the gray text.
		if(posit==position){
			holder.img_1_2.setImageResource(R.mipmap.img_history_select);
			holder.img_2_2.setImageResource(R.mipmap.history_img_circle_blue);
			holder.img_arrows_1.setImageResource(R.mipmap.history_img_blue_arrows);
			holder.img_arrows_1.setColorFilter(0xffb33e3e);
			holder.lin_mid_bar.setBackgroundColor(0xffb33e3e);
			if(!bol){
				holder.tv_mid_content.setTextColor(0xffb33e3e);
			}
		}else {
			holder.lin_mid_bar.setBackgroundColor(0xff2e3238);
			holder.tv_mid_content.setTextColor(0xff787878);
			holder.img_1_2.setImageResource(R.mipmap.img_history_gray);
			holder.img_2_2.setImageResource(R.mipmap.history_img_circle);
			holder.img_arrows_1.setImageResource(R.mipmap.history_img_black_arrows);
			holder.img_arrows_1.setColorFilter(0xff23252b);
		}
		holder.tv_mid_time2.setText(listData.get(position).getPreDynasty());
		// Empty strings and the literal text "null" are both treated as "no color". Without this
		// check parseColor would throw, so the label gets no background, as in the layout.
		if((!(listData.get(position).getPreDynastyColor()).equals(""))&(!(listData.get(position).getPreDynastyColor()).equals("null"))){
			int color=Color.parseColor("#"+listData.get(position).getPreDynastyColor());
			holder.tv_mid_time2.setBackgroundColor(color);
		}else {
			// Resource 0 removes any background color left from the recycled row's previous entry.
			holder.tv_mid_time2.setBackgroundResource(0);
		}

		holder.tv_mid_content.setText(listData.get(position).getTitle());

		return v;
	}
	private static class ViewHolder{
		private TextView tv_mid_content,
				tv_mid_time1,tv_mid_time2,
				tv_mid_time3,tv_mid_time4;
		private ImageView img_arrows_2,img_arrows_1,
				img_2_1,img_2_2,img_2_3,img_1_1,
				img_1_2,img_1_3,img_0_1,
				img_3_1;
		private LinearLayout lin_mid_bar,lin_1,lin_2;
	}

	/**
	 * Only stores the index, and no redraw is triggered here.
	 */
	public void setSelect(int position){
		posit=position;
	}
}
