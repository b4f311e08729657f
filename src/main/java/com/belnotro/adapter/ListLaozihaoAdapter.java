/*
 * Shows CommonBean entries as cards with a cover image, a title, a tag label and an honors line.
 * getView loads the cover through YWDImage, concatenates the tags JSON array into one label and
 * joins the honors array with commas. It hides the label or the honors block when either comes out
 * empty.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.bean.CommonBean;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("deprecation")
public class ListLaozihaoAdapter  extends BaseAdapter  {
	Context mContext;
	private LayoutInflater mInflater;
	private  TextView tv_min = null;;
	private String time="";
	private  List<CommonBean> listData=new ArrayList<CommonBean>();
	private YWDApplication app;
	public ListLaozihaoAdapter(Context context,List<CommonBean> listData) {
		mContext = context;
		this.listData=listData;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		app=(YWDApplication)mContext.getApplicationContext();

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
			v =  mInflater.inflate(R.layout.lv_laozihao_adapter,null);
			holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) v.findViewById(R.id.tv_content);
			holder.tv_type = (TextView) v.findViewById(R.id.tv_type);
			holder.img_cover = (ImageView) v.findViewById(R.id.img_cover);
			holder.rel_content=(RelativeLayout)v.findViewById(R.id.rel_content);
			v.setTag(holder);
		}else {
			holder=(ViewHolder)v.getTag();
		}

		YWDImage.Create(mContext,listData.get(position).getCover(), 530, 290, 1, 50,false).into(holder.img_cover);
		String label="";
		try {
			// Tags are concatenated with no separator, e.g. ["x","y"] gives "xy". A string that is
			// not a JSON array leaves the label empty, which hides tv_type.
			JSONArray la=new JSONArray(listData.get(position).getTags());

			for (int i=0;i<la.length();i++){
				label+=la.getString(i);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Visibility is set in both branches because a recycled row keeps the previous row's
		// state.
		if(label.equals("")){
			holder.tv_type.setVisibility(View.GONE);
		}else {
			holder.tv_type .setVisibility(View.VISIBLE);
			holder.tv_type.setText(label);
		}
		holder.tv_title.setText(listData.get(position).getTitle());

		// Honors are joined with commas, e.g. ["a","b"] becomes "a,b". An empty array hides
		// rel_content. If parsing fails, rel_content is hidden as well.
		try {
			String honor="";
			JSONArray ho=new JSONArray(listData.get(position).getHonors());

			for (int i=0;i<ho.length();i++){
				if(i==ho.length()-1){
					honor+=ho.getString(i);
				}else {
					honor+=ho.getString(i)+",";
				}
			}
			// The check tests the array length rather than the joined text, so an array such as
			// [""] still shows rel_content with empty text.
			if(ho.length()>0){
				holder.rel_content.setVisibility(View.VISIBLE);
				holder.tv_content.setText(honor);
			}else {
				holder.rel_content.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			holder.rel_content.setVisibility(View.GONE);
		}

		
	
		return v;
	}

	private static class ViewHolder{
		private TextView tv_title,tv_content,tv_type;
		private ImageView img_cover;
		private RelativeLayout rel_content;
	}

}
