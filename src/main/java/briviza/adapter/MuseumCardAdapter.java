/*
 * Binds museum entities to card rows, loading each cover through Glide and showing the name and
 * tip. The list field is public, so outside code can read or swap it directly, and the adapter
 * does not notify itself when that happens.
 */
package briviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;
import com.belnotro.bean.MuseumEntity;

import briviza.utils.GlideUtils;

import java.util.List;

/**
 * 博物馆轮播卡片：封面、名称和提示。
 */
public class MuseumCardAdapter extends RecyclerView.Adapter<MuseumCardAdapter.ViewHolder> {
    /**
     * Read on every bind and count, so a swapped list shows only after the caller notifies the
     * adapter.
     */
    public List<MuseumEntity> list;
    private Context context;
    private LayoutInflater inflater;

    public MuseumCardAdapter(Context context, List<MuseumEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_museum_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A fixed suffix is appended to the cover string to form the address loaded. A null cover
        // would become the text null followed by that suffix.
        Glide.with(context).load(list.get(position).getCover() + "@600w_600h_50q.jpg")
                .apply(GlideUtils.options).into(holder.cover);
        holder.name.setText(list.get(position).getName());
        holder.tip.setText(list.get(position).getTip());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name, tip;

        ViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.item_museum_card_img);
            name = (TextView) view.findViewById(R.id.item_museum_card_name);
            tip = (TextView) view.findViewById(R.id.item_museum_card_tip);
        }
    }
}
