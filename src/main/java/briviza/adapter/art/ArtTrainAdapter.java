/*
 * Lists ArtEventEntity.ListEntity entries as item_art_train rows in a RecyclerView. Each row shows
 * the cover through Glide, the title, the formatted start time and the address, and a tap opens
 * ArtShowActivity for that event. refreshData replaces the list and loadMoreData appends to it;
 * both redraw every row, because getItemCount and binding read the list field directly.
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

import briviza.activity.ArtShowActivity;
import briviza.bean.ArtEventEntity;
import briviza.utils.GlideUtils;
import briviza.utils.TimeUtil;

import java.util.List;

public class ArtTrainAdapter extends RecyclerView.Adapter<ArtTrainAdapter.ViewHolder> {

    private Context context;

    /**
     * Backing list; its size is the item count, and each bind and click reads the entry at its
     * position.
     */
    private List<ArtEventEntity.ListEntity> list;

    private LayoutInflater inflater;

    public ArtTrainAdapter(Context context, List<ArtEventEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void refreshData(List<ArtEventEntity.ListEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in order into the current list object, which therefore must accept add; an empty
     * argument still triggers a full redraw.
     */
    public void loadMoreData(List<ArtEventEntity.ListEntity> list) {
        for (ArtEventEntity.ListEntity listEntity : list) {
            this.list.add(listEntity);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses this one layout; attachToRoot is false, so attaching is left to the
        // RecyclerView.
        View view = inflater.inflate(R.layout.item_art_train, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Glide.with(context).load(list.get(position).getCover()).apply(GlideUtils.options).into(holder.idArtTrainIv);

        holder.idArtTrainTvTitle.setText(list.get(position).getTitle());


        // The start time is a long formatted by TimeUtil.long2StringDate; only the start is shown,
        // while ArtVisitAdapter rows show a start-to-end range.
        String startTime = TimeUtil.long2StringDate(list.get(position).getStarttime());
        holder.idArtTrainTvTime.setText("时间：" + startTime);
        holder.idArtTrainTvAddress.setText("地址：" + list.get(position).getAddress());

        // The tap passes a screen title under "title" and the event id under "id"; ArtVisitAdapter
        // opens the same activity with the same keys but a different title string.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ArtShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "艺培详情");
                bundle.putInt("id", list.get(position).getEventid());
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for one item_art_train row; ButterKnife.bind fills its four annotated fields through
     * ArtTrainAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.id_art_train_iv)
        ImageView idArtTrainIv;
        @BindView(R.id.id_art_train_tv_title)
        TextView idArtTrainTvTitle;
        @BindView(R.id.id_art_train_tv_time)
        TextView idArtTrainTvTime;
        @BindView(R.id.id_art_train_tv_address)
        TextView idArtTrainTvAddress;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
