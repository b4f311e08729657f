/*
 * A RecyclerView adapter that shows MuseumEntity items as cards with cover, name and tip. The
 * first three positions show the tip and a divider line under a one-line title. Later positions
 * hide both and give the title two lines. Card clicks go to a listener registered through
 * setLinstener.
 */
package com.belnotro.adapter;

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

public class MuseumAdapter extends RecyclerView.Adapter<MuseumAdapter.ViewHolder> {
    private List<MuseumEntity> list;
    Context context;
    LayoutInflater inflater;
    /**
     * The listener must be set before rows are bound. onBindViewHolder only attaches a click
     * handler when this is non-null.
     */
    public OnItemClickLinstener linstener;
    public void setLinstener(OnItemClickLinstener linstener){
        this.linstener = linstener;
    }
    public MuseumAdapter(Context context, List<MuseumEntity> list ){
        this.list=list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public MuseumAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_museum,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MuseumAdapter.ViewHolder holder, final int position) {
        // Positions 0, 1 and 2 get the full card. From position 3 on, the tip and line are hidden.
        // Both branches set every property, so a recycled holder is fully reset.
        if(position > 2){
            holder.tv_content.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.tv_title.setLines(2);
        }else{
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.tv_title.setLines(1);
        }
        holder.tv_title.setText(list.get(position).getName());
        // A fixed suffix is added to every cover URL before Glide loads it, with the shared
        // GlideUtils options.
        Glide.with(context).load(list.get(position).getCover()+"@600w_600h_50q.jpg")
                .apply(GlideUtils.options)
                .into(holder.img_cover);
        holder.tv_content.setText(list.get(position).getTip());
        // The click reports the position captured at bind time. The entity is looked up from the
        // list only when the click happens.
        if(linstener!=null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linstener.OnItemClick(list.get(position),position);
                }
            });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Looks up the card's views once. The title and tip come from the tv_name and tv_desc ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img_cover,line;
        private TextView tv_title,tv_content;
        public ViewHolder(View itemView) {
            super(itemView);
            img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
            tv_title = (TextView) itemView.findViewById(R.id.tv_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_desc);
            line = (ImageView) itemView.findViewById(R.id.line_blue);
        }
    }
    /**
     * Receives the clicked entity together with its adapter position.
     */
    public interface OnItemClickLinstener{
        public void OnItemClick(MuseumEntity entity, int position);
    }
}
