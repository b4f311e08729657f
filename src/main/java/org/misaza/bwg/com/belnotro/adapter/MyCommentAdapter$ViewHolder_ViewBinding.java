/*
 * Binds the sixteen views of a comment list row into a MyCommentAdapter.ViewHolder and later
 * releases them. The constructor looks up each field by resource ID inside the inflated row and
 * casts it to the field's declared type. unbind clears every field and the stored holder, and it
 * may run only once per binding.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class MyCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is kept so unbind can reach it, and it is set to null to mark the
   * binding as released.
   */
  private MyCommentAdapter.ViewHolder target;

  @UiThread
  public MyCommentAdapter$ViewHolder_ViewBinding(MyCommentAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the ID is absent from the
    // layout or the view has another type. So the layout and these field types must change
    // together.
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
    target.linDelete = Utils.findRequiredViewAsType(source, R.id.lin_delete, "field 'linDelete'", LinearLayout.class);
    target.tvType2 = Utils.findRequiredViewAsType(source, R.id.tv_type2, "field 'tvType2'", TextView.class);
    target.linType = Utils.findRequiredViewAsType(source, R.id.lin_type, "field 'linType'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.relReason = Utils.findRequiredViewAsType(source, R.id.rel_reason, "field 'relReason'", RelativeLayout.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.imgLiked = Utils.findRequiredViewAsType(source, R.id.img_liked, "field 'imgLiked'", ImageButton.class);
    target.readLikeCount = Utils.findRequiredViewAsType(source, R.id.read_like_count, "field 'readLikeCount'", TextView.class);
    target.linLike = Utils.findRequiredViewAsType(source, R.id.lin_like, "field 'linLike'", LinearLayout.class);
    target.imgUnpass = Utils.findRequiredViewAsType(source, R.id.img_unpass, "field 'imgUnpass'", ImageView.class);
    target.linMain = Utils.findRequiredViewAsType(source, R.id.lin_main, "field 'linMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentAdapter.ViewHolder target = this.target;
    // A second unbind call arrives here with target already null and fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call hits the check above.
    this.target = null;

    // Dropping each reference detaches the holder from the row's views. The holder's fields are
    // unusable until it is bound again.
    target.btnDelete = null;
    target.linDelete = null;
    target.tvType2 = null;
    target.linType = null;
    target.tvTitle = null;
    target.tvState = null;
    target.tvComment = null;
    target.tvReason = null;
    target.relReason = null;
    target.img1 = null;
    target.tvTime = null;
    target.imgLiked = null;
    target.readLikeCount = null;
    target.linLike = null;
    target.imgUnpass = null;
    target.linMain = null;
  }
}
