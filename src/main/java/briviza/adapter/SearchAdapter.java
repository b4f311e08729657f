/*
 * Feeds a ListView of search results. Each row shows a cover, an optional start time, an optional
 * address and a title in which the search word is colored. getView reuses a convertView and its
 * tagged ViewHolder when one is given, then fills every field for the current item. setSpanString
 * builds the colored title from the word fixed at construction, and the list and word are set only
 * by the constructor.
 */
package briviza.adapter;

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

import com.bumptech.glide.Glide;

import briviza.bean.SearchEntity;
import briviza.utils.GlideUtils;
import briviza.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater; // 加载视图效果
    private List<SearchEntity.ListEntity> list = new ArrayList<>();
    private String word = "";

    /**
     * A title that does not contain word is shown in dark gray with no highlight.
     */
    public SearchAdapter(Context context, List<SearchEntity.ListEntity> list, String word) {
        this.mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.word = word;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // 一般的listview通用写法,这么写为了整个ListView显示流畅
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with no parent, so layout attributes on the row's root element
            // are not resolved against the list.
            convertView = mInflater.inflate(R.layout.item_search_list,
                    null);
            viewHolder.tv_title =
                    (TextView) convertView
                            .findViewById(R.id.tv_title);
            viewHolder.tv_type =
                    (TextView) convertView
                            .findViewById(R.id.tv_type);
            viewHolder.img_cover = (ImageView) convertView
                    .findViewById(R.id.img_cover);
            viewHolder.tv_address = (TextView) convertView
                    .findViewById(R.id.tv_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A start time of 0 hides the time row; any other value is formatted by
        // TimeUtil.long2StringMinites. Both branches set visibility, because a recycled row may
        // still carry the other state.
        if (list.get(position).getStarttime() == 0) {
            viewHolder.tv_type.setVisibility(View.GONE);
        } else {
            viewHolder.tv_type.setVisibility(View.VISIBLE);
            viewHolder.tv_type.setText("时间：" + TimeUtil.long2StringMinites(list.get(position).getStarttime()));
        }
        Glide.with(mContext).load(list.get(position).getCover()).apply(GlideUtils.options).into(viewHolder.img_cover);
        // An empty address hides the address row in the same way. The address must not be null,
        // since equals is called on it.
        if (list.get(position).getAddress().equals("")) {
            viewHolder.tv_address.setVisibility(View.GONE);
        } else {
            viewHolder.tv_address.setVisibility(View.VISIBLE);
            viewHolder.tv_address.setText("地址：" + list.get(position).getAddress());
        }
        SpannableStringBuilder spannableString = setSpanString(list.get(position).getTitle());
        viewHolder.tv_title.setText(spannableString);
        return convertView;
    }

    /**
     * Caches the four views of one row, so getView looks them up once per inflated view.
     */
    private static class ViewHolder {
        private TextView tv_title, tv_type, tv_address;
        private ImageView img_cover;
    }

    // 搜索词高亮显示，其余文字为深灰色
    private SpannableStringBuilder setSpanString(String oldString) {
        if (oldString.indexOf(word) < 0) {
            SpannableStringBuilder plain = new SpannableStringBuilder(oldString);
            plain.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, plain.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return plain;
        }
        // Splits the title around the first occurrence of the word. For title "abcdef" and word
        // "cd", before is "ab", important is "cd" and after is "ef". Later repeats of the word
        // fall into after and stay gray.
        String before = oldString.substring(0, oldString.indexOf(word));
        String important = oldString.substring(oldString.indexOf(word), oldString.indexOf(word) + word.length());
        String after = oldString.substring(oldString.indexOf(word) + word.length(), oldString.length());
        // Each part is appended and then spanned over exactly the characters just added, measured
        // back from the builder's end. In the example, gray covers 0 to 2, red covers 2 to 4 and
        // gray covers 4 to 6.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(before);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(important);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each color from spreading onto the text appended after
        // it.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(228, 61, 42)), stringBuilder.length() - important.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(after);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), stringBuilder.length() - after.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }
}
