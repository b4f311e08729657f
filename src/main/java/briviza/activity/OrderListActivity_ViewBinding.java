/*
 * Binds the five views of the order list layout into OrderListActivity's fields by id and clears
 * them again in unbind. Every lookup is required and typed, so a missing or mistyped view throws
 * from the constructor. No click listeners are set here; the activity wires its own in initEvent,
 * so unbind only has to null fields.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  /**
   * Searches the window's decor view, so it can only find the views once the content view has been
   * set.
   */
  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target, View source) {
    this.target = target;

    target.navigationBack = Utils.findRequiredViewAsType(source, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.orderListRefresh = Utils.findRequiredViewAsType(source, R.id.order_list_refresh, "field 'orderListRefresh'", SwipeToLoadLayout.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because the first call already set target to null.
    OrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBack = null;
    target.navigationTitle = null;
    target.swipeTarget = null;
    target.orderListRefresh = null;
    target.navigationRightBtn = null;
  }
}
