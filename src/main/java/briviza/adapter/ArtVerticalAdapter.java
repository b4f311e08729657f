/*
 * Adapts entries for a ListView, loading each cover through Glide and showing title and category
 * text. Each row keeps its view holder in its tag. The height helper reads the adapter from the
 * ListView it is given, so it sizes whatever adapter that view holds, not only this one.
 */
package briviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;

import briviza.bean.IndexHomeEntity;
import briviza.utils.GlideUtils;

import java.util.List;

/**
 * 首页艺起来列表：封面、标题和分类名。
 */
public class ArtVerticalAdapter extends BaseAdapter {
    private Context context;
    private List<IndexHomeEntity.YqlEntity.ListEntity> list;
    private LayoutInflater inflater;

    public ArtVerticalAdapter(Context context, List<IndexHomeEntity.YqlEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates and caches its views in the tag, and a recycled row reuses them, so
        // the tag must always hold a ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_art_vertical, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.item_art_vertical_img);
            holder.title = (TextView) convertView.findViewById(R.id.item_art_vertical_title);
            holder.category = (TextView) convertView.findViewById(R.id.item_art_vertical_category);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IndexHomeEntity.YqlEntity.ListEntity entity = list.get(position);
        // Loading into the same ImageView replaces any earlier Glide request for it, so a recycled
        // row ends up with this cover.
        Glide.with(context).load(entity.getCover()).apply(GlideUtils.options).into(holder.image);
        holder.title.setText(entity.getTitle());
        holder.category.setText(entity.getCategory());
        return convertView;
    }

    /**
     * 在 ScrollView 中按所有行的高度设置 ListView 的高度。
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh with no convertView and measured without a size limit, so the
        // sum is every row's natural height.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Example: 4 rows of 100 px with a 2 px divider give 400 +
        // 2 × 3 = 406; an empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        // Setting the params back requests a new layout with the fixed height.
        listView.setLayoutParams(params);
    }

    private static class ViewHolder {
        ImageView image;
        TextView title;
        TextView category;
    }
}
