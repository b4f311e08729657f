/*
 * Binds a plain list of strings to RecyclerView rows, one text per row. There is no click handling
 * and no way to replace the list after construction.
 */
package briviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import java.util.List;

/**
 * 活动列表：每行一个活动名称。
 */
public class CampgainAdapter extends RecyclerView.Adapter<CampgainAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, and the row count follows this list's size, so callers that change it
     * must notify the adapter themselves.
     */
    private List<String> list;
    private LayoutInflater inflater;

    public CampgainAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_campgain, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the title view so binds skip the lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_campgain_tv_title);
        }
    }
}
