/*
 * Binds a list of destination maps to rows that show a name, a distance from the position stored
 * in the application object, and a highlight on one selected row. Each map is read by the keys
 * "type", "name", "myLon" and "myLat", with the coordinates as numeric strings. setSelected only
 * stores an index that getView reads, so the highlight moves on the next redraw of the list. The
 * class is also a request callback, and its success path hides the shared request dialog.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.belnotro.bean.GuideDetail;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ListCommonDestAdapter extends BaseAdapter implements YWDAPI.RequestCallback{

	private final static int LOAD_FAILED =1;
	Context mContext;
	/**
	 * Replaced in the constructor by the caller's own list, so later changes to that list show up
	 * when the list view redraws.
	 */
	private ArrayList< HashMap<String, Object> > listData = new ArrayList< HashMap<String, Object> >();
    private LayoutInflater mInflater;
    private YWDApplication app;
    private GuideDetail detail;
    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted until
     * setSelected is called.
     */
    private int selected = -1;
    private static class ViewHolder {
		private TextView tv_dest_name;
		private TextView tv_dis;
		private ImageView img_cover;
		private RelativeLayout rel_main;
		private ImageButton btn_scenic;
    }
    
    /**
     * Created without a Looper, so it runs on the looper of the thread that builds the adapter;
     * only LOAD_FAILED messages show a toast, and any other code is ignored.
     */
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		if (msg.what == LOAD_FAILED) {
    			Toast.makeText(mContext, "\ufffd\ufffd\ufffd\u7cbb\ufffd\ufffd\ufffd\ufffd!", Toast.LENGTH_SHORT).show();
				
			}
    		
    	}
    };


    public ListCommonDestAdapter(Context context, ArrayList< HashMap<String, Object> > list){
        this.mContext = context;
        listData = list;
        app=(YWDApplication)mContext.getApplicationContext();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        ViewHolder holder=null;
       
        if(null == convertView){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.common_dest_adapter, null);
            holder.tv_dest_name=(TextView) convertView.findViewById(R.id.tv_dest_name);
            holder.tv_dis=(TextView) convertView.findViewById(R.id.tv_dis);
            holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);        
            holder.rel_main = (RelativeLayout) convertView.findViewById(R.id.rel_main);
            holder.btn_scenic = (ImageButton) convertView.findViewById(R.id.btn_scenic);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        app.getLon();
        // Guide entries, and other entries with an empty "myLon", show the same fixed text instead
        // of a distance; a missing "type" or "myLon" key makes toString throw a
        // NullPointerException.
        if (!listData.get(position).get("type").toString().equals("guide")) {
        	
        if (!listData.get(position).get("myLon").toString().equals("")) {
			// Both coordinates must parse as doubles, or Double.valueOf throws
			// NumberFormatException; LatLng takes latitude first, so both points are built as
			// (lat, lon).
			double myLon = Double.valueOf(listData.get(position).get("myLon").toString());
			double myLat = Double.valueOf(listData.get(position).get("myLat").toString());
			double dest = DensityUtils.getDistanceM(new LatLng(myLat,myLon), 
					new LatLng(app.getLat(),app.getLon()) );
			// Distances over 1000 switch to kilometres with two decimals: 2345.6 becomes 2.3456,
			// which is formatted as "2.35 km"; 1000 or less prints the raw double, such as "1000.0
			// m".
			if (dest>1000) {
				double data = dest/1000;
				DecimalFormat df = new DecimalFormat("#.00");
				System.out.println(df.format(data));
				holder.tv_dis.setText(df.format(data)+" km");
			}else {
				holder.tv_dis.setText(dest+" m");
			}
		}else {
			holder.tv_dis.setText("\u03b4\u05aa");
		}
        }else {
        	holder.tv_dis.setText("\u03b4\u05aa");
		}
        
        // Both branches set the background and the cover visibility, because a recycled row keeps
        // whatever the previous position left there.
        if (selected == position) {
        	holder.rel_main.setBackgroundColor(0xfff1f1f1);
        	holder.img_cover.setVisibility(View.VISIBLE);
			
		}else {
        	holder.rel_main.setBackgroundColor(Color.WHITE);
        	holder.img_cover.setVisibility(View.GONE);
		}
        holder.tv_dest_name.setText(listData.get(position).get("name").toString());
        holder.btn_scenic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
       
        return convertView;
    }
    
    public void setSelected(int position){
    	
    	selected=position;
    	
    }
    
    /**
     * Hides the request dialog on any success, without reading the response.
     */
    @Override
    public void OnSuccess(JsonObject response, YWDAPI.Request request) {
    	request.getTag();
		DialogFactory.hideRequestDialog();
    	
    }

	@Override
	public void onFailure(String message, int errorCode, YWDAPI.Request request) {
		
	}
	
	/**
	 * Returns true and stores a GuideDetail in detail only when "error" is false; the "guide"
	 * value is read as a string and parsed again, and a missing key or bad JSON in either step
	 * returns false.
	 */
	private boolean guidedetail(String result){
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(result);
			boolean error = jsonObj.getBoolean("error");
			if (!error) {
				JSONObject obj = new JSONObject(jsonObj.getString("guide"));
				detail = new GuideDetail(obj.getString("guideid"), obj.getString("title"), 
						obj.getString("summary"), obj.getString("cover"), obj.getString("content"), 
						obj.getString("dests"), obj.getString("photogroups"), obj.getString("photo_count"), 
						obj.getString("videos"), obj.getString("audios"));
				return true;
			}else {
				return false;
			}
		} catch (JSONException e) {
			return false;
		}
		
	}
	

}
