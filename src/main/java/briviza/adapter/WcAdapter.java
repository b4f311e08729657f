/*
 * Lists entries as image-and-name rows and opens a detail screen when a row is tapped. Paging
 * works through two calls on one held list. refreshData replaces it with the caller's list, and
 * loadMoreData appends to that same list in place, so the list given to refreshData must be
 * mutable and grows with each later page.
 */
package briviza.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;

import briviza.activity.WcDetailActivity;
import briviza.bean.WcListEntity;
import briviza.utils.GlideUtils;

import java.util.List;

/**
 * 文创秀列表：封面和名称，点击打开 WcDetailActivity（extra "id" 为 wid）。
 */
public class WcAdapter extends RecyclerView.Adapter<WcAdapter.ViewHolder> {
    private Context context;
    private List<WcListEntity.WcEntity> list;
    private LayoutInflater inflater;

    public WcAdapter(Context context, List<WcListEntity.WcEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_home_wc, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WcListEntity.WcEntity entity = list.get(position);
        Glide.with(context).load(entity.getCover() + "@300w_300h_50q.jpg").apply(GlideUtils.options).into(holder.image);
        holder.name.setText(entity.getName());
        // Replaced on every bind and captures this entity, so a recycled row opens the entry it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting an activity from the adapter's context needs that context to be an
                // Activity; other contexts require a new-task flag.
                Bundle bundle = new Bundle();
                bundle.putInt("id", entity.getWid());
                context.startActivity(new Intent(context, WcDetailActivity.class).putExtras(bundle));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void refreshData(List<WcListEntity.WcEntity> newList) {
        list = newList;
        notifyDataSetChanged();
    }

    public void loadMoreData(List<WcListEntity.WcEntity> moreList) {
        // Example: with 10 rows held, loading 10 more gives 20 rows, and the list last given to
        // refreshData now holds all 20.
        list.addAll(moreList);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
            name = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
        }
    }
}
