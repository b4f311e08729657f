/*
 * Shows filter strings in a RecyclerView and highlights the row at location with red text and the
 * red shape background. Other rows get back the text colours and background their views had when
 * the holder was created, so a recycled highlighted row returns to normal. Taps go to the
 * onFilterClickListener set through setOnFilterClickListener, with the item text and position.
 */
package briviza.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    private LayoutInflater inflater;
    public onFilterClickListener onClickListener;
    /**
     * Index of the highlighted row; nothing changes it after construction.
     */
    private int location;

    public FilterAdapter(Context context, List<String> list, int location) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.location = location;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.itemFilterTv.setText(list.get(position));
        if (position == location) {
            holder.itemFilterTv.setTextColor(0xFFE5422F);
            holder.itemFilterLl.setBackgroundResource(R.drawable.shape_whhm_venue_red);
        } else {
            // Restores the values captured in the ViewHolder constructor, not hard-coded ones, so
            // the unselected look follows whatever item_filter declares.
            holder.itemFilterTv.setTextColor(holder.defaultTextColors);
            ViewCompat.setBackground(holder.itemFilterLl, holder.defaultBackground);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onClickListener must be set before a tap. The position reported is the one
                // captured when this row was bound.
                onClickListener.onItemClickListener(list.get(position), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface onFilterClickListener {
        void onItemClickListener(String item, int position);

    }

    public void setOnFilterClickListener(onFilterClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_filter_tv)
        TextView itemFilterTv;
        @BindView(R.id.item_filter_ll)
        LinearLayout itemFilterLl;
        ColorStateList defaultTextColors;
        Drawable defaultBackground;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // These are captured right after binding, before any onBindViewHolder can change them,
            // so they keep the layout's own colours and background.
            defaultTextColors = itemFilterTv.getTextColors();
            defaultBackground = itemFilterLl.getBackground();
        }
    }

}
