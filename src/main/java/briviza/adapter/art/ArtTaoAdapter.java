/*
 * Shows ArtArticalEntity.ListEntity entries in a RecyclerView, one item_art_tao row per entry. The
 * list field is the single data source: getItemCount reads its size, onBindViewHolder reads the
 * entry at the bound position, refreshData swaps it and loadMoreData appends to it, and both then
 * redraw all rows. Binding loads the cover with Glide, sets the title and picks the four detail
 * lines by the entry's category name. Tapping a row opens TaoCultureActivity with the article id,
 * and tapping the order view hands that id to the listener set through setOnBookClickListener.
 */
package briviza.adapter.art;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import briviza.activity.TaoCultureActivity;
import briviza.bean.ArtArticalEntity;
import briviza.utils.GlideUtils;

import java.util.List;

public class ArtTaoAdapter extends RecyclerView.Adapter<ArtTaoAdapter.ViewHolder> {

    private Context context;

    /**
     * Backing list read by position in every bind and click; loadMoreData adds into this same
     * object, so it must be a list that accepts add.
     */
    private List<ArtArticalEntity.ListEntity> list;

    private LayoutInflater inflater;

    public ArtTaoAdapter(Context context, List<ArtArticalEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
        // Created once from the constructor's context and reused for every row that is inflated.
        inflater = LayoutInflater.from(context);
    }

    public void refreshData(List<ArtArticalEntity.ListEntity> list) {
        this.list = list;
        // notifyDataSetChanged rebinds every visible row, because no range of changes is tracked.
        notifyDataSetChanged();
    }

    public void loadMoreData(List<ArtArticalEntity.ListEntity> list) {
        // Entries go on the end one by one, in the given order; an empty argument adds nothing but
        // still triggers a full redraw.
        for (ArtArticalEntity.ListEntity listEntity : list) {
            this.list.add(listEntity);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_art_tao, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // GlideUtils.options is applied to each cover request, and Glide.with(context) ties the
        // request to that context.
        Glide.with(context).load(list.get(position).getCover()).apply(GlideUtils.options).into(holder.idArtTaoIv);

        holder.idArtTaoTvTitle.setText(list.get(position).getTitle());

        // The category name picks the labels: "play" fills team, duration with a minutes suffix,
        // price and organisation, while "equipment" and "train" both fill contact, phone, price
        // and organisation into the same four views. Any other name sets none of these four views.
        if (list.get(position).getCategory_name().equals("play")) {
            holder.idArtTaoTvTeam.setText("团体名字：" + list.get(position).getTeam());
            holder.idArtTaoTvTime.setText("时长：" + list.get(position).getTime() + "分钟");
            holder.idArtTaoTvPrice.setText("参考价格：" + list.get(position).getPrice() + "元");
            holder.idArtTaoTvOrg.setText("所属机构：" + list.get(position).getOrg());
        } else if (list.get(position).getCategory_name().equals("equipment")) {
            holder.idArtTaoTvTeam.setText("联系人：" + list.get(position).getContact());
            holder.idArtTaoTvTime.setText("联系电话：" + list.get(position).getPhone());
            holder.idArtTaoTvPrice.setText("参考价格：" + list.get(position).getPrice() + "元");
            holder.idArtTaoTvOrg.setText("所属机构：" + list.get(position).getOrg());
        } else if (list.get(position).getCategory_name().equals("train")) {
            holder.idArtTaoTvTeam.setText("联系人：" + list.get(position).getContact());
            holder.idArtTaoTvTime.setText("联系电话：" + list.get(position).getPhone());
            holder.idArtTaoTvPrice.setText("参考价格：" + list.get(position).getPrice() + "元");
            holder.idArtTaoTvOrg.setText("所属机构：" + list.get(position).getOrg());
        }

        // A row tap puts the entry's article id under "id" in a Bundle and starts
        // TaoCultureActivity from the adapter's context.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, TaoCultureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", list.get(position).getArticleid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // A tap on the order view starts no activity; it passes the same article id to the
        // registered onBookClickListener.
        holder.idArtTaoBtnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBookClickListener.onBookClick(list.get(position).getArticleid());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for one item_art_tao row; ButterKnife.bind fills its seven annotated fields through
     * ArtTaoAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.id_art_tao_iv)
        ImageView idArtTaoIv;
        @BindView(R.id.id_art_tao_tv_title)
        TextView idArtTaoTvTitle;
        @BindView(R.id.id_art_tao_btn_order)
        TextView idArtTaoBtnOrder;
        @BindView(R.id.id_art_tao_tv_team)
        TextView idArtTaoTvTeam;
        @BindView(R.id.id_art_tao_tv_time)
        TextView idArtTaoTvTime;
        @BindView(R.id.id_art_tao_tv_price)
        TextView idArtTaoTvPrice;
        @BindView(R.id.id_art_tao_tv_org)
        TextView idArtTaoTvOrg;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //回调接口
    public interface onBookClickListener {
        /**
         * Receives the article id of the row whose order view was tapped.
         */
        void onBookClick(int id);
    }

    /**
     * Read only when a tap happens, so it can be set or replaced after rows have been bound.
     */
    onBookClickListener onBookClickListener;

    public void setOnBookClickListener(onBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

}
