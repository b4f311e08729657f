/*
 * Binds destination rows, each a string-keyed map, into list rows showing a name, a distance from
 * the device position, and a highlight for one selected index. Each row's button either opens the
 * scenic screen directly or, for rows typed "guide", requests guide details with this adapter as
 * callback. Both callbacks hide the request dialog, and a failed or unparsable reply posts a
 * message to the handler, which shows a short toast.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.bean.GuideDetail;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.ui.TestMainActivity;

public class ListCommonDestAdapter extends BaseAdapter implements YWDAPI.RequestCallback{

	Context mContext;
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	private YWDApplication app;
	private LayoutInflater mInflater;
	/**
	 * Index of the highlighted row; -1 matches no position, so nothing is highlighted until
	 * setSelected is called.
	 */
	private int selected = -1;
	private GuideDetail detail;
	public ListCommonDestAdapter(Context context, ArrayList<HashMap<String, Object>> datalist) {
		mContext = context;
		listData = datalist;
		app = (YWDApplication) context.getApplicationContext();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.common_dest_adapter, null);
			holder.tv_dest_name = (TextView) convertView
					.findViewById(R.id.tv_dest_name);
			holder.tv_dis = (TextView) convertView
					.findViewById(R.id.tv_dis);
			holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
			holder.rel_main = (RelativeLayout) convertView.findViewById(R.id.rel_main);
			holder.btn_scenic = (ImageButton)convertView.findViewById(R.id.btn_scenic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		app.getLon();
		
		// Guide rows never show a distance; other rows need a non-empty "myLon" string, and
		// "myLat" is then read as well, both parsed as doubles.
		if(listData.get(position).get("type").toString().equals("guide")){
			holder.tv_dis.setText("未知");
		}else{
			if(!listData.get(position).get("myLon").toString().equals("")){
				double myLon = Double.valueOf(listData.get(position).get("myLon").toString());
				double myLat = Double.valueOf(listData.get(position).get("myLat").toString());
				LatLng dp = new LatLng(myLat, myLon);
				// Distance in metres from the row's point to the position returned by the
				// application object's getLat and getLon.
				double dis = DensityUtils.getDistanceM(dp,   new LatLng(
						app.getLat(), app.getLon()));
				// Over 1000 m the value is shown in kilometres; with the "#.00" pattern 2534.6 m
				// becomes "2.53 km" and 850 m becomes "850.00 m", while values below 1 lose the
				// leading zero, so 0.5 shows as ".50 m".
				if(dis>1000){
					dis = dis/1000;
					DecimalFormat df = new DecimalFormat("#.00");  
			        System.out.println(df.format(dis));
					holder.tv_dis.setText(df.format(dis)+" km");
				}else{
					DecimalFormat df = new DecimalFormat("#.00");  
					holder.tv_dis.setText(df.format(dis)+" m");
				}
			}else{
				holder.tv_dis.setText("未知");
			}
		}
		// Both branches set the background and the cover visibility, so a recycled row view never
		// keeps the highlight of the row it showed before.
		if(selected == position){
			holder.rel_main.setBackgroundColor(0xfff1f1f1);
			holder.img_cover.setVisibility(View.VISIBLE);
		}else{
			holder.rel_main.setBackgroundColor(0xffffffff);
			holder.img_cover.setVisibility(View.GONE);
		}
		holder.tv_dest_name.setText(listData.get(position).get("name").toString());
		
		// 景点导览
		holder.btn_scenic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				if(listData.get(position).get("type").toString().equals("guide")){
					String id = listData.get(position).get("destid").toString();;
					DialogFactory.showRequestDialog(mContext);
					// The tag "get_guide" is what OnSuccess checks to recognise this reply; the
					// dialog shown just before is hidden in both callbacks.
					YWDAPI.Get("/guide/get").setTag("get_guide").setBelong("bwg").addParam("guideid", id).setCallback(ListCommonDestAdapter.this).execute();
				
				}else{
					// Non-guide rows open the scenic screen straight away, passing the name, the
					// id and the fixed type "scenic".
					Bundle bundle=new Bundle();
					bundle.putString("dest_name",listData.get(position).get("name").toString() );
					bundle.putString("dest_id",listData.get(position).get("destid").toString());
					bundle.putString("type", "scenic");
					Intent intent = new Intent(mContext, TestMainActivity.class);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Only stores the index; the caller must refresh the list for the highlight to be redrawn.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}

	private static class ViewHolder {
		private TextView tv_dest_name;
		private TextView tv_dis;
		private ImageView img_cover;
		private ImageButton btn_scenic;
		private RelativeLayout rel_main;
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		if(request.getTag()=="get_guide"){
			if(!guidedetail(json.toString())){
				handler.sendMessage(handler.obtainMessage(1));
			}
		}
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void onFailure(String err, int errno, YWDAPI.Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
		
	}

	
	/**
	 * Returns true and replaces detail only when "error" is false and the "guide" object holds all
	 * ten keys; a true "error", any missing key or malformed JSON yields false and leaves detail
	 * unchanged.
	 */
	private boolean guidedetail(String jsonStr) {
		try {
        	JSONObject jo = new JSONObject(jsonStr);
			if (!jo.getBoolean("error")) {
				JSONObject data=new JSONObject(jo.getString("guide"));
				detail = new GuideDetail(data.getString("guideid"), data.getString("title"), data.getString("summary"), data.getString("cover"), data.getString("content"),
						data.getString("dests"), data.getString("photogroups"), data.getString("photo_count"), data.getString("videos"), data.getString("audios"));
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			return false;

		}
	}

	/**
	 * Message code 1 is the only one handled; it shows the fixed network-failure toast.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				Toast.makeText(mContext, "网络不给力!", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
