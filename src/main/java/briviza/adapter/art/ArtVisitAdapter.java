/*
 * Shows ArtEventEntity.ListEntity entries in a RecyclerView, with rows alternating between two
 * layouts. getItemViewType returns an ITEM_TYPE ordinal from the position's parity,
 * onCreateViewHolder maps that ordinal to a LeftViewHolder or a RightViewHolder, and
 * onBindViewHolder picks its branch by the holder's class. Both branches fill the same data: the
 * cover through Glide, the title, a start-to-end time range and the address, and a tap opens
 * ArtShowActivity for the event. refreshData replaces the list and loadMoreData appends to it,
 * each followed by a full redraw.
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

public class ArtVisitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the ordinals cross RecyclerView's int view-type API, so getItemViewType and
     * onCreateViewHolder must both compare against these same constants.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2,
    }

    private Context context;

    /**
     * Backing list, read by position in every bind and click; loadMoreData adds into it, so it
     * must accept add.
     */
    private List<ArtEventEntity.ListEntity> list;

    private LayoutInflater inflater;

    public ArtVisitAdapter(Context context, List<ArtEventEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    public void refreshData(List<ArtEventEntity.ListEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appending moves no existing positions, so rows already shown keep their left or right layout
     * after the redraw.
     */
    public void loadMoreData(List<ArtEventEntity.ListEntity> list) {
        for (ArtEventEntity.ListEntity listEntity : list) {
            this.list.add(listEntity);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // ITEM1, the type of even positions, gets the left layout; any other value, which is ITEM2
        // for odd positions, gets the right layout.
        if (viewType == ITEM_TYPE.ITEM1.ordinal())
            return new LeftViewHolder(inflater.inflate(R.layout.item_art_visit_left, parent, false));
        else

            return new RightViewHolder(inflater.inflate(R.layout.item_art_visit_right, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The branch is chosen by the holder's class rather than by view type; the two branches
        // differ only in whose views receive the data.
        if (holder instanceof LeftViewHolder) {

            Glide.with(context).load(list.get(position).getCover()).apply(GlideUtils.options).into(((LeftViewHolder) holder).idArtVisitLeftIv);

            ((LeftViewHolder) holder).idArtVisitLeftTvTitle.setText(list.get(position).getTitle());

            // Start and end are each formatted with TimeUtil.long2StringDate and then joined with
            // "至" into one range line.
            String startTime = TimeUtil.long2StringDate(list.get(position).getStarttime());
            String endTime = TimeUtil.long2StringDate(list.get(position).getEndtime());
            ((LeftViewHolder) holder).idArtVisitLeftTvTime.setText("时间：" + startTime + "至" + endTime);
            ((LeftViewHolder) holder).idArtVisitLeftTvAddress.setText("地址：" + list.get(position).getAddress());

            // A row tap passes the same screen title under "title" and the event id under "id" to
            // ArtShowActivity; the right-hand branch uses the same title and keys.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ArtShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "艺览详情");
                    bundle.putInt("id", list.get(position).getEventid());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof RightViewHolder) {

            // Right-hand rows get the same data and the same click behaviour as the left branch,
            // written into the right layout's views.
            Glide.with(context).load(list.get(position).getCover()).apply(GlideUtils.options).into(((RightViewHolder) holder).idArtVisitRightIv);

            ((RightViewHolder) holder).idArtVisitRightTvTitle.setText(list.get(position).getTitle());

            String startTime = TimeUtil.long2StringDate(list.get(position).getStarttime());
            String endTime = TimeUtil.long2StringDate(list.get(position).getEndtime());
            ((RightViewHolder) holder).idArtVisitRightTvTime.setText("时间：" + startTime + "至" + endTime);
            ((RightViewHolder) holder).idArtVisitRightTvAddress.setText("地址：" + list.get(position).getAddress());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ArtShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "艺览详情");
                    bundle.putInt("id", list.get(position).getEventid());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {

        // Parity decides the type: position 0 gives ITEM1 (ordinal 0, left layout), 1 gives ITEM2
        // (ordinal 1, right layout) and 2 gives ITEM1 again, so rows run left, right, left.
        ITEM_TYPE type = position % 2 == 0 ? ITEM_TYPE.ITEM1 : ITEM_TYPE.ITEM2;
        return type.ordinal();
    }


    @Override
    public int getItemCount() {
        // The count follows the current list, so it grows after loadMoreData and can shrink after
        // refreshData.
        return list.size();
    }

    /**
     * Holder for even-position rows; ButterKnife.bind fills its four fields through
     * ArtVisitAdapter$LeftViewHolder_ViewBinding.
     */
    static class LeftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.id_art_visit_left_iv)
        ImageView idArtVisitLeftIv;
        @BindView(R.id.id_art_visit_left_tv_title)
        TextView idArtVisitLeftTvTitle;
        @BindView(R.id.id_art_visit_left_tv_time)
        TextView idArtVisitLeftTvTime;
        @BindView(R.id.id_art_visit_left_tv_address)
        TextView idArtVisitLeftTvAddress;

        public LeftViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for odd-position rows; it has the same four kinds of views as LeftViewHolder, bound
     * to the right layout's ids.
     */
    static class RightViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.id_art_visit_right_iv)
        ImageView idArtVisitRightIv;
        @BindView(R.id.id_art_visit_right_tv_title)
        TextView idArtVisitRightTvTitle;
        @BindView(R.id.id_art_visit_right_tv_time)
        TextView idArtVisitRightTvTime;
        @BindView(R.id.id_art_visit_right_tv_address)
        TextView idArtVisitRightTvAddress;

        public RightViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
