/*
 * Shows a row of date entries, each with a week and a day, in a RecyclerView and highlights one of
 * them. mPosition holds the highlighted index; setPosition changes it and rebinds all rows.
 * onBindViewHolder paints the row at that index white with red text and a red line, and paints the
 * others grey. Taps are only reported through the onClick interface given to setClick; the adapter
 * does not move the highlight itself, so the caller has to call setPosition.
 */
package briviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.bean.DateFilter;

import java.util.List;

public class PickVenueAdapter extends RecyclerView.Adapter<PickVenueAdapter.ViewHolder> {

    private Context context;
    private List<DateFilter> list;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row; it starts at 0, so the first entry is highlighted until
     * setPosition is called.
     */
    private int mPosition;

    public void setClick(onClick click) {
        this.click = click;
    }

    public interface onClick {
        void onItemClick(int position);
    }

    private onClick click;

    public PickVenueAdapter(Context context, List<DateFilter> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setPosition(int position) {
        this.mPosition = position;
        // A full refresh is needed because both the old and the new highlighted row change colour.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder = inflater.inflate(R.layout.item_date_filter, parent, false);
        return new ViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemDateWeeks.setText(list.get(position).getWeek());
        holder.itemDateDay.setText(list.get(position).getDay());

        // Both branches set every colour and background, so a recycled row never keeps the other
        // state.
        if (position == mPosition) {
            holder.itemView.setBackgroundResource(R.color.white);
            holder.itemDateWeeks.setTextColor(context.getResources().getColor(R.color.red_e5));
            holder.itemDateDay.setTextColor(context.getResources().getColor(R.color.red_e5));
            holder.itemDateLine.setBackgroundResource(R.color.red_e5);
        } else {
            holder.itemView.setBackgroundResource(R.color.f9f9);
            holder.itemDateWeeks.setTextColor(context.getResources().getColor(R.color.black_9a));
            holder.itemDateDay.setTextColor(context.getResources().getColor(R.color.black_9a));
            holder.itemDateLine.setBackgroundResource(R.color.line);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time to the listener given to setClick.
                click.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_date_weeks)
        TextView itemDateWeeks;
        @BindView(R.id.item_date_day)
        TextView itemDateDay;
        @BindView(R.id.item_date_line)
        ImageView itemDateLine;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
