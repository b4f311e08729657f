/*
 * Connects a CommentListActivity to its layout. The constructor finds twenty views in the given
 * root, casts each one to its field's type and stores it on the activity. Five of these views get
 * a debouncing click listener that passes the clicked view to onViewClicked, where the view id
 * picks the action: the back button, the header's right button and the three filter tabs. The five
 * clickable views are also kept in this object's own fields, so unbind can detach their listeners
 * after setting every activity field to null. unbind works once and throws on a second call.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class CommentListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private CommentListActivity target;

  /**
   * References to the five clickable views, kept only so unbind can remove their listeners.
   */
  private View view2131297341;

  private View view2131296507;

  private View view2131296509;

  private View view2131296508;

  private View view2131297343;

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target) {
    // Searches the window's decor view, so bound ids may sit anywhere in the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentListActivity_ViewBinding(final CommentListActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found and cast in two steps because the found view is also needed for
    // its listener; the other views use findRequiredViewAsType in one call.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view along, because one onViewClicked method serves all five views
        // and switches on getId.
        target.onViewClicked(p0);
      }
    });
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navigation_right_btn, "field 'navigationRightBtn' and method 'onViewClicked'");
    target.navigationRightBtn = Utils.castView(view, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    view2131297343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    target.commentListTvFilterAll = Utils.findRequiredViewAsType(source, R.id.comment_list_tv_filter_all, "field 'commentListTvFilterAll'", TextView.class);
    target.commentListIvFilterAllLine = Utils.findRequiredViewAsType(source, R.id.comment_list_iv_filter_all_line, "field 'commentListIvFilterAllLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.comment_list_ll_filter_all, "field 'commentListLlFilterAll' and method 'onViewClicked'");
    target.commentListLlFilterAll = Utils.castView(view, R.id.comment_list_ll_filter_all, "field 'commentListLlFilterAll'", LinearLayout.class);
    view2131296507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commentListTvFilterType = Utils.findRequiredViewAsType(source, R.id.comment_list_tv_filter_type, "field 'commentListTvFilterType'", TextView.class);
    target.commentListIvFilterType = Utils.findRequiredViewAsType(source, R.id.comment_list_iv_filter_type, "field 'commentListIvFilterType'", ImageView.class);
    target.commentListIvFilterTypeLine = Utils.findRequiredViewAsType(source, R.id.comment_list_iv_filter_type_line, "field 'commentListIvFilterTypeLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.comment_list_ll_filter_type, "field 'commentListLlFilterType' and method 'onViewClicked'");
    target.commentListLlFilterType = Utils.castView(view, R.id.comment_list_ll_filter_type, "field 'commentListLlFilterType'", LinearLayout.class);
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commentListTvFilterStatus = Utils.findRequiredViewAsType(source, R.id.comment_list_tv_filter_status, "field 'commentListTvFilterStatus'", TextView.class);
    target.commentListIvFilterStatus = Utils.findRequiredViewAsType(source, R.id.comment_list_iv_filter_status, "field 'commentListIvFilterStatus'", ImageView.class);
    target.commentListIvFilterStatusLine = Utils.findRequiredViewAsType(source, R.id.comment_list_iv_filter_status_line, "field 'commentListIvFilterStatusLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.comment_list_ll_filter_status, "field 'commentListLlFilterStatus' and method 'onViewClicked'");
    target.commentListLlFilterStatus = Utils.castView(view, R.id.comment_list_ll_filter_status, "field 'commentListLlFilterStatus'", LinearLayout.class);
    view2131296508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.listRefresh = Utils.findRequiredViewAsType(source, R.id.list_refresh, "field 'listRefresh'", SwipeToLoadLayout.class);
    target.commentListFilterLl = Utils.findRequiredViewAsType(source, R.id.comment_list_filter_ll, "field 'commentListFilterLl'", LinearLayout.class);
    target.commentListDivideLine = Utils.findRequiredViewAsType(source, R.id.comment_list_divide_line, "field 'commentListDivideLine'", ImageView.class);
    target.linFaile = Utils.findRequiredViewAsType(source, R.id.lin_faile, "field 'linFaile'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListActivity target = this.target;
    // Throws if the bindings were already cleared, so the listener references below are never
    // touched twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.commentListTvFilterAll = null;
    target.commentListIvFilterAllLine = null;
    target.commentListLlFilterAll = null;
    target.commentListTvFilterType = null;
    target.commentListIvFilterType = null;
    target.commentListIvFilterTypeLine = null;
    target.commentListLlFilterType = null;
    target.commentListTvFilterStatus = null;
    target.commentListIvFilterStatus = null;
    target.commentListIvFilterStatusLine = null;
    target.commentListLlFilterStatus = null;
    target.swipeTarget = null;
    target.listRefresh = null;
    target.commentListFilterLl = null;
    target.commentListDivideLine = null;
    target.linFaile = null;

    // Listeners are removed through the stored views because the matching activity fields were
    // nulled just above.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
    view2131297343.setOnClickListener(null);
    view2131297343 = null;
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
  }
}
