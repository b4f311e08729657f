/*
 * Shows a list of WcEntity items in a RecyclerView, each row an image loaded by Glide plus a name.
 * The constructor keeps the caller's list and reads it by position on every bind, so the row count
 * follows its size. Every row uses one layout and one holder type. Row clicks pass the bound
 * position to the listener set through setOnWcClickListener, which must be set before a row is
 * tapped.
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

public class HomeWcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_CONTEXT = 0; //文字内容

    private Context context;
    private List<IndexHomeEntity.WcEntity> list;
    private LayoutInflater inflater;

    public HomeWcAdapter(Context context, List<IndexHomeEntity.WcEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolderByViewType(viewType, parent);
    }

    /**
     * viewType is not read; whatever getItemViewType returns, an item_home_wc row with a content
     * holder is built.
     */
    private RecyclerView.ViewHolder getViewHolderByViewType(int viewType, ViewGroup parent) {
        View view;
        view = inflater.inflate(R.layout.item_home_wc, parent, false);
        return new ViewHolder_Content(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cover URL gets a fixed suffix appended before Glide loads it with the shared
        // GlideUtils options into the row image.
        RequestBuilder<Drawable> builder = null;
        builder = Glide.with(context)
                .load(list.get(position).getCover() + "@300w_300h_50q.jpg")
                .apply(GlideUtils.options);
        ((ViewHolder_Content)(holder)).idIndexGalleryItemText.setText(list.get(position).getName());
        builder.into(((ViewHolder_Content)(holder)).idIndexGalleryItemImage);

        ((ViewHolder_Content)(holder)).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWcClickListener.onWcClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count reads the live list, so the caller must notify the adapter after changing it.
        return list.size();
    }

    /**
     * Always TYPE_CONTEXT, so every row goes through the content holder.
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
        ViewHolder_Content(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder_More extends RecyclerView.ViewHolder{
        public ViewHolder_More(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives row clicks; it stays null until setOnWcClickListener is called.
     */
    onWcClickListener onWcClickListener;
    public void setOnWcClickListener(onWcClickListener onClickListener){
        this.onWcClickListener = onClickListener;
    }

    public interface onWcClickListener{
        void onWcClickListener(int position);
    }


}
