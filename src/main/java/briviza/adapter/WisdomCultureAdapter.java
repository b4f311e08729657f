/*
 * Shows categories as image-and-name rows and reports taps as a row position through one optional
 * listener. The position passed is the one captured when the row was last bound, not a fresh
 * lookup at tap time.
 */
package briviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;

import briviza.bean.IndexHomeEntity;
import briviza.utils.GlideUtils;

import java.util.List;

/**
 * 首页智慧文化分类（横向），点击回调位置。
 */
public class WisdomCultureAdapter extends RecyclerView.Adapter<WisdomCultureAdapter.ViewHolder> {
    private Context context;
    private List<IndexHomeEntity.ZhwhEntity> list;
    private LayoutInflater inflater;
    /**
     * Null until setOnYZItemClickListener is called, and taps are ignored until then. It can be
     * replaced at any time because each tap reads it afresh.
     */
    private onYZItemClickListener listener;

    public WisdomCultureAdapter(Context context, List<IndexHomeEntity.ZhwhEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_wisdom_culture, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(context).load(list.get(position).getCover()).apply(GlideUtils.options).into(holder.image);
        holder.name.setText(list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onYZItemClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnYZItemClickListener(onYZItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The argument is the tapped row's position as of its last bind.
     */
    public interface onYZItemClickListener {
        void onYZItemClickListener(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_wisdom_img);
            name = (TextView) view.findViewById(R.id.item_wisdom_name);
        }
    }
}
