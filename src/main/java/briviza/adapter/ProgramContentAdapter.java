/*
 * Shows one chapter's entries as rows with a title and a formatted time in a RecyclerView,
 * colouring selected entries red. The selected state is read from each entity's isSelected, so the
 * caller changes the entity and then notifies the adapter to recolour. Taps are passed out through
 * OnItemClickListener with the row's two text views, its position and its entity;
 * ProgramChapterAdapter installs that listener on every bind.
 */
package briviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.bean.ArticalEntity;
import briviza.utils.TimeUtil;

import java.util.List;

public class ProgramContentAdapter extends RecyclerView.Adapter<ProgramContentAdapter.ViewHolder> {
    private Context context;
    private List<ArticalEntity.ArticleEntity.SectionsEntity.ListEntity> list;
    private LayoutInflater inflater;

    public void setOnItemListener(OnItemClickListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    private OnItemClickListener onItemListener;

    public interface OnItemClickListener {
        void OnItemClickListener(TextView name, TextView time, int position, ArticalEntity.ArticleEntity.SectionsEntity.ListEntity entity);
    }

    public ProgramContentAdapter(Context context, List<ArticalEntity.ArticleEntity.SectionsEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder = inflater.inflate(R.layout.item_program_content, parent, false);
        return new ViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemProgramContentName.setText(list.get(position).getTitle());
        holder.itemProgramContentTime.setText(TimeUtil.minute2String(list.get(position).getTime()));


        // Both branches set both colours, so a recycled row never carries the previous row's
        // highlight; unselected text is an opaque grey, 0xFF666666.
        if (list.get(position).isSelected()) {
            holder.itemProgramContentName.setTextColor(context.getResources().getColor(R.color.red_e5));
            holder.itemProgramContentTime.setTextColor(context.getResources().getColor(R.color.red_e5));
        } else {
            holder.itemProgramContentName.setTextColor(0xFF666666);
            holder.itemProgramContentTime.setTextColor(0xFF666666);
        }


        // onItemListener is read when the tap happens, so a listener set after binding is still
        // the one used.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's live text views, so the receiver can restyle them without a
                // rebind.
                onItemListener.OnItemClickListener(holder.itemProgramContentName, holder.itemProgramContentTime, position, list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static, with package-private fields, so the ButterKnife binding class can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_program_content_name)
        TextView itemProgramContentName;
        @BindView(R.id.item_program_content_time)
        TextView itemProgramContentTime;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
