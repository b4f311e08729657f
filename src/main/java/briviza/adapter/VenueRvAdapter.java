/*
 * Shows venues in a RecyclerView, each row a Glide-loaded cover with a name, and passes the tapped
 * venue to a listener. Every position reports TYPE_CONTEXT, and getViewHolderByViewType inflates
 * the content row whatever type it receives. Every holder is therefore a ViewHolder_Content, which
 * onBindViewHolder relies on when it casts.
 */
package briviza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import briviza.bean.IndexHomeEntity;
import briviza.utils.GlideUtils;

import java.util.List;

public class VenueRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTEXT = 0;
    private static final int TYPE_MORE = 1;
    private Context context;
    private LayoutInflater inflater;
    private List<IndexHomeEntity.StadiumsEntity> list;
    private onItemClickListener onItemClickListener;

    public VenueRvAdapter(Context context, List<IndexHomeEntity.StadiumsEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemViewType(int position) {
        // If another type is ever returned here, getViewHolderByViewType and the casts in
        // onBindViewHolder must handle it too, since both assume a content row.
        return TYPE_CONTEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolderByViewType(viewType, parent);
    }

    private RecyclerView.ViewHolder getViewHolderByViewType(int viewType, ViewGroup parent) {
        View view;
        // The viewType argument is not consulted. The row is inflated into parent without being
        // attached, so RecyclerView adds it itself.
        view = inflater.inflate(R.layout.item_home_venue, parent, false);
        return new ViewHolder_Content(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(list.get(position).getCover()).apply(GlideUtils.options);
        // The click handler reads list.get(position) using the position captured at bind time and
        // calls the listener directly, so setOnItemClickListener must run before any tap.
        requestBuilder.into(((ViewHolder_Content) holder).itemHomeVenueImg);
        ((ViewHolder_Content) holder).itemHomeVenueTitle.setText(list.get(position).getName());
        ((ViewHolder_Content) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickListener(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface onItemClickListener {
        void onItemClickListener(IndexHomeEntity.StadiumsEntity entity);
    }

    static class ViewHolder_Content extends RecyclerView.ViewHolder {
        @BindView(R.id.item_home_venue_img)
        ImageView itemHomeVenueImg;
        @BindView(R.id.item_home_venue_title)
        TextView itemHomeVenueTitle;

        public ViewHolder_Content(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
