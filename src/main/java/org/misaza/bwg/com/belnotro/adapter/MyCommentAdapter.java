/*
 * Feeds a ListView with the user's comments, one inflated item_comment row each, and tracks a
 * per-row delete selection. getView reuses rows through a ViewHolder bound by ButterKnife. It then
 * styles each row from the entity's like state and its moderation status, and, when type is 0,
 * from the kind of item the comment was written on. The list and the checkDelete flag array are
 * shared state: onLoad appends and grows the array, delete(boolean) resets it and switches delete
 * mode, and callers read or replace the flags through getCheckDelete and setCheckDelete.
 * delete(boolean) does not call notifyDataSetChanged, so visible rows keep the old mode until they
 * are next drawn.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.ScreenUtils;

import java.util.Arrays;
import java.util.List;

import org.misaza.bwg.com.belnotro.bean.CommentEntity;
import org.misaza.bwg.com.belnotro.util.DensityUtils;

/**
 * 我的评论列表适配器
 */

public class MyCommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list. onLoad appends to this same object, so the list the caller passed in grows
     * too.
     */
    private List<CommentEntity.CommentsEntity> list;
    private LayoutInflater inflater;
    /**
     * 0 selects the branch in getView that fills the type label and title from the commented item.
     * Other values leave those views as the layout or a reused row left them.
     */
    int type;
    /**
     * Read once in the constructor and applied as each row's main width.
     */
    private int screenWidth = 0;
    /**
     * One selection flag per list position, indexed by getView's position. true shows the selected
     * delete icon.
     */
    private boolean[] checkDelete;
    /**
     * Delete mode: when true, every row shows its delete area.
     */
    private boolean isDelete = false;

    public MyCommentAdapter(Context c, List<CommentEntity.CommentsEntity> l, int type) {
        context = c;
        list = l;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = type;
        screenWidth = ScreenUtils.getScreenWidth(context);
        // All flags start false, sized to the initial list.
        checkDelete = new boolean[l.size()];
    }

    public void onDelete( List<CommentEntity.CommentsEntity> l) {
        this.list = l;
        this.notifyDataSetChanged();
    }

    public void onRefresh(List<CommentEntity.CommentsEntity> l) {
        list = l;
        this.notifyDataSetChanged();
    }

    /**
     * Appends in order to the existing list rather than replacing it.
     */
    public void onLoad(List<CommentEntity.CommentsEntity> l) {
        for (int i = 0; i < l.size(); i++) {
                list.add(l.get(i));
        }
        // Example: 10 rows are loaded and 5 more arrive. The list grows to 15, and copyOf keeps
        // the first 10 flags and pads 5 false ones, so earlier selections survive paging.
        checkDelete = Arrays.copyOf(checkDelete, list.size());
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return list.size();
    }

    /**
     * Returns the position itself, not the entity; getItemId does the same.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Each property that differs between rows is set on every call, in both branches, because a
     * recycled row still carries the previous row's settings.
     */
    @Override
    public View getView(final int position1, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final int position = position1;
        // Rows are inflated without a parent and the holder is stored as the view's tag, so later
        // calls only fetch it.
        if (view == null) {
            view = inflater.inflate(R.layout.item_comment, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        if (list.get(position).isLiked())
            holder.imgLiked.setImageResource(R.mipmap.comment_liked);
        else
            holder.imgLiked.setImageResource(R.mipmap.comment_like);
        holder.readLikeCount.setText("" + list.get(position).getLike_count());
        holder.tvTime.setText(DensityUtils.getStrTime(String.valueOf(list.get(position).getCreated_on())));
        holder.tvComment.setText(list.get(position).getContent());
        // Checks dest, then guide, then article, so the first non-null one decides the label. An
        // article's label is its category name in brackets.
        if (type == 0) {
            if (list.get(position).getDest() != null) {
                holder.tvType2.setText("[景点]");
                holder.tvTitle.setText(list.get(position).getDest().getName());
            } else if (list.get(position).getGuide() != null) {
                holder.tvType2.setText("[讲解点]");
                holder.tvTitle.setText(list.get(position).getGuide().getTitle());
            } else if (list.get(position).getArticle() != null) {
                holder.tvType2.setText("[" + list.get(position).getArticle().getCategory().getName() + "]");
                holder.tvTitle.setText(list.get(position).getArticle().getTitle());
            }
        }

        // Three moderation states drive visibility. Accepted shows the green text label and the
        // like area. Rejected shows the rejection image instead of the label and hides likes. Any
        // other status shows the blue pending label.
        if (list.get(position).getStatus().equals("accepted")) {
            holder.tvState.setText("已通过");
            holder.tvState.setVisibility(View.VISIBLE);
            holder.imgUnpass.setVisibility(View.GONE);
            holder.tvState.setTextColor(0xFF44B549);
            holder.linLike.setVisibility(View.VISIBLE);
        } else if (list.get(position).getStatus().equals("rejected")) {
            holder.tvState.setVisibility(View.GONE);
            holder.imgUnpass.setVisibility(View.VISIBLE);
            holder.linLike.setVisibility(View.GONE);
        } else {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.imgUnpass.setVisibility(View.GONE);
            holder.tvState.setText("审核中");
            holder.tvState.setTextColor(0xFF2CBCEB);
            holder.linLike.setVisibility(View.GONE);
        }
        // Rejected rows are greyed out with their own icon. All others get the normal colours,
        // which must be reset here since the reused row may have been grey.
        if (list.get(position).getStatus().equals("rejected")) {
            holder.img1.setImageResource(R.mipmap.img_comment);
            holder.tvType2.setTextColor(0xFFB1B1B1);
            holder.tvTitle.setTextColor(0xFFB1B1B1);
            holder.tvComment.setTextColor(0xFFB1B1B1);
            holder.tvTime.setTextColor(0xFFB1B1B1);
            // The reason box appears only for a non-empty reason.
            if (list.get(position).getReason().length() > 0) {
                holder.tvReason.setText("拒绝原因:" + list.get(position).getReason());
                holder.relReason.setVisibility(View.VISIBLE);
            } else
                holder.relReason.setVisibility(View.GONE);

        } else {
            holder.img1.setImageResource(R.mipmap.img_comment_pass);
            holder.tvType2.setTextColor(0xff4184d7);
            holder.tvTitle.setTextColor(0xff4184d7);
            holder.tvComment.setTextColor(0xff333333);
            holder.tvTime.setTextColor(0xff6e6e6e);
            holder.relReason.setVisibility(View.GONE);

        }

        // The cast assumes linMain's layout params are LinearLayout ones, otherwise it throws
        // ClassCastException. Its width is set to the full screen width on every bind.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.linMain.getLayoutParams();
        params.width = screenWidth;
        holder.linMain.setLayoutParams(params);
        if (isDelete)
            holder.linDelete.setVisibility(View.VISIBLE);
        else
            holder.linDelete.setVisibility(View.GONE);

        // The icon follows the stored flag, so a recycled row shows this position's selection, not
        // the previous row's.
        if (checkDelete[position]) {
            checkDelete[position] = true;
            holder.btnDelete.setImageResource(R.mipmap.event_delete_select);
        } else {
            checkDelete[position] = false;
            holder.btnDelete.setImageResource(R.mipmap.event_delete);
        }
        final ViewHolder holder2 = holder;
        // A new listener per bind captures this call's position and holder. A click therefore
        // toggles the flag of the row currently shown and swaps its icon directly, without a data
        // refresh.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkDelete[position]) {
                    checkDelete[position] = false;
                    holder2.btnDelete.setImageResource(R.mipmap.event_delete);
                } else {
                    checkDelete[position] = true;
                    holder2.btnDelete.setImageResource(R.mipmap.event_delete_select);
                }
            }
        });
        return view;
    }

    /**
     * ButterKnife fills each field from its annotated ID when the constructor runs.
     */
    static class ViewHolder {
        @BindView(R.id.btn_delete)
        ImageButton btnDelete;
        @BindView(R.id.lin_delete)
        LinearLayout linDelete;
        @BindView(R.id.tv_type2)
        TextView tvType2;
        @BindView(R.id.lin_type)
        LinearLayout linType;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.tv_reason)
        TextView tvReason;
        @BindView(R.id.rel_reason)
        RelativeLayout relReason;
        @BindView(R.id.img_1)
        ImageView img1;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.img_liked)
        ImageButton imgLiked;
        @BindView(R.id.read_like_count)
        TextView readLikeCount;
        @BindView(R.id.lin_like)
        LinearLayout linLike;
        @BindView(R.id.img_unpass)
        ImageView imgUnpass;
        @BindView(R.id.lin_main)
        RelativeLayout linMain;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Entering or leaving delete mode discards every selection, replacing the flags with a fresh
     * all-false array sized to the current list.
     */
    public void delete(boolean b) {

        checkDelete = new boolean[list.size()];
        isDelete = b;
    }

    /**
     * Returns the live array, not a copy, so callers see and change the same flags the rows use.
     */
    public boolean[] getCheckDelete() {
        return checkDelete;
    }

    /**
     * Replaces the flags wholesale. getView indexes the array by position, so its length must
     * cover every row.
     */
    public void setCheckDelete(boolean[] checkDelete) {
        this.checkDelete = checkDelete;
    }

    /**
     * Builds "[tv]" in one colour with the reply text after it in another. Example: tv "a" and
     * contentRepiles "xyz" give "[a]xyz". i is 3, and j is 3 + 3 = 6, computed before appending,
     * so the second span covers 3 to 6.
     */
    private SpannableStringBuilder setSpanString(String tv, String contentRepiles) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("["+tv+"]");
        int i = builder.length();
        builder.setSpan(new ForegroundColorSpan(Color.rgb(43, 188, 235)), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int j = builder.length() + contentRepiles.length();
        builder.append(contentRepiles);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), i, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
