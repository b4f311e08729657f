/*
 * Lists home-page museums from IndexHomeEntity.MuseumsEntity in a RecyclerView, each row showing a
 * Glide-loaded cover, the name and the summary. Creating and binding both branch on the view type.
 * getItemViewType returns TYPE_CONTEXT for every position, so every row is a ViewHolder_Content. A
 * tap passes the bound position to the onMuseumClickListener set with setOnMuseumClickListener.
 */
package briviza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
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

public class HomeMuseumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<IndexHomeEntity.MuseumsEntity> list;
    private static final int TYPE_CONTEXT = 0;
    private static final int TYPE_MORE = TYPE_CONTEXT + 1;
    onMuseumClickListener onMuseumClickListener;

    public HomeMuseumAdapter(Context context, List<IndexHomeEntity.MuseumsEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolderByViewType(viewType, parent);
    }

    /**
     * TYPE_CONTEXT inflates item_home_museum without attaching it to parent and wraps it in a
     * ViewHolder_Content.
     */
    private RecyclerView.ViewHolder getViewHolderByViewType(int viewType, ViewGroup parent) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_CONTEXT:
                View view = inflater.inflate(R.layout.item_home_museum, parent, false);
                holder = new ViewHolder_Content(view);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(list.get(position).getCover() + "@300w_300h_30q.jpg").apply(GlideUtils.options);
        switch (getItemViewType(position)) {
            case TYPE_CONTEXT:
                ViewHolder_Content holder_content = (ViewHolder_Content) holder;
                builder.into(holder_content.idIndexGalleryItemImage);
                holder_content.idIndexGalleryItemText.setText(list.get(position).getName());
                holder_content.idIndexGalleryItemIntro.setText(list.get(position).getSummary());
                // onMuseumClickListener must be set before a row is tapped; the position given is
                // the one this row was bound with, and the caller looks the museum up by it.
                holder_content.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMuseumClickListener.onMuseumClickListener(position);
                    }
                });
                break;
        }

    }

    public void setOnMuseumClickListener(onMuseumClickListener listener) {
        this.onMuseumClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns TYPE_CONTEXT whatever the position, which is what routes every row through
     * ViewHolder_Content.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_CONTEXT;
    }

    static class ViewHolder_Content extends RecyclerView.ViewHolder {
        @BindView(R.id.id_index_gallery_item_image)
        ImageView idIndexGalleryItemImage;
        @BindView(R.id.id_index_gallery_item_text)
        TextView idIndexGalleryItemText;
        @BindView(R.id.id_index_gallery_item_intro)
        TextView idIndexGalleryItemIntro;

        ViewHolder_Content(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder_More extends RecyclerView.ViewHolder {


        public ViewHolder_More(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the position of a tapped museum row; anything implementing it must also provide
     * onMoreClick.
     */
    public interface onMuseumClickListener {
        void onMuseumClickListener(int position);

        void onMoreClick();

    }
}
