/*
 * Binds CommentNewActivity's view fields to the views in its layout and forwards clicks on the
 * back area and the submit button to onViewClicked(View). The constructor looks up each required
 * view by id under the root and casts it to the field's type. Later, unbind nulls those fields and
 * detaches the two click listeners. unbind may run only once.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.solbero.mypickphotolib.view.AddPhotosGridView;
import cn.belnotro.wenhua.shenghuo.R;

public class CommentNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null by unbind, which is how a second unbind is detected.
   */
  private CommentNewActivity target;

  /**
   * Back-area view, kept so unbind can detach its listener.
   */
  private View view2131297341;

  /**
   * Submit button view, kept so unbind can detach its listener.
   */
  private View view2131296513;

  @UiThread
  public CommentNewActivity_ViewBinding(CommentNewActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentNewActivity_ViewBinding(final CommentNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView throw if the view is absent or of the wrong type, and the
    // given text names the field in the message.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    // Both clickable views forward to the same onViewClicked(View), which switches on the view id.
    // The debouncing listener filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    target.commentNewIv = Utils.findRequiredViewAsType(source, R.id.comment_new_iv, "field 'commentNewIv'", ImageView.class);
    target.commentNewTvTitle = Utils.findRequiredViewAsType(source, R.id.comment_new_tv_title, "field 'commentNewTvTitle'", TextView.class);
    target.commentNewRb = Utils.findRequiredViewAsType(source, R.id.comment_new_rb, "field 'commentNewRb'", RatingBar.class);
    target.commentNewTvStars = Utils.findRequiredViewAsType(source, R.id.comment_new_tv_stars, "field 'commentNewTvStars'", TextView.class);
    target.commentNewEtContent = Utils.findRequiredViewAsType(source, R.id.comment_new_et_content, "field 'commentNewEtContent'", EditText.class);
    target.commentNewGv = Utils.findRequiredViewAsType(source, R.id.comment_new_gv, "field 'commentNewGv'", AddPhotosGridView.class);
    view = Utils.findRequiredView(source, R.id.comment_new_btn, "field 'commentNewBtn' and method 'onViewClicked'");
    target.commentNewBtn = Utils.castView(view, R.id.comment_new_btn, "field 'commentNewBtn'", TextView.class);
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.commentNewIv = null;
    target.commentNewTvTitle = null;
    target.commentNewRb = null;
    target.commentNewTvStars = null;
    target.commentNewEtContent = null;
    target.commentNewGv = null;
    target.commentNewBtn = null;

    // Detaching the listeners drops their references to the activity, just as nulling the fields
    // does.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
  }
}
