/*
 * Connects WcDetailActivity's annotated fields to views in its layout and routes back-view clicks
 * to onViewClicked. The constructor must run after setContentView, since it looks views up in the
 * window. unbind clears every field and the click listener, and it can only be called once.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class WcDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, and checked there to detect a second call.
   */
  private WcDetailActivity target;

  /**
   * Holds the back view so unbind can detach its click listener.
   */
  private View view2131297341;

  @UiThread
  public WcDetailActivity_ViewBinding(WcDetailActivity target) {
    // With no source given, the window's decor view is searched, which holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WcDetailActivity_ViewBinding(final WcDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails straight away if the layout lacks the id, instead of leaving the
    // field null.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    // The debouncing listener drops rapid repeated clicks. The clicked view is passed on because
    // onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Each lookup also checks the view against the declared type, so a layout with the wrong
    // widget class fails here.
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    target.wcDetailName = Utils.findRequiredViewAsType(source, R.id.wc_detail_name, "field 'wcDetailName'", TextView.class);
    target.wcDetailPrice = Utils.findRequiredViewAsType(source, R.id.wc_detail_price, "field 'wcDetailPrice'", TextView.class);
    target.wcDetailPhone = Utils.findRequiredViewAsType(source, R.id.wc_detail_phone, "field 'wcDetailPhone'", TextView.class);
    target.wcDetailCover = Utils.findRequiredViewAsType(source, R.id.wc_detail_cover, "field 'wcDetailCover'", ImageView.class);
    target.wcDetailContent = Utils.findRequiredViewAsType(source, R.id.wc_detail_content, "field 'wcDetailContent'", WebView.class);
    target.wcDetail = Utils.findRequiredViewAsType(source, R.id.wc_detail, "field 'wcDetail'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WcDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.wcDetailName = null;
    target.wcDetailPrice = null;
    target.wcDetailPhone = null;
    target.wcDetailCover = null;
    target.wcDetailContent = null;
    target.wcDetail = null;

    // The listener captures target, so detaching it stops the view from keeping the activity
    // reachable.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
  }
}
