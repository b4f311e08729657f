/*
 * Lists the bookable dates of a venue, one row per DatesEntity, showing a weekday label, the date
 * as month and day, and an order area styled by whether the date can still be booked. Tapping a
 * bookable row forwards its position to the onClick callback set through setOnClick; tapping a
 * sold-out row only shows a toast. The list is held by reference and read by position on every
 * bind.
 */
package briviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.bean.VenueInfoEntity;
import briviza.utils.DataUtils;
import briviza.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 在线订场适配器（列表）
 */

public class OnlineVenueAdapter extends RecyclerView.Adapter<OnlineVenueAdapter.ViewHolder> {

    private Context context;
    private List<VenueInfoEntity.StadiumEntity.WeeksEntity.DatesEntity> list;
    private LayoutInflater inflater;

    public OnlineVenueAdapter(Context context, List<VenueInfoEntity.StadiumEntity.WeeksEntity.DatesEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public OnlineVenueAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_online_venue, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OnlineVenueAdapter.ViewHolder holder, final int position) {
        // A ParseException anywhere in this block skips the remaining steps, so the date view
        // keeps whatever text the row held before.
        try {
            if (DataUtils.IsToday(list.get(position).getDate())) {//如果是今天
                holder.onlineVenueTvWeek.setText("今天");
            } else {
                // getWeek() must hold a decimal integer string for Integer.valueOf; a
                // NumberFormatException is not caught by the handler below.
                holder.onlineVenueTvWeek.setText(TimeUtil.WeekNumTransString2(Integer.valueOf(list.get(position).getWeek())));
            }
            String beforeString  = list.get(position).getDate();
            // Dates arrive as yyyy-MM-dd and are re-emitted as zero-padded month and day with the
            // Chinese month and day markers; new formatters are built on every bind.
            SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd");
            Date date=myFmt.parse(beforeString);
            SimpleDateFormat formatter3 = new SimpleDateFormat("MM月dd日");
            String afterString = formatter3.format(date);

            holder.onlineVenueTvDate.setText(afterString);//注意传值的格式
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both branches set the background and text colour, so a recycled row never keeps the
        // styling of the date it showed before.
        if(list.get(position).isBook()){
            holder.onlineVenueLlOrder.setBackgroundResource(R.drawable.shape_online_venue_red);
            holder.onlineVenueTvOrder.setTextColor(context.getResources().getColor(R.color.red_e5));
        }else{
            holder.onlineVenueLlOrder.setBackgroundResource(R.drawable.shape_online_venue_gray);
            holder.onlineVenueTvOrder.setTextColor(context.getResources().getColor(R.color.black_9a));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isBook() is read again at tap time from the captured position, so the outcome
                // follows whatever entry the list holds there then.
                if( list.get(position).isBook() ){
                    onClick.onItemClickListener(position);
                }else{
                    Toast.makeText(context,"该日期场次已售完",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.online_venue_tv_week)
        TextView onlineVenueTvWeek;
        @BindView(R.id.online_venue_tv_date)
        TextView onlineVenueTvDate;
        @BindView(R.id.online_venue_tv_order)
        TextView onlineVenueTvOrder;
        @BindView(R.id.online_venue_ll_order)
        LinearLayout onlineVenueLlOrder;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called only for rows whose isBook() is true at tap time.
     */
    public onClick onClick;
    public void setOnClick(onClick onClick) {
        this.onClick = onClick;
    }

    public interface onClick {
        void onItemClickListener(int position);
    }

}
