/*
 * Shows one text cell per category and reports taps through a single optional listener. The
 * listener gets the category's id and type string rather than the row position. Because each tap
 * reads the listener field when it fires, the listener can be set or replaced at any time.
 */
package briviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.bean.IndexHomeEntity;

import java.util.List;

/**
 * 首页艺起来分类（横向），点击回调分类 id 和类型（article/event）。
 */
public class ArtHorizontalAdapter extends RecyclerView.Adapter<ArtHorizontalAdapter.ViewHolder> {
    private Context context;
    private List<IndexHomeEntity.YqlEntity.CategorysEntity> list;
    private LayoutInflater inflater;
    /**
     * Read at tap time, so setting it after rows are bound still takes effect. While it is null,
     * taps do nothing.
     */
    private onItemClickListener onItemClickListener;

    public ArtHorizontalAdapter(Context context, List<IndexHomeEntity.YqlEntity.CategorysEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_art_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click handler captures this entity. A recycled view gets a new handler on
        // its next bind.
        final IndexHomeEntity.YqlEntity.CategorysEntity entity = list.get(position);
        holder.name.setText(entity.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(entity.getCategoryid(), entity.getType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Implementers receive the entity's id and type unchanged.
     */
    public interface onItemClickListener {
        void onItemClickListener(int id, String type);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_art_horizontal_tv);
        }
    }
}
