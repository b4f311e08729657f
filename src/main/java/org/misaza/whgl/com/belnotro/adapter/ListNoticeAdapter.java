/*
 * Renders notice rows, each with a formatted creation time, a title, a description and an unread
 * marker. getView reads each NoticeBean field on every call, so recycled rows keep no text or
 * marker state from an earlier position. The marker is hidden only when the notice's read flag
 * equals the exact string "true". A helper builds two-colour text made of a bracketed key followed
 * by body text.
 */
package org.misaza.whgl.com.belnotro.adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.List;

import org.misaza.whgl.com.belnotro.bean.NoticeBean;
import org.misaza.whgl.com.belnotro.util.DataUtil;

public class ListNoticeAdapter extends BaseAdapter {
	/**
	 * The initial empty list is replaced by the constructor's list, which is then held by
	 * reference.
	 */
	public List<NoticeBean> listData = new ArrayList<NoticeBean>();
	// 上下文
	Context mContext;// 上下文
	private LayoutInflater mInflater;
	private YWDApplication app;

	public ListNoticeAdapter(Context context, List<NoticeBean> list) {

		mContext = context;
		listData = list;
		app = (YWDApplication) context.getApplicationContext();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {

		return listData.size();
	}


	public Object getItem(int position) {
		return listData.get(position);
	}


	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_notice_adapter, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.lin_notice = (LinearLayout) convertView
					.findViewById(R.id.lin_notice);
			holder.img_read = (ImageView) convertView
					.findViewById(R.id.img_read);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The bean's creation value is passed through DataUtil.getStrTime, and its result is shown
		// as the row's time.
		holder.tv_time.setText(DataUtil.getStrTime(listData.get(position)
				.getCreated_on()));
		holder.tv_title.setText(listData.get(position).getTitle());
		holder.tv_content.setText(listData.get(position).getDesc());
		// Any other value, such as "false" or a different casing, leaves the marker visible; a
		// null flag would throw.
		if (listData.get(position).getIs_read().equals("true")) {
			holder.img_read.setVisibility(View.GONE);
		} else {
			holder.img_read.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_title;
		private TextView tv_content;
		private LinearLayout lin_notice;
		private TextView tv_time;
		private ImageView img_read;
	}

	/**
	 * Builds "[key]" followed by s as one string, colouring the bracketed part with one colour and
	 * the rest with another. Example: key "A" and s "hi" give "[A]hi", with q = 3 and t = 5, so
	 * the first span covers 0–3 and the second covers 3–5.
	 */
	private SpannableStringBuilder setSpanString(String key, String s) {
		SpannableStringBuilder result = new SpannableStringBuilder();
		String key_name = "[" + key + "]";
		result.append(key_name);
		int q = result.length();
		result.setSpan(
				new ForegroundColorSpan(Color.rgb(43, 188, 235)),
				0, q,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// t is computed before s is appended, so it equals the final length and the second span
		// ends exactly at the end of the text.
		int t = result.length() + s.length();
		result.append(s);
		result.setSpan(
				new ForegroundColorSpan(Color.rgb(51, 51, 51)),
				q, t,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}
}
