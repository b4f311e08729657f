/*
 * Binds event rows in a RecyclerView, each with a cover loaded by Glide and a title. The start
 * time and address each follow a three-character label shown in red. A tap opens ArtShowActivity
 * with the event id and a fixed title. refreshData swaps in the caller's list, and loadMoreData
 * appends to the current one, with a full redraw after each.
 */
package briviza.adapter.art;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;

import briviza.activity.ArtShowActivity;
import briviza.bean.ArtEventEntity;
import briviza.utils.GlideUtils;
import briviza.utils.TimeUtil;

import java.util.List;

public class ArtShowAdapter extends RecyclerView.Adapter<ArtShowAdapter.ViewHolder> {
    private List<ArtEventEntity.ListEntity> list;
    private LayoutInflater inflater;
    private Context context;


    public ArtShowAdapter(Context context, List<ArtEventEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, so appends from loadMoreData land in that list.
     */
    public void refreshData(List<ArtEventEntity.ListEntity>list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The current list must accept add, because items are appended one at a time before a full
     * redraw.
     */
    public void loadMoreData(List<ArtEventEntity.ListEntity>list){
        for (ArtEventEntity.ListEntity item:list){
            this.list.add(item);
        }
        notifyDataSetChanged();
    }
    @Override
    public ArtShowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_art_show,parent,false);
        return new ArtShowAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArtShowAdapter.ViewHolder holder, final int position) {
        Glide.with(context).load(list.get(position).getCover()).apply(GlideUtils.options).into(holder.idArtShowIv);
        holder.idArtShowTvTitle.setText(list.get(position).getTitle());
        // The start time is formatted to minutes by TimeUtil before the label is prefixed.
        String time = TimeUtil.long2StringMinites(list.get(position).getStarttime());
        Spannable timeText = new SpannableString("时间：" + time);
        // The span covers characters 0 to 3, exactly the three-character label, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing over text inserted at its edges, so only
        // the label is red.
        timeText.setSpan(new ForegroundColorSpan(0xffff0000), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.idArtShowTvTime.setText(timeText);

        // String concatenation turns a null address into the text "null"; the red span again
        // covers only the three-character label.
        Spannable addText = new SpannableString("地址：" + list.get(position).getAddress());
        addText.setSpan(new ForegroundColorSpan(0xffff0000), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.idArtShowTvAddress.setText(addText);
        // The listener uses the position captured during this bind to read the event id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ArtShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title","艺演详情");
                bundle.putInt("id",list.get(position).getEventid());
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
        @BindView(R.id.id_art_show_iv)
        ImageView idArtShowIv;
        @BindView(R.id.id_art_show_tv_title)
        TextView idArtShowTvTitle;
        @BindView(R.id.id_art_show_tv_address)
        TextView idArtShowTvAddress;
        @BindView(R.id.id_art_show_tv_time)
        TextView idArtShowTvTime;
        @BindView(R.id.id_art_show_tv_intro)
        TextView idArtShowTvIntro;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
