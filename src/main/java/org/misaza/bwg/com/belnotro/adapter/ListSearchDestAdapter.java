/*
 * Shows destination search results as rows with a cover image and a name in which the search word
 * is coloured. The word is fixed when the adapter is built and applied to every row by
 * setSpanString. Inflated rows are reused through ViewHolder.
 */
package org.misaza.bwg.com.belnotro.adapter;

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

import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

import org.misaza.bwg.com.belnotro.bean.ListSearchDest;

public class ListSearchDestAdapter extends BaseAdapter {
	Context mContext;
	private List<ListSearchDest> listData = new ArrayList<>();

	private LayoutInflater mInflater;
	private YWDApplication app;
	/**
	 * This word is used for every row; a new search needs a new adapter.
	 */
	private String word = "";

	public ListSearchDestAdapter(Context ctx,
			List<ListSearchDest> listData2, String word) {
		this.mContext = ctx;
		this.listData = listData2;
		// The application context must be a YWDApplication, or this cast throws.
		app = (YWDApplication) ctx.getApplicationContext();
		this.word = word;
		mInflater = (LayoutInflater) mContext
				.getSystemService("layout_inflater");
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view;
		ViewHolder listItemView = null;
		// A row is inflated once with its two child views cached in a ViewHolder tag, and recycled
		// rows reuse it.
		if (convertView == null) {
			listItemView = new ViewHolder();
			view = mInflater.inflate(R.layout.lv_search_dest_adapter, null);
			listItemView.tv_title = (TextView) view
					.findViewById(R.id.tv_title);
			listItemView.img_cover = (ImageView) view
					.findViewById(R.id.img_cover);
			view.setTag(listItemView);
		} else {
			view = convertView;
			listItemView = (ViewHolder) view.getTag();
		}

		YWDImage.Create(mContext, listData.get(position).getCover(), 200, 150,
				1, 50, false).into(listItemView.img_cover);

		// A name without the search word is shown without highlight. See setSpanString.
		SpannableStringBuilder style = setSpanString(
				listData.get(position).getName(), word);
		listItemView.tv_title.setText(style);

		return view;
	}

	private static class ViewHolder {
		private TextView tv_title;
		private ImageView img_cover;
	}

	/**
	 * Splits str around the first occurrence of find: the part before, the match, and the part
	 * after. If find is absent, the whole string is dark grey. An empty find leaves the whole
	 * string in the last part.
	 */
	private SpannableStringBuilder setSpanString(String str, String find) {
		// 创建一个SpannableStringBuilder对象
		SpannableStringBuilder style = new SpannableStringBuilder();
		// Only the first occurrence of find is coloured; later occurrences keep the grey of the
		// last part.
		if (str.indexOf(find) < 0) {
			style.append(str);
			style.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0,
					style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return style;
		}

		// For example, "Old Town Gate" with find "Town": indexOf is 4, so str1 is "Old ", str2 is
		// substring(4, 8) "Town" and str3 is " Gate".
		String str1 = str.substring(0, str.indexOf(find));
		String str2 = str.substring(str.indexOf(find),
				str1.length() + find.length());
		String str3 = str.substring(str.indexOf(find) + find.length(),
				str.length());

		// 三段文字分别着色，关键字部分高亮
		// 使用ForegroundColorSpan 标示前景色也就是字体颜色
		style.append(str1);
		style.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0,
				style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		style.append(str2);
		// The highlight span starts at the builder's length minus str2's length, so it covers only
		// the text just appended; in the example this is 4 to 8.
		style.setSpan(new ForegroundColorSpan(Color.rgb(228, 61, 42)),
				style.length() - str2.length(), style.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		style.append(str3);
		// str3 gets its own grey span, so text after the match is not left in the default colour.
		style.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)),
				style.length() - str3.length(), style.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return style;

	}
}
