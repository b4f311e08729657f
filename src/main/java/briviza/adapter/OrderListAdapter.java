/*
 * Shows a list of orders in a RecyclerView, one row per OrderListEntity.ListEntity, and opens
 * OrderDetailActivity for a tapped order. The adapter holds the caller's list by reference:
 * onChangeData swaps it, OnLoadData appends to it and removeData deletes from it, and each then
 * calls notifyDataSetChanged so every visible row is rebound. onCreateViewHolder inflates
 * item_order and the ViewHolder fills its fields via ButterKnife. onBindViewHolder then sets the
 * texts, loads the cover with Glide and picks the status label, its colour and the dot's
 * visibility from status codes 1 to 7.
 */
package briviza.adapter;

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

import briviza.activity.OrderDetailActivity;
import briviza.bean.OrderListEntity;
import briviza.utils.TimeUtil;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    private Context context;
    /**
     * Not copied: the adapter reads and changes the very list the caller passed in, so outside
     * changes show after the next notify call.
     */
    private List<OrderListEntity.ListEntity> list;
    private LayoutInflater inflater;

    public OrderListAdapter(Context context, List<OrderListEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
        // The inflater is taken from the context once and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    //刷新数据
    public void onChangeData(List<OrderListEntity.ListEntity> newList) {
        // Only the reference is replaced, so later OnLoadData calls append into newList itself.
        list = newList;
        notifyDataSetChanged();
    }

    //加载更多
    public void OnLoadData(List<OrderListEntity.ListEntity> newList) {
        // Appends in order at the end. The current list must be mutable, because add on a
        // fixed-size or unmodifiable list throws UnsupportedOperationException. An empty newList
        // still triggers a full refresh.
        for (int i = 0; i < newList.size(); i++) {
            list.add(newList.get(i));
        }
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // position must be in 0..size-1, or List.remove throws IndexOutOfBoundsException; the
        // items after it shift down by one.
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row takes layout params from parent while RecyclerView
        // attaches it itself.
        View holder = inflater.inflate(R.layout.item_order, parent, false);
        return new ViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listeners below capture the entity bound at this moment.
        final OrderListEntity.ListEntity entity = list.get(position);
        holder.itemOrderTvName.setText(entity.getTitle());
        // Concatenates a currency sign with the price; a price of 25 is shown as "￥25".
        holder.itemOrderTvPrice.setText("￥" + entity.getPrice());
        // The date is followed by TimeUtil.getWeeks of the same date in parentheses: date D and
        // result W give the label followed by "D(W)".
        holder.itemOrderTvTime.setText("场馆时间：" + entity.getDate() + "(" + TimeUtil.getWeeks(entity.getDate()) + ")");
        long time = entity.getCreated_on();
        holder.itemOrderTvOrderTime.setText("下单时间：" + TimeUtil.getStrTime(time));
        // Glide loads the cover asynchronously, tied to context, and sets it on itemOrderIvVenue
        // when it is ready.
        Glide.with(context).load(entity.getCover()).into(holder.itemOrderIvVenue);
        // Every status branch from 1 to 7 hides itemOrderIvStatus and sets the label, its colour
        // and the dot. Each attaches the same listener, which sends the order number to
        // OrderDetailActivity under the key "ordersn".
        if (entity.getStatus() == 1) {//订单审核中
            holder.itemOrderIvStatus.setVisibility(View.GONE);
            holder.itemOrderTvStatus.setText("订单审核中");
            // Colours are ARGB ints: 0xFF333333 is an opaque dark grey used for statuses 1 and 2,
            // and 0xFF999999 is a lighter grey used for 3 to 5.
            holder.itemOrderTvStatus.setTextColor(0xFF333333);
            holder.itemOrderDotDetail.setVisibility(View.GONE);
            // The listener is replaced on every bind, so a recycled row opens the order it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ordersn", entity.getOrdersn());
                    // The Bundle's entries become intent extras, so the order number arrives as a
                    // string extra named "ordersn".
                    Intent intent = new Intent(context, OrderDetailActivity.class).putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        } else if (entity.getStatus() == 2) {//进行中
            holder.itemOrderIvStatus.setVisibility(View.GONE);
            holder.itemOrderTvStatus.setText("进行中");
            holder.itemOrderTvStatus.setTextColor(0xFF333333);
            holder.itemOrderDotDetail.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ordersn", entity.getOrdersn());
                    Intent intent = new Intent(context, OrderDetailActivity.class).putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        } else if (entity.getStatus() == 3) {//已取消
            holder.itemOrderIvStatus.setVisibility(View.GONE);
            holder.itemOrderTvStatus.setText("已取消");
            holder.itemOrderTvStatus.setTextColor(0xFF999999);
            holder.itemOrderDotDetail.setVisibility(View.GONE);
            holder.itemOrderIvStatus.setBackgroundResource(R.mipmap.icon_order_status_cancel);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ordersn", entity.getOrdersn());
                    Intent intent = new Intent(context, OrderDetailActivity.class).putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        } else if (entity.getStatus() == 4) {//已完成
            holder.itemOrderIvStatus.setVisibility(View.GONE);
            holder.itemOrderTvStatus.setText("已完成");
            holder.itemOrderTvStatus.setTextColor(0xFF999999);
            holder.itemOrderDotDetail.setVisibility(View.GONE);
            holder.itemOrderIvStatus.setBackgroundResource(R.mipmap.icon_order_status_used);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ordersn", entity.getOrdersn());
                    Intent intent = new Intent(context, OrderDetailActivity.class).putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        } else if (entity.getStatus() == 5) {//已过期
            holder.itemOrderIvStatus.setVisibility(View.GONE);
            holder.itemOrderTvStatus.setText("已过期");
            holder.itemOrderTvStatus.setTextColor(0xFF999999);
            holder.itemOrderDotDetail.setVisibility(View.GONE);
            holder.itemOrderIvStatus.setBackgroundResource(R.mipmap.icon_order_status_expired);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ordersn", entity.getOrdersn());
                    Intent intent = new Intent(context, OrderDetailActivity.class).putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else if (entity.getStatus() == 6) {//订单取消审核中
            holder.itemOrderIvStatus.setVisibility(View.GONE);
            holder.itemOrderTvStatus.setText("订单取消审核中");
            holder.itemOrderDotDetail.setVisibility(View.GONE);
            // Statuses 6 and 7 take their colour from the red_e5 resource rather than a literal.
            holder.itemOrderTvStatus.setTextColor(context.getResources().getColor(R.color.red_e5));
            holder.itemOrderIvStatus.setBackgroundResource(R.mipmap.icon_order_status_expired);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ordersn", entity.getOrdersn());
                    Intent intent = new Intent(context, OrderDetailActivity.class).putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else if (entity.getStatus() == 7) {//订单已被取消，等您确认中
            holder.itemOrderIvStatus.setVisibility(View.GONE);
            holder.itemOrderTvStatus.setText("订单已被取消，等您确认中");
            // Status 7 is the only branch that shows itemOrderDotDetail.
            holder.itemOrderDotDetail.setVisibility(View.VISIBLE);
            holder.itemOrderTvStatus.setTextColor(context.getResources().getColor(R.color.red_e5));
            holder.itemOrderIvStatus.setBackgroundResource(R.mipmap.icon_order_status_expired);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ordersn", entity.getOrdersn());
                    Intent intent = new Intent(context, OrderDetailActivity.class).putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the current list, so it changes after onChangeData, OnLoadData and
        // removeData.
        return list.size();
    }

    /**
     * The field names must match the ones assigned in OrderListAdapter$ViewHolder_ViewBinding;
     * they are package-private so that class can set them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_order_tv_name)
        TextView itemOrderTvName;
        @BindView(R.id.item_order_tv_price)
        TextView itemOrderTvPrice;
        @BindView(R.id.item_order_tv_time)
        TextView itemOrderTvTime;
        @BindView(R.id.item_order_tv_order_time)
        TextView itemOrderTvOrderTime;
        @BindView(R.id.item_order_iv_venue)
        ImageView itemOrderIvVenue;
        @BindView(R.id.item_order_iv_status)
        ImageView itemOrderIvStatus;
        @BindView(R.id.item_order_btn_detail)
        TextView itemOrderBtnDetail;
        @BindView(R.id.item_order_tv_status)
        TextView itemOrderTvStatus;
        @BindView(R.id.item_order_dot_detail)
        ImageView itemOrderDotDetail;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields at construction, so they are ready before the first
            // onBindViewHolder.
            ButterKnife.bind(this, view);
        }
    }
}
