/*
 * Lists numbered items, each showing its title in blue followed by its source in gray. A video
 * icon is shown for items whose "type" is "video". getView reads "type", "title" and "source" from
 * each map and builds the styled text with setSpanString. The handler turns message code 1 into a
 * load-failure toast. OnSuccess only hides the shared request dialog.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class ListIntroduceAdapter    extends BaseAdapter implements YWDAPI.RequestCallback {
	
	Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> listData=new ArrayList<HashMap<String,Object>>();
	/**
	 * A Handler built without a Looper argument attaches to the Looper of the thread that creates
	 * the adapter.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				Toast.makeText(mContext, "加载失败!", Toast.LENGTH_SHORT).show();
			}
		}
	};
	public ListIntroduceAdapter(Context context,ArrayList<HashMap<String, Object>> listData) {
		mContext = context;
		this.listData=listData;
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
			v =  mInflater.inflate(R.layout.introduce_adapter,null);
			holder.tv_number = (TextView) v.findViewById(R.id.tv_number);
			holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
			holder.img_video = (ImageView) v.findViewById(R.id.img_video);
			v.setTag(holder);
		}else {
			holder=(ViewHolder)v.getTag();
		}

			if((listData.get(position).get("type").toString()).equals("video")){
				holder.img_video.setVisibility(View.VISIBLE);
				SpannableStringBuilder builder=setSpanString(listData.get(position).get("title").toString(),listData.get(position).get("source").toString(),true);
				holder.tv_title.setText(builder);
			}else {
				holder.img_video.setVisibility(View.GONE);
				SpannableStringBuilder builder=setSpanString(listData.get(position).get("title").toString(),listData.get(position).get("source").toString(),false);
				holder.tv_title.setText(builder);
			}
			
			// Numbers start at 1 and end with a period, e.g. position 2 shows "3.".
			holder.tv_number.setText((position+1)+".");
		
		return v;
	}

	private static class ViewHolder{
		private TextView tv_title,tv_number;
		private ImageView img_video;
	}

	@Override
	public void onFailure(String error, int id, YWDAPI.Request request) {
		
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		request.getTag();
		// Closes the DialogFactory request dialog whenever any request reports success.
		DialogFactory.hideRequestDialog();
	}

	private SpannableStringBuilder setSpanString(String title,String source,boolean bol){
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// video items get extra leading space for the video icon
		if(bol){
			// Video items get ten leading spaces and other items five. The two trailing spaces
			// separate the title from the source.
			builder.append("          "+title+"  ");
		}else {
			builder.append("     "+title+"  ");
		}
        
        int rr=builder.length();
        builder.setSpan(new ForegroundColorSpan(Color.rgb(51, 119, 170)), 0, rr, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // cc is where the source text ends. For example, title "A" on a non-video item gives "
        // A  " with length 8, so rr is 8 and a 4-character source spans 8 to 12.
        int cc=builder.length()+(source).length();
        builder.append(source);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), rr, cc, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
	}
	
}
