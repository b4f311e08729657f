/*
 * Shows a list of comment maps as rows with user name, content, avatar, time, a pending marker and
 * a like checkbox. Ticking or unticking the box posts a like or unlike request, then updates the
 * shown count and the row's map without waiting for a reply. The reply goes to this adapter as the
 * request callback: a success is ignored, and a failure posts a message to the handler, which
 * shows a toast. The fields commentid, event_type and like_count_i are shared by all rows, so each
 * bind or toggle overwrites them.
 */
package com.belnotro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.CircularImage;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.PhoneInfo;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewMoreCommentAdapter extends BaseAdapter  implements YWDAPI.RequestCallback{
	

	Context context;
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<>();
	private int type=0;

	private String commentid;



	private Dialog mDialog = null;

	private int event_type=0;

	private int like_count_i;
	private YWDApplication app;

	/**
	 * Runs on the thread that created the adapter. What 1 shows a network toast and what 2 a
	 * data-error toast; onFailure only sends 1.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 1:
					Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
					break;
			}
		};
	};
	/**
	 * The list is stored as given, not copied, so the like state and counts written back in
	 * getView change the caller's maps too.
	 */
	public ListViewMoreCommentAdapter(Context context,ArrayList<HashMap<String, Object>> listData) {
		this.context = context;
		this.listData=listData;
		this.app=(YWDApplication) this.context.getApplicationContext();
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
		// convertView is never reused: every call inflates a new row, so the checkbox listener
		// below belongs to this row and this position only.
		convertView = LayoutInflater.from(context).inflate(R.layout.comment_adapter, null);
		TextView tvUserName = convertView.findViewById(R.id.tv_user_name);
		final TextView tvStatus = convertView.findViewById(R.id.tv_status);
		TextView tvTime = convertView.findViewById(R.id.tv_time);
		tvUserName.setText(listData.get(position).get("username").toString());
		final TextView tv_like_count=convertView.findViewById(R.id.tv_like_count);
		// Parsed from the value's string form, so it works both for the server's original value
		// and for the Integer that a toggle writes back.
		final int like_count=Integer.valueOf(listData.get(position).get("like_count").toString());
		if (like_count > 0){
			tv_like_count.setText(listData.get(position).get("like_count").toString());
		}else{
			tv_like_count.setVisibility(View.INVISIBLE);
		}
		final CheckBox im_like=convertView.findViewById(R.id.img_like);
		final String isliked=listData.get(position).get("liked").toString();
		like_count_i=like_count;
		// The checked state is set before the listener is attached, so restoring it here sends no
		// request.
		if(isliked.equals("true")){
			im_like.setChecked(true);
		}else{
			im_like.setChecked(false);
		}

		im_like.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (im_like.isChecked()) {
					event_type=0;
					commentid=listData.get(position).get("commentid").toString();
					PhoneInfo phoneInfo=new PhoneInfo(context);
					YWDAPI.Post("/comments/like")
							.setBelong("user")
							.setTag("comment_like")
							.addParam("commentid",commentid)
							.addParam("deviceid",phoneInfo.getPhoneInfoDeviceId()+"")
							.setCallback(ListViewMoreCommentAdapter.this)
							.execute();

					// The count is counted from the state at bind time. Bound unliked with 3:
					// ticking shows 4, and unticking goes back to 3 through the branch below.
					if(isliked.equals("true")){
						like_count_i=like_count;
					}else{
						like_count_i=like_count+1;
					}
					tv_like_count.setText(like_count_i+"");
					if(like_count_i==0){
						tv_like_count.setVisibility(View.INVISIBLE);
					}else{
						tv_like_count.setVisibility(View.VISIBLE);
					}
				} else {
					PhoneInfo phoneInfo=new PhoneInfo(context);
					event_type=1;
					commentid=listData.get(position).get("commentid").toString();
					YWDAPI.Post("/comments/unlike")
							.setBelong("user")
							.setTag("comment_unlike")
							.addParam("commentid",commentid)
							.addParam("deviceid",phoneInfo.getPhoneInfoDeviceId()+"")
							.setCallback(ListViewMoreCommentAdapter.this)
							.execute();
					// Bound liked with 5: unticking shows 4, and ticking again restores 5 through
					// the branch above.
					if(isliked.equals("false")){
						like_count_i=like_count;
					}else{
						like_count_i=like_count-1;
					}
					tv_like_count.setText(like_count_i+"");
					if(like_count_i==0){
						tv_like_count.setVisibility(View.INVISIBLE);
					}else{
						tv_like_count.setVisibility(View.VISIBLE);
					}
				}
				// Written back so that the next bind of this position shows the toggled state.
				// like_count is now stored as an Integer.
				listData.get(position).put("liked", isChecked ? "true" : "false");
				listData.get(position).put("like_count", like_count_i);

			}
		});

		TextView tvContent = convertView.findViewById(R.id.tv_content);
		RelativeLayout layout=convertView.findViewById(R.id.rel_end);
		tvContent.setText(listData.get(position).get("content").toString());
		CircularImage image=convertView.findViewById(R.id.im_avatar);
		YWDImage
				.Create(context,listData.get(position).get("avatar").toString(),100,100, 1,50,false)
				.into(image);
		// The rel_end block is visible only on the last row, where position + 1 equals the size.
		if (listData.size()==position+1){
			layout.setVisibility(View.VISIBLE);
		}else{
			layout.setVisibility(View.GONE);
		}
		// Only the status "pending" shows the status label. Any other value hides it.
		if (listData.get(position).get("status").equals("pending")){
			tvStatus.setVisibility(View.VISIBLE);
		}else{
			tvStatus.setVisibility(View.GONE);
		}

		tvTime.setText(DensityUtils.StrTotime(listData.get(position).get("time").toString()));



		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}



	/**
	 * The response is not read. The row was already updated before the request was sent.
	 */
	@Override
	public void OnSuccess(JsonObject response, YWDAPI.Request request) {


	}

	/**
	 * The same toast is shown whatever request failed. The checkbox and count stay as the user
	 * left them.
	 */
	@Override
	public void onFailure(String error, int code, YWDAPI.Request request) {
		handler.sendEmptyMessage(1);
	}
}
