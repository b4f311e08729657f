/*
 * Fills a grid of home-screen films from IndexHomeEntity.MoviesEntity, each cell showing the cover
 * loaded by Glide, the name and a score line. Recycled cells keep their child views in a
 * ViewHolder stored as the view tag.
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
 * 首页电影
 */

public class FilmGvAdapter extends BaseAdapter {
    private Context context;
    List<IndexHomeEntity.MoviesEntity> list;
    LayoutInflater inflater;

    public FilmGvAdapter(Context context, List<IndexHomeEntity.MoviesEntity> list) {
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
        // getItem yields the position as an Integer, not the movie; the movie itself is reached
        // through list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_home_film, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_film_img);
            holder.title = (TextView) convertView.findViewById(R.id.item_film_title);
            holder.star = (TextView) convertView.findViewById(R.id.item_film_stars);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load(list.get(position).getCover()).apply(GlideUtils.options).into(holder.image);
        holder.title.setText(list.get(position).getName());
        // A score of exactly 0 shows the no-rating text; any other score is printed in its string
        // form with 分 appended.
        if (list.get(position).getScore() == 0) {
            holder.star.setText("暂无评分");
        } else {
            holder.star.setText(list.get(position).getScore() + "分");
        }
        return convertView;
    }

    /**
     * Static holder for the cover image, title and score views of item_home_film.
     */
    private static class ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView star;
    }
}
