/*
 * Lists categories by name and colours blue the row whose categoryid equals the selected id, with
 * the other rows in grey. getView records the matching row's position as it draws that row, and
 * getPosit returns it. setSelect changes only the id, so the colours and the recorded position
 * update once the rows are drawn again.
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
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ListTypeAdapter extends BaseAdapter {
	private ArrayList<HashMap<String,Object>> listData = new ArrayList<HashMap<String,Object>>();
	private LayoutInflater mInflater;
	Context mContext;
	private YWDApplication app;
	/**
	 * Compared with equals against each row's categoryid, so a null id passed to the constructor
	 * or to setSelect throws when a row is drawn.
	 */
	private String categoryid = "";
	/**
	 * Stays -1 until a matching row has been drawn. It is never reset, so if the selection moves
	 * to an id that no row has, it keeps the old position.
	 */
	private int posit = -1;
	public ListTypeAdapter(Context context, ArrayList<HashMap<String,Object>> list,String id) {
		this.mContext = context;
		this.listData = list;
		app = (YWDApplication) mContext.getApplicationContext();
		this.categoryid = id;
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
	public View getView(final int posit, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.lv_type_adapter, null);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// highlight the selected category and remember its position
		if(categoryid.equals(listData.get(posit).get("categoryid").toString())){
			// Each row must have categoryid and name values, since getView calls toString on both.
			holder.tv_type.setTextColor(0xff2AA5E4);
			this.posit = posit;
		}else{
			holder.tv_type.setTextColor(0xff737474);
		}
		holder.tv_type.setText(listData.get(posit).get("name").toString());
		return convertView;
	}
	private static class ViewHolder {
		private TextView tv_type; // 分类
	}
	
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

	/**
	 * Nothing is redrawn here. Rows change colour only when getView runs again, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelect(String categoryid) {
		this.categoryid = categoryid;
		
	}
	/**
	 * Reflects only rows drawn so far, so read it after the list has rendered with the current
	 * selection.
	 */
	public int getPosit(){
		return posit;
	}
}
