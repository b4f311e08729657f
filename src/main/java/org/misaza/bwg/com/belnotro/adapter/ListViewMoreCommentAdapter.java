/*
 * Shows comments held as string-keyed maps, inflating a fresh row on every call and filling the
 * user name, a pending-audit tag, the like count and checkbox, content, formatted time and avatar;
 * only the last row shows the end marker. Toggling the like box posts a like or unlike request
 * with the device id, updates the shown count at once, and writes the new liked flag and count
 * back into the row's map, so a later rebind starts from them. Requests report back to this
 * adapter: success is ignored, and failure posts message 1 to a handler that shows a network
 * toast.
 */
package org.misaza.bwg.com.belnotro.adapter;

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
import com.belnotro.util.PhoneInfo;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.misaza.bwg.com.belnotro.util.DensityUtils;

public class ListViewMoreCommentAdapter extends BaseAdapter implements YWDAPI.RequestCallback {

	// 填充数据的list
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	Context context;
	private int type = 0;
	private Dialog mDialog = null;
	/**
	 * Id of the comment in the most recent like or unlike request.
	 */
	private String commentid;
	/**
	 * Set to 0 before a like request and 1 before an unlike request.
	 */
	private int event_type = 0;
	/**
	 * Shared by all rows; holds the count most recently computed by any row.
	 */
	private int like_count_i;
	private YWDApplication app;

	// 构造器
	public ListViewMoreCommentAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
		this.context = context;
		this.listData = listData;
		app = (YWDApplication) context.getApplicationContext();
	}

	// 获取条目个数
	@Override
	public int getCount() {
		return listData.size();
	}

	// 获取指定位置的数据
	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	// 获取条目ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// convertView is discarded, so each call inflates a new row and all state comes from the
		// row's map.
		vi = LayoutInflater.from(context).inflate(R.layout.comment_adapter_bwg, null);
		TextView tv_user_name = (TextView) vi.findViewById(R.id.tv_user_name);
		tv_user_name.setText(listData.get(position).get("username").toString());

		TextView tv_audit_status = (TextView) vi.findViewById(R.id.tv_audit_status);
		// Only "pending" changes visibility; any other status leaves the layout's default.
		if (listData.get(position).get("audit_status").toString().equals("pending")) {
			tv_audit_status.setVisibility(View.VISIBLE);
		}

		final TextView tv_like_count = (TextView) vi.findViewById(R.id.tv_like_count);
		// Parsed from the value's string form, which works both for the original value and for the
		// Integer written back after a toggle.
		final int like_count = Integer.valueOf(listData.get(position).get("like_count").toString());
		if (like_count > 0) {
			tv_like_count.setText(listData.get(position).get("like_count").toString());
		} else {
			tv_like_count.setVisibility(View.INVISIBLE);
		}

		// 点赞
		final CheckBox im_like = (CheckBox) vi.findViewById(R.id.img_like);
		final String isliked = listData.get(position).get("liked").toString();
		like_count_i = like_count;
		// The box is checked before the listener is attached, so setting the initial state sends
		// no request.
		if (isliked.equals("true")) {
			im_like.setChecked(true);
		} else {
			im_like.setChecked(false);
		}
		im_like.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (im_like.isChecked()) {
					event_type = 0;					
					commentid = listData.get(position).get("commentid").toString();
					PhoneInfo pInfo = new PhoneInfo(context);
					YWDAPI.Post("/comments/like").setBelong("user").setTag("comment_like")
							.addParam("commentid", commentid).addParam("deviceid", pInfo.getPhoneInfoDeviceId()+"")
							.setCallback(ListViewMoreCommentAdapter.this).execute();
					// The count is computed from the baseline captured at bind, not from the
					// previous tap. With 4 likes and not liked, checking shows 5 and unchecking
					// shows 4; with 4 likes already liked, unchecking shows 3 and rechecking shows
					// 4.
					if (isliked.equals("true")) {
						like_count_i = like_count;
					} else {
						like_count_i = like_count + 1;
					}
					tv_like_count.setText(like_count_i + "");
					if (like_count_i == 0) {
						tv_like_count.setVisibility(View.INVISIBLE);
					} else {
						tv_like_count.setVisibility(View.VISIBLE);
					}
				} else {
					PhoneInfo pInfo = new PhoneInfo(context);
					event_type = 1;					
					commentid = listData.get(position).get("commentid").toString();
					YWDAPI.Post("/comments/unlike").setBelong("user").setTag("comment_unlike")
							.addParam("commentid", commentid).addParam("deviceid", pInfo.getPhoneInfoDeviceId()+"")
							.setCallback(ListViewMoreCommentAdapter.this).execute();
					if (isliked.equals("false")) {
						like_count_i = like_count;
					} else {
						like_count_i = like_count - 1;
					}
					tv_like_count.setText(like_count_i + "");
					if (like_count_i == 0) {
						tv_like_count.setVisibility(View.INVISIBLE);
					} else {
						tv_like_count.setVisibility(View.VISIBLE);
					}
				}
				// Writing the new state back lets the next bind use it as the baseline.
				listData.get(position).put("liked", isChecked ? "true" : "false");
				listData.get(position).put("like_count", like_count_i);
			}

		});

		final TextView tv_content = (TextView) vi.findViewById(R.id.tv_content);
		final RelativeLayout rel_end = (RelativeLayout) vi.findViewById(R.id.rel_end);
		tv_content.setText(listData.get(position).get("content").toString());
		// 设置发布时间
		TextView tv_time = (TextView) vi.findViewById(R.id.tv_time);
		tv_time.setText(DensityUtils.getStrTime(listData.get(position).get("created_on").toString()));
		// 设置头像
		CircularImage head = (CircularImage) vi.findViewById(R.id.im_avatar);
		YWDImage.Create(context, listData.get(position).get("avatar").toString(), 100, 100, 1, 50, false)
				.into(head);
		
		// Only the last position shows the end marker; every other row hides it.
		if (listData.size() == position + 1) {
			rel_end.setVisibility(View.VISIBLE);
		} else {
			rel_end.setVisibility(View.GONE);
		}

		return vi;
	}

	/**
	 * The no-argument Handler uses the looper of the thread that builds the adapter, so a failure
	 * reported on another thread shows its toast there. Code 1 is a network error and 2 a data
	 * error.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 网络错误
			case 1:
				Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			// 数据错误
			case 2:
				Toast.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void OnSuccess(JsonObject response, YWDAPI.Request request) {
	}

	@Override
	public void onFailure(String message, int code, YWDAPI.Request request) {
		handler.sendEmptyMessage(1);
	}

}
