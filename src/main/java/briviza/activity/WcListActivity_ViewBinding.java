/*
 * Connects WcListActivity's annotated fields to views in its layout and routes back-view clicks to
 * onViewClicked. Views are found in the activity's window, so binding must follow setContentView.
 * unbind nulls every bound field and detaches the click listener, and only one call is allowed.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class WcListActivity_ViewBinding implements Unbinder {
  private WcListActivity target;

  /**
   * Kept so unbind can remove the click listener from the back view.
   */
  private View view2131297341;

  @UiThread
  public WcListActivity_ViewBinding(WcListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WcListActivity_ViewBinding(final WcListActivity target, View source) {
    this.target = target;

    View view;
    // A missing back view makes binding fail straight away. Its error text names both the field
    // and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    view2131297341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // This activity's onViewClicked takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.navigationRightImage = Utils.findRequiredViewAsType(source, R.id.navigation_right_image, "field 'navigationRightImage'", ImageView.class);
    // The RecyclerView and the SwipeToLoadLayout are checked against their declared types as they
    // are bound.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.listRefresh = Utils.findRequiredViewAsType(source, R.id.list_refresh, "field 'listRefresh'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WcListActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.navigationRightImage = null;
    target.swipeTarget = null;
    target.listRefresh = null;

    // Detaching the listener drops its hold on the activity through target.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
  }
}
