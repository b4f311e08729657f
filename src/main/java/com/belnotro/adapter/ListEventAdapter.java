/*
 * Binds event beans to rows that show a type name, a cover image and a title in which the search
 * word is coloured red and the rest dark grey. The word is fixed at construction and applied to
 * every title by setSpanString.
 */
package com.belnotro.adapter;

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
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.bean.ListEventBean;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

public class ListEventAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * Must be non-null once set, since indexOf(null) throws a NullPointerException.
     */
    private String word ="";
    private List<ListEventBean> listData= new ArrayList<ListEventBean>();
    private YWDApplication app;
    private static class ViewHolder {
		private ImageView img_cover;
		private TextView tv_type;
		private TextView tv_title;
    }
    
    

    /**
     * word is the search term; a title that does not contain it is shown without highlight.
     */
    public ListEventAdapter(Context context,List<ListEventBean> list,String word){
        this.mContext = context;
        listData = list;
        this.word = word;
        app = (YWDApplication) mContext.getApplicationContext();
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
    public View getView(int position, View convertView, ViewGroup parent) {

    	ViewHolder holder = null;
    	
    	if (convertView == null) {
    		holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_event_adapter, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
    	holder.tv_type.setText(listData.get(position).getName());
    	
    	YWDImage.Create(mContext, listData.get(position).getCover(), 300, 200, 1, 70, false).into(holder.img_cover);
    	// Each bind builds a fresh styled title, so recycled rows never keep the spans of a
    	// previous title.
    	SpannableStringBuilder stringBuilder = setSpanString(listData.get(position).getTitle());
    	holder.tv_title.setText(stringBuilder);
        return convertView;
    }

    /**将标题中的关键词标为红色，其余部分标为深灰色
     */
    private SpannableStringBuilder setSpanString(String string){
	
    	// Only the first match is coloured; later repeats of the word stay grey.
    	if (string.indexOf(word) < 0) {
    		SpannableStringBuilder plain = new SpannableStringBuilder(string);
    		plain.setSpan(new ForegroundColorSpan(Color.rgb(0x33, 0x33, 0x33)),
    				0, plain.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		return plain;
    	}
    	// The title is cut into the text before, at and after the first match: for "Spring Lantern
    	// Fair" and the word "Lantern", indexOf gives 7, so the pieces are "Spring ", "Lantern"
    	// and " Fair".
    	String first = string.substring(0, string.indexOf(word));
    	String second = string.substring(string.indexOf(word), string.indexOf(word)+word.length());
    	String third = string.substring(string.indexOf(word)+word.length(), string.length());
    	
    	SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
				
		stringBuilder.append(first);
		// Each span runs from the start of its piece to the current end before the next append,
		// and EXCLUSIVE_EXCLUSIVE keeps text appended later from joining it, so each colour covers
		// only its own piece.
		stringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(0x33, 0x33, 0x33)), 
				0,stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.append(second);
		// Red covers first.length() up to the end, which is exactly the matched word: characters 7
		// to 14 in the example.
		stringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(0xe4, 0x3d, 0x2a)),
				first.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.append(third);
		stringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(0x33, 0x33, 0x33)),
				first.length()+second.length(), stringBuilder.length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
    	return stringBuilder;
    }

}
