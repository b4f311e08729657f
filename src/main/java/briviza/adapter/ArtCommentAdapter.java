/*
 * Binds each comment entity to a RecyclerView row, turning its status string into a fixed label
 * and its creation time into text through TimeUtil. The held list is shared with callers.
 * refreshData replaces it with the given list, and loadMoreData appends to whichever list is held
 * at that moment, so that list must accept addAll.
 */
package briviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import briviza.bean.ArtCommentEntity;
import briviza.utils.TimeUtil;

import java.util.List;

/**
 * 我的评论列表：评论对象、审核状态、评分、时间和内容。
 */
public class ArtCommentAdapter extends RecyclerView.Adapter<ArtCommentAdapter.ViewHolder> {
    private Context context;
    private List<ArtCommentEntity.ListEntity> list;
    private LayoutInflater inflater;

    public ArtCommentAdapter(Context context, List<ArtCommentEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_art_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ArtCommentEntity.ListEntity entity = list.get(position);
        holder.title.setText(entity.getTitle());
        holder.status.setText(statusText(entity.getStatus()));
        holder.rating.setRating(entity.getScore());
        holder.time.setText(TimeUtil.long2StringMinites(entity.getCreated_on()));
        holder.content.setText(entity.getContent());
    }

    /**
     * Only the two exact, case-sensitive matches get their own labels. Any other value, including
     * null, falls to the last label. equals is called on the literal, so a null status cannot
     * throw.
     */
    private String statusText(String status) {
        if ("accept".equals(status)) {
            return "审核已通过";
        } else if ("reject".equals(status)) {
            return "审核未通过";
        }
        return "未审核";
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void refreshData(List<ArtCommentEntity.ListEntity> newList) {
        list = newList;
        notifyDataSetChanged();
    }

    public void loadMoreData(List<ArtCommentEntity.ListEntity> moreList) {
        // Changes the list passed to the constructor or to refreshData in place, so the caller's
        // list grows too.
        list.addAll(moreList);
        notifyDataSetChanged();
    }

    /**
     * Looks up the five views once per inflated row, so binds make no further findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, status, time, content;
        RatingBar rating;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_art_comment_tv_title);
            status = (TextView) view.findViewById(R.id.item_art_comment_tv_status);
            rating = (RatingBar) view.findViewById(R.id.item_art_comment_rb);
            time = (TextView) view.findViewById(R.id.item_art_comment_tv_time);
            content = (TextView) view.findViewById(R.id.item_art_comment_tv_content);
        }
    }
}
