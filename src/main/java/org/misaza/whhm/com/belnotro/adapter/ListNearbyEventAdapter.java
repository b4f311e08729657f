/*
 * Binds ListEventBean items to nearby-event rows. Like the plain event list, each row shows a
 * two-colour title, a time range, the organizer, a cover and an address, and it adds the distance
 * from the application's stored position to the event. The event's coordinates sit in a nested
 * JSON string inside the address JSON. The distance is shown in km, in whole metres, or as a
 * below-100 label, depending on its size.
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

import com.baidu.mapapi.model.LatLng;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.whhm.com.belnotro.bean.ListEventBean;
import org.misaza.whhm.com.belnotro.util.DataUtil;

public class ListNearbyEventAdapter extends BaseAdapter {
	/**
	 * This field is public and holds the caller's list by reference, so outside code can read or
	 * change the rows directly.
	 */
	public List<ListEventBean> listData = new ArrayList<ListEventBean>();
	private LayoutInflater mInflater;
	Context mContext;
	private YWDApplication app;

	public ListNearbyEventAdapter(Context context, List<ListEventBean> list) {
		this.mContext = context;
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
					R.layout.lv_nearby_event_adapter, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_owner = (TextView) convertView.findViewById(R.id.tv_owner);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_dis = (TextView) convertView.findViewById(R.id.tv_dis);
			holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String starttime = DataUtil.getStrTime(listData.get(position).getStarttime()) ;
		String endtime = DataUtil.getStrTime(listData.get(position).getEndtime());
		// On the same day, only the end time from its first space onward is appended. The
		// formatted end must contain a space, or substring receives -1 and throws.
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
			JSONObject jsonObject = new JSONObject(listData.get(position).getAddress());
			// baidu_lnglat is read before address, so if it is missing the JSONException also
			// skips setting the address; the catch sets only the distance label.
			String baidu_ll = jsonObject.getString("baidu_lnglat");
			holder.tv_address.setText(jsonObject.getString("address"));
			// The coordinate field can hold the literal text null, which is checked as a string
			// here before any nested parse.
			if(baidu_ll.equals("null")){
				holder.tv_dis.setText("距离未知");
			}else{
				JSONObject j = new JSONObject(baidu_ll);
				double lon =Double.valueOf( j.getString("lng"));
				double lat = Double.valueOf(j.getString("lat"));
				// LatLng takes latitude first, so the values go in the reverse of the order they
				// were read.
				LatLng p1 = new LatLng( lat, lon);
				LatLng p2 = new LatLng( app.getLat(), app.getLon());

				// The branches below treat this result as metres.
				double dis = DensityUtils.getDistanceM(p1, p2);

				// Above 1000, the value is shown in km with two decimals, so 2345.6 becomes 2.3456
				// and prints as 2.35 km. Exactly 1000 falls to the metre branch and prints as 1000
				// m.
				if(dis>1000){
					java.text.DecimalFormat    df   =new  java.text.DecimalFormat("#.00");  
					holder.tv_dis.setText(df.format(dis/1000)+" km");	
				}else if((dis>100)&(dis<=1000)){
					java.text.DecimalFormat    df   =new  java.text.DecimalFormat("#");  
					holder.tv_dis.setText(df.format(dis)+" m");	
				}else{
					holder.tv_dis.setText("<100m" );
				}
			}

		} catch (JSONException e) {
			holder.tv_dis.setText("距离未知");
			e.printStackTrace();
		}
		
		return convertView;
	}
	private static class ViewHolder {
		private TextView tv_title; // 标题
		private TextView tv_address;//地址
		private TextView tv_owner; // 主办人
		private TextView tv_time; // 时间
		private TextView tv_dis; // 距离
		private ImageView img_cover; // 图片

	}
	
	/**
	 * Builds '[category]name' with the bracketed part in blue and the name in grey. end is
	 * computed before the name is appended, so it equals the builder's final length.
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
