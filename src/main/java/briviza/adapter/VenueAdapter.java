/*
 * Shows a paged list of venues with cover, name, address, distance and price, and reports the
 * tapped venue to a listener. loadMoreData appends a page to the held list, and onDataChange swaps
 * in a new list; both redraw every row. onBindViewHolder turns the raw distance into meters or
 * kilometers and hides the price when it is zero.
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

import com.bumptech.glide.Glide;

import briviza.bean.VenueListEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VenueAdapter extends RecyclerView.Adapter<VenueAdapter.ViewHolder> {
    List<VenueListEntity.ListEntity> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    public onItemClickListener onItemClickListener;

    public VenueAdapter(Context context, List<VenueListEntity.ListEntity> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Adds to the list the adapter holds, which is the same object passed to the constructor or to
     * onDataChange, so the caller's list grows too.
     */
    public void loadMoreData(List<VenueListEntity.ListEntity> list) {
        for (VenueListEntity.ListEntity item : list) {
            this.list.add(item);
        }
        notifyDataSetChanged();
    }

    public void onDataChange(List<VenueListEntity.ListEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_venue, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemVenueName.setText(list.get(position).getName());
        Glide.with(context).load(list.get(position).getCover()).into(holder.itenVenueImage);
        holder.itenVenueAddress.setText(list.get(position).getAddress());
        // The distance is treated as meters and converted to kilometers, then split at 1. For
        // example, 500 gives 0.5, which is below 1, so the text is "500.0米". 1250 gives 1.25,
        // which BigDecimal rounds half up to one place, giving "1.3千米".
        double distance = (double) list.get(position).getDistance() / (double) 1000;
        String textDistance;
        if (distance < 1) {
            textDistance = distance * 1000 + "米";
        } else {
            textDistance = new BigDecimal(distance).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "千米";
        }
        holder.itenVenueDistance.setText("距离您" + textDistance);
        // Only the exact string "0.00" hides the price; values such as "0" stay visible. The text
        // is set in both cases.
        if (list.get(position).getPrice().equals("0.00")) {
            holder.itenVenuePrice.setVisibility(View.GONE);
        } else {
            holder.itenVenuePrice.setVisibility(View.VISIBLE);
        }
        holder.itenVenuePrice.setText("￥" + list.get(position).getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickListener(list.get(position));
            }
        });
    }

    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface onItemClickListener {
        void onItemClickListener(VenueListEntity.ListEntity entity);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iten_venue_image)
        ImageView itenVenueImage;
        @BindView(R.id.item_venue_name)
        TextView itemVenueName;
        @BindView(R.id.iten_venue_address)
        TextView itenVenueAddress;
        @BindView(R.id.iten_venue_distance)
        TextView itenVenueDistance;
        @BindView(R.id.iten_venue_price)
        TextView itenVenuePrice;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
