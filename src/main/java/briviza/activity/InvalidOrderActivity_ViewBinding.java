/*
 * Binds the five views of an InvalidOrderActivity layout into the activity's fields and later
 * clears them. The one-argument constructor searches from the window's decor view, so it must run
 * after the activity's content view is set. unbind nulls every field and may run only once per
 * binding.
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

public class InvalidOrderActivity_ViewBinding implements Unbinder {
  private InvalidOrderActivity target;

  @UiThread
  public InvalidOrderActivity_ViewBinding(InvalidOrderActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvalidOrderActivity_ViewBinding(InvalidOrderActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view is not of the given class.
    target.navigationBack = Utils.findRequiredViewAsType(source, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    target.navigationRightBtn = Utils.findRequiredViewAsType(source, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.orderListRefresh = Utils.findRequiredViewAsType(source, R.id.order_list_refresh, "field 'orderListRefresh'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvalidOrderActivity target = this.target;
    // target is cleared before the fields, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.swipeTarget = null;
    target.orderListRefresh = null;
  }
}
