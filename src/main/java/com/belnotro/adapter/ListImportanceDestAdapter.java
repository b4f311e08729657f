/*
 * Shows a numbered list of destinations held as maps, and opens an entry's url in WebViewActivity
 * when its button is tapped. Each row gives the destination's name, its distance from the user and
 * its joined address. getView reads the keys "lng", "lat", "name", "address" and "url" from each
 * map. It takes the user's position from YWDApplication and measures the distance with
 * DensityUtils.getDistanceM. setSelected marks one row, which gets a gray background and a
 * different cover image. The YWDAPI callbacks have empty bodies.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.WebViewActivity;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("deprecation")
public class ListImportanceDestAdapter  extends BaseAdapter implements YWDAPI.RequestCallback {
	
	Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> listData=new ArrayList<HashMap<String,Object>>();
	private YWDApplication app;
	/**
	 * -1 means no row is selected.
	 */
	private int selected=-1;
	public ListImportanceDestAdapter(Context context,ArrayList<HashMap<String, Object>> listData) {
		mContext = context;
		this.listData=listData;
		app=(YWDApplication)mContext.getApplicationContext();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int item) {
		return listData.get(item);
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder=null;
		if (v == null) {
			holder = new ViewHolder();
			v =  mInflater.inflate(R.layout.importance_dest_adapter,null);
			holder.tv_number = (TextView) v.findViewById(R.id.tv_number);
			holder.tv_dest_name = (TextView) v.findViewById(R.id.tv_dest_name);
			holder.tv_dis = (TextView) v.findViewById(R.id.tv_dis);
			holder.tv_address = (TextView) v.findViewById(R.id.tv_address);
			holder.img_cover = (ImageView) v.findViewById(R.id.img_cover);
			holder.rel_main=(RelativeLayout)v.findViewById(R.id.rel_main);
			holder.lin_address=(LinearLayout)v.findViewById(R.id.lin_address);
			holder.btn_scenic=(LinearLayout)v.findViewById(R.id.btn_scenic);
			v.setTag(holder);
		}else {
			holder=(ViewHolder)v.getTag();
		}
		app.getLon();
		// An empty "lng" skips the distance calculation and shows a fixed text instead.
		// Double.valueOf throws NumberFormatException on text that is not a number.
		if(!(listData.get(position).get("lng").toString()).equals("")){
			double app_lon=Double.valueOf(listData.get(position).get("lng").toString());
			double app_lat=Double.valueOf(listData.get(position).get("lat").toString());
			// LatLng takes latitude first, then longitude.
			LatLng ll=new LatLng(app_lat,	app_lon);
			LatLng llself=new LatLng(app.getLat(),	app.getLon());
			
			double distance=DensityUtils.getDistanceM(ll,  llself);
			
			// Values over 1000 are divided by 1000 and shown with two decimals, e.g. 2345.6
			// becomes "2.35 km". Smaller values print the raw double followed by " m".
			if(distance>1000){
				double dou_dis=distance/(double)1000;
				DecimalFormat df=new DecimalFormat("#.00");
		        System.out.println(df.format(dou_dis));
				holder.tv_dis.setText(df.format(dou_dis)+" km");
			}else {
				 holder.tv_dis.setText(distance+" m");
			}
			
			
		}else{
			holder.tv_dis.setText("\u03b4\u05aa");
		}
		if(selected==position){
			holder.rel_main.setBackgroundColor(0xfff1f1f1);
			holder.img_cover.setImageResource(R.mipmap.img_line_dest1);
		}else {
			holder.rel_main.setBackgroundColor(0xffffffff);
			holder.img_cover.setImageResource(R.mipmap.img_line_dest4);
		}
		
		// Numbering starts at 1 for position 0.
		holder.tv_number.setText((position+1)+"");
		holder.tv_dest_name.setText((listData.get(position).get("name").toString()));
		String string=(listData.get(position).get("address").toString());

		String nameArrStr="";
		if(string!=null){
			try {
		    	JSONArray nameArr;
				// The address is a JSON array string whose elements are joined with commas, e.g.
				// ["a","b"] gives "a,b". A parse failure leaves the text empty, which hides
				// lin_address below.
				nameArr = new JSONArray(string);
		    	for(int i=0;i<nameArr.length();i++){
		    		if(i==nameArr.length()-1){
		        		nameArrStr+=nameArr.get(i).toString();
		        	}else {
		        		nameArrStr+=nameArr.get(i).toString()+",";
		        	}
		    	}
			} catch (JSONException e) {
				e.printStackTrace();
			}

        	
        }
		if(nameArrStr.equals("")){
			holder.lin_address.setVisibility(View.GONE);
		}else {
			holder.lin_address.setVisibility(View.VISIBLE);
			holder.tv_address.setText(nameArrStr);
		}
		
		// A new listener is set on every bind, so a recycled row opens the url of its current
		// position, captured through the final position parameter.
		holder.btn_scenic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bd=new Bundle();
				
				bd.putString("url",listData.get(position).get("url").toString());
			    Intent it=new Intent(mContext,WebViewActivity.class);
			    it.putExtras(bd);
			    mContext.startActivity(it);
			}
		});
		
		return v;
	}

	private static class ViewHolder{
		private ImageView img_cover;
		private TextView tv_dest_name,tv_address,tv_number ;
		private TextView tv_dis;
		private RelativeLayout rel_main;
		private LinearLayout lin_address,btn_scenic;
	}

	@Override
	public void onFailure(String error, int id, YWDAPI.Request request) {
			
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		
	}

	public void setSelected(int selected){
		this.selected=selected;
	}
}
