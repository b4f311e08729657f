/*
 * Shows a list of ForPeopleType choices in a RecyclerView, one item_choose_type row each. Selected
 * entries get the red shape and red text, and the rest are grey. The caller owns the list and its
 * selection flags: ChangeSelected swaps in a new list and redraws every row. Taps go back through
 * the ListenerClick set with setListenerClick, along with the row's position and item.
 */
package briviza.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.bean.ForPeopleType;

import java.util.List;

public class CampiganTypeAdapter extends RecyclerView.Adapter<CampiganTypeAdapter.ViewHolder> {
    private Context context;
    private List<ForPeopleType> list;
    /**
     * This is package-visible and null until setListenerClick is called; onClick calls it
     * directly, so it must be set before any row can be tapped.
     */
    ListenerClick listenerClick;
    private LayoutInflater inflater;

    public CampiganTypeAdapter(Context context, List<ForPeopleType> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only the reference is swapped, and notifyDataSetChanged rebinds every row, so changed
     * selection flags show only after this call.
     */
    public void ChangeSelected(List<ForPeopleType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_choose_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.itemCampiganTypeTv.setText(list.get(position).getName());
        if (list.get(position).getIsSelected()) {
            holder.itemCampiganTypeLl.setBackgroundResource(R.drawable.shape_whhm_venue_red);
            holder.itemCampiganTypeTv.setTextColor(0xFFE5422F);
        } else {
            holder.itemCampiganTypeLl.setBackgroundResource(R.drawable.shape_whhm_venue);
            holder.itemCampiganTypeTv.setTextColor(0xFF9A9A9A);
        }
        // A new listener is attached on every bind, replacing the one a recycled row had. The
        // position it reports is the one this row was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listenerClick.onItemClickListener(position, list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_campigan_type_tv)
        TextView itemCampiganTypeTv;
        @BindView(R.id.item_campigan_type_ll)
        LinearLayout itemCampiganTypeLl;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface ListenerClick {
        void onItemClickListener(int position, ForPeopleType item);
    }

    public void setListenerClick(ListenerClick listenerClick) {
        this.listenerClick = listenerClick;
    }

}
