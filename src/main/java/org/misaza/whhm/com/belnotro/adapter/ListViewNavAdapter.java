/*
 * Binds a list of route steps, each a map holding "nodeTitle" and "nodeExitrace" text, to rows of
 * the nav_result_adapter layout. Each row gets a direction icon, and the row whose index was last
 * passed to setSelectIndex is shaded. The adapter keeps the list reference it was given and reads
 * it on every getCount and getView call.
 */
package org.misaza.whhm.com.belnotro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewNavAdapter extends BaseAdapter {
    /**
     * -1 matches no row, so nothing is shaded until setSelectIndex is called.
     */
    private int selectIndex = -1;        // 定义当前选定的项
    Context mContext;
    private LayoutInflater mInflater;                //得到一个LayoutInfalter对象用来导入布局
    ArrayList<HashMap<String, Object>> listData;
    SparseBooleanArray selected;


    Bitmap iconBitmap;

    public ListViewNavAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
        this.mContext = context;
        // Stored by reference, so changes the caller makes to this list appear at the next refresh
        // of the list view.
        this.listData = listData;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return listData.size();
    }

    public Object getItem(int position) {
        return listData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row when one is given. The ViewHolder stored as the view's tag on first
     * inflation saves repeating the findViewById lookups.
     */
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.nav_result_adapter, null);
            holder.tv_entrance = (TextView) convertView.findViewById(R.id.tv_entrance);
            holder.tv_exit = (TextView) convertView.findViewById(R.id.tv_exit);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.head = (LinearLayout) convertView.findViewById(R.id.head);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row equal to selectIndex gets light grey and every other row is set back to white,
        // because a recycled view may still carry the grey from an earlier position.
        if (position == selectIndex) {
            holder.head.setBackgroundColor(Color.rgb(0xf2, 0xf2, 0xf2));        // 设置选定项背景色
        } else {
            holder.head.setBackgroundColor(Color.WHITE);                // 设置默认背景色
        }
        String icon = listData.get(position).get("nodeTitle").toString();
        // The first and last rows always get the start and end icons whatever their text; with a
        // single step, position 0 wins and shows the start icon. Other rows are matched by keyword
        // in nodeTitle, with the first hit winning, in this order: turn left, turn right, go
        // straight, keep right, keep left, ride, and otherwise the default icon.
        if (position == 0) {
            holder.img_icon.setImageResource(R.mipmap.navi_start);
        } else if (position == listData.size() - 1) {
            holder.img_icon.setImageResource(R.mipmap.navi_end);
        } else if (icon.contains("左转")) {
            holder.img_icon.setImageResource(R.mipmap.navi_zuozhuan);
        } else if (icon.contains("右转")) {
            holder.img_icon.setImageResource(R.mipmap.navi_youzhuan);
        } else if (icon.contains("直行") || icon.contains("直走")) {
            holder.img_icon.setImageResource(R.mipmap.navi_zhixing);
        } else if (icon.contains("靠右")) {
            holder.img_icon.setImageResource(R.mipmap.navi_pianyou);
        } else if (icon.contains("靠左")) {
            holder.img_icon.setImageResource(R.mipmap.navi_pianzuo);
        } else if (icon.contains("乘坐")) {
            holder.img_icon.setImageResource(R.mipmap.navi_bus);
        } else {
            holder.img_icon.setImageResource(R.mipmap.navi_buxingdian);
        }

        // Both keys must be present in every map, since a missing key gives null and toString then
        // throws.
        holder.tv_entrance.setText(listData.get(position).get("nodeExitrace").toString());


        holder.tv_exit.setText(listData.get(position).get("nodeTitle").toString());

        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_entrance;
        private TextView tv_exit;
        private ImageView img_icon;
        private LinearLayout head;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for the shading to move.
     */
    public void setSelectIndex(int i) {
        selectIndex = i;
    }
}
