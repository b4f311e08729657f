/*
 * Lists PeopleBean entries as rows with a name, a birth text and a small avatar. Positions are
 * taken modulo the list size in getItem, getItemId and getView. Since getCount returns exactly the
 * list size, every valid position maps to itself.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.bean.PeopleBean;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

public class ListMinRenAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Public and replaced by the constructor's argument, so callers can hold and change the same
     * list the adapter reads.
     */
    public List<PeopleBean> list = new ArrayList<PeopleBean>();
    private int width, height;

    public ListMinRenAdapter(Context context, List<PeopleBean> list) {
        this.mContext = context;
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
        width = ScreenUtils.getScreenWidth(mContext);
        height = ScreenUtils.getScreenHeight(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list makes the modulo divide by zero and throw ArithmeticException, so this
        // must not be called while the list is empty.
        return list.get(position % list.size());
    }

    @Override
    public long getItemId(int position) {
        return position % list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With list size 5, position 7 would become 2. Positions below the count are unchanged.
        position = position % list.size();
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_people_list_adapter, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_minren_list_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_minren_list_birth);
            holder.img_people = (ImageView) convertView.findViewById(R.id.iv_minren_list_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(list.get(position).getTitle());
        holder.tv_time.setText(list.get(position).getBirth());
        // The avatar is requested at 60 by 60 on each bind, so a recycled row never keeps another
        // person's picture.
        int avatar_width = 60;
        int avatar_height = 60;
        YWDImage.Create(mContext, list.get(position).getCover(), avatar_width, avatar_height, 1, 80, false).into(holder.img_people);
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_name, tv_time;
        private ImageView img_people;
    }
}
