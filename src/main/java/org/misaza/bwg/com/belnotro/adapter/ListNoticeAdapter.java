/*
 * Binds a list of Notices to rows showing date, organisation, title, an optional deadline, an
 * optional cover image and an unread marker. Inflated rows are reused through ViewHolder, and each
 * bind sets the visibility of every optional part so recycled rows keep no stale state. A deadline
 * value of 0 means none, and a read time of 0 means unread.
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

import com.google.gson.JsonObject;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.misaza.bwg.com.belnotro.bean.Notices;
import org.misaza.bwg.com.belnotro.util.DensityUtils;

public class ListNoticeAdapter extends BaseAdapter implements YWDAPI.RequestCallback {
	Context mContext;
	private LayoutInflater mInflater;
	private List<Notices> listData = new ArrayList<>();
	private int selected = -1;

	private YWDApplication app;

	public ListNoticeAdapter(Context ctx,
			List<Notices> listData) {
		this.mContext = ctx;
		this.listData = listData;
		// The application context must be a YWDApplication, or this cast throws.
		app = (YWDApplication) ctx.getApplicationContext();
		mInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view;
		ViewHolder listItemView = null;
		// Row views are inflated once and their children cached in a ViewHolder kept as the view's
		// tag; recycled views reuse that holder.
		if (convertView == null) {
			listItemView = new ViewHolder();
			view = mInflater.inflate(R.layout.notice_content, null);
			listItemView.tv_date = (TextView) view.findViewById(R.id.tv_date);
			listItemView.tv_available = (TextView) view
					.findViewById(R.id.tv_available);
			listItemView.tv_organization = (TextView) view
					.findViewById(R.id.tv_organization);
			listItemView.tv_title = (TextView) view.findViewById(R.id.tv_title);
			
			listItemView.tv_end_on = (TextView) view.findViewById(R.id.tv_end_on);
			listItemView.img_cover = (ImageView) view
					.findViewById(R.id.img_cover);
			listItemView.img_un_read = (ImageView) view
					.findViewById(R.id.img_un_read);
			view.setTag(listItemView);
		} else {
			view = convertView;
			listItemView = (ViewHolder) view.getTag();
		}

		
	
		SimpleDateFormat sdr = new SimpleDateFormat("MM月dd日");
		// created_on is treated as Unix seconds and multiplied by 1000 for Date, which takes
		// milliseconds; it is shown as month and day in the device's default time zone.
		long createdtime = Long.valueOf(listData.get(position).getCreated_on());

		String time = sdr.format(new Date(
				createdtime * 1000L));
		listItemView.tv_date.setText(time);
		// This hide is replaced by the end_on check further down, which decides the final
		// visibility of tv_available.
		listItemView.tv_available.setVisibility(View.GONE);
		listItemView.tv_organization.setText(listData.get(position).getOrganization()
				);
		listItemView.tv_title.setText(listData.get(position).getTitle());
		
		
		// An end_on of 0 means there is no deadline, so the deadline line is hidden; otherwise
		// DensityUtils.getStrTime formats the value passed as a string.
		if( listData.get(position).getEnd_on()==0){
			listItemView.tv_end_on.setVisibility(View.GONE);
		}else{
			listItemView.tv_end_on.setVisibility(View.VISIBLE);
			listItemView.tv_end_on.setText("公告截至："+DensityUtils.getStrTime(listData.get(position).getEnd_on() + ""));
		}

		
				
		// An empty image string hides the cover; otherwise YWDImage loads it into the cover view.
		if (listData.get(position).getImage().equals("")) {
			listItemView.img_cover.setVisibility(View.GONE);
		} else {
			listItemView.img_cover.setVisibility(View.VISIBLE);
			YWDImage.Create(mContext, listData.get(position).getImage(), 800, 500, 1,
					50, false).into(listItemView.img_cover);
		}

		// A read_on of 0 marks the notice as unread and shows the unread dot.
		if (listData.get(position).getRead_on() == 0) {
			listItemView.img_un_read.setVisibility(View.VISIBLE);
		} else {
			listItemView.img_un_read.setVisibility(View.GONE);
		}

		// tv_available follows the same rule as tv_end_on, so both show only when a deadline
		// exists.
		if (listData.get(position).getEnd_on() == 0) {
			listItemView.tv_available.setVisibility(View.GONE);
		} else {
			listItemView.tv_available.setVisibility(View.VISIBLE);
		}
		return view;
	}

	private static class ViewHolder {
		private TextView tv_date;
		private TextView tv_available;
		private TextView tv_organization;
		private TextView tv_title;
		private TextView tv_end_on;
		private ImageView img_cover;
		private ImageView img_un_read;
	}

	public void setSelected(int position) {
		selected = position;
	}

	public void onFailure(String paramString, int paramInt, YWDAPI.Request paramRequest) {
	}

	public void OnSuccess(JsonObject paramJsonObject, YWDAPI.Request paramRequest) {
	}

}
