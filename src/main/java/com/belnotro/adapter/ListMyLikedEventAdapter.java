/*
 * Adapts a list of MySignupsBean records to list rows. Each row shows a time range, an address, a
 * cover image, an unread marker, a status badge and a category-prefixed title. getView inflates a
 * row once, caches its child views in a ViewHolder kept as the view tag, and rebinds every field
 * from the record at the given position on each call. A boolean array parallel to the list records
 * which rows are ticked for deletion: row buttons toggle it, delete() resets it and switches the
 * delete controls on or off, and callers read or replace it through the getter and setter. Records
 * flagged deleted are drawn greyed out with a fixed badge text.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

import org.misaza.whhm.com.belnotro.bean.MySignupsBean;
import org.misaza.whhm.com.belnotro.util.DataUtil;

public class ListMyLikedEventAdapter extends BaseAdapter {

	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Backing list, taken by reference from the constructor; positions passed to getView, getItem
	 * and the delete flags all index into it.
	 */
	public List<MySignupsBean> listData = new ArrayList<MySignupsBean>();
	private YWDApplication app;
	private int selected = -1;
	private int screenWidth = 0;
	private boolean isDelete = false;
	/**
	 * One tick flag per list position, sized from the list at construction and again in delete();
	 * getView reads it to choose the button icon, and each row's click listener writes to it.
	 */
	private boolean[] checkDelete;

	public ListMyLikedEventAdapter(Context context, List<MySignupsBean> listAppData) {
		this.mContext = context;
		this.listData = listAppData;
		app = (YWDApplication) mContext.getApplicationContext();
		// Measured once here and applied to every row's main block in getView.
		screenWidth = ScreenUtils.getScreenWidth(mContext);
		checkDelete = new boolean[listData.size()];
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

	/**
	 * Rebinds every view on each call because rows are recycled; any field not set here keeps the
	 * value from the record that row showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		final ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.lv_no_out_data_event_adapter, null);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_wechat = (TextView) view.findViewById(R.id.tv_wechat);
			holder.tv_signup_type = (TextView) view.findViewById(R.id.tv_signup_type);
			holder.tv_place = (TextView) view.findViewById(R.id.tv_place);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.img_cover = (ImageView) view.findViewById(R.id.img_cover);
			holder.btn_delete = (ImageButton) view.findViewById(R.id.btn_delete);
			holder.img_notice = (ImageView) view.findViewById(R.id.img_notice);
			holder.lin_main = (LinearLayout) view.findViewById(R.id.lin_main);
			holder.lin_delete = (LinearLayout) view.findViewById(R.id.lin_delete);
			holder.rel_weixin = (RelativeLayout) view.findViewById(R.id.rel_weixin);
			holder.rel_event_type = (RelativeLayout) view.findViewById(R.id.rel_event_type);
			holder.tv_event_type = (TextView) view.findViewById(R.id.tv_event_type);
			// Captured right after inflation, before any setTextColor call, so these hold the
			// layout's own colors and can be restored when a row greyed for a deleted record is
			// reused for a live one.
			holder.wechatColors = holder.tv_wechat.getTextColors();
			holder.signupTypeColors = holder.tv_signup_type.getTextColors();
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// The reminder block is hidden on every row in this adapter.
		holder.rel_weixin.setVisibility(View.GONE);
		String Time1 = DataUtil.getStrTime(listData.get(position).getStarttime());
		String Time2 = DataUtil.getStrTime(listData.get(position).getEndtime());
		// When both formatted times fall on the same date, the end time is cut from its first
		// space onward, so start "D T1" and end "D T2" read "D T1 至 T2", keeping the leading
		// space. Otherwise both full strings are joined. The cut needs a space in the end string,
		// since an indexOf result of -1 would make substring throw.
		if (DataUtil.isSameDate(Time1, Time2) == true) {
			Time2 = Time2.substring(Time2.indexOf(" "), Time2.length());
			holder.tv_time.setText(Time1 + " 至" + Time2);
		} else {
			holder.tv_time.setText(Time1 + " 至" + Time2);
		}
		holder.tv_place.setText(listData.get(position).getAddress());
		// The cast requires the main block's parent in the row layout to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.lin_main.getLayoutParams();
		lp.width = screenWidth;
		holder.lin_main.setLayoutParams(lp);
		
		// Delete controls follow the adapter-wide mode set by delete().
		if (isDelete) {
			holder.lin_delete.setVisibility(View.VISIBLE);
		} else {
			holder.lin_delete.setVisibility(View.GONE);
		}
		// The icon is set from the stored flag so a recycled row does not keep the tick state of
		// the position it showed earlier.
		if (checkDelete[position] == true) {

			checkDelete[position] = true;
			holder.btn_delete.setImageResource(R.mipmap.event_delete_select);
		} else {
			checkDelete[position] = false;
			holder.btn_delete.setImageResource(R.mipmap.event_delete);
		}

		// A new listener is attached on every bind, capturing this position and holder, so a
		// reused button always toggles the flag of the row it now shows; the icon is swapped
		// directly without a rebind.
		holder.btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (checkDelete[position] == true) {
					checkDelete[position] = false;
					holder.btn_delete.setImageResource(R.mipmap.event_delete);
				} else {
					checkDelete[position] = true;
					holder.btn_delete.setImageResource(R.mipmap.event_delete_select);
				}
			}
		});
		YWDImage.Create(mContext, listData.get(position).getCover(), 220, 300, 1, 50, false).into(holder.img_cover);
		// Only the exact string "true" hides the unread marker; any other value shows it.
		if (listData.get(position).getReaded().equals("true")) {
			holder.img_notice.setVisibility(View.GONE);
		} else {
			holder.img_notice.setVisibility(View.VISIBLE);
		}

		// Status "1" (not started) and "2" (in progress) show the badge in the same color with
		// different text, and "3" hides it. Any other value leaves the badge as the reused row
		// last had it.
		if (listData.get(position).getStatus().equals("1")) {
			holder.tv_event_type.setText("活动未开始");
			holder.rel_event_type.setBackgroundColor(0xff2bbceb);
			holder.rel_event_type.setVisibility(View.VISIBLE);
		} else if (listData.get(position).getStatus().equals("2")) {
			holder.tv_event_type.setText("活动进行中");
			holder.rel_event_type.setBackgroundColor(0xff2bbceb);
			holder.rel_event_type.setVisibility(View.VISIBLE);
		} else if (listData.get(position).getStatus().equals("3")) {
			holder.rel_event_type.setVisibility(View.GONE);
		}
		
		// Checked after the status, so a deleted record always gets the grey badge with the
		// deleted-by-admin text, whatever its status; its title is a plain string in the grey text
		// color.
		if (listData.get(position).getDeleted().equals("true")) {
			holder.rel_event_type.setVisibility(View.VISIBLE);
			holder.rel_event_type.setBackgroundColor(0xff999999);
			holder.tv_event_type.setText("该活动已被管理员删除");
			holder.tv_title.setTextColor(0xff999999);
			holder.tv_wechat.setTextColor(0xff999999);
			holder.tv_signup_type.setTextColor(0xff999999);
			holder.tv_title.setText("[" + listData.get(position).getCategory() + "]" + listData.get(position).getTitle());
		} else {
			// Restores the saved layout colors that the deleted branch overrode. The title needs
			// no reset because the two spans from setSpanString cover its whole text and take
			// precedence over the view's text color.
			holder.tv_wechat.setTextColor(holder.wechatColors);
			holder.tv_signup_type.setTextColor(holder.signupTypeColors);
			SpannableStringBuilder builder = setSpanString(listData.get(position).getCategory(), listData.get(position).getTitle());
			// 将 SpannableStringBuilder 加进去
			holder.tv_title.setText(builder);
		}
		return view;
	}

	/**
	 * Swaps in a fresh all-false array sized to the current list, so entering or leaving delete
	 * mode clears every tick; rows show the new mode and icons only when getView next binds them.
	 */
	public void delete(boolean isDelete) {
		checkDelete = new boolean[listData.size()];
		this.isDelete = isDelete;
	}

	private static class ViewHolder {
		private TextView tv_title;
		private TextView tv_wechat, tv_event_type;
		private RelativeLayout rel_weixin, rel_event_type;
		private TextView tv_signup_type;
		private TextView tv_place;
		private TextView tv_time;
		private ImageView img_cover;
		private ImageView img_notice;
		private ImageButton btn_delete;
		private LinearLayout lin_main;
		private LinearLayout lin_delete;
		private ColorStateList wechatColors, signupTypeColors;

	}

	/**
	 * Returns the live array, not a copy, so the caller sees later ticks and its writes reach
	 * getView.
	 */
	public boolean[] getCheckDelete() {
		return checkDelete;
	}

	/**
	 * getView and the click listeners index this array by position, so it needs at least
	 * getCount() entries.
	 */
	public void setCheckDelete(boolean[] checkDelete) {
		this.checkDelete = checkDelete;
	}

	/**
	 * Builds "[category]title" with the bracketed part and the title in two foreground colors. For
	 * category "Art" and title "Show", the bracket text is 5 characters and gets span 0..5, and
	 * the title gets span 5..9.
	 */
	private SpannableStringBuilder setSpanString(String spanText, String builderText){
		//将[?????]这一段文字的颜色设置为浅蓝色
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        builder.append("[" + spanText + "]");
        int blueTextLength = builder.length();
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.rgb(0x2b, 0xbc, 0xeb));
        builder.setSpan(blueSpan, 0, blueTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Computed before the append, this already equals the builder's length once the title is
        // added.
        int blackTextLength = builder.length() + builderText.length();
        builder.append(builderText);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.rgb(0x33, 0x33, 0x33));
        builder.setSpan(blackSpan, blueTextLength, blackTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

}
