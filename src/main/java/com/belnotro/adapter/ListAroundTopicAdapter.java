/*
 * Lists nearby topics from maps holding type, title, memo and topicid. It picks a category icon
 * from the type and marks the row whose index was passed to setSelectIndex. Tapping a row's detail
 * button shows a request dialog and sends a GET to /topic/get tagged "get_topic" with that row's
 * topicid, naming the adapter itself as the callback. A failure posts message 1 to the handler,
 * which shows a toast, and hides the dialog; OnSuccess checks the request tag before hiding the
 * dialog.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.bean.TopicDetail;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ListAroundTopicAdapter extends BaseAdapter implements
		YWDAPI.RequestCallback {
	Context context;
	ArrayList<HashMap<String, Object>> listData;
	private LayoutInflater mInflater;
	private YWDApplication app;
	private String topicid = "";
	private int type = 0;
	private TopicDetail topicDetail;
	/**
	 * -1 matches no row, so no map point is drawn as selected until setSelectIndex is called.
	 */
	private int selectIndex = -1;

	public ListAroundTopicAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.listData = list;
		app = (YWDApplication) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int index) {
		return listData.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		private TextView btn_detail, tv_title, tv_memo;
		private ImageView img_cover, btn_map;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holderview;
		if (convertView == null) {
			holderview = new ViewHolder();
			convertView = mInflater.inflate(R.layout.around_topics_adapter, null);
			holderview.btn_detail = (TextView) convertView
					.findViewById(R.id.btn_detail);
			holderview.tv_memo = (TextView) convertView.findViewById(R.id.tv_memo);
			holderview.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holderview.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
			holderview.btn_map = (ImageView) convertView.findViewById(R.id.btn_map);

			convertView.setTag(holderview);

		} else {
			holderview = (ViewHolder) convertView.getTag();
		}

		// Both icons are set explicitly so a recycled row does not keep the selected point from
		// its old position.
		if(position == selectIndex){
			holderview.btn_map.setImageResource(R.mipmap.tese_yuan_point_selected);
		}else{
			holderview.btn_map.setImageResource(R.mipmap.tese_yuan_point);
		}
		// This local shadows the type field. It compares the type string against four fixed codes,
		// each mapped to its own icon.
		String type = this.listData.get(position).get("type").toString();
		if(type.equals("wan")){
			holderview.img_cover.setImageResource(R.mipmap.tese_yuan_wan);
		}else if(type.equals("gou")){
			holderview.img_cover.setImageResource(R.mipmap.tese_yuan_gou);
		}else if(type.equals("kan")){
			holderview.img_cover.setImageResource(R.mipmap.tese_yuan_kan);
		}else if(type.equals("chi")){
			holderview.img_cover.setImageResource(R.mipmap.tese_yuan_chi);
		}
		// Title and memo are cast to String, so those map values must be strings or null; any
		// other type throws ClassCastException.
		holderview.tv_title.setText((String) listData.get(position).get("title"));
		holderview.tv_memo.setText((String) listData.get(position).get("memo"));
		
		holderview.btn_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// position is captured as final, so the listener reads the topicid of the row it
				// was bound for. The id is kept in the topicid field.
				topicid = listData.get(position).get("topicid").toString();
				DialogFactory.showRequestDialog(context);
				YWDAPI.Get("/topic/get").setTag("get_topic").setBelong("zhwh")
						.addParam("topicid", topicid)
						.setCallback(ListAroundTopicAdapter.this).execute();
			}
		});

		return convertView;
	}
	
	/**
	 * Only stores the index; rows update when the list next calls getView, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectIndex(int selectIndex){
		this.selectIndex = selectIndex;
	}

	private boolean gettopic(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("error").equals("false")) {
				String topic = jsonObject.getString("topic");
				JSONObject jsobj = new JSONObject(topic);

				topicDetail = new TopicDetail(jsobj.getString("topicid"),
						jsobj.getString("type"), jsobj.getString("title"),
						jsobj.getString("memo"),
						jsobj.getString("description"), jsobj.getString("logo"),
						jsobj.getString("created_on"), jsobj.getString("dests"),
						jsobj.getString("photogroups"),
						jsobj.getString("goods"),
						jsobj.getString("photo_count"));
				type = 1;
				return true;
			} else {
				return false;
			}

		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Created with the no-argument Handler constructor, it is tied to the looper of the thread
	 * that builds the adapter, so toasts from request callbacks are shown on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "\ufffd\ufffd\ufffd\u7cbb\ufffd\ufffd\ufffd\ufffd!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "\ufffd\ufffd\u0774\ufffd\ufffd\ufffd!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onFailure(String message, int code, YWDAPI.Request request) {
		// The message is queued rather than shown directly so the toast appears on the handler's
		// thread.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject result, YWDAPI.Request request) {
		if (request.getTag() == "get_topic") {
		
			DialogFactory.hideRequestDialog();
		}
	}
}
