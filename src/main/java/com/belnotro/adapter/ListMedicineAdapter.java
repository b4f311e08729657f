/*
 * Shows CommonBean items as rows with a cover image, a title and the first of the item's honors.
 * getView reuses rows through a ViewHolder kept in the view's tag. It loads the cover through
 * YWDImage on each bind, so a recycled row gets the current item's picture. It then parses the
 * honors JSON string to decide whether the content line is shown.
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

import com.belnotro.bean.CommonBean;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ListMedicineAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater;
    private YWDApplication app;
    private TextView tv_min = null;
    private String time = "";

    private List<CommonBean> listData = new ArrayList<CommonBean>();

    /**
     * Holds the passed list itself, so the caller must call notifyDataSetChanged after changing
     * it.
     */
    public ListMedicineAdapter(Context mContext, List<CommonBean> listData) {
        this.mContext = mContext;
        this.listData = listData;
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
        // The id is just the position, so it changes if items are inserted or removed before a
        // row.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_medicine_adapter, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cover is requested on every bind, not only on inflation, because a recycled
        // ImageView still shows the previous row's image until replaced.
        YWDImage.Create(mContext, listData.get(position).getCover(), 530, 290, 1, 50, false).into(holder.img_cover);
        holder.tv_title.setText(listData.get(position).getTitle());
        JSONArray arr;
        try {
            // Honors is a JSON array string, and an empty array hides tv_content. On JSONException
            // the trace is printed and tv_content is hidden.
            arr = new JSONArray(listData.get(position).getHonors());
            if (arr.length()>0){
                holder.tv_content.setVisibility(View.VISIBLE);
                // For honors ["a","b"] the row shows only "a". get(0).toString() is used, so a
                // non-string first entry is shown in its string form.
                holder.tv_content.setText(arr.get(0).toString());
            }else{
                holder.tv_content.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            holder.tv_content.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_title, tv_content;
        private ImageView img_cover;
    }
}
