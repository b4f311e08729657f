/*
 * Shows a list of media items, each either an image or a video, with a delete icon on every row.
 * The list is held by reference and is replaced as a whole by onRefresh. onBindViewHolder loads a
 * thumbnail with Glide and connects the row and delete taps to the single OnViewClickListener.
 * That listener must be set before any row is tapped, because the handlers call it directly.
 */
package briviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;

import briviza.bean.ResListEntity;
import briviza.utils.GlideUtils;

import java.util.List;

public class ResAdapter extends RecyclerView.Adapter<ResAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<ResListEntity> list;
    private OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public ResAdapter(Context context, List<ResListEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the held list reference and redraws every row. The passed list becomes the
     * adapter's data, so later changes to it appear on the next redraw.
     */
    public void onRefresh(List<ResListEntity> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_res, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The type string decides the thumbnail source. An image shows its own path and hides the
        // play overlay; a video shows its cover and shows the overlay. Any other value changes
        // neither view, so the holder keeps what it last showed.
        String type = list.get(position).getType();
        if (type.equals("image")) {
            Glide.with(context).load(list.get(position).getPath()).apply(GlideUtils.options).into(holder.itemResImage);
            holder.itemResPlay.setVisibility(View.GONE);
        } else if (type.equals("video")) {
            Glide.with(context).load(list.get(position).getCover()).apply(GlideUtils.options).into(holder.itemResImage);
            holder.itemResPlay.setVisibility(View.VISIBLE);
        }
        // Both handlers capture position as it was at bind time, and read the item from the
        // current list when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClickListener.onItemClick(list.get(position), position);
            }
        });
        holder.itemResDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClickListener.onDeleteClick(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Callbacks for the two taps a row offers: the whole row reports the item and its position,
     * and the delete icon reports only the item.
     */
    public interface OnViewClickListener {
        void onDeleteClick(ResListEntity entity);

        void onItemClick(ResListEntity entity, int postion);
    }

    /**
     * Holds the three image views; ButterKnife fills them from the row through the matching
     * binding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_res_image)
        ImageView itemResImage;
        @BindView(R.id.item_res_delete)
        ImageView itemResDelete;
        @BindView(R.id.item_res_play)
        ImageView itemResPlay;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
