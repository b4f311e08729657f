/*
 * Wires PayOrderActivity's annotated fields to views looked up by id and sends clicks on the back,
 * cancel and commit views to onViewClicked. The constructor fills the fields and attaches the
 * listeners. unbind clears both and can run only once. The three clickable views are kept in
 * fields of their own because unbind must detach their listeners after the target's fields are
 * nulled.
 */
package briviza.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belnotro.wenhua.shenghuo.R;

public class PayOrderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private PayOrderActivity target;

  /**
   * These three views are held only so unbind can remove their click listeners.
   */
  private View navigationBackView;
  private View navigationRightBtnView;
  private View orderConfirmRlBtnCommitView;

  @UiThread
  public PayOrderActivity_ViewBinding(PayOrderActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the activity's whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderActivity_ViewBinding(final PayOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted description names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.navigation_back, "field 'navigationBack' and method 'onViewClicked'");
    target.navigationBack = Utils.castView(view, R.id.navigation_back, "field 'navigationBack'", RelativeLayout.class);
    navigationBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards the clicked
    // view, whose id onViewClicked switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handling use findRequiredViewAsType, which performs the lookup and the
    // checked cast in one step.
    target.navigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navigation_right_btn, "field 'navigationRightBtn' and method 'onViewClicked'");
    target.navigationRightBtn = Utils.castView(view, R.id.navigation_right_btn, "field 'navigationRightBtn'", TextView.class);
    navigationRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.orderConfirmTvVenue = Utils.findRequiredViewAsType(source, R.id.order_confirm_tv_venue, "field 'orderConfirmTvVenue'", TextView.class);
    target.orderConfirmTvType = Utils.findRequiredViewAsType(source, R.id.order_confirm_tv_type, "field 'orderConfirmTvType'", TextView.class);
    target.orderConfirmTvTime = Utils.findRequiredViewAsType(source, R.id.order_confirm_tv_time, "field 'orderConfirmTvTime'", TextView.class);
    target.orderConfirmLlInfo = Utils.findRequiredViewAsType(source, R.id.order_confirm_ll_info, "field 'orderConfirmLlInfo'", TextView.class);
    target.orderConfirmEtOrderName = Utils.findRequiredViewAsType(source, R.id.order_confirm_et_order_name, "field 'orderConfirmEtOrderName'", EditText.class);
    target.orderConfirmEtOrderPhone = Utils.findRequiredViewAsType(source, R.id.order_confirm_et_order_phone, "field 'orderConfirmEtOrderPhone'", EditText.class);
    target.orderConfirmTvPayPrice = Utils.findRequiredViewAsType(source, R.id.order_confirm_tv_pay_price, "field 'orderConfirmTvPayPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_confirm_rl_btn_commit, "field 'orderConfirmRlBtnCommit' and method 'onViewClicked'");
    target.orderConfirmRlBtnCommit = Utils.castView(view, R.id.order_confirm_rl_btn_commit, "field 'orderConfirmRlBtnCommit'", RelativeLayout.class);
    orderConfirmRlBtnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.orderConfirmTvTimeDown = Utils.findRequiredViewAsType(source, R.id.order_confirm_tv_time_down, "field 'orderConfirmTvTimeDown'", TextView.class);
    target.orderConfirmLlTimeDown = Utils.findRequiredViewAsType(source, R.id.order_confirm_ll_time_down, "field 'orderConfirmLlTimeDown'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.navigationBack = null;
    target.navigationTitle = null;
    target.navigationRightBtn = null;
    target.orderConfirmTvVenue = null;
    target.orderConfirmTvType = null;
    target.orderConfirmTvTime = null;
    target.orderConfirmLlInfo = null;
    target.orderConfirmEtOrderName = null;
    target.orderConfirmEtOrderPhone = null;
    target.orderConfirmTvPayPrice = null;
    target.orderConfirmRlBtnCommit = null;
    target.orderConfirmTvTimeDown = null;
    target.orderConfirmLlTimeDown = null;

    // Removing the listeners stops the views from calling back into the released target.
    navigationBackView.setOnClickListener(null);
    navigationBackView = null;
    navigationRightBtnView.setOnClickListener(null);
    navigationRightBtnView = null;
    orderConfirmRlBtnCommitView.setOnClickListener(null);
    orderConfirmRlBtnCommitView = null;
  }
}
