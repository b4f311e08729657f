/*
 * Supplies a grid of venues, each cell showing a cover image loaded through Glide with shared
 * options and a name. getView inflates a cell only when no view is offered for reuse, and keeps
 * the cell's two views in a tagged ViewHolder. It then fills those views for position i.
 */
package briviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;

import briviza.bean.IndexHomeEntity;
import briviza.utils.GlideUtils;

import java.util.List;

public class VenueGvAdapter extends BaseAdapter {
    private Context context;
    List<IndexHomeEntity.StadiumsEntity> list;
    LayoutInflater inflater;
    public VenueGvAdapter(Context context, List<IndexHomeEntity.StadiumsEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the index i, boxed as an Integer, not the list element.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent. item_home_venue is the same row layout that VenueRvAdapter
            // inflates.
            view = inflater.inflate(R.layout.item_home_venue, null);
            holder.image = (ImageView) view.findViewById(R.id.item_home_venue_img);
            holder.title = (TextView) view.findViewById(R.id.item_home_venue_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Glide.with(context).load(list.get(i).getCover()).apply(GlideUtils.options).into(holder.image);
        holder.title.setText(list.get(i).getName());
        return view;
    }

    /**
     * Caches the image and title views of one cell, so reused cells skip findViewById.
     */
    private static class ViewHolder {
        private ImageView image;
        private TextView title;

    }
}
