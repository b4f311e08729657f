/*
 * Feeds an AdapterView with review rows built from AssessmentsEntity: author avatar and name, star
 * score, formatted creation time, text and a picture area. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag, then fills every field from the entity at that position, with
 * Glide loading the images. The picture area depends on how many pics the entry has. None hides
 * it, one shows a single tappable image that opens BigViewTestActivity, and more shows a grid
 * backed by a fresh ImgGvAdapter.
 */
package briviza.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.solbero.mypickphotolib.bigimageviewtest.BigViewTestActivity;
import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;

import briviza.bean.AssessmentsEntity;
import briviza.utils.GlideUtils;
import briviza.utils.TimeUtil;
import briviza.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CommentContentAdapter extends BaseAdapter {
    private Context context;
    private List<AssessmentsEntity> list;
    private LayoutInflater inflater;

    public CommentContentAdapter(Context context, List<AssessmentsEntity> list) {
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
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so that a recycled row skips findViewById; adapter holds the grid
     * adapter made for the entry currently shown.
     */
    private class ViewHolder {
        private ImageView avatar;
        private TextView name;
        private RatingBar rating;
        private TextView time;
        private TextView content;
        private ImageView photo;
        private MyGridView gridView;
        private FrameLayout fl;
        private ImgGvAdapter adapter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row inflates the layout and looks up its children; the holder is saved as the
        // tag so that later calls passing this convertView read it back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_comment_content, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.item_comment_content_iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.item_comment_content_tv_name);
            holder.rating = (RatingBar) convertView.findViewById(R.id.item_comment_content_rb);
            holder.time = (TextView) convertView.findViewById(R.id.item_comment_content_tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.item_comment_content_tv_content);
            holder.photo = (ImageView) convertView.findViewById(R.id.item_comment_content_iv_photo);
            holder.gridView = (MyGridView) convertView.findViewById(R.id.item_comment_content_gv);
            holder.fl = (FrameLayout) convertView.findViewById(R.id.item_comment_content_fl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null member has no avatar or name to show, so the avatar loads a fixed image address
        // and the name shows a fixed notice text.
        if (list.get(position).getMember() == null) {
            Glide.with(context).load("http://www.a.com/a.png").apply(GlideUtils.options).into(holder.avatar);
            holder.name.setText("用户已注销");
        } else {
            Glide.with(context).load(list.get(position).getMember().getAvatar()).apply(GlideUtils.options).into(holder.avatar);
            holder.name.setText(list.get(position).getMember().getName());
        }
        holder.rating.setRating(list.get(position).getScore());
        holder.time.setText(TimeUtil.long2StringMinites(list.get(position).getCreated_on()));
        holder.content.setText(list.get(position).getContent());
        // Each branch sets the visibility its layout needs, because a recycled row may still show
        // another entry's state. For example, a row last used for a one-photo entry and now bound
        // to a three-photo entry must hide photo and show the grid.
        if (list.get(position).getPics().size() == 0) {
            holder.fl.setVisibility(View.GONE);
        } else if (list.get(position).getPics().size() == 1) {
            holder.fl.setVisibility(View.VISIBLE);
            holder.gridView.setVisibility(View.GONE);
            holder.photo.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getPics().get(0)).apply(GlideUtils.options).into(holder.photo);
            // The viewer receives the whole pics list with start index 0; the cast needs getPics
            // to return an ArrayList.
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BigViewTestActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("list", (ArrayList<String>) list.get(position).getPics());
                    bundle.putInt("position", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.fl.setVisibility(View.VISIBLE);
            holder.gridView.setVisibility(View.VISIBLE);
            holder.photo.setVisibility(View.GONE);
            // A new ImgGvAdapter is built on each bind of a multi-photo row, replacing whatever
            // the recycled grid showed before.
            holder.adapter = new ImgGvAdapter(context, (ArrayList<String>) list.get(position).getPics());
            holder.gridView.setAdapter(holder.adapter);
        }
        return convertView;
    }
}
