/*
 * Feeds a GridView with images whose URLs come from the caller's string list, loading each with
 * Glide. Rows are recycled through a holder kept in the view's tag, and tapping an image opens
 * BigViewTestActivity with the whole list and the tapped index.
 */
package briviza.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.solbero.mypickphotolib.bigimageviewtest.BigViewTestActivity;
import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;

import briviza.utils.GlideUtils;

import java.util.ArrayList;

/**
 * 图片 GridView 适配器
 */
public class ImgGvAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;
    private LayoutInflater inflater;

    public ImgGvAdapter(Context c, ArrayList<String> list) {
        this.context =  c;
        this.list = list;
        this.inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated only when there is no view to reuse; its holder is stored as the
        // tag so later calls for a recycled row skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            View v = inflater.inflate(R.layout.item_grid_image, null);
            holder.img = (ImageView)v.findViewById(R.id.comment_image_view);
            v.setTag(holder);
            convertView = v;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Glide runs on every call, recycled or not, so a reused ImageView is given the image for
        // the current position.
        Glide.with(context)
                .load(list.get(position))
                .apply(GlideUtils.options)
                .into(holder.img);

        //点击放大图片
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent testactivity = new Intent(context,BigViewTestActivity.class);
                // The target screen receives the full URL list under "list" and the tapped index
                // under "position"; tapping the third cell, for example, sends position 2.
                Bundle testBundle = new Bundle();
                testBundle.putStringArrayList("list",list);
                testBundle.putInt("position",position);
                testactivity.putExtras(testBundle);
                context.startActivity(testactivity);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView img;
    }
}
