/*
 * Binds article rows in a RecyclerView, each with a cover loaded by Glide, a title and a formatted
 * creation date. A tap opens ArtAllWebActivity with the article id and a fixed title in the
 * extras. refreshData replaces the backing list, loadMoreData appends to it, and both redraw every
 * row.
 */
package briviza.adapter.art;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;

import briviza.activity.ArtAllWebActivity;
import briviza.bean.ArtArticalEntity;
import briviza.utils.GlideUtils;
import briviza.utils.TimeUtil;

import java.util.List;

public class ArtMessageAdapter extends RecyclerView.Adapter<ArtMessageAdapter.ViewHolder>{
    private List<ArtArticalEntity.ListEntity> list;
    private LayoutInflater inflater;
    private Context context;

    public ArtMessageAdapter(Context context, List<ArtArticalEntity.ListEntity> list){
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Keeps the caller's list itself, so later loadMoreData calls append into that same list.
     */
    public void refreshData(List<ArtArticalEntity.ListEntity> list){
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Appends one item at a time to the current list, which must therefore accept add; the whole
     * list is then redrawn.
     */
    public void loadMoreData(List<ArtArticalEntity.ListEntity> list){
        for (ArtArticalEntity.ListEntity item:list){
            this.list.add(item);
        }
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_art_vertical1,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(context).load(list.get(position).getCover()).apply(GlideUtils.options).into(holder.itemArtVerticalIv);
        holder.itemArtVerticalTvTitle.setText(list.get(position).getTitle());
        holder.itemArtVerticalTvTime.setText(TimeUtil.long2StringDate(list.get(position).getCreated_on()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArtAllWebActivity.class);
                Bundle bundle = new Bundle();
                // The extras carry the article id under "id" and a fixed screen title under
                // "title".
                bundle.putInt("id",list.get(position).getArticleid());
                bundle.putString("title","艺讯详情");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_art_vertical_iv)
        ImageView itemArtVerticalIv;
        @BindView(R.id.item_art_vertical_tv_title)
        TextView itemArtVerticalTvTitle;
        @BindView(R.id.item_art_vertical_tv_time)
        TextView itemArtVerticalTvTime;
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching binding class before any
            // onBindViewHolder call uses them.
            ButterKnife.bind(this,itemView);
        }
    }
}
