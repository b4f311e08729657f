/*
 * Lays out home entries as pages, each view sized with Gallery layout params: the first three
 * entries get a page each with a large cover and description, and the rest are packed four to a
 * page with small covers. getCount works out the page count and the size of the last, partly
 * filled page and stores both in fields that getView then reads, so getView relies on getCount
 * having run for the current list. Covers load through YWDImage, except on the first bind of page
 * 0.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.NormalLoadPictrue;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

import org.misaza.bwg.com.belnotro.bean.HomeListBean;

public class ListDestAdapter extends BaseAdapter {

	/**
	 * Public and held by reference, so callers can change the entries; the page fields are
	 * recomputed on the next getCount.
	 */
	public List<HomeListBean> list = new ArrayList<HomeListBean>();
	private Context mContext;
	private LayoutInflater mInflater;
	private int page_size = 0;
	private int last_page_size = 0;
	private int width, height;
	private boolean isfirst = true;

	public ListDestAdapter(Context context, List<HomeListBean> datalist) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.list = datalist;

		width = ScreenUtils.getScreenWidth(mContext);
		height = ScreenUtils.getScreenHeight(mContext);

	}

	// 用来计算滑动图片的大小
	public float getScale(boolean focused, int offset) {

		// Halves the scale per step of offset in either direction: offset 0 gives 1.0, 1 or -1
		// gives 0.5, 2 or -2 gives 0.25.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));

	}

	@Override
	public int getCount() {

		// One page for each of the first three entries, one per four of the rest, plus one for any
		// remainder: 10 entries leave 7, 7 / 4 = 1 full page with remainder 3, so 3 + 1 + 1 = 5.
		// With three or fewer entries each gets a page and the fields keep their old values.
		if (list.size() > 3) {

			page_size = (list.size() - 3) / 4 + 3;
			last_page_size = (list.size() - 3)%4;
			
			if(last_page_size >0){
				page_size+=1;
			}
			
			return page_size;
		} else {
			return list.size();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.lv_map_key_dest_adapter, null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_desc = (TextView) convertView
					.findViewById(R.id.tv_desc);
			holder.img_cover = (ImageView) convertView
					.findViewById(R.id.img_cover);

			holder.tv_name1 = (TextView) convertView
					.findViewById(R.id.tv_name1);
			holder.img_cover1 = (ImageView) convertView
					.findViewById(R.id.img_cover1);

			holder.tv_name2 = (TextView) convertView
					.findViewById(R.id.tv_name2);
			holder.img_cover2 = (ImageView) convertView
					.findViewById(R.id.img_cover2);

			holder.tv_name3 = (TextView) convertView
					.findViewById(R.id.tv_name3);
			holder.img_cover3 = (ImageView) convertView
					.findViewById(R.id.img_cover3);
			
			holder.tv_name4 = (TextView) convertView
					.findViewById(R.id.tv_name4);
			holder.img_cover4 = (ImageView) convertView
					.findViewById(R.id.img_cover4);
			holder.lin_other = (LinearLayout)convertView.findViewById(R.id.lin_other);
			holder.lin_top_3 = (LinearLayout)convertView.findViewById(R.id.lin_top_3);
			holder.lin_1 = (LinearLayout)convertView.findViewById(R.id.lin_1);
			holder.lin_2 = (LinearLayout)convertView.findViewById(R.id.lin_2);
			holder.lin_3 = (LinearLayout)convertView.findViewById(R.id.lin_3);
			holder.lin_4 = (LinearLayout)convertView.findViewById(R.id.lin_4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// Pages 0 to 2 show one entry each in the top layout and hide the grid layout.
		if(position<=2){
			holder.lin_top_3.setVisibility(View.VISIBLE);
			holder.lin_other.setVisibility(View.GONE);
			holder.tv_name.setText(list.get(position)
					.getName());
			if(position==0){
				// The first bind of page 0 goes through NormalLoadPictrue with a size and quality
				// suffix appended to the cover address; later binds use YWDImage at 600 by 600.
				if(isfirst){
					NormalLoadPictrue normalLoadPictrue = new NormalLoadPictrue();
					normalLoadPictrue.getPicture(list.get(position)
							.getCover()+"@600w_600h_50q.jpg",holder.img_cover);
					isfirst = false;
				}else{
					YWDImage
					.Create(mContext,
							list.get(position).getCover(), 600, 600,
							1, 50,false)
					.into(holder.img_cover);
				}
			}else{
			YWDImage
			.Create(mContext,
					list.get(position).getCover(), 600, 600,
					1, 50,false)
			.into(holder.img_cover);
			}
			
			holder.tv_desc.setText(list.get(position)
					.getTip());

		}else{
			holder.lin_top_3.setVisibility(View.GONE);
			holder.lin_other.setVisibility(View.VISIBLE);
			// First entry of a grid page, equal to 4 * position - 9: page 3 starts at entry 3,
			// page 4 at entry 7, page 5 at entry 11, so each grid page covers four consecutive
			// entries after the top three.
			int p = 3*(position-3)+position;
			Log.i("sssss", position+","+p);
			
			// Taken only on the last page when it is partly filled; when last_page_size is 0 the
			// last page is full and uses the four-slot branch.
			if(page_size == (position+1)  & last_page_size>0){
				if(last_page_size>0 ){
					holder.lin_1.setVisibility(View.VISIBLE);
					holder.lin_2.setVisibility(View.GONE);
					holder.lin_3.setVisibility(View.GONE);
					holder.lin_4.setVisibility(View.GONE);
					holder.tv_name1.setText(list.get(p)
							.getName());
					YWDImage
					.Create(mContext,
							list.get(p).getCover(), 300,
							300, 1, 50,false)
					.into(holder.img_cover1);
				}
				// Each later block sets all four slot visibilities again, so the last block to run
				// decides: a remainder of 2 shows slots 1 and 2, a remainder of 3 shows slots 1 to
				// 3, and slot 4 stays hidden.
				if(last_page_size>1){
					holder.lin_1.setVisibility(View.VISIBLE);
					holder.lin_2.setVisibility(View.VISIBLE);
					holder.lin_3.setVisibility(View.GONE);
					holder.lin_4.setVisibility(View.GONE);
					holder.tv_name2.setText(list.get(p+1)
							.getName());
					YWDImage
					.Create(mContext,
							list.get(p+1).getCover(), 300,
							300, 1, 50,false)
					.into(holder.img_cover2);
				}
				if(last_page_size>2){
					holder.lin_1.setVisibility(View.VISIBLE);
					holder.lin_2.setVisibility(View.VISIBLE);
					holder.lin_3.setVisibility(View.VISIBLE);
					holder.lin_4.setVisibility(View.GONE);
					holder.tv_name3.setText(list.get(p+2)
							.getName());
					YWDImage
					.Create(mContext,
							list.get(p+2).getCover(), 300,
							300, 1, 50,false)
					.into(holder.img_cover3);
				}
			}else{
				
				// Full pages fill all four slots from entries p to p + 3 and show every slot,
				// undoing any hiding left on a recycled view.
				holder.tv_name1.setText(list.get(p)
						.getName());
				holder.tv_name2.setText(list.get(p+1)
						.getName());
				holder.tv_name3.setText(list.get(p+2)
						.getName());
				holder.tv_name4.setText(list.get(p+3)
						.getName());
				YWDImage
				.Create(mContext,
						list.get(p).getCover(), 300,
						300, 1, 50,false)
				.into(holder.img_cover1);
				YWDImage
				.Create(mContext,
						list.get(p+1).getCover(), 300,
						300, 1, 50,false)
				.into(holder.img_cover2);
				YWDImage
				.Create(mContext,
						list.get(p+2).getCover(), 300,
						300, 1, 50,false)
				.into(holder.img_cover3);
				YWDImage
				.Create(mContext,
						list.get(p+3).getCover(), 300,
						300, 1, 50,false)
				.into(holder.img_cover4);
				holder.lin_1.setVisibility(View.VISIBLE);
				holder.lin_2.setVisibility(View.VISIBLE);
				holder.lin_3.setVisibility(View.VISIBLE);
				holder.lin_4.setVisibility(View.VISIBLE);
			}
		}
		// Every page is 100 pixels narrower than the screen and two thirds of its height, divided
		// as integers first: a height of 1920 gives 640 * 2 = 1280.
		convertView.setLayoutParams(new Gallery.LayoutParams(
				width - 100, height / 3 * 2));
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_name;
		private TextView tv_name1;
		private TextView tv_name2;
		private TextView tv_name3;
		private TextView tv_name4;
		private TextView tv_desc;
		private ImageView img_cover;
		private ImageView img_cover1;
		private ImageView img_cover2;
		private ImageView img_cover3;
		private ImageView img_cover4;
		private LinearLayout lin_other;
		private LinearLayout lin_top_3;
		private LinearLayout lin_1;
		private LinearLayout lin_2;
		private LinearLayout lin_3;
		private LinearLayout lin_4;
	}
}
