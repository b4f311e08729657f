/*
 * Binds profile rows in a RecyclerView, each with an avatar loaded by Glide into a
 * PolygonImageView and a summary. One text view shows the title and, in parentheses, the duty,
 * each at its own text size. A tap opens ArtAllWebActivity with the article id and a fixed title.
 * refreshData and loadMoreData replace or append to the list as in the other adapters.
 */
package briviza.adapter.art;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;

import briviza.activity.ArtAllWebActivity;
import briviza.bean.ArtArticalEntity;
import briviza.utils.GlideUtils;

import java.util.List;

import net.grobas.view.PolygonImageView;

public class ArtStarAdapter extends RecyclerView.Adapter<ArtStarAdapter.ViewHolder>{
    private List<ArtArticalEntity.ListEntity> list;
    private LayoutInflater inflater;
    private Context context;

    public ArtStarAdapter(Context context,List<ArtArticalEntity.ListEntity> list){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Keeps the caller's list itself, so later appends go into it.
     */
    public void refreshData(List<ArtArticalEntity.ListEntity> list){
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Appends one item at a time to the current list, which must accept add, then redraws every
     * row.
     */
    public void loadMoreData(List<ArtArticalEntity.ListEntity> list){
        for (ArtArticalEntity.ListEntity item:list){
            this.list.add(item);
        }
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_art_star,parent,false);
        return new ArtStarAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(context).load(list.get(position).getCover()).apply(GlideUtils.options).into(holder.idArtStarIvAvatar);
        holder.idArtStarTvIntro.setText(list.get(position).getSummary());
        // The title must not be null, because name.length() is called on it for the span bounds.
        String name = list.get(position).getTitle();
        // A null duty is concatenated as the text "null", giving "(null)".
        String duty = "(" + list.get(position).getDuty() + ")";
        String text = name + duty;
        Spannable span = new SpannableString(text);
        // A one-argument AbsoluteSizeSpan is in pixels, so the name is 48 px and the parenthesized
        // duty 36 px; e.g. title "Li" and duty "Poet" give "Li(Poet)", with characters 0–2 at 48
        // px and 2–8 at 36 px.
        span.setSpan(new AbsoluteSizeSpan(24 * 2), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(24 + 12), name.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.idArtStarTvNameJob.setText(span);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the article id under "id" and a fixed screen title under
                // "title", the same keys as in ArtMessageAdapter.
                Intent intent = new Intent();
                intent.setClass(context, ArtAllWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id",list.get(position).getArticleid());
                bundle.putString("title","民星台详情");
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
        @BindView(R.id.id_art_star_iv_avatar)
        PolygonImageView idArtStarIvAvatar;
        @BindView(R.id.id_art_star_tv_name_job)
        TextView idArtStarTvNameJob;
        @BindView(R.id.id_art_star_tv_intro)
        TextView idArtStarTvIntro;
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the avatar and the two text fields through the matching binding class before
            // binding starts.
            ButterKnife.bind(this,itemView);
        }
    }
}
