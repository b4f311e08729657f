/*
 * Binds CommonBean items to story rows showing a cover, title, first honor, summary, read and like
 * counts, a like icon and the first tag on a colored label. getView reuses rows through a
 * ViewHolder in the view's tag. For each item it decides whether the cover, honor line and tag are
 * visible, based on the item's data. The id passed to the constructor only controls the cover,
 * which is always hidden when the id is "17". Honors and tags arrive as JSON array strings, and a
 * parse failure hides the matching view instead of failing the bind.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.bean.CommonBean;
import com.belnotro.util.StringUtil;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ListMinjiangushiAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater;
    private YWDApplication app;
    private TextView tv_min = null;
    private String time = "";
    private String[] liked;
    private List<CommonBean> listData = new ArrayList<CommonBean>();
    private String id;

    /**
     * id must be non-null, because getView calls equals on it. The liked array is sized from the
     * list as it is at construction.
     */
    public ListMinjiangushiAdapter(Context context, List<CommonBean> listData, String id) {
        this.mContext = context;
        this.listData = listData;
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = (YWDApplication) this.mContext.getApplicationContext();
        liked = new String[listData.size()];
        this.id = id;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_minjiangushi_adapter, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_summery = (TextView) convertView.findViewById(R.id.tv_summery);
            holder.tv_read_count = (TextView) convertView.findViewById(R.id.tv_read_count);
            holder.tv_like_count = (TextView) convertView.findViewById(R.id.tv_like_count);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
            holder.img_liked = (ImageView) convertView.findViewById(R.id.img_liked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A non-empty cover is shown unless id is "17". An empty or null cover, as judged by
        // StringUtil.isEmptyandnull, always hides the image.
        if (!StringUtil.isEmptyandnull(listData.get(position).getCover())) {
            if (id.equals("17")) {
                holder.img_cover.setVisibility(View.GONE);
            } else {
                holder.img_cover.setVisibility(View.VISIBLE);
                YWDImage.Create(mContext, listData.get(position).getCover(), 530, 290, 1, 50, false).into(holder.img_cover);
            }
        } else {
            holder.img_cover.setVisibility(View.GONE);
        }
        // Only the exact string "true" shows the liked icon; any other value, such as "True" or
        // "false", shows the plain one. getLiked must not return null here.
        final String liked = listData.get(position).getLiked();
        if (liked.equals("true")) {
            holder.img_liked.setImageResource(R.mipmap.comment_liked);
        } else {
            holder.img_liked.setImageResource(R.mipmap.comment_like);
        }
        // The anonymous listener can only capture final locals, so the holder and the liked value
        // are copied into finals. A new listener is set on each bind, so the captured values
        // always belong to the current row.
        final ViewHolder viewHolder = holder;
        holder.img_liked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sets the icon from the value captured at bind time, so after a click
                // the icon still matches that value.
                if (liked.equals("true")) {
                    viewHolder.img_liked.setImageResource(R.mipmap.comment_liked);
                } else {
                    viewHolder.img_liked.setImageResource(R.mipmap.comment_like);
                }
            }
        });


        holder.tv_title.setText(listData.get(position).getTitle());
        JSONArray arr;
        try {
            // Only the first honor is shown, and an empty array or empty first entry hides
            // tv_content. On JSONException tv_content is hidden.
            arr = new JSONArray(listData.get(position).getHonors());
            if (arr.length() > 0) {
                //可能为null
                if (!StringUtil.isEmptyandnull(arr.get(0).toString())) {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.tv_content.setText(arr.get(0).toString());
                } else {
                    holder.tv_content.setVisibility(View.GONE);
                }
            } else {
                holder.tv_content.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            holder.tv_content.setVisibility(View.GONE);
        }
        holder.tv_summery.setText(listData.get(position).getSummary());


        // The read count is prefixed with a fixed label and a space. The like count is set as
        // given.
        holder.tv_read_count.setText("阅读 " + listData.get(position).getRead_count());
        holder.tv_like_count.setText(listData.get(position).getLike_count());

        JSONArray arr2;
        try {
            // Only the first tag is shown. Its background comes from the item's color, stored
            // without "#". parseColor throws on a value that is not hex. On JSONException tv_tag
            // is hidden.
            arr2 = new JSONArray(listData.get(position).getTags());
            if (arr2.length() > 0) {
                // For tags ["x","y"] and color "3366cc", the label reads "x" on background
                // #3366cc.
                holder.tv_tag.setText(arr2.getString(0));
                holder.tv_tag.setBackgroundColor(Color.parseColor("#" + listData.get(position).getColor()));
                holder.tv_tag.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tag.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            holder.tv_tag.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_title, tv_content, tv_summery, tv_read_count, tv_like_count, tv_tag;
        private ImageView img_cover, img_liked;
    }
}
