/*
 * Lists movies in a RecyclerView from a caller-supplied list that refreshData replaces and
 * loadMoreData extends, each followed by a full notifyDataSetChanged. Each row shows poster, name,
 * actors and score, and its into-view opens FilmDetailActivity with the movie id. Rows are read
 * from the list by position at bind time, so the list must stay in step with what the adapter was
 * last told.
 */
package briviza.adapter;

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

import briviza.activity.FilmDetailActivity;
import briviza.bean.MovieListEntity;
import briviza.utils.GlideUtils;

import java.util.List;

/**
 * 电影在线订票列表 适配器
 */

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {

    private Context context;
    private List<MovieListEntity.MoviesEntity> list;
    private LayoutInflater inflater;

    public MovieAdapter(Context context, List<MovieListEntity.MoviesEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the held list reference rather than copying, so later loadMoreData calls append to
     * refreshBody itself.
     */
    public void refreshData(List<MovieListEntity.MoviesEntity> refreshBody) {
        list = refreshBody;
        notifyDataSetChanged();
    }

    /**
     * Appends in order to the current list, which must therefore support add; an empty moreBody
     * still triggers a full redraw.
     */
    public void loadMoreData(List<MovieListEntity.MoviesEntity> moreBody) {
        for (MovieListEntity.MoviesEntity temp : moreBody){
            list.add(temp);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_movie, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Glide.with(context)
                .load(list.get(position).getCover())
                .apply(GlideUtils.options)
                .into(holder.itemMovieIvPlot);

        holder.itemMovieTvName.setText(list.get(position).getName());
        holder.itemMovieTvStarring.setText(list.get(position).getActors());
        // Concatenation turns the score into text with a suffix character, so setText receives a
        // CharSequence whatever type getScore returns.
        holder.itemMovieTvScore.setText(list.get(position).getScore() + "分");
        // Only the into-view is clickable here; when tapped it reads the movie id at the captured
        // position and passes it to FilmDetailActivity under the key "id".
        holder.itemMovieTvInto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, FilmDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id",list.get(position).getMovieid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_movie_iv_plot)
        ImageView itemMovieIvPlot;
        @BindView(R.id.item_movie_tv_name)
        TextView itemMovieTvName;
        @BindView(R.id.item_movie_tv_starring)
        TextView itemMovieTvStarring;
        @BindView(R.id.item_movie_tv_score)
        TextView itemMovieTvScore;
        @BindView(R.id.item_movie_tv_into)
        TextView itemMovieTvInto;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
