/*
 * Binds HistroyBean entries to history rows of a list. The constructor keeps the list and an
 * article id. getView inflates popview_history_item once per recycled view and caches its children
 * in a ViewHolder. It then restyles each row: the row whose article id equals the stored id is
 * highlighted, the first row hides its upper connector image, and a time bar appears only when
 * both year strings are non-empty. Every branch sets both states of a view because rows are reused
 * for other positions.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.bean.HistroyBean;
import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.List;

public class ListMainHistoryAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater;
    private YWDApplication app;
    private TextView tv_min = null;
    private String time = "";
    private String posit="";
    private List<HistroyBean> listData=new ArrayList<HistroyBean>();

    /**
     * Keeps the caller's list by reference, so later changes to it show after
     * notifyDataSetChanged. posit must be non-null, since getView calls equals on it for every
     * row.
     */
    public ListMainHistoryAdapter(Context mContext,List<HistroyBean> mList,String posit) {
        this.mContext = mContext;
        this.listData=mList;
        this.posit=posit;
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = (YWDApplication) this.mContext.getApplicationContext();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A null view means a fresh row: it is inflated, and its children are looked up once and
     * stored as the tag. A recycled view returns that holder from getTag, so the lookups are
     * skipped.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.popview_history_item, null);
            holder.tv_mid_content = (TextView) view.findViewById(R.id.tv_mid_content);
            holder.lin_mid_bar = (LinearLayout) view.findViewById(R.id.lin_mid_bar);
            holder.lin_main= (LinearLayout) view.findViewById(R.id.lin_main);

            holder.tv_mid_time1 = (TextView) view.findViewById(R.id.tv_mid_time1);
            holder.tv_mid_time2 = (TextView) view.findViewById(R.id.tv_mid_time2);
            holder.tv_mid_time3 = (TextView) view.findViewById(R.id.tv_mid_time3);
            holder.tv_mid_time4 = (TextView) view.findViewById(R.id.tv_mid_time4);
            holder.img_2= (ImageView) view.findViewById(R.id.img_2);
            holder.img_2_1= (ImageView) view.findViewById(R.id.img_2_1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The row whose article id equals posit gets the blue circle and a light gray background.
        // The else branch restores white and the plain circle, so a reused highlighted row does
        // not stay highlighted.
        if (posit.equals(listData.get(position).getArticleid())){
            holder.img_2.setImageResource(R.mipmap.history_img_circle_blue);
            holder.lin_main.setBackgroundColor(0xfff7f7f7);
        }else{
            holder.img_2.setImageResource(R.mipmap.history_img_circle);
            holder.lin_main.setBackgroundColor(Color.rgb(0xff,0xff,0xff));
        }
        // INVISIBLE, not GONE, hides the image on the first row while keeping its space, so rows
        // stay aligned.
        if (position==0){
            holder.img_2_1.setVisibility(View.INVISIBLE);
        }else{
            holder.img_2_1.setVisibility(View.VISIBLE);
        }
        //设置时间柱样式
        boolean hasPreYears=listData.get(position).getPreYears().length()>0;
        boolean hasAfterYears=listData.get(position).getAfterYears().length()>0;
        // Both operands are already computed booleans, so the non-short-circuit & gives the same
        // result as &&. For example, pre years "100" with empty after years leaves the bar gone.
        boolean showBar=hasPreYears&hasAfterYears;
        if (showBar){
            holder.lin_mid_bar.setVisibility(View.VISIBLE);
        }else{
            holder.lin_mid_bar.setVisibility(View.GONE);
        }
        holder.tv_mid_time1.setText(listData.get(position).getPreYears());
        holder.tv_mid_time2.setText(listData.get(position).getPreDynasty());
        // The stored color has no leading "#", so one is prepended: "ff0000" becomes "#ff0000".
        // Color.parseColor throws IllegalArgumentException on anything that is not a valid color
        // string.
        holder.tv_mid_time2.setBackgroundColor(Color.parseColor("#"+listData.get(position).getPreDynastyColor()));
        holder.tv_mid_content.setText(listData.get(position).getTitle());
        holder.tv_mid_time3.setText(listData.get(position).getAfterYears());
        holder.tv_mid_time4.setText(listData.get(position).getAfterDynasty());
        holder.tv_mid_time4.setBackgroundColor(Color.parseColor("#"+listData.get(position).getAfterDynastyColor()));
        return view;
    }

    private static class ViewHolder {
        private TextView tv_mid_time1,tv_mid_time2,tv_mid_time3,tv_mid_time4,tv_mid_content;
        private LinearLayout lin_mid_bar,lin_main;
        private ImageView img_2,img_2_1;

    }
}
