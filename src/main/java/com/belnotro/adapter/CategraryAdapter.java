/*
 * Adapts a list of strings to rows of the item_categrary layout, writing each string into the
 * row's tv_categrary_name text view.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import java.util.List;

/**
 * Rows of the tag filter popup, one tag name per row.
 */
public class CategraryAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater inflater;

    public CategraryAdapter(Context context, List<String> list) {
        // The list is kept, not copied, so edits the caller makes to it show after the next
        // notifyDataSetChanged.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled one is offered; the text is set on every
            // call so that a reused row shows its new name.
            convertView = inflater.inflate(R.layout.item_categrary, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_categrary_name)).setText(list.get(position));
        return convertView;
    }
}
