/*
 * Feeds a grid of books to an AdapterView. Each cell shows a cover loaded through Glide and a
 * name, and recycled cells are reused through a holder kept in the view tag. Items are read
 * straight from the list given to the constructor. Nothing here replaces that list, so the grid
 * shows only that same list's contents.
 */
package briviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;

import briviza.bean.IndexHomeEntity;
import briviza.utils.GlideUtils;

import java.util.List;

/**
 * 首页好书服：封面和书名。
 */
public class BookGvAdapter extends BaseAdapter {
    private Context context;
    private List<IndexHomeEntity.BooksEntity> list;
    private LayoutInflater inflater;

    public BookGvAdapter(Context context, List<IndexHomeEntity.BooksEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        // Ids are plain positions, so they do not stay the same when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_home_book, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.item_book_img);
            holder.title = (TextView) convertView.findViewById(R.id.item_book_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Loading into the reused ImageView supersedes any cover requested for it earlier.
        Glide.with(context).load(list.get(position).getCover()).apply(GlideUtils.options).into(holder.image);
        holder.title.setText(list.get(position).getName());
        return convertView;
    }

    /**
     * Stored in the row's tag by getView and read back there for recycled rows.
     */
    private static class ViewHolder {
        ImageView image;
        TextView title;
    }
}
