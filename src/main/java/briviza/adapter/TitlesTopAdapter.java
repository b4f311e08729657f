/*
 * Lists a fixed array of title strings, one text row each, and reports the tapped string to a
 * listener. The array is set only in the constructor, so its length is the item count for the
 * adapter's whole life.
 */
package briviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

public class TitlesTopAdapter extends RecyclerView.Adapter<TitlesTopAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private String[] str;
    private onItemClickListener onItemClickListener;

    public TitlesTopAdapter(Context context, String[] str) {
        this.context = context;
        this.str = str;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_top_titles, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each row shows str[position]. The click handler reads the same element again at tap time
        // and passes it to the listener, which must be set through setOnItemClickListener before
        // any tap.
        holder.itemTopTvName.setText(str[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickListener(str[position]);
            }
        });

    }

    @Override
    public int getItemCount() {
        return str.length;
    }
    public void setOnItemClickListener(TitlesTopAdapter.onItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface onItemClickListener {
        void onItemClickListener(String s);
    }

    /**
     * An inner, non-static class, so each holder also keeps a reference to its adapter.
     * ButterKnife fills itemTopTvName from the row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_top_tv_name)
        TextView itemTopTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
